/*
 * Response wrapping a list of CitySER places; the constructor stores the given list reference as
 * it is.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetCityListNet extends BaseResponse {
    public List<CitySER> placeList;
    
    public GetCityListNet(List<CitySER> list) {
        this.placeList = list;
    }

}
