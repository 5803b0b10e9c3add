/*
 * Serializable holder of four strings, read and written only through its getters and setters;
 * isHide and options stay strings here, so callers compare or parse them themselves.
 */
package com.fennovik.common.protocol.response.bean;

import java.io.Serializable;

/**
 * Name, options and visibility of an advisory portfolio.
 */
public class GroupInfoBean implements Serializable {
	/**
	 * A fixed serial version keeps serialized beans readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String groupName;
	private String isHide;
	private String options;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getIsHide() {
		return isHide;
	}

	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}
}
