/*
 * Gson target for a signing reply whose "CertificateBean" object carries the common result fields
 * plus three strings read from downRs_ keys.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * @description 交互(签名)接口
 */
public class CertificationInfo {
    @SerializedName("CertificateBean")
    private CertificationInfoList certificationInfoList;

    public CertificationInfoList getCertificationInfoBean() {
        return certificationInfoList;
    }

    public class CertificationInfoList extends BaseBean {

        /**
         * JSON keys keep their underscores while the Java fields drop them, so downRs_Ccertsn1
         * maps to downRsCcertsn1. Renaming a field leaves parsing intact, but changing an
         * annotation stops the value from being read.
         */
        @SerializedName("downRs_Ccertsn1")
        private String downRsCcertsn1;
        @SerializedName("downRs_Vcert1")
        private String downRsVcert1;
        @SerializedName("downRs_SignedInfo")
        private String downRsSignedInfo;

        /**
         * Values are returned as received, with no decoding or checks.
         */
        public String getDownRsCcertsn1() {
            return downRsCcertsn1;
        }

        public void setDownRsCcertsn1(String downRsCcertsn1) {
            this.downRsCcertsn1 = downRsCcertsn1;
        }

        public String getDownRsVcert1() {
            return downRsVcert1;
        }

        public void setDownRsVcert1(String downRsVcert1) {
            this.downRsVcert1 = downRsVcert1;
        }

        public String getDownRsSignedInfo() {
            return downRsSignedInfo;
        }

        public void setDownRsSignedInfo(String downRsSignedInfo) {
            this.downRsSignedInfo = downRsSignedInfo;
        }
    }
}
