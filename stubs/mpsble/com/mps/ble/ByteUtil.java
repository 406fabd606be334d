/*
 * Stand-in for the vendor's secure-element SDK com.mps.ble, which is not served (a device SDK that
 * cannot work here): a plain replacement that lets the app's code run. Hex text to bytes and back.
 */
package com.mps.ble;

public class ByteUtil {

    public static byte[] hexStringToByteArray(String hex) {
        String s = hex.replace(" ", "");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
