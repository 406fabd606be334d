package cn.selnorex.presenter.util;

/**
 * CRC of the texts kept on the watch (preset replies), compared with the CRCs the watch reports.
 */
public class CRCUtil {

    /**
     * CRC-16/CCITT-FALSE (polynomial 0x1021, start 0xFFFF) of the bytes, 0 to 0xFFFF.
     */
    public static int byteToCRC16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
