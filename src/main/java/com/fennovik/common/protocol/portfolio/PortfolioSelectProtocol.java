/*
 * Queries the cszzc/select endpoint and exposes the reply in public resp_ string fields. The start
 * value comes back in resp_initAmount, and errors come back in resp_errCode and resp_errMsg.
 */
package com.fennovik.common.protocol.portfolio;

import com.fennovik.common.protocol.AProtocol;

/**
 * description: 查询组合期初值信息
 *
 */
public class PortfolioSelectProtocol extends AProtocol {
    //resp_field
    /**期初值*/
    public String resp_initAmount;
    /**错误代码*/
    public String resp_errCode;

    /**错误信息*/
    public String resp_errMsg;


    public PortfolioSelectProtocol(String funName) {
        super(funName, false);
        // Set after super so the JSON flag wins over any default from AProtocol.
        this.isJson = true;
        subFunUrl = "/api/tg-service/portfolio/cszzc/select/";
    }
}
