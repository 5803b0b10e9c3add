/*
 * Serializable holder for one portfolio group, with every value kept as a String. It is filled
 * either through the no-arg constructor plus setters or through the ten-argument constructor. A
 * second set of getters returns the same fields under other names, so a field set once is visible
 * through every alias that reads it. Nothing is parsed or formatted, so numeric-looking values
 * such as netWorth come back exactly as stored.
 */
package com.fennovik.common.protocol.portfolio.model;

import java.io.Serializable;

/**
 * description: 组合信息
 *
 */
public class GroupInfo implements Serializable{
    /**组合id*/
    private String id;
    /**组名*/
    private String name;
    /**创建时间*/
    private String createTime;
    /**跟踪人数*/
    private String gzrs;
    /**组合净值*/
    private String netWorth;
    /**是否跟踪*/
    private String sfgz;
    /**总收益率*/
    private String totalIncomeRate;
    /**用户id*/
    private String userID;
    /**用户昵称*/
    private String strnickName;
    /**头像*/
    private String stravSmall;
    /**更新时间*/
    private String updateTime;

    /**
     * Leaves all eleven fields null until setters assign them.
     */
    public GroupInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGzrs() {
        return gzrs;
    }

    public void setGzrs(String gzrs) {
        this.gzrs = gzrs;
    }

    public String getNetWorth() {
        return netWorth;
    }

    public void setNetWorth(String netWorth) {
        this.netWorth = netWorth;
    }

    public String getSfgz() {
        return sfgz;
    }

    public void setSfgz(String sfgz) {
        this.sfgz = sfgz;
    }

    public String getTotalIncomeRate() {
        return totalIncomeRate;
    }

    public void setTotalIncomeRate(String totalIncomeRate) {
        this.totalIncomeRate = totalIncomeRate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getStrnickName() {
        return strnickName;
    }

    public void setStrnickName(String strnickName) {
        this.strnickName = strnickName;
    }

    public String getStravSmall() {
        return stravSmall;
    }

    public void setStravSmall(String stravSmall) {
        this.stravSmall = stravSmall;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Parameters follow field declaration order but stop before updateTime, which stays null after
     * this constructor. Because all ten are Strings, swapped arguments still compile, so keep the
     * call order aligned with this list.
     */
    public GroupInfo(String id, String name, String createTime, String gzrs,
                     String netWorth, String sfgz, String totalIncomeRate,
                     String userID, String strnickName, String stravSmall) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
        this.gzrs = gzrs;
        this.netWorth = netWorth;
        this.sfgz = sfgz;
        this.totalIncomeRate = totalIncomeRate;
        this.userID = userID;
        this.strnickName = strnickName;
        this.stravSmall = stravSmall;
    }

    // Names the advisory list screens read the same fields under.
    public String getGroupId() { return id; }
    /**
     * Each alias returns the live field with no copy or conversion. For example, after
     * setName("A"), getName, getGroupName and getTitle all return "A", and getYield, getYieldRate
     * and getTotalYield all return totalIncomeRate.
     */
    public String getGroupName() { return name; }
    public String getTitle() { return name; }
    public String getYield() { return totalIncomeRate; }
    public String getYieldRate() { return totalIncomeRate; }
    public String getTotalYield() { return totalIncomeRate; }
    public String getNetValue() { return netWorth; }
    public String getValue() { return netWorth; }
    public String getAttentionCount() { return gzrs; }
    public String getFollowerCount() { return gzrs; }
    public String getFollowers() { return gzrs; }
    public String getCreatorName() { return strnickName; }
    public String getCreator() { return strnickName; }
    /**
     * getStatus and getAttentionFlag return sfgz unchanged; there is no separate status field
     * behind them.
     */
    public String getAttentionState() { return sfgz; }
    public String getAttentionFlag() { return sfgz; }
    public String getStatus() { return sfgz; }
    /**
     * getCreatorId and getUserId differ from getUserID only in casing, and all three read userID.
     */
    public String getCreatorId() { return userID; }
    public String getUserId() { return userID; }
    /**
     * Returns updateTime unchanged, so it is null for objects built with the ten-argument
     * constructor unless setUpdateTime is called.
     */
    public String getUpdateFlag() { return updateTime; }

    @Override
    public String toString() {
        // The label reads GroupInfoEntity, and the output leaves out updateTime; null fields print
        // as the text null.
        return "GroupInfoEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", createTime='" + createTime + '\'' +
                ", gzrs='" + gzrs + '\'' +
                ", netWorth='" + netWorth + '\'' +
                ", sfgz='" + sfgz + '\'' +
                ", totalIncomeRate='" + totalIncomeRate + '\'' +
                ", userID='" + userID + '\'' +
                ", strnickName='" + strnickName + '\'' +
                ", stravSmall='" + stravSmall + '\'' +
                '}';
    }
}
