/*
 * Request body asking for the medal totals of one ddId.
 */
package cn.selnorex.server.mode.Leard;

import cn.selnorex.server.mode.base.BaseRequest;

public class QueryTotalMedal extends BaseRequest {
    public int ddId;

    public QueryTotalMedal(int ddId) {
        this.ddId = ddId;
    }
}
