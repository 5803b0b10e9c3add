/*
 * Gson target for the common reply fields resultCode and messageInfo, both kept as strings; the
 * response beans in the info package inherit them by extending it.
 */
package com.example.zxjt108.bean;

import com.google.gson.annotations.SerializedName;

public class BaseBean {

    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("messageInfo")
    private String messageInfo;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessageInfo() {
        return messageInfo;
    }
}
