/*
 * Gson target for a login reply whose "ClientLoginBean" object carries the common result fields
 * and a "Cookie" string, exposed through getCookie.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * @description 客户端登录接口实体类
 */
public class ClientLoginBean {
    @SerializedName("ClientLoginBean")
    private ClientLoginBeanInfo ClientLoginBean;

    public ClientLoginBeanInfo getClientLoginBean() {
        return ClientLoginBean;
    }

    public class ClientLoginBeanInfo extends BaseBean {
        /**
         * The key is capitalised "Cookie"; a reply sending only a lowercase key leaves this null.
         */
        @SerializedName("Cookie")
        private String cookie;

        public String getCookie() {
            return cookie;
        }
    }
}
