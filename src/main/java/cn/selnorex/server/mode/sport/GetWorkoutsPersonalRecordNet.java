/*
 * Response listing run and ride records, each a numeric value paired with a date string; most
 * values are floats while longestRun and longestRide are ints, and toString renders all fourteen
 * fields.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseResponse;

public class GetWorkoutsPersonalRecordNet extends BaseResponse {


    public float farthestRun;
    public String farthestRunDate;
    public int longestRun;
    public String longestRunDate;
    public float fastestRun;
    public String fastestRunDate;
    public float farthestRide;
    public String farthestRideDate;
    public int longestRide;
    public String longestRideDate;
    public float fastest5kRide;
    public String fastest5kRideDate;
    public float fastest5mRide;
    public String fastest5mRideDate;

    @Override
    public String toString() {
        // Quotes only the date strings; a farthestRun of 5.0 prints as farthestRun=5.0 and an
        // unset date as farthestRunDate='null'.
        return "GetWorkoutsPersonalRecordNet{" +
                "farthestRun=" + farthestRun +
                ", farthestRunDate='" + farthestRunDate + '\'' +
                ", longestRun=" + longestRun +
                ", longestRunDate='" + longestRunDate + '\'' +
                ", fastestRun=" + fastestRun +
                ", fastestRunDate='" + fastestRunDate + '\'' +
                ", farthestRide=" + farthestRide +
                ", farthestRideDate='" + farthestRideDate + '\'' +
                ", longestRide=" + longestRide +
                ", longestRideDate='" + longestRideDate + '\'' +
                ", fastest5kRide=" + fastest5kRide +
                ", fastest5kRideDate='" + fastest5kRideDate + '\'' +
                ", fastest5mRide=" + fastest5mRide +
                ", fastest5mRideDate='" + fastest5mRideDate + '\'' +
                '}';
    }
}
