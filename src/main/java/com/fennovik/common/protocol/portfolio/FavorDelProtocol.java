/*
 * Sends a request to the favor/del endpoint carrying a list of NetWorthRecord entries supplied
 * through setList. The constructor fixes the endpoint path and switches the protocol to JSON.
 */
package com.fennovik.common.protocol.portfolio;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.portfolio.model.NetWorthRecord;

import java.util.List;

/**取消关注
 *
 */
public class FavorDelProtocol extends AProtocol {
    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list are
     * seen here.
     */
    public void setList(List<NetWorthRecord> list) {
        this.list = list;
    }


    private List<NetWorthRecord> list;

    public FavorDelProtocol(String funName) {
        super(funName, false);
        // Assigned after the super call, so it overrides whatever the base constructor put in
        // isJson.
        this.isJson = true;
        subFunUrl = "/api/tg-service/favor/del/";
    }
}
