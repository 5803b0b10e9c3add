/*
 * Gson target for an audit status reply under "AuditInfoBean". It holds the common result fields,
 * orgid, custname, an "audit" object and an "itemCheckInfoList" array whose entries each carry a
 * columnName. Callers read the status through getAuditInfoBean, getAudit and getStatus.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description 审核状态返回接口
 */
public class RefreshStatusInfo {

    @SerializedName("AuditInfoBean")
    private UIPRefreshStatus AuditInfoBean;

    public UIPRefreshStatus getAuditInfoBean() {
        return AuditInfoBean;
    }

    public class UIPRefreshStatus extends BaseBean {

        @SerializedName("orgid")
        private String orgid;
        @SerializedName("custname")
        private String custname;
        @SerializedName("audit")
        private UIPRefreshStatusItem audit;
        /**
         * Has no initializer, so it is null when the key is absent; check before iterating.
         */
        @SerializedName("itemCheckInfoList")
        private List<ItemCheckInfoList> itemCheckInfoList;


        public List<ItemCheckInfoList> getItemCheckInfoList() {
            return itemCheckInfoList;
        }


        public String getOrgid() {
            return orgid;
        }

        public String getCustname() {
            return custname;
        }

        public UIPRefreshStatusItem getAudit() {
            return audit;
        }


    }

    /**
     * Only columnName is read from each entry; any other keys in an entry are ignored by Gson.
     */
    public class ItemCheckInfoList {

        @SerializedName("columnName")
        private String columnName;

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

    }

    /**
     * All five values are strings as sent, including createtime and updatetime, which are not
     * parsed as times here.
     */
    public class UIPRefreshStatusItem {

        @SerializedName("idno")
        private String idno;
        @SerializedName("auditid")
        private String auditid;
        @SerializedName("createtime")
        private String createtime;
        @SerializedName("updatetime")
        private String updatetime;
        /**
         * Kept as a string, so callers compare text rather than numbers.
         */
        @SerializedName("status")
        private String status;

        public String getIdno() {
            return idno;
        }

        public String getAuditid() {
            return auditid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getStatus() {
            return status;
        }
    }


}
