/*
 * Request body that registers an account from an account id, user name, device type and icon URL,
 * with a fixed accountType.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class CreateDD extends BaseRequest {

    /**
     * accountId : 150235
     * userName : test
     * accountType : 111
     * deviceType : WBT
     */

    private String accountId;
    private String userName;
    /**
     * The constructor never sets this, so every instance sends 111.
     */
    private int accountType = 111;
    private String deviceType;
    private String iconUrl;

    public CreateDD(String accountId, String userName, String deviceType, String iconUrl) {
        this.accountId = accountId;
        this.userName = userName;
        this.deviceType = deviceType;
        this.iconUrl = iconUrl;
    }
}
