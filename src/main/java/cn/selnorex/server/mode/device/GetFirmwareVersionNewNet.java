/*
 * Response in which crmProductVersion is a plain string, unlike the CrmProductVersion object in
 * GetFirmwareVersionNet. firmwareVersion groups FirmwareVersionNew lists under the same six
 * letters FirmwareVersionNewSER uses, and FirmwareVersionList is an inner, non-static class.
 */
package cn.selnorex.server.mode.device;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class GetFirmwareVersionNewNet extends BaseResponse{
    public String crmProductVersion;
    public FirmwareVersionList firmwareVersion;

    // Field names are the serialized keys returned by the server
    public class FirmwareVersionList{
        public List<FirmwareVersionNew> T;
        public List<FirmwareVersionNew> R;
        public List<FirmwareVersionNew> N;
        public List<FirmwareVersionNew> K;
        public List<FirmwareVersionNew> H;
        public List<FirmwareVersionNew> A;
    }
}
