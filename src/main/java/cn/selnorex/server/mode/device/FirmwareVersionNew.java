/*
 * One firmware entry inside the letter-keyed lists of GetFirmwareVersionNewNet; every field,
 * including byforce and build, is a string, and toString quotes each one.
 */
package cn.selnorex.server.mode.device;

public class FirmwareVersionNew {
    public String md5;
    public String byforce;
    public String downloadUrl;
    public String build;
    public String version;

    @Override
    public String toString() {
        return "FirmwareVersionNew{" +
                "md5='" + md5 + '\'' +
                ", byforce='" + byforce + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", build='" + build + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
