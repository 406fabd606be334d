package cn.selnorex.server.mode.Leard;

/**
 * The place a GetWeather reply is for.
 */
public class LocationModel {
    public String areaId;
    public String areaName;
    public String areaNameZH;
    public String updateTime;
    public String updateTimeZH;
}
