/*
 * Returns just the sosArchivesId, an int that is zero until set.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseResponse;

public class UpdateFirstAidResponse extends BaseResponse{
    public int sosArchivesId;
}
