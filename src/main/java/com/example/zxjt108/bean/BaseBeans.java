/*
 * Gson target for a reply whose messageInfo is an object rather than the plain string BaseBean
 * expects; that object carries message, longtime and shortesttime, all as strings.
 */
package com.example.zxjt108.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @description 基本对象类
 */
public class BaseBeans {

    @SerializedName("resultCode")
    private String resultCode;
    /**
     * A nested object here, so a reply must send messageInfo as a JSON object to match this class.
     */
    @SerializedName("messageInfo")
    private MessageInfo messageInfo;

    public class MessageInfo{

        @SerializedName("message")
        private String message;
        @SerializedName("longtime")
        private String longtime;
        @SerializedName("shortesttime")
        private String shortesttime;

     public String getMessage() {
            return message;
        }
        /**
         * Setters let callers change values after parsing; Gson fills the fields directly.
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

    public String getResultCode() {
        return resultCode;
    }
    public MessageInfo getMessageInfo() {
        return messageInfo;
    }
}
