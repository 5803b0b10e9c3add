/*
 * Gson target for a province query reply nested three levels deep: "BankingDeptBean" holds the
 * common result fields and "areaMap", whose "entry" array lists id/value pairs. Callers reach the
 * list through geBankInfoBean, geBankBean and getProvinceInfoList in that order, and any missing
 * level returns null.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @description 开户查询省份列表的返回接口
 */
public class GetProvinceList {

    @SerializedName("BankingDeptBean")
    private BankingDept BankingDeptBean;

    public BankingDept geBankInfoBean() {
        return BankingDeptBean;
    }

    public class BankingDept extends BaseBean {
        @SerializedName("areaMap")
        private BankingDeptList areaMap;

        public BankingDeptList geBankBean() {
            return areaMap;
        }
    }

    public class BankingDeptList {

        @SerializedName("entry")
        private ArrayList<ProviceItem> entry = new ArrayList<ProviceItem>();

        public ArrayList<ProviceItem> getProvinceInfoList() {
            return entry;
        }
    }

    /**
     * Each entry pairs an id string with a value string; setters let callers change both after
     * parsing.
     */
    public class ProviceItem {
        @SerializedName("id")
        private String id;
        @SerializedName("value")
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }


}
