/*
 * Response holding a details list of SportSER entries, null until set.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetSportDataNet extends BaseResponse {

    public List<SportSER> details;
}
