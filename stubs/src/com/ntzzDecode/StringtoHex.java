// Stand-in for the mirror reader vendor's hex helpers (com.ntzzDecode.StringtoHex; no registry serves
// it): the conversions and the frame check (CRC-16/ARC, low byte first) that the app's
// com.comm.ModelControl and GetTagsConsole call. The check matches ModelControl's literal frames
// (01 → C1 C0, 02 → 81 C1, 01 00 → 01 90; no data → FF FF).
package com.ntzzDecode;

public class StringtoHex {
    /** Hex text (whitespace ignored) → bytes. */
    public static byte[] toByteArray(String hex) {
        String s = hex.replaceAll("\\s", "");
        if (s.length() % 2 != 0) throw new IllegalArgumentException("odd hex length: " + hex);
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16), lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new IllegalArgumentException("not hex: " + hex);
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    /** The first len bytes as space-separated two-digit hex ("73 00 1A"). */
    public static String byte2hexno(byte[] data, int len) {
        StringBuilder out = new StringBuilder(len * 3);
        for (int i = 0; i < len; i++) {
            if (i > 0) out.append(' ');
            out.append(String.format("%02X", data[i] & 0xFF));
        }
        return out.toString();
    }

    /** The check of a frame's data, sign-extended as GetTagsConsole compares it with the short header field. */
    public static int getjiaoyanmaNEW(byte[] data, int len) {
        if (len == 0) return (short) 0xFFFF;
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return (short) crc;
    }

    /** The check of hex data (whitespace ignored) as the two header bytes, low first: "C1 C0 ". */
    public static String getfinaljym(String hexData) {
        byte[] data = toByteArray(hexData);
        return le16(getjiaoyanmaNEW(data, data.length)) + " ";
    }

    /**
     * Frames a body as a setting: body = command (2 bytes, low first) then the data; returns the
     * whole frame as hex text.
     */
    public static String getconnm(String body) {
        byte[] all = toByteArray(body);
        byte[] data = new byte[all.length - 2];
        System.arraycopy(all, 2, data, 0, data.length);
        return "73 00 01 00 00 00 " + byte2hexno(all, 2) + " " + le16(data.length) + " "
                + le16(getjiaoyanmaNEW(data, data.length)) + (data.length > 0 ? " " + byte2hexno(data, data.length) : "");
    }

    /** A decimal number (0..65535, e.g. a time) as two bytes, low first: "1000" → "E8 03". */
    public static String strtohexbytime(String decimal) {
        return le16(Integer.parseInt(decimal.trim()));
    }

    private static String le16(int value) {
        return String.format("%02X %02X", value & 0xFF, (value >> 8) & 0xFF);
    }
}
