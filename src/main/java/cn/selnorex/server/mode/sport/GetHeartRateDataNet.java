/*
 * Response whose details list holds HeartRateSER entries; null until assigned.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetHeartRateDataNet extends BaseResponse {

    public List<HeartRateSER> details;
}
