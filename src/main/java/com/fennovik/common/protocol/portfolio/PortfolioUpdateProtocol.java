/*
 * Sends a group update to the zhxx/update endpoint. Callers fill the public req_ strings,
 * including the hide flag, which travels as text rather than a boolean. The reply comes back in
 * resp_errCode and resp_errMsg.
 */
package com.fennovik.common.protocol.portfolio;

import com.fennovik.common.protocol.AProtocol;

/**
 * description: 组合信息更新
 *
 */
public class PortfolioUpdateProtocol extends AProtocol {
    //req_field

    /**用户ID*/
    public String req_userID;

    /**组id*/
    public String req_groupId;

    /**名称*/
    public  String req_groupName;

    /**团队建议*/
    public  String req_addvice;

    /**是否隐藏*/
    public  String req_groupHide;

    //resp_field
    /**错误代码*/
    public String resp_errCode;

    /**错误信息*/
    public String resp_errMsg;


    public PortfolioUpdateProtocol(String funName) {
        // Follows the same order as the other portfolio protocols: the base constructor runs
        // first, then the JSON flag and the endpoint path are set.
        super(funName, false);
        this.isJson = true;
        subFunUrl = "/api/tg-service/portfolio/zhxx/update/";
    }
}
