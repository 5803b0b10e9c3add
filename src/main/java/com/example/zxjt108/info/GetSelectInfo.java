/*
 * Gson target for an options reply in which "CommonInfoBean" holds the common result fields and an
 * "infoList" array of id/value entries, read through getCommonInfoBean and getInfoList.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @description 获取选项信息的返回接口
 */
public class GetSelectInfo {

    @SerializedName("CommonInfoBean")
    private CommonList CommonInfoBean;

    public CommonList getCommonInfoBean() {
        return CommonInfoBean;
    }

    public class CommonList extends BaseBean {

        @SerializedName("infoList")
        private ArrayList<CommonItem> infoList = new ArrayList<CommonItem>();

        public ArrayList<CommonItem> getInfoList() {
            return infoList;
        }
    }

    /**
     * Only getters are declared, so entries cannot be changed after parsing; they return the
     * strings as sent.
     */
    public class CommonItem {
        @SerializedName("id")
        private String id;
        @SerializedName("value")
        private String value;

        public String getId() {
            return id;
        }
        public String getValue() {
            return value;
        }

    }
}
