package cn.selnorex.bluetooth.util;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Numbers go over the link little-endian (low byte first); text of preset replies is UTF-16LE.
 */
public class ParseUtil {

    public static byte[] intToByteArray(int value, int byteSize) {
        return longToByteArray(value, byteSize);
    }

    public static byte[] longToByteArray(long value, int byteSize) {
        byte[] bytes = new byte[Math.max(byteSize, 0)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * The unsigned value of {@code b[start..end]}, both ends included.
     */
    public static long bytesToLong(byte[] b, int start, int end) {
        long value = 0;
        for (int i = end; i >= start; i--) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    public static int bytesToInt(byte[] b, int offset) {
        return (int) bytesToLong(b, offset, offset + 3);
    }

    /**
     * "6F 01 8F " : upper-case pairs, each followed by a space.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X ", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * A watch time stamp (seconds) as the watch's clock (GMT+8) shows it, for logs.
     */
    public static String eightTZTimeStampToStringTZ(long timeStamp, boolean addTZ) {
        SimpleDateFormat format = new SimpleDateFormat(addTZ ? "yyyy-MM-dd HH:mm:ss Z" : "yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(timeStamp * 1000));
    }

    // app reminder types (eat, medicine, drink water, sleep, wake up, sport, meeting, personal, bills)
    // as the "6E" watches number them
    private static final int[] OLD_REMINDER_TYPES = {1, 2, 3, 4, 0, 5, 6, 7, 8};

    public static byte getOldReminderType(int newType) {
        return (byte) (newType >= 0 && newType < OLD_REMINDER_TYPES.length ? OLD_REMINDER_TYPES[newType] : newType);
    }

    public static int getNewReminderType(int oldType) {
        for (int i = 0; i < OLD_REMINDER_TYPES.length; i++) {
            if (OLD_REMINDER_TYPES[i] == oldType) {
                return i;
            }
        }
        return oldType;
    }

    public static byte[] stringToUnicode(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_16LE);
    }

    public static String unicodeToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_16LE);
    }
}
