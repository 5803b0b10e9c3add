/*
 * Gson target for a reply whose "BasicInfoImageBean" object carries the common result fields plus
 * a photo string and its photoType, both returned as sent.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * @description 获取基本信息中的图片
 */
public class BasicInfoImageBeanInfo {

    @SerializedName("BasicInfoImageBean")
    private BasicInfoImage BasicInfoBean;

    public BasicInfoImage geBasicInfoBean() {
        return BasicInfoBean;
    }

    public class BasicInfoImage extends BaseBean {
        /**
         * Held as a plain string; any decoding of its content is left to callers.
         */
        @SerializedName("photo")
        private String photo;
        @SerializedName("photoType")
        private String photoType;

        public String getPhoto() {
            return photo;
        }

        public String getphotoType() {
            return photoType;
        }

    }
}
