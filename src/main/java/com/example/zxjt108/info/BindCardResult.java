/*
 * Gson target for a card-binding reply under "ResultMessage", holding the common result fields
 * plus message, longtime and shortesttime strings.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * @description 绑卡结果返回接口
 */
public class BindCardResult {

    @SerializedName("ResultMessage")
    private ResultMesInfo ResultMessage;

    public ResultMesInfo geResultMesInfoBean() {
        return ResultMessage;
    }

    public class ResultMesInfo extends BaseBean {

        /**
         * The JSON key is "context", not "message"; getMessage returns that value.
         */
        @SerializedName("context")
        private String message;
        @SerializedName("longtime")
        private String longtime;
        @SerializedName("shortesttime")
        private String shortesttime;

        public String getMessage() {
            return message;
        }
        /**
         * Setters let callers replace parsed values; parsing itself writes the fields directly.
         */
        public void setMessage(String message) {
            this.message =message;
        }
        public String getLongtime() {
            return longtime;
        }
        public void setLongtime(String longtime) {
            this.longtime =longtime;
        }
        public String getShortesttime() {
            return shortesttime;
        }
        public void setShortesttime(String shortesttime) {
            this.shortesttime =shortesttime;
        }
    }
}
