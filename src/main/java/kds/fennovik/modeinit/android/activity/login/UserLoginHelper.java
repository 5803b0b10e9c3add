/*
 * Logs a user in by phone number and decides where the app goes next. login() sends a
 * register_login request, and RegisterLoginCallback stores the account, syncs the user's stock
 * list (upload, then download) and calls navigateAfterLogin. loginWithListener() uses
 * AutoLoginCallback, which only stores the account, starts the sync worker and reports a result
 * code to a LoginListener. MoniLogin() fires a plain HTTP request on a new thread and then
 * navigates too. The request methods store telephone, pwd and friendID in fields that the
 * callbacks read later. setFrom must run before a response arrives for navigation to pick the
 * right target.
 */
package kds.fennovik.modeinit.android.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.sync.HqDataManager;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.request.LoginRequest;
import com.fennovik.android.phone.utils.StockSyncHelper;
import com.fennovik.android.phone.utils.TradeModeHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.auth.LoginProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import kds.szkingdom.commons.android.tougu.TouguJavascripInterface;
import kds.fennovik.modeinit.android.phone.R;

public class UserLoginHelper {
    /**
     * Only AutoLoginCallback reports to this listener; the register flow never calls it.
     */
    private LoginListener mOnLoginListener;
    /**
     * Routing tag read by navigateAfterLogin; a null or unmatched value takes the default branch,
     * which goes back home and broadcasts a stock-list refresh.
     */
    private String from = null;
    private String pwd;
    private String telephone;
    /**
     * Passed with the register_login request and saved to LoginState once the login succeeds.
     */
    private String friendID;
    String LoginPhone = telephone;
    /**
     * Context for requests and broadcasts; it is cast to ActivityHost when navigating, so it must
     * implement that type.
     */
    private Activity mActivity;
    private static String code = "";
    private static String message = "";

    /**
     * Stays null when built from a plain Activity, which is why every use of it is null-checked.
     */
    private BaseSherlockFragment mBaseSherlockFragment;

    public void setOnLoginListenerListener(LoginListener l) {
        mOnLoginListener = l;
    }

    /**
     * Takes the activity from the fragment's own mActivity field, so the fragment must already be
     * attached.
     */
    public UserLoginHelper(BaseSherlockFragment mBaseSherlockFragment) {
        mActivity = mBaseSherlockFragment.mActivity;
        this.mBaseSherlockFragment = mBaseSherlockFragment;
    }

    public UserLoginHelper(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Fields are assigned before sending because RegisterLoginCallback reads telephone and
     * friendID when the response arrives.
     */
    public void login(final String telephone, String pwd, final String friendID) {
        this.telephone = telephone;
        this.pwd = pwd;
        this.friendID = friendID;

        // The wait dialog needs the config flag and a fragment; it is hidden from onShowStatus or
        // just before navigation.
        if (ResourceUtils.getBoolean(R
                .bool.kds_config_login_isShowNetReqDialog) && mBaseSherlockFragment != null && mActivity != null) {
            mBaseSherlockFragment.showNetReqDialog(mActivity);
        }
        LoginRequest.send(telephone, pwd, "0",
               friendID,
                "register_login",
                mActivity, new RegisterLoginCallback(mActivity));

    }

    /**
     * The configured URL is joined directly with Message. LoginState.setMessage runs after
     * sendLoginPost returns, and sendLoginPost catches its own exceptions, so the message is
     * stored even if the request failed. Navigation then happens on this worker thread.
     */
    public void MoniLogin(final String Message) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    sendLoginPost(ResourceUtils.getString(R.string.login_moni_login_url) + Message);
                    LoginState.setMessage(Message);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * No body is written or read: the request is only triggered. navigateAfterLogin runs on both
     * the success and the failure path, so the caller always moves on.
     */
    public void sendLoginPost(String url) {
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = NBSInstrumentation.openConnection(realUrl.openConnection());


            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Opening the input stream is what sends the request; the stream is closed at once and
            // the response is discarded.
            conn.getInputStream().close();
            navigateAfterLogin();
        } catch (Exception e) {
            e.printStackTrace();
            navigateAfterLogin();
        }
    }

    /**
     * Unlike login(), this shows no dialog, sends no friendID and replaces any listener set
     * earlier.
     */
    public void loginWithListener(String telephone, String pwd, LoginListener l) {
        this.telephone = telephone;
        this.pwd = pwd;
        this.mOnLoginListener = l;
        LoginRequest.send(telephone, pwd, "0",
                "register_login",
                mActivity, new AutoLoginCallback(mActivity));
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Old stored credentials are cleared first. It then branches three ways: "init" switches to
     * the main activity, a third-party tag opens the trade login view, and anything else returns
     * home.
     */
    private void navigateAfterLogin() {

        // 清空旧账号密码
        LoginState.setOldUsername("");
        LoginState.setOldUserPwd("");
        // The last argument true is passed to switchActivity together with the main activity class
        // name from resources.
        if (!StringUtils.isEmpty(from) && from.equals("init")) {
            KActivityMgr.switchActivity((ActivityHost) mActivity, ResourceUtils.getString(R.string.Package_Class_UserMainActivity), null, true);
        }
        // 第三方页面发起的登录
        else if ("third_web_ptjy".equalsIgnoreCase(from)
                || "third_web_rzrq".equals(from)
                || "third_action_ptjy".equals(from)
                || "third_web_ptjy_risk".equalsIgnoreCase(from)
                || "third_web_rzrq_risk".equals(from)
                || "KDS_STOCK_SYSNC".equals(from)
                || "KDS_SM_XGSG".equals(from)
                || "KDS_SM_RZRQ".equals(from)
                || (!TextUtils.isEmpty(from) && from.startsWith("KDS_TICKET"))
                ) {
            if (mBaseSherlockFragment != null) {
                mBaseSherlockFragment.backHomeCallBack();
            }
            // from is non-null here, because every outer condition needs a non-null value. Five
            // tags map to fixed view names, e.g. "KDS_SM_RZRQ" becomes "rzrq". KDS_SM_XGSG,
            // KDS_STOCK_SYSNC and KDS_TICKET tags reach the last branch and are passed unchanged.
            if (from.equalsIgnoreCase("third_web_ptjy")) {
                TouguJavascripInterface.gotoTradeLoginView((ActivityHost) mActivity, "ptjy");
            } else if (from.equals("third_action_ptjy")) {
                TouguJavascripInterface.gotoTradeLoginView((ActivityHost) mActivity, "PTJY_CHECK_ACTION_LIMIT");
            } else if (from.equals("third_web_rzrq") || from.equals("KDS_SM_RZRQ")) {
                TouguJavascripInterface.gotoTradeLoginView((ActivityHost) mActivity, "rzrq");
            } else if (from.equals("third_web_ptjy_risk")) {
                TouguJavascripInterface.gotoTradeLoginView((ActivityHost) mActivity, "ptjy_risk");
            } else if (from.equals("third_web_rzrq_risk")) {
                TouguJavascripInterface.gotoTradeLoginView((ActivityHost) mActivity, "rzrq_risk");
            } else {
                TouguJavascripInterface.gotoTradeLoginView((ActivityHost) mActivity, from);
            }
        } else {
            // Default route, also taken when from is null.
            if (mBaseSherlockFragment != null) {
                mBaseSherlockFragment.backHomeCallBack();
            }

            // 登录成功后，刷新自选股列表。
            Intent intent = new Intent("action.hq.zxg.refresh");
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * 插入默认自选股
     */
    public synchronized void insertDefaultStocks() throws Exception {
        int defLen = AppConfig.defaultStockCode.length;
        String[] stocksName = AppConfig.defaultStockCode;
        String[] stocksCode = AppConfig.defaultMarketCode;
        String tables[] = new String[defLen];
        String code[] = new String[defLen];
        String buy_rate[] = new String[defLen];
        String sell_rate[] = new String[defLen];
        String alarmSell[] = new String[defLen];
        for (int i = 0; i < defLen; i++) {
            tables[i] = "";
            code[i] = "";
            buy_rate[i] = "";
            sell_rate[i] = "";
            alarmSell[i] = "";
        }
        StockWarningStore.insertStocks(mActivity, tables, stocksName, stocksCode, code, buy_rate, sell_rate, alarmSell);

        Logger2.log("zxgtb", "添加到数据库成功");
    }

    /**
     * Passes serverErrCode to the listener from onSuccess, and -1 from the server, parse,
     * connection, network and send-timeout error hooks.
     */
    private class AutoLoginCallback extends ProtocolCallback {

        public AutoLoginCallback(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(ProtocolStatus protocolStatus,
                                 AProtocol aProtocol) {
            super.onSuccess(protocolStatus, aProtocol);
            LoginProtocol response = (LoginProtocol) aProtocol;
            // 登录失败
            if (response.serverErrCode != 0) {
                if (mOnLoginListener != null) {
                    mOnLoginListener.onLoginBack(response.serverErrCode);
                }
            } else { // 登录成功
                Logger2.log("老版升级新版", "自动登录返回消息：" + response.serverMsg);
                // On success the phone number, username and sign token are stored and the sync
                // worker starts before the listener gets 0.
                new TradeModeHelper(mActivity).sendTelephoneToJYMode(telephone);

                // 保存相关登录用户信息
                LoginState.setUsername(telephone); // 用户名
                LoginState.setSignToken(response.resp_sign_token); // resp_sign_token标记

                new StockSyncHelper(mActivity).start(); // 启动自选股同步工作器

                if (mOnLoginListener != null) {
                    mOnLoginListener.onLoginBack(response.serverErrCode);
                }
            }
        }

        @Override
        protected void onServerError(ProtocolStatus protocolStatus) {
            super.onServerError(protocolStatus);
            if (mOnLoginListener != null) {
                mOnLoginListener.onLoginBack(-1);
            }
        }

        @Override
        protected void onParseError(ProtocolStatus protocolStatus) {
            super.onParseError(protocolStatus);
            if (mOnLoginListener != null) {
                mOnLoginListener.onLoginBack(-1);
            }
        }

        @Override
        protected void onConnError(ProtocolStatus protocolStatus) {
            super.onConnError(protocolStatus);
            if (mOnLoginListener != null) {
                mOnLoginListener.onLoginBack(-1);
            }
        }

        @Override
        protected void onNetError(ProtocolStatus protocolStatus) {
            super.onNetError(protocolStatus);
            if (mOnLoginListener != null) {
                mOnLoginListener.onLoginBack(-1);
            }
        }

        @Override
        protected void onSentTimeout(ProtocolStatus protocolStatus) {
            super.onSentTimeout(protocolStatus);
            if (mOnLoginListener != null) {
                mOnLoginListener.onLoginBack(-1);
            }
        }
    }

    /**
     * A non-zero server code is shown as a toast. On success the account is stored, the stock-list
     * sync runs, the app navigates and the success broadcasts go out.
     */
    private class RegisterLoginCallback extends ProtocolCallback {

        public RegisterLoginCallback(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(ProtocolStatus protocolStatus,
                                 AProtocol aProtocol) {
            super.onSuccess(protocolStatus, aProtocol);
            LoginProtocol response = (LoginProtocol) aProtocol;
            // 登录失败
            if (response.serverErrCode != 0) {
                ToastUtil.show(activity, response.serverMsg);
            } else { // 登录成功
                // Only when sign-out is not supported are the two trading home pages told to
                // reload their start URLs, with resetLoadFlag set.
                if (!ResourceUtils.getBoolean(R.bool.configs_isSupportSignOutPhone)) {  // 是否不支持账户签退功能
                    String userHomeUrl = PageRefresher.getPageUrl(mActivity, "/kds519/view/" + ResourceUtils.getString(R.string.mode_jy_homepage));
                    Intent intent1 = new Intent("action." + mActivity.getPackageName()
                            + ".jiaoyi.homepage.resetLoadUrl");
                    intent1.putExtra("resultUrl", userHomeUrl);
                    intent1.putExtra("resetLoadFlag", true);
                    mActivity.sendBroadcast(intent1);

                    String userRZRQHomeUrl = PageRefresher.getPageUrl(mActivity, "/kds519/view/rzrq/home/rzrq_header.html");
                    Intent intent3 = new Intent("action." + mActivity.getPackageName()
                            + ".rzrq.homepage.resetLoadUrl");
                    intent3.putExtra("resultUrl", userRZRQHomeUrl);
                    intent3.putExtra("resetLoadFlag", true);
                    mActivity.sendBroadcast(intent3);
                }
                new TradeModeHelper(mActivity).sendTelephoneToJYMode(telephone);
                Logger2.log("tag", "============ set friendId " + friendID);
                LoginState.setFriendID(friendID);

                // 保存跟账户相关的信息
                LoginState.setUsername(telephone);  // all use telephone number.
                LoginState.setSignToken(response.resp_sign_token);

                // 上传登录用户手机号码
                if (!TextUtils.isEmpty(ResourceUtils.getString(R.string.kds_accountMarkTag))) {
                    Map<String, Object> ev = new HashMap<String, Object>();
                    ev.put("UserPhoneNum", telephone);
                    AnalyticsHelper.onEvent(mActivity, "eventObtainPhoneNum", "labelObtainPhoneNum", ev);
                }


                // 启动自选股同步工作器
                new StockSyncHelper(mActivity).start();
                Logger2.log("zxgtb", "自选股[注册同步]:同步自选股类型:" + AppConfig.getUserStockSyncType());
                Logger2.log("zxgtb", "自选股[注册同步]:手机号码同步自选股");

                // This object chains an upload and then a download of the user's stock list.
                final HqDataManager userStockTBServer = new HqDataManager(activity);

                // 是否需要删除本地自选股数据
                if (ResourceUtils.getBoolean(R.bool.kconfigs_isDeleteLocalUserStock)
                        && SharedPrefs.getValue("user_data", "mobile_login_number", 0) > 1) {
                    StockWarningStore.deleteAll(activity);
                }

                // login_is_must_synch_stock decides where navigation happens. When it is true,
                // navigation runs inside these callbacks after an upload failure, a download
                // failure or a download success. When it is false, it runs right after this call
                // and the callbacks only sync. Either way navigateAfterLogin runs once.
                userStockTBServer.startTBUpload(new HqDataManager.UploadListener() {
                    @Override
                    public void onFailure() {
                        if (ResourceUtils.getBoolean(R.bool.login_is_must_synch_stock)) {
                            if (mBaseSherlockFragment != null) {
                                mBaseSherlockFragment.hideNetReqDialog();
                            }
                            navigateAfterLogin();
                        }

                    }

                    @Override
                    public void onSuccess() { // 上传成功后，去下载
                        userStockTBServer.startTBDownload(true, new HqDataManager.UploadListener() {
                            @Override
                            public void onFailure() {
                                if (ResourceUtils.getBoolean(R.bool.login_is_must_synch_stock)) {
                                    if (mBaseSherlockFragment != null) {
                                        mBaseSherlockFragment.hideNetReqDialog();
                                    }
                                    navigateAfterLogin();
                                }

                            }

                            @Override
                            public void onSuccess() {
                                // If the store is still empty after the download and defaults are
                                // enabled, the defaults are inserted. An exception is only
                                // printed, so navigation still follows.
                                if (StringUtils.isEmpty(StockWarningStore.getStockCodes(activity))) {
                                    try {
                						/* 是否增加默认自选股 */
                                        if (AppConfig2.isAddDefaultStock()) {
                                            insertDefaultStocks();
                                            Logger2.log("zxgtb", "自选股[注册同步下载成功]没有数据，插入默认数据并同步上传");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (ResourceUtils.getBoolean(R.bool.login_is_must_synch_stock)) { // 必须等待同步自选股完成，才跳转
                                    if (mBaseSherlockFragment != null) {
                                        mBaseSherlockFragment.hideNetReqDialog();
                                    }
                                    navigateAfterLogin();
                                }
                            }
                        });
                    }
                });
                // Navigates immediately when sync completion is not required; the sync keeps
                // running in the background.
                if (!ResourceUtils.getBoolean(R.bool.login_is_must_synch_stock)) {  // 不必等待同步自选股完成时直接跳转
                    if (mBaseSherlockFragment != null) {
                        mBaseSherlockFragment.hideNetReqDialog();
                    }
                    navigateAfterLogin();
                }
                // 发送注册登录成功广播
                Intent intent = new Intent("action.reglogin.onSuccess");
                activity.sendBroadcast(intent);

                Intent jpush = new Intent(mActivity.getPackageName() + ".action.kds.jpush.setalias");
                activity.sendBroadcast(jpush);


            }
        }

        /**
         * Only delegates to the base class, so no extra handling is added here.
         */
        @Override
        protected void onConnError(ProtocolStatus protocolStatus) {
            super.onConnError(protocolStatus);
        }

        /**
         * Any status shown by the base callback also dismisses the wait dialog opened by login().
         */
        @Override
        protected void onShowStatus(int showType, ProtocolStatus protocolStatus) {
            super.onShowStatus(showType, protocolStatus);
            if (mBaseSherlockFragment != null) {
                mBaseSherlockFragment.hideNetReqDialog();
            }
        }
    }

    /**
     * Receives 0 on success, the server's error code on a rejected login, or -1 for transport and
     * parse failures.
     */
    public interface LoginListener {
        public void onLoginBack(int code);
    }

}
