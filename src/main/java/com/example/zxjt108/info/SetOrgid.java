/*
 * Gson target for a reply under "ResultMessage" with only the common result fields.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class SetOrgid {

    @SerializedName("ResultMessage")
    private SetOrgIdBeanInfo ResultMessage;

    /**
     * Only returns the parsed object; despite its name it changes nothing.
     */
    public SetOrgIdBeanInfo setOrgIdBean() {
        return ResultMessage;
    }

    public class SetOrgIdBeanInfo extends BaseBean {

    }
}
