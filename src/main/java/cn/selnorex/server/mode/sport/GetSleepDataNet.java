/*
 * Response carrying a sleeps list of SleepSER items, null until assigned.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetSleepDataNet extends BaseResponse {

    public List<SleepSER> sleeps;
}
