/*
 * Device binding record listed in PairDeviceNet.details. It links one device, described by id,
 * type, name, MAC, product code, firmware version and IMEI, to a user through userInfoId and
 * userId, with isBind as an int flag. toString prints every field, quoting the strings, so a null
 * shows as 'null'.
 */
package cn.selnorex.server.mode.device;

public class DeviceInfo {
    public int userInfoId;//the primary key id
    public int userId;//the user id linked to account
    public String userName;
    public String nickName;
    public String bingTime;
    public String deviceId;
    public int isBind;
    public String deviceType;
    public String deviceName;
    public String deviceMac;
    public String productCode;
    public String deviceVersion;
    public String imei;

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "userInfoId=" + userInfoId +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", bingTime='" + bingTime + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", isBind=" + isBind +
                ", deviceType='" + deviceType + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", productCode='" + productCode + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
