package cn.selnorex.server.mode.device;

/**
 * One watch face offered for appId; watchFaceUrl is the absolute URL of its image.
 */
public class WatchFace {
    public int watchFaceId;
    public int appId;
    public String watchFaceUrl;
    public String watchFaceName;
}
