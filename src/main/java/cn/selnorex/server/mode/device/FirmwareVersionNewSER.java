/*
 * Holds six version strings in one-letter fields, filled by position in the constructor;
 * GetFirmwareVersionNewNet.FirmwareVersionList uses the same six letters for its lists. toString
 * prints the values under the longer parameter names.
 */
package cn.selnorex.server.mode.device;

public class FirmwareVersionNewSER {
    // Field names are the serialized keys sent to the server
    String N;
    String K;
    String R;
    String T;
    String H;
    String A;

    /**
     * Order matters: the first argument goes into N and the second into K, then R, T, H and A
     * follow, so swapping two arguments swaps their fields.
     */
    public FirmwareVersionNewSER(String nordicVersion, String freeScaleVersion, String pictureVersion, String touchVersion, String heartRateVersion, String aplloVersion) {
        this.N = nordicVersion;
        this.K = freeScaleVersion;
        this.R = pictureVersion;
        this.T = touchVersion;
        this.H = heartRateVersion;
        this.A = aplloVersion;
    }

    @Override
    public String toString() {
        // Values are printed without quotes, so a null field shows as null.
        return "FirmwareVersionNewSER{" +
                "nordicVersion=" + N +
                ",freeScaleVersion=" + K +
                ",pictureVersion=" + R +
                ",touchVersion=" + T +
                ",heartRateVersion=" + H +
                ",aplloVersion=" + A + "}";
    }
}
