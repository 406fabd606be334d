/*
 * Common response envelope holding seq, a numeric code, msg and an optional ResMap; subclasses add
 * their own payload fields, and toString prints only apiNo and userInfo from the map.
 */
package cn.selnorex.server.mode.base;

public class BaseResponse {
    public String seq;
    public int code;
    public String msg;

    public ResMap resMap;

    @Override
    public String toString() {
        // Reads resMap and resMap.userInfo, printing null for whichever one is absent.
        return "ActivityDetailPoint{" +
                "seq=" + seq +
                ", code=" + code +
                ", msg=" + msg +
                ", resMap.api=" + (resMap == null ? null : resMap.apiNo) +
                ", resMap.userInfo=" + (resMap == null || resMap.userInfo == null ? null : resMap.userInfo.toString()) +
                "}";
    }
}
