package cn.selnorex.server.mode.base;

/**
 * Common reply header; subclasses add the payload fields.
 */
public class BaseResponse {
    public String seq;
    public int code;
    public String msg;

    public ResMap resMap;

    @Override
    public String toString() {
        // Dereferences resMap and resMap.userInfo, so this throws if either one is null.
        return "ActivityDetailPoint{" +
                "seq=" + seq +
                ", code=" + code +
                ", msg=" + msg +
                ", resMap.api=" + resMap.apiNo +
                ", resMap.userInfo=" + resMap.userInfo.toString() +
                "}";
    }
}
