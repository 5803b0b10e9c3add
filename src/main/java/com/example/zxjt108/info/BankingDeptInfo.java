/*
 * Gson model of the branch reply: an outer wrapper holding one BankingDept, whose list carries
 * each branch's orgid and departname.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Branches of one area (bankingDept/getBranch), same wrapper as GetProvinceList.
 */
public class BankingDeptInfo {

	/**
	 * Stays null when the reply has no BankingDeptBean key, so callers of geBankInfoBean must
	 * check it before reading the list.
	 */
	@SerializedName("BankingDeptBean")
	private BankingDept BankingDeptBean;

	public BankingDept geBankInfoBean() {
		return BankingDeptBean;
	}

	public class BankingDept extends BaseBean {
		@SerializedName("branchList")
		private ArrayList<Branch> branchList = new ArrayList<Branch>();

		public ArrayList<Branch> getBranchList() {
			return branchList;
		}
	}

	public class Branch {
		@SerializedName("orgid")
		private String orgid;
		@SerializedName("departname")
		private String departname;

		public String getOrgid() {
			return orgid;
		}

		public String getDepartname() {
			return departname;
		}
	}
}
