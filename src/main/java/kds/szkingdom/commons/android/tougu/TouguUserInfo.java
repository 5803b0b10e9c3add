package kds.szkingdom.commons.android.tougu;

/**
 * The signed-in user's advisory profile, as the server's user-info reply gave it (user id, fund id, level,
 * mobile, avatar, name). Kept for the running process; cleared fields are empty strings.
 */
public class TouguUserInfo {
	private static String userId = "";
	private static String fundId = "";
	private static String level = "";
	private static String mobileId = "";
	private static String avatar = "";
	private static String name = "";

	public static String getUserId() { return userId; }
	public static void setUserId(String v) { userId = v == null ? "" : v; }
	public static String getFundId() { return fundId; }
	public static void setFundId(String v) { fundId = v == null ? "" : v; }
	public static String getLevel() { return level; }
	public static void setLevel(String v) { level = v == null ? "" : v; }
	public static String getMobildId() { return mobileId; }
	public static void setMobildId(String v) { mobileId = v == null ? "" : v; }
	public static String getAvaRar() { return avatar; }
	public static void setAvaRar(String v) { avatar = v == null ? "" : v; }
	public static String getName() { return name; }
	public static void setName(String v) { name = v == null ? "" : v; }
}
