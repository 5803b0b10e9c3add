/*
 * Gson target for a video reply under "ResultVideosMessage", with the common result fields plus
 * message, longtime and shortesttime strings; its shape matches BindCardResult except for the
 * outer key.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class ResultVideoMessage {
    @SerializedName("ResultVideosMessage")
    private ResultMesInfo ResultMessage;

    public ResultMesInfo geResultMesInfoBean() {
        return ResultMessage;
    }

    public class ResultMesInfo extends BaseBean {
        /**
         * Filled from the "context" key, not "message".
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
         * Setters let callers replace values after parsing; Gson writes the fields directly.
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
