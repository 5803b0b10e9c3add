/*
 * Gson target for a version-check response: the outer object holds a result message under the key
 * "VersionAppBean". That message carries the BaseBean fields plus an "appVersion" object with a
 * download URL and a state string, which callers reach through geResultMesInfoBean().getAreaMap().
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class VersionAppBean {

    /**
     * Gson binds by this JSON key, not by the field name, so a response without the key leaves
     * ResultMessage null.
     */
    @SerializedName(value = "VersionAppBean")
    private ResultMesInfo ResultMessage;

    public ResultMesInfo geResultMesInfoBean() {
        return ResultMessage;
    }

    public class ResultMesInfo extends BaseBean {
        @SerializedName(value = "appVersion")
        private appVersion areaMap;

        public appVersion getAreaMap() {
            return areaMap;
        }

        public void setAreaMap(appVersion areaMap) {
            this.areaMap = areaMap;
        }
    }

    public class appVersion {
        @SerializedName(value = "downloadUrl")
        private String downloadUrl;
        @SerializedName(value = "state")
        private String state;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
