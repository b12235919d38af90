// Stand-in for the device SDK's helpers (the SDK is not served): unit conversion and log formatting used by the workers.
package cn.galvilio.icdevicemanager.common;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ICCommon {

    public static String byte2hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String convertArrayToString(List<?> list) {
        return String.valueOf(list);
    }

    public static ICConstant.ICBFAType getBFAType(int value) {
        return ICConstant.ICBFAType.valueOf(value);
    }

    public static ICConstant.ICBFAType getDefaultBFAType() {
        return ICConstant.ICBFAType.ICBFATypeWLA07;
    }

    /** Kilograms to pounds, rounded half up to {@code precision} decimals. */
    public static double kg2lb(double kg, int precision) {
        return BigDecimal.valueOf(kg * 2.20462262).setScale(Math.max(0, precision), RoundingMode.HALF_UP).doubleValue();
    }
}
