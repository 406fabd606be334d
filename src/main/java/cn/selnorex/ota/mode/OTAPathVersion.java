package cn.selnorex.ota.mode;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * The parts of a watch's firmware: the version of each, and the file to update it with ("" when none).
 */
public class OTAPathVersion {

    public float apolloVersion, betaVersion, nordicVersion, touchPanelVersion, heartRateVersion, pictureVersion,
            freeScaleVersion;

    public String apolloPath = "", nordicPath = "", touchPanelPath = "", heartRatePath = "", freeScalePath = "";
    public String[] picturePathArray;

    /**
     * Whether there is a file to update with.
     */
    public boolean isUpdate() {
        return !TextUtils.isEmpty(getFilesStr());
    }

    /**
     * The files to update with, one string.
     */
    public String getFilesStr() {
        StringBuilder builder = new StringBuilder();
        for (String path : new String[]{apolloPath, nordicPath, touchPanelPath, heartRatePath, freeScalePath}) {
            if (!TextUtils.isEmpty(path)) {
                builder.append(path).append(';');
            }
        }
        if (picturePathArray != null) {
            for (String path : picturePathArray) {
                if (!TextUtils.isEmpty(path)) {
                    builder.append(path).append(';');
                }
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "OTAPathVersion{apollo=" + apolloVersion + ", beta=" + betaVersion + ", nordic=" + nordicVersion
                + ", touchPanel=" + touchPanelVersion + ", heartRate=" + heartRateVersion + ", picture=" + pictureVersion
                + ", freeScale=" + freeScaleVersion + ", apolloPath=" + apolloPath + ", nordicPath=" + nordicPath
                + ", touchPanelPath=" + touchPanelPath + ", heartRatePath=" + heartRatePath + ", freeScalePath="
                + freeScalePath + ", picturePathArray=" + Arrays.toString(picturePathArray) + "}";
    }
}
