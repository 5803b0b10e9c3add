/*
 * Builds and opens the URL of an H5 page, adding a platform flag, an operation code and a
 * pipe-separated list of 3DES-encrypted app, device and account values. Launching first asks
 * AccountLoginHelper for a "ptjy" account, then for an "rzrq" account if that query does not
 * report type 1, and finally falls back to an empty account. The chosen account goes into the
 * encrypted data. The static preTradeAccount remembers the last account used, so that a change of
 * account sends a timeout broadcast before the page opens. decryptData reverses the encrypted part
 * only to write it to the log.
 */
package com.fennovik.android.phone.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.activity.ZXJTTouguShowH5Activity;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import zhongxinjiantou.fennovik.android.newphone.R;

public class YouWenUtils {

    /**
     * The base comes from the "loadYouWenWebUrl" config value, or from a string resource when that
     * value is empty. "app=android" is joined with "&" if the base already has a query, or with
     * "?" otherwise: "/q" becomes "/q?app=android". Because of this, the later "&operid" and
     * "&hjUserData" parts always extend an existing query.
     */
    private static String getYouWenWebUrl() {
        String mYouWenWebUrl = AppConfig.getConfigValue("loadYouWenWebUrl");
        if (TextUtils.isEmpty(mYouWenWebUrl)) {
            mYouWenWebUrl = ResourceUtils.getString(R.string.kconfigs_youwen_web_url);
        }
        if (mYouWenWebUrl.contains("?")) {
            mYouWenWebUrl += "&app=android";
        } else {
            mYouWenWebUrl += "?app=android";
        }
        return mYouWenWebUrl;
    }

    public static String getFragmentArgument(Activity activity, String operid,
                                             String[] pageInfo) {
        // Returns the finished URL without starting anything; passing no account makes slot 5 use
        // LoginState's account.
        return encryptData(getYouWenWebUrl(), operid, pageInfo);
    }

    /**
     * 启动有问界面
     *
     * @param activity
     * @param operid
     * @param pageInfo
     */
    public static void callYouWenPage(Activity activity, String operid,
                                      String[] pageInfo) {
        getTradeAccountAndCallBack(activity, operid, pageInfo);
    }

    /**
     * This static value is shared by every call in the process and holds the account from the last
     * page opened.
     */
    public static String preTradeAccount = null;

    /**
     * 启动有问界面
     *
     * @param activity
     * @param operid
     * @param pageInfo
     * @param tradeAccount
     */
    public static void callYouWenPageAsTradeAccount(Activity activity,
                                                    String operid, String[] pageInfo, String tradeAccount) {
        // 与上次不同, 发送超时广播
        if (tradeAccount != null
                && !tradeAccount.equalsIgnoreCase(preTradeAccount)) {
            // The broadcast goes out only when the account is non-null and differs, ignoring case,
            // from the last one. The empty-string fallback differs from an initial null, so it
            // also broadcasts and is then recorded.
            Intent intent = new Intent("action.youwen.talkingTimeOut");
            activity.sendBroadcast(intent);
            preTradeAccount = tradeAccount;
        }
        String youwenurl = encryptData(getYouWenWebUrl(), operid, pageInfo, tradeAccount);
        Intent intent = new Intent();
        // The URL, title visibility, back type and function code are passed as extras to
        // ZXJTTouguShowH5Activity.
        intent.putExtra("key_h5url", youwenurl);
        intent.putExtra("key_titleVisibility", View.VISIBLE);
        intent.putExtra("backType", 2);
        intent.putExtra("functionCode", "KDS_YouWen_YWYD");
        intent.setClass(activity, ZXJTTouguShowH5Activity.class);
        activity.startActivity(intent);
    }

    /**
     * 获取有问交易帐号, 只返回普通交易或融资融券的交易帐号
     *
     * @param current
     * @param operid
     * @param pageInfo
     */
    public static void getTradeAccountAndCallBack(final Activity current,
                                                  final String operid, final String[] pageInfo) {
        // 获取普通交易帐号
        AccountLoginHelper ptjyHelper = new AccountLoginHelper(current, true);
        // The queries are asynchronous, and the "rzrq" lookup runs only inside the "ptjy"
        // callback, so the page opens once, after the chain settles.
        ptjyHelper.queryLoginAccount(new AccountLoginHelper.LoginAccountListener() {

            @Override
            public void onLoginAccount(final int type, String ptjyTradeAccount) {
                // Only type 1 accepts the "ptjy" account; any other type moves on to the "rzrq"
                // query.
                if (1 == type) {
                    callYouWenPageAsTradeAccount(current, operid, pageInfo, ptjyTradeAccount);
                } else {
                    // 获取融资融券交易帐号
                    AccountLoginHelper rzrqHelper = new AccountLoginHelper(current, true);
                    rzrqHelper.queryLoginAccount(new AccountLoginHelper.LoginAccountListener() {

                        @Override
                        public void onLoginAccount(int type, String rzrqTradeAccount) {
                            // Only type 11 accepts the "rzrq" account.
                            if (11 == type) {
                                callYouWenPageAsTradeAccount(current, operid, pageInfo, rzrqTradeAccount);
                            } else { // 未取到交易帐号, 使用空字符串
                                callYouWenPageAsTradeAccount(current, operid, pageInfo, "");
                            }
                        }
                    }, "rzrq");
                }
            }
        }, "ptjy");
    }

    /**
     * 加密参数并拼接到url
     */
    public static String encryptData(String url, String operid, String[] pageInfo) {
        // A null account makes slot 5 fall back to LoginState.getTradeAccount().
        return encryptData(url, operid, pageInfo, null);
    }

    /**
     * 加密参数并拼接到url
     */
    public static String encryptData(String url, String operid, String[] pageInfo, String tradeAccount) {
        // Slot order is fixed: six values, then up to two page values.
        List<String> cipherList = new ArrayList<String>();
        try {
            // 参数分别加密, url无需加密

            // 组装密文,按顺序添加,用|分隔
            // %1
            cipherList.add(TripleDesCipher.encrypt(ResourceUtils
                    .getString(com.example.zxjt108.video.R.string.app_name)));
            // %2
            cipherList.add(TripleDesCipher.encrypt(ResourceUtils
                    .getString(com.fennovik.stocknews.R.string.kds_app_version)));
            // %3
            cipherList.add(TripleDesCipher.encrypt(LoginState.getSystemVersion()));
            // %4
            cipherList.add(TripleDesCipher.encrypt(AppConfig2.DEVICE_ID));
            // %5
            cipherList.add(TripleDesCipher.encrypt(
                    tradeAccount == null ? LoginState.getTradeAccount() : tradeAccount));
            // %6
            cipherList.add(TripleDesCipher.encrypt(operid));
            // %7,%8只添加两个参数
            if (pageInfo != null) {
                // Exactly two page slots are filled: a shorter array is padded with empty strings
                // and extra elements are ignored. ["a"] gives encrypt("a") and "". A null pageInfo
                // adds neither slot, which leaves six values.
                for (int i = 0; i < 2; i++) {
                    if (i >= pageInfo.length) {
                        cipherList.add("");
                    } else {
                        cipherList.add(TripleDesCipher.encrypt(pageInfo[i]));
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the filling early; the values already encrypted are kept and the
            // URL is still built from them.
            e.printStackTrace();
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        // The checks run in order, so an operid containing both "Banner" and "HangQing" maps to
        // c001. A null or empty operid adds no operid parameter.
        if (!TextUtils.isEmpty(operid)) {
            if (operid.contains("Banner")) {
                stringBuilder.append("&operid=c001");
            } else if (operid.contains("HangQing")) {
                stringBuilder.append("&operid=c004");
            } else if (operid.contains("JiaoYi")) {
                stringBuilder.append("&operid=c007");
            } else {
                stringBuilder.append("&operid=c002");
            }
        }

        stringBuilder.append("&hjUserData=");
        // Values are joined with "|" and no leading separator: A, B, C becomes "A|B|C".
        for (int i = 0; i < cipherList.size(); i++) {
            String content=cipherList.get(i);
            if(i==0){
                stringBuilder.append(content);
            }else {
                stringBuilder.append("|");
                stringBuilder.append(content);
            }

        }
        Logger2.debug("LOAD_URL encryptData: ", stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * 解密信息并打印日志
     *
     * @param url
     */
    public static void decryptData(String url) {
        List<String> dataList = new ArrayList<String>();
        // The encrypted part is everything after the last "hjUserData=".
        String subUrl = url.substring(url.lastIndexOf("hjUserData=")
                + "hjUserData=".length());
        // The pipe is escaped because split takes a regular expression.
        String[] plains = subUrl.split("\\|");
        try {
            for (String s : plains) {
                // A failing decrypt ends the loop, so the later fields are left out of the log.
                dataList.add(TripleDesCipher.decrypt(s));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The original prefix up to "hjUserData=" is kept, and the decrypted values are joined
        // with "|" as in encryptData.
        stringBuilder.append(url.substring(0,
                url.lastIndexOf("hjUserData=") + "hjUserData=".length()));
        for (int i = 0; i < dataList.size(); i++) {
            String content=dataList.get(i);
            if(i==0){
                stringBuilder.append(content);
            }else {
                stringBuilder.append("|");
                stringBuilder.append(content);
            }

        }
        // The result is only logged and never returned.
        Logger2.debug("LOAD_URL decodeData: ", stringBuilder.toString());
    }
}
