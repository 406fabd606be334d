package cn.selnorex.server.mode.device;

import cn.selnorex.server.ServerVal;
import cn.selnorex.server.mode.base.BaseRequest;

/**
 * The body carries only appId and the inherited header.
 */
public class GetWatchFaceListRequest extends BaseRequest {
    /**
     * Configured app id, otherwise 25 for release builds and 17 for others
     */
    private int appId = ServerVal.appId > 0 ? ServerVal.appId : ServerVal.isRelease ? 25 : 17;


}
