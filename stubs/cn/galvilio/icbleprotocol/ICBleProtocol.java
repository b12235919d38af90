// Stand-in for the scale protocol library (not served). The real wire formats are not available, so this
// is a plain format of its own that the five scale workers can run on:
//   frame   = 0xAC, length n, payload (n bytes), checksum (sum of the payload bytes & 0xFF)
//   payload = package type, then its fields; fragments of a frame are joined by addData.
// A weight record (the package types each protocol version reports weight with) is:
//   type, weight in grams (3 bytes, big-endian), state (0 live, 1 stable), unit, kg decimals, lb decimals,
//   scale division, flags (bit0 temperature, bit1 heart rate, bit2 PH, bit3 ZX, bit4 eight electrodes),
//   temperature in 0.1 °C (2 bytes, signed, big-endian).
// Commands (encodeData) carry the command number and the parameters as sorted "key=value;" text.
package cn.galvilio.icbleprotocol;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ICBleProtocol {

    public enum ICBleProtocolVer {
        ICBleProtocolVerScale(0xCE, 0xAE, 0xCA, 0xAA, 0xA9),
        ICBleProtocolVerBroadcastScale(0xCE, 0xAE, 0xCA, 0xAA, 0xA9),
        ICBleProtocolVerScaleNew(0xA5, 0xAD),
        ICBleProtocolVerScaleA4(0xA5),
        ICBleProtocolVerScaleNew2(0xD5),
        ICBleProtocolVerAppBoradcast;

        private final int[] weightTypes;

        ICBleProtocolVer(int... weightTypes) {
            this.weightTypes = weightTypes;
        }

        /** The package type this version reports a live (stable == false) or stable weight with. */
        public int weightType(boolean stable) {
            if (weightTypes.length == 0) {
                return 0;
            }
            return stable && weightTypes.length > 2 ? weightTypes[2] : weightTypes[0];
        }
    }

    public static final int HEADER = 0xAC;
    public static final int WEIGHT_RECORD_LENGTH = 12;
    private static final int MAX_FRAME = 255 + 3;
    private static final int CHUNK = 20;

    private final ICBleProtocolVer ver;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private ICBleProtocol(ICBleProtocolVer ver) {
        this.ver = ver;
    }

    public static ICBleProtocol create(ICBleProtocolVer ver) {
        return new ICBleProtocol(ver);
    }

    /** Frames a payload: header, length, payload, checksum. */
    public static byte[] frame(byte[] payload) {
        byte[] out = new byte[payload.length + 3];
        out[0] = (byte) HEADER;
        out[1] = (byte) payload.length;
        int sum = 0;
        for (int i = 0; i < payload.length; i++) {
            out[i + 2] = payload[i];
            sum += payload[i] & 0xFF;
        }
        out[out.length - 1] = (byte) sum;
        return out;
    }

    /**
     * Adds received bytes. Bytes before a header are dropped; a complete frame is returned as
     * Perfect (or VerifyError on a bad checksum) and the bytes after it (padding) are discarded.
     */
    public ICBleProtocolPacketData addData(byte[] bytes) {
        if (bytes == null) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError, null);
        }
        for (byte b : bytes) {
            if (buffer.size() > 0 || (b & 0xFF) == HEADER) {
                buffer.write(b);
            }
        }
        byte[] buf = buffer.toByteArray();
        if (buf.length < 2 || buf.length < (buf[1] & 0xFF) + 3) {
            if (buf.length > MAX_FRAME) {
                buffer.reset();
                return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError, null);
            }
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect, null);
        }
        buffer.reset();
        int n = buf[1] & 0xFF;
        byte[] payload = new byte[n];
        System.arraycopy(buf, 2, payload, 0, n);
        int sum = 0;
        for (byte b : payload) {
            sum += b & 0xFF;
        }
        if ((sum & 0xFF) != (buf[n + 2] & 0xFF)) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError, null);
        }
        return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect, payload);
    }

    /** Decodes a payload from {@code offset}; a package type this version does not report gives an empty list. */
    public List<Map<String, Object>> decodeData(byte[] data, int offset) {
        if (data == null || data.length - offset < 1) {
            return Collections.emptyList();
        }
        int type = data[offset] & 0xFF;
        for (int t : ver.weightTypes) {
            if (t == type && data.length - offset >= WEIGHT_RECORD_LENGTH) {
                return Collections.singletonList(decodeWeight(data, offset));
            }
        }
        return Collections.emptyList();
    }

    private static Map<String, Object> decodeWeight(byte[] d, int o) {
        Map<String, Object> m = new HashMap<>();
        int grams = ((d[o + 1] & 0xFF) << 16) | ((d[o + 2] & 0xFF) << 8) | (d[o + 3] & 0xFF);
        int precisionKg = d[o + 6];
        int precisionLb = d[o + 7];
        int flags = d[o + 9];
        double lb = round(grams / 1000.0 * 2.20462262, precisionLb);
        int st = (int) (lb / 14);
        m.put("package_type", d[o] & 0xFF);
        m.put("weight_g", grams);
        m.put("weight_kg", round(grams / 1000.0, precisionKg));
        m.put("weight_lb", lb);
        m.put("weight_st", st);
        m.put("weight_st_lb", round(lb - 14 * st, precisionLb));
        m.put("state", (int) d[o + 4]);
        m.put("unit", (int) d[o + 5]);
        m.put("precision", precisionKg);
        m.put("precision_kg", precisionKg);
        m.put("precision_lb", precisionLb);
        m.put("kg_scale_division", (int) d[o + 8]);
        m.put("lb_scale_division", (int) d[o + 8]);
        m.put("has_temperature", flags & 1);
        m.put("supportHr", (flags >> 1) & 1);
        m.put("supportPh", (flags >> 2) & 1);
        m.put("supportZx", (flags >> 3) & 1);
        m.put("dianji", (flags >> 4) & 1);
        m.put("temperature", (short) (((d[o + 10] & 0xFF) << 8) | (d[o + 11] & 0xFF)) / 10.0);
        return m;
    }

    private static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(Math.max(0, decimals), RoundingMode.HALF_UP).doubleValue();
    }

    /** Encodes a command as framed packets of at most 20 bytes each. */
    public List<byte[]> encodeData(Map<String, Object> params, int cmd) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append(';');
        }
        byte[] body = text.toString().getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[Math.min(body.length, 254) + 1];
        payload[0] = (byte) cmd;
        System.arraycopy(body, 0, payload, 1, payload.length - 1);
        byte[] framed = frame(payload);
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < framed.length; i += CHUNK) {
            byte[] part = new byte[Math.min(CHUNK, framed.length - i)];
            System.arraycopy(framed, i, part, 0, part.length);
            packets.add(part);
        }
        return packets;
    }
}
