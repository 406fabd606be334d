/*
 * Response adding a list of WatchFace entries to the envelope fields.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetWatchFaceListResponse extends BaseResponse {
    public List<WatchFace> details;

}
