/*
 * Gson target for a bank list reply in which "BankBean" holds the common result fields and a
 * "banksList" array. Each entry gives a bank id, a name, a password flag, an interface bank id and
 * a onestep_sign string.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @description 获取银行卡的返回接口
 */
public class GetBankCardInfo {

    @SerializedName("BankBean")
    private UIPBankList BankInfoBean;

    public UIPBankList getBankInfoBean() {
        return BankInfoBean;
    }




    public class UIPBankList extends BaseBean {

        @SerializedName("banksList")
        private ArrayList<UIPBankItem> bankInfoList = new ArrayList<UIPBankItem>();

        public ArrayList<UIPBankItem> getBankInfoList() {
            return bankInfoList;
        }
    }

    public class UIPBankItem {
        @SerializedName("bankid")
        private String bankid;
        @SerializedName("bankname")
        private String bankname;
        /**
         * An int, so a missing key leaves 0; getNeedPsw returns it unchanged.
         */
        @SerializedName("need_pwd")
        private int need_pwd;
        /**
         * Also an int, unlike bankid, which stays a string; getInterfaceBankId returns it.
         */
        @SerializedName("interfaceBankid")
        private int interfaceBankid;
        @SerializedName("onestep_sign")
        private String onestep_sign;

        /**
         * onestep_sign is the only entry value with a setter; the other values are read-only after
         * parsing.
         */
        public String getOnestep_sign() {
            return onestep_sign;
        }

        public void setOnestep_sign(String onestep_sign) {
            this.onestep_sign = onestep_sign;
        }

        public String getBankId() {
            return bankid;
        }

        public String getBankName() {
            return bankname;
        }

        public int getInterfaceBankId() {
            return interfaceBankid;
        }

        public int getNeedPsw() {
            return need_pwd;
        }
    }

}
