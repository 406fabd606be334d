/*
 * Request adding weight entries for one user; each UserWeightSER carries its own timeZone and
 * comments, and the constructor also sets the inherited seq.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.List;

public class AddUserWeight extends BaseRequest {
    public int userInfoId;
    public List<UserWeightSER> details;

    public AddUserWeight(String seq, int userInfoId, List<UserWeightSER> details) {
        this.seq = seq;
        this.userInfoId = userInfoId;
        this.details = details;
    }
}
