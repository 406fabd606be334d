/*
 * Response whose details list holds WorkoutsSER entries, null until assigned.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetWorkoutsDataNet extends BaseResponse {

    public List<WorkoutsSER> details;
}
