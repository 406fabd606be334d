/*
 * Request body that looks up a ddId by account id.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class GetDDID extends BaseRequest {

    public String accountId;

    public GetDDID(String accountId) {
        this.accountId = accountId;
    }
}
