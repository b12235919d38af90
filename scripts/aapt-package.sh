#!/usr/bin/env bash
# Unpacks the AAR dependencies and compiles the Android resources with Debian's aapt (v1).
# Called by Maven (exec-maven-plugin, phase generate-sources) as:
#   aapt-package.sh <basedir> <build dir> <local maven repo> [extra R packages, a:b:c]
# Inputs : src/main/AndroidManifest.xml, src/main/res, [src/main/assets],
#          target/aar/main.txt, target/aar/test.txt  (written by dependency:build-classpath,
#          AAR paths in Maven resolution order, prefixed with @M2@)
# Outputs: target/classes       <- classes.jar (+ libs/*.jar) of every compile/runtime AAR
#          target/test-classes  <- classes.jar of every test-only AAR (androidx.test:monitor, ...)
#          target/aar/<scope>/<group>_<artifact>/   unpacked AARs (res/, R.txt, AndroidManifest.xml)
#          target/generated-sources/r/**/R.java  R of the app + of every AAR package with resources
#          target/resources.ap_  binary resources + manifest (Robolectric android_resource_apk)
set -euo pipefail
BASE=$1; T=$2; M2=$3; EXTRA=${4:-}
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$T/generated-sources/r

# Make resources written for aapt2 acceptable to aapt v1 (applied to the AARs' res and the app's res):
#  values: <id name="x"/>                        -> <item type="id" name="x"/>
#          <attr format="..." name="android:x"/> -> <attr name="android:x"/>  (no re-definition of framework attrs)
#          <dimen name="x">30%</dimen>           -> <item name="x" type="dimen" format="fraction">30%</item>
#  others: "@id/x" -> "@+id/x"  (aapt v1 rejects forward references to ids declared later in the file)
aapt1_compat() {
  find "$1" -path "$1/values*" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$1" -name '*.xml' ! -path "$1/values*" -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# ---- 1. unpack AARs ------------------------------------------------------------------------
unpack() { # scope classes-dir
  local scope=$1 classes=$2 list=$T/aar/$1.txt p rel ver art grp name d
  mkdir -p "$classes" "$T/aar/$scope"
  : > "$T/aar/$scope.dirs"
  [ -s "$list" ] || return 0
  { tr ':' '\n' < "$list"; echo; } | sed -n 's#^@M2@/##p' | while read -r rel; do
    [ -n "$rel" ] || continue
    ver=$(basename "$(dirname "$rel")"); art=$(basename "$(dirname "$(dirname "$rel")")")
    grp=$(dirname "$(dirname "$(dirname "$rel")")" | tr / .)
    name="${grp}_${art}"; d=$T/aar/$scope/$name
    if [ ! -f "$d/.unpacked-$ver" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$M2/$rel" -d "$d"
      if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$classes"; fi
      for j in "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
      done
      if [ -d "$d/res" ]; then
        # framework-res.apk is API 29: drop the AAR's resource dirs qualified for API 30+
        # (-v30 ... -v99); at run time the next lower qualifier is used instead
        find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
          -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
        aapt1_compat "$d/res"
      fi
      touch "$d/.unpacked-$ver"
    fi
    echo "$d" >> "$T/aar/$scope.dirs"
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

# ---- 2. stage the app's res: aapt v1 has no 'navigation' resource type -> compile as xml ------
STAGE=$T/aapt/res
rm -rf "$T/aapt"; mkdir -p "$STAGE"
NAVS=()
if [ -d "$RES" ]; then
  cp -R "$RES/." "$STAGE/"
  aapt1_compat "$STAGE"
  for nd in "$STAGE"/navigation*; do
    [ -d "$nd" ] || continue
    q=${nd##*/navigation}; mkdir -p "$STAGE/xml$q"
    for f in "$nd"/*.xml; do
      if [ -f "$f" ]; then NAVS+=("$(basename "$f" .xml)"); mv "$f" "$STAGE/xml$q/"; fi
    done
    rm -rf "$nd"
  done
  if [ ${#NAVS[@]} -gt 0 ]; then
    { grep -rl '@navigation/' "$STAGE" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
  fi
fi

# ---- 3. aapt package: resources.ap_ + R.java and R.txt of the app package ----------------------
ARGS=(-S "$STAGE")
rm -rf "$T/aapt/gen" "$T/aapt/pkgs"; mkdir -p "$T/aapt/gen" "$T/aapt/pkgs" "$GEN"
while read -r d; do
  [ -n "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then   # this AAR's classes reference <its package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then echo "$d/R.txt" >> "$T/aapt/pkgs/$p"; fi
  fi
done < "$T/aar/main.dirs"
if [ -d "$ASSETS" ]; then ARGS+=(-A "$ASSETS"); fi

# EXTRA: optional ':'-separated packages that get a full copy of the app's R (aapt --extra-packages),
# e.g. for code that references an R of a package no AAR provides
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$T/aapt/gen" --output-text-symbols "$T/aapt" -F "$T/resources.ap_"

# ---- 4. R of every AAR package: the symbols of its R.txt with the final ids from the app's R.txt
#         (what the Android Gradle plugin does; much smaller than --extra-packages for every AAR)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
NLIB=0
for list in "$T/aapt/pkgs"/*; do
  [ -f "$list" ] || continue
  pkg=$(basename "$list"); [ "$pkg" = "$APP_PKG" ] && continue
  out=$T/aapt/gen/${pkg//.//}/R.java
  [ -f "$out" ] && continue          # already generated through EXTRA
  mkdir -p "$(dirname "$out")"; mapfile -t rtxts < "$list"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; arr[k] = ($1 == "int[]"); next }
    { k = $2 " " $3; if (!(k in val) || (k in done)) next; done[k] = 1
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "        public static final int" (arr[k] ? "[] " : " ") $3 " = " val[k] ";\n" }
    END { print "/* Generated by scripts/aapt-package.sh */\npackage " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) { print "    public static final class " order[i] " {"; printf "%s", body[order[i]]; print "    }" }
          print "}" }' "$T/aapt/R.txt" "${rtxts[@]}" > "$out"
  NLIB=$((NLIB + 1))
done

# ---- 5. R.navigation alias (app package) for resources that lived in res/navigation ----------
APP_R=$T/aapt/gen/${APP_PKG//.//}/R.java
if [ ${#NAVS[@]} -gt 0 ]; then
  {
    echo "    public static final class navigation {"
    for n in $(printf '%s\n' "${NAVS[@]}" | sort -u); do
      echo "        public static final int $n = xml.$n;"
    done
    echo "    }"
    echo "}"
  } > "$T/aapt/nav.java"
  sed -i '$ d' "$APP_R"; cat "$T/aapt/nav.java" >> "$APP_R"   # replace R's closing brace
fi

# ---- 6. sync into target/generated-sources/r, touching only changed files (incremental builds) --
(cd "$T/aapt/gen" && find . -name '*.java') | while read -r f; do
  mkdir -p "$GEN/$(dirname "$f")"
  cmp -s "$T/aapt/gen/$f" "$GEN/$f" || cp "$T/aapt/gen/$f" "$GEN/$f"
done
(cd "$GEN" && find . -name '*.java') | while read -r f; do [ -f "$T/aapt/gen/$f" ] || rm -f "$GEN/$f"; done
echo "[aapt] R for $APP_PKG + $NLIB AAR packages; resources -> $T/resources.ap_"
