/*
 * Holds the list of SMSRecord items, which stays null until assigned.
 */
package cn.selnorex.server.mode.sos;

import cn.selnorex.server.mode.base.BaseResponse;

import java.util.List;

public class QuerySMSRecordResponse extends BaseResponse {
    public List<SMSRecord> sosSmsVos;
}
