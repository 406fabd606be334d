package cn.selnorex.ota.util;

import android.text.TextUtils;

import cn.selnorex.bluetooth.util.ParseUtil;
import cn.selnorex.ota.mode.OTAPathVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * CRCs of what goes to the watch, the watch's version string, firmware archives.
 */
public class OtaUtil {

    /**
     * CRC-16 (CCITT, start FFFF), low byte first.
     */
    public static byte[] crc16(byte[] data) {
        return crc16(data, false);
    }

    /**
     * CRC-16, low byte first: CCITT (polynomial 1021, start FFFF), or for WBT21 watches the
     * reflected form of polynomial 8005 (start FFFF).
     */
    public static byte[] crc16(byte[] data, boolean isWBT21) {
        int crc = 0xFFFF;
        for (byte b : data) {
            if (isWBT21) {
                crc ^= b & 0xFF;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
                }
            } else {
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
                }
            }
        }
        return ParseUtil.intToByteArray(crc, 2);
    }

    public static long bytesToLong(byte[] bytes, int start, int end) {
        return ParseUtil.bytesToLong(bytes, start, end);
    }

    /**
     * The watch reports its version as parts joined by '_', each a letter and a number: A apollo,
     * B beta (build), N nordic, T touch panel, H heart rate, P picture, F free scale; e.g.
     * "A1.7_B0.7_N2.1". A part that is missing or unreadable stays 0.
     */
    public static OTAPathVersion parseDeviceVersion(String deviceVersion) {
        OTAPathVersion version = new OTAPathVersion();
        if (TextUtils.isEmpty(deviceVersion)) {
            return version;
        }
        for (String part : deviceVersion.split("_")) {
            if (part.length() < 2) {
                continue;
            }
            float value;
            try {
                value = Float.parseFloat(part.substring(1));
            } catch (NumberFormatException e) {
                continue;
            }
            switch (part.charAt(0)) {
                case 'A': version.apolloVersion = value; break;
                case 'B': version.betaVersion = value; break;
                case 'N': version.nordicVersion = value; break;
                case 'T': version.touchPanelVersion = value; break;
                case 'H': version.heartRateVersion = value; break;
                case 'P': version.pictureVersion = value; break;
                case 'F': version.freeScaleVersion = value; break;
                default: break;
            }
        }
        return version;
    }

    /**
     * Unpacks a downloaded firmware archive into the folder it lies in; false when it can't.
     */
    public static boolean unZip(String zipPath) {
        File folder = new File(zipPath).getParentFile();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            String base = new File(zipPath).getAbsoluteFile().getParentFile().getCanonicalPath();
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                String path = file.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.i("OtaUtil", "unZip failed: " + e);
            return false;
        }
    }
}
