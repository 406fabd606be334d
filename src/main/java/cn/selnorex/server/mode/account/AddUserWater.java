/*
 * Request adding water-intake entries for one user; the constructor also sets the inherited seq
 * and keeps the caller's list reference as given.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.List;

public class AddUserWater extends BaseRequest {
    public int userInfoId;
    public List<UserWaterSER> details;

    public AddUserWater(String seq, int userInfoId, List<UserWaterSER> details) {
        this.seq = seq;
        this.userInfoId = userInfoId;
        this.details = details;
    }
}
