/*
 * Plain holder for one archives record, carried by QueryFirstAidResponse; fields default until
 * filled.
 */
package cn.selnorex.server.mode.sos;

public class FirstAid {
    public int sosArchivesId;
    public int userInfoId;
    public String sosArchivesName;
    public String sosArchivesPhone;
    public int updateTime;
}
