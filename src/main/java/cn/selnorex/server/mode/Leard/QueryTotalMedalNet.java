/*
 * Medal summary: an overall total plus a count and a date string for each tier, from diamond down
 * to bronze.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseResponse;

public class QueryTotalMedalNet extends BaseResponse {
    /**
     * total : 4
     * diamondDate : null
     * diamondSum : 0
     * goldDate : 2017-10-20 10:49:06
     * goldSum : 1
     * silverDate : 2017-10-26 13:56:42
     * silverSum : 1
     * bronzeDate : 2017-10-26 16:51:53
     * bronzeSum : 2
     */

    public int total;
    /**
     * A tier's date can be null when its count is zero, as the sample shows for diamond.
     */
    public String diamondDate;
    public int diamondSum;
    public String goldDate;
    public int goldSum;
    public String silverDate;
    public int silverSum;
    public String bronzeDate;
    public int bronzeSum;

}
