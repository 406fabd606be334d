/*
 * Wraps one FirstAid record in sosArchivesVo, which stays null until assigned.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseResponse;

public class QueryFirstAidResponse extends BaseResponse {
    public FirstAid sosArchivesVo;
}
