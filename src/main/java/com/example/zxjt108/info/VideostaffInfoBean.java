/*
 * Gson target for a staff-list response: the "CommonInfoBean" object carries the BaseBean fields
 * and a "videostaffList" array of VideoStuffInfo entries.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 信息采集人员bean
 */
public class VideostaffInfoBean {

    @SerializedName(value = "CommonInfoBean")
    private videostaffList viList;

    public videostaffList getVideoInfoBean() {
        return viList;
    }

    public class videostaffList extends BaseBean {
        /**
         * getVideoStaffInfo returns this list object itself rather than a copy.
         */
        @SerializedName(value = "videostaffList")
        private ArrayList<VideoStuffInfo> vidArrayList = new ArrayList<VideoStuffInfo>();

        public ArrayList<VideoStuffInfo> getVideoStaffInfo() {
            return vidArrayList;
        }
    }
}
