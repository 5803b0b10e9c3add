/*
 * One base address and the relative endpoint paths for the REST service, grouped by area: login,
 * basic info, audit, common info, bank branches, images, SMS and certification. Each path has no
 * leading slash and the base ends with one, so plain concatenation gives a single separator.
 */
package com.example.zxjt108.util;

public class RequestConfig{
	
	/**
	 * Every path below is relative to this base and is not a full address on its own.
	 */
	public static final String BASEURL = "https://accountrest.broker.example/website/rest/";
	
	public static final String CLIENTLOGIN =  "login/clientLogin.json"; 

    /**
     * Distinct from CLIENTLOGIN despite the similar name: it targets the clientIdnoLogin path.
     */
    public static final String CLIENTLOGINl =  "login/clientIdnoLogin.json"; 

	public static final String SETORGID  =  "login/setOrgid.json" ;
	
	public static final String ISHAVE = "login/isHave.json";
	
	public static final String GETBASICINFO = "basicInfo/getBasicInfo.json";
	
	public static final String GETCURRENTSTATUS = "auditInfo/getCurrentStatus.json"; 
	
	public static final String GETVIDEOTYPE = "commonInfo/getVideoType.json";
	
	public static final String GETPROVINCELIST = "bankingDept/getAreaList.json";
	
	public static final String GETBRANCH = "bankingDept/getBranch.json";
	
	public static final String OPENTHREEFUND = "bank/openThreefund.json";
	
	public static final String GETSELECT = "commonInfo/getSelect.json";
	
	/**
	 * Constants ending in N and in NEW name separate paths for the same area, such as image status
	 * and client image saving, so switching one for the other changes which endpoint is called.
	 */
	public static final String GETIMAGESTATUSN = "image/getImageStatusN.json";
	
	public static final String SAVECLIENTIMAGEN = "image/saveClientImageN.json";
	
	public static final String GETCLIENTIMAGE = "image/getClientImage.json";
	
	public static final String SAVEBASICINFON = "basicInfo/saveBasicInfoN.json";
	
	public static final String GETVIDEOSTAFFN = "commonInfo/getVideoStaffN.json";
	
	public static final String GETBANKLISTN = "bank/getBankListN.json";
		
	public static final String SENDPHONENO = "sendSms/sendPhoneNo.json";
	
	public static final String GETIMAGESTATUSNEW = "image/getImageStatusNEW.json";
	
	public static final String SAVECLIENTIMAGENEW = "image/saveClientImageNEW.json";
	
	public static final String SAVEBASICINFONNEW = "basicInfo/saveBasicInfoNEW.json";
	
	public static final String VIDEOMESSAGE = "commonInfo/getVideosMessage.json";
	
	public static final String CHECKVERSION = "login/checkVersion.json";
	
	/**
	 * The certification paths cover applying, checking the password, downloading and signing the
	 * agreement.
	 */
	public static final String APPLYCERTIFICATION = "certification/applyCertification.json";
	
	public static final String CHECKPWD ="certification/checkPassword.json";
	
	public static final String DOWNCERTIFICATION = "certification/downCertification.json";
	
	public static final String SIGNAGREEMENT = "certification/signAgreement.json";
	
	/**
	 * Trading password check and save sit under the basic info area, not under certification.
	 */
	public static final String CHECKTRDPWD = "basicInfo/checkTrdpassword.json";
	
	public static final String SAVETRDPWD = "basicInfo/saveTrdpassword.json";
}
