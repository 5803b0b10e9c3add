/*
 * Gson target for a reply whose "BasicInfoBean" object holds the common result fields plus a
 * "personInfo" object of customer details. Each detail value is kept as a string under the JSON
 * key named in its @SerializedName. Each has a getter and setter, so code can read or overwrite it
 * after parsing. Callers reach the details through geBasicInfoBean and then getPersonInfoDetail.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class BasicInfo {

    @SerializedName("BasicInfoBean")
    private BasicInfoList BasicInfoBean;

    public BasicInfoList geBasicInfoBean() {
        return BasicInfoBean;
    }

    /**
     * Inherits resultCode and messageInfo from BaseBean, so the result status and the person
     * details come from the same JSON object.
     */
    public  class BasicInfoList extends BaseBean {
        @SerializedName("personInfo")
        private PersonInfo personInfo=new PersonInfo();

        /**
         * Returns the held PersonInfo itself, so changes made through its setters are seen by
         * every holder of this object.
         */
        public PersonInfo getPersonInfoDetail() {
            return personInfo;
        }

    }
      /**
       * An inner class of BasicInfo, not of BasicInfoList, and reached here only through
       * BasicInfoList's personInfo field.
       */
      public class PersonInfo{
        @SerializedName("custname")
        private String custname;
        @SerializedName("sex")
        private String sex;
        @SerializedName("profession")
        private String profession;
        @SerializedName("industry")
        private String industry;
        @SerializedName("departmanager")
        private String departmanager;
        @SerializedName("departname")
        private String departname;
        @SerializedName("departcity")
        private String departcity;
        @SerializedName("usertype")
        private String usertype;
        /**
         * Kept as the sent string; no format is parsed or checked here.
         */
        @SerializedName("birthday")
        private String birthday;
        @SerializedName("zipcodetwo")
        private String zipcodetwo;
        @SerializedName("homeaddresstwo")
        private String homeaddresstwo;
        /**
         * Stored as a string, so leading zeros or a plus sign in the value are kept exactly.
         */
        @SerializedName("bindphonenum")
        private String bindphonenum;
        /**
         * Kept as text exactly as sent, like every field here; callers convert it if they need a
         * number.
         */
        @SerializedName("score")
        private String score;
        @SerializedName("orgid")
        private String orgid;
        @SerializedName("idno")
        private String idno;
        /**
         * Key and field share the underscore name, and the getter and setter keep it too, as
         * getNative_place and setNative_place.
         */
        @SerializedName("native_place")
        private String native_place ;
        @SerializedName("idtype")
        private String idtype;
          @SerializedName("edu")
        private String edu;
          @SerializedName("lev")
        private String lev;
          /**
           * A separate key from lev; neither value is derived from the other here.
           */
          @SerializedName("levName")
        private String levName;


        /**
         * Setters only assign: they neither validate nor copy, so a null or empty string is stored
         * as given.
         */
        public String getZipcodetwo() {
            return zipcodetwo;
        }

        public void setZipcodetwo(String zipcodetwo) {
            this.zipcodetwo = zipcodetwo;
        }

        public String getUsertype() {
            return usertype;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getOrgid() {
            return orgid;
        }

        public void setOrgid(String orgid) {
            this.orgid = orgid;
        }

        public String getNative_place() {
            return native_place;
        }

        public void setNative_place(String native_place) {
            this.native_place = native_place;
        }

        public String getLevName() {
            return levName;
        }

        public void setLevName(String levName) {
            this.levName = levName;
        }

        public String getLev() {
            return lev;
        }

        public void setLev(String lev) {
            this.lev = lev;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getIdno() {
            return idno;
        }

        public void setIdno(String idno) {
            this.idno = idno;
        }

        public String getHomeaddresstwo() {
            return homeaddresstwo;
        }

        public void setHomeaddresstwo(String homeaddresstwo) {
            this.homeaddresstwo = homeaddresstwo;
        }

        public String getEdu() {
            return edu;
        }

        public void setEdu(String edu) {
            this.edu = edu;
        }

        public String getDepartname() {
            return departname;
        }

        public void setDepartname(String departname) {
            this.departname = departname;
        }

        public String getDepartmanager() {
            return departmanager;
        }

        public void setDepartmanager(String departmanager) {
            this.departmanager = departmanager;
        }

        public String getDepartcity() {
            return departcity;
        }

        public void setDepartcity(String departcity) {
            this.departcity = departcity;
        }

        public String getCustname() {
            return custname;
        }

        public void setCustname(String custname) {
            this.custname = custname;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBindphonenum() {
            return bindphonenum;
        }

        public void setBindphonenum(String bindphonenum) {
            this.bindphonenum = bindphonenum;
        }
    }
}
