/*
 * Gson target for an SMS reply whose "SendSmsBean" object carries the common result fields and a
 * "Cookie" string, read through getSendSmsBean and getCookie.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * @description 发送短信接口
 */
public class SendSmsBean {

    @SerializedName("SendSmsBean")
    private SendSmsBeanInfo SendSmsBean;

    public SendSmsBeanInfo getSendSmsBean() {
        return SendSmsBean;
    }

    public class SendSmsBeanInfo extends BaseBean {
        @SerializedName("Cookie")
        private String cookie;

        public String getCookie() {
            return cookie;
        }
    }
}
