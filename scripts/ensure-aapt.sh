#!/usr/bin/env bash
# Installs Debian's aapt (v1, Android 10) and the API 29 framework-res.apk if missing.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
if command -v aapt >/dev/null 2>&1 && command -v unzip >/dev/null 2>&1 && [ -f "$FW" ]; then exit 0; fi
SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo"
echo "[ensure-aapt] installing aapt android-framework-res unzip" >&2
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends aapt android-framework-res unzip >&2
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ]
