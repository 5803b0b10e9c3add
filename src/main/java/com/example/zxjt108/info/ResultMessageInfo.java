/*
 * Gson target for a reply under "ResultMessage" that reads only the common resultCode and
 * messageInfo through its empty BaseBean subclass.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ResultMessageInfo {
    @SerializedName("ResultMessage")
    private ResultMesInfo ResultMessage;

    public ResultMesInfo geResultMesInfoBean() {
        return ResultMessage;
    }

    public class ResultMesInfo extends BaseBean {

    }
}
