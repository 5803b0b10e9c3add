/*
 * Hosts the margin-trading home page in a web view and connects it to native trade settings,
 * navigation and login state. When this fragment is the activity's current page, onResumeInit
 * sends the trade server list to the page and sets up the title bar. It also stores any pending
 * jump requested through the intent and registers a receiver that swaps and reloads the page URL.
 * When each page finishes loading, the web view client runs the pending jump once.
 * RZRQHomeJavascriptInterface takes calls from the page: it opens RzrqModeActivity, broadcasts URL
 * resets back to the receiver, and changes the default server. The fields funKey, stockCode and
 * marketId are shared state between setInputContentKey and onPageFinished.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import com.fennovik.commons.util.ReflectUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.keyboardelf.KeyboardElfFactory;
import com.fennovik.android.phone.timer.CurrentFragmentHolder;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.modejy.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * Most setup runs only when the hosting KingDomFragmentActivity reports this fragment as its
 * current one, so an instance kept in the background leaves the action bar and the page alone.
 */
public class RzrqSherlockFragment extends WebkitSherlockFragment {

    // 当前key
    private String funKey = null;

    /**
     * Stock code sent with the pending jump; the intent path stores "" rather than null when the
     * extra is absent.
     */
    private String stockCode = "";

    /**
     * Market id for the pending jump; when empty, jumpToView is called with two arguments instead
     * of three.
     */
    private String marketId = "";

    /**
     * Handles both the package-specific reset action and the shortcut action; the package-specific
     * one is also what switchWebView broadcasts for direction -100.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action." + mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl")
                    || intent.getAction().equals("action.shortcutTo.jiaoyi.rzrq.homepage.resetLoadUrl")) {
                String resultUrl = intent.getStringExtra("resultUrl");
                // URLs that are null or not under this app's "/kds519/view/" base are dropped
                // before they can replace the page URL.
                if (!isPageUrl(resultUrl)) {
                    return;
                }
                // The new URL is always stored and reported to AccountLoginHelper, but the web
                // view reloads only when resetLoadFlag is true; otherwise the URL takes effect on
                // the next load.
                boolean resetLoadFlag = intent.getBooleanExtra("resetLoadFlag", false);
                setUrl(resultUrl);
                AccountLoginHelper.onHomePageUrl("rzrq", resultUrl);
                if (resetLoadFlag) {
                    resetLoadUrl(getUrl());
                }
            }
        }
    };

    /**
     * Does all its work only when this fragment is the activity's current one.
     */
    @SuppressLint("NewApi")
    @Override
    public void onResumeInit() {
        BaseSherlockFragmentActivity.isShowFloatWindow = true;
        super.onResumeInit();
        if(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof RzrqSherlockFragment){
            // 修改默认配置,切换到融资融券
            if(AccountLoginHelper.isChangeRZRQUrl){
                // The switch flag is consumed once, so the server list is pushed to the page only
                // on the first resume after the flag is set.
                setTradeUrl();
                AccountLoginHelper.isChangeRZRQUrl = false;
            }

            Logger2.info("RzrqSherlockFragment", "[初始化交易模块]设置手机号码:[" + LoginState.getPhoneNumber() + "]");
            String phoneNum = LoginState.getPhoneNumber();
            // Passes the login phone number to the page; the value is put between single quotes in
            // the JavaScript call.
            this.getKdsWebView().loadJsMethodUrl("javascript:setIsRegister('" + phoneNum + "')");
            //禁用左Icon
            mActionBar.hideIcon();
            //设置交易Tab
            if(ResourceUtils.getBoolean(R.bool.has_KDS_JiaoYi_Tab)){
                mActionBar.hide();
                KdsSwitchTowView switchView = new KdsSwitchTowView(mActivity);
                switchView.setup(new KdsSwitchTowView.OnSwitchListener() {

                    @Override
                    public void onClickItem(int index) {
                        // Tab 0 switches to the jiaoYi fragment and any other index to the rzrq
                        // fragment, both looked up from string resources.
                        String tag = (index == 0 ? ResourceUtils.getString(R.string.jiaoYiModeFragment) : ResourceUtils.getString(R.string.rzrqModeFragment));
                        switchFragmentForStack(tag);
                    }
                }, ResourceUtils.getStringArray(R.array.jiaoYi_Tab_Items),
                        new int[]{SkinManager.getColor("actionbar_switchTab_selected_bgColor"), SkinManager.getColor("actionbar_switchTab_unselected_bgColor")},
                        new int[]{SkinManager.getColor("actionbar_switchTab_selected_fontColor"), SkinManager.getColor("actionbar_switchTab_unselected_fontColor")},
                        SkinManager.getColor("actionbar_switchTab_borderColor"));
                // Index 1 is this fragment's tab, selected without firing the listener.
                switchView.setSelectedIndex(1, false);

                // Keeps the static field of the class named by the resource string in step with
                // the tab shown, using reflection.
                ReflectUtils.setStaticIntField(ResourceUtils.getString(R.string.Package_Class_UserMainActivity), "currentJYFragmentIndex", 1);

                setTitleLayout(switchView);
                setTitleBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
            }else {
                mActionBar.show();
                mActionBar.resetTitleToDefault();
                mActionBar.setTitle("融资融券");
            }

            mActionBar.setLeftText(" ");
            mActionBar.hideIcon();
            Logger2.debug("RzrqSherlockFragment", "onResumeInit");
            if(getIntent() != null){
                Bundle bundle = getIntent().getExtras();
                if(bundle != null){
                    // Missing stockCode and marketId extras become "", so the jump in
                    // onPageFinished never concatenates "null".
                    String stockCode = bundle.getString("stockCode") == null ? "" : bundle.getString("stockCode");
                    String marketId = bundle.getString("marketId") == null ? "" : bundle.getString("marketId");
                    String inputContentKey = bundle.getString("InputContentKey");
                    Logger2.debug("RzrqSherlockFragment","onResumeInit InputContentKey:" + inputContentKey + ",stockCode:" + stockCode);
                    // Only a non-empty key is stored; the jump itself happens in onPageFinished
                    // after the reload below.
                    if (inputContentKey != null && !inputContentKey.equals("")) {
                        setInputContentKey(inputContentKey, stockCode, marketId);
                    }
                    addJavascriptInterface(new RZRQHomeJavascriptInterface(this));
                    // The reload runs for any intent with extras, even when no key was stored.
                    this.getKdsWebView().loadUrl(this.getUrl());
                }
            }
            // When the sync-login config is on, asks the page for its login state; the page
            // answers through onCallbackLoginState.
            if(ResourceUtils.getBoolean(R.bool.kconfigs_isSupportJiaoySyncLogin)){
                // 调用js方法,获取登录信息
                Logger2.debug("普通交易-融资融券同时登录", "onCallbackLoginState融资融券 javascript:getLoginState('rzrq') ");
                this.getKdsWebView().loadJsMethodUrl("javascript:getLoginState('rzrq')");
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("action." + mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
            filter.addAction("action.shortcutTo.jiaoyi.rzrq.homepage.resetLoadUrl");
            // Unregistering first keeps the receiver from being registered twice across repeated
            // resumes; unregisterReceiver throws when the receiver is not registered, and that
            // exception is ignored.
            try {
                mActivity.unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
            }
            mActivity.registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * The header page URL is set before super.onCreateView, so getUrl already returns it when
     * onViewCreated loads the page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUrl(PageRefresher.buildUrl(mActivity, "/kds519/view/rzrq/home/rzrq_header.html"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug("RzrqSherlockFragment", "onViewCreated");
        addJavascriptInterface(new RZRQHomeJavascriptInterface(this));
        this.getKdsWebView().loadUrl(this.getUrl());
        // Replaces the web view client so that every finished page load can run a pending jump and
        // the one-time login cleanup.
        getKdsWebView().setWebViewClient(new KdsWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger2.debug("RzrqSherlockFragment", "switchWebView onPageFinished url:" + url);
                if (getToJavascriptEnable()) {
                    if (funKey != null) {
                        // A non-empty market id is first resolved through KeyboardElfFactory for
                        // this stock code, and the resolved value is passed as the third argument.
                        if (!marketId.equals("")) {
                            marketId = KeyboardElfFactory.getInstance(AppContextHolder.getContext()).getMarketId(stockCode, marketId, "0");
                            getKdsWebView().loadJsMethodUrl(
                                    "javascript:jumpToView('" + funKey + "','" + stockCode + "','" + marketId + "')");
                        } else {
                            getKdsWebView().loadJsMethodUrl(
                                    "javascript:jumpToView('" + funKey + "','" + stockCode + "')");
                        }
                        // Clearing the key makes the jump run once, not on every later page load.
                        funKey = null;
                    }
                }
                // isClearLoginInfo is set after the first call, so the login info is cleared once
                // per fragment instance.
                if(!isClearLoginInfo){
                    AccountLoginHelper.clearLoginInfo();
                    isClearLoginInfo = true;
                }
            }

        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("action." + mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
        filter.addAction("action.shortcutTo.jiaoyi.rzrq.homepage.resetLoadUrl");
        mActivity.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Set once the first page finish has cleared the login info.
     */
    private boolean isClearLoginInfo = false;

    private boolean isPageUrl(String url) {
        if (url == null) {
            return false;
        }
        String marker = "/kds519/view/";
        String base = PageRefresher.buildUrl(mActivity, marker);
        if (base == null) {
            return false;
        }
        // With no marker in base, baseIndex is -1 and every url is rejected.
        int baseIndex = base.indexOf(marker);
        return baseIndex >= 0 && url.indexOf(marker) == baseIndex
                && url.regionMatches(0, base, 0, baseIndex + marker.length());
    }

    /**
     * Sends the page a JSON string holding the current server's position, the https form of each
     * type-201 server URL, and the test URL. For example, with two servers where the second
     * matches the current URL, it sends {"index":"1","urllist":["...","..."],"testurl":"..."}.
     */
    private void setTradeUrl(){
        List<ServerInfo> list = new ArrayList<ServerInfo>();
        list = ServerInfoMgr.getInstance().getServerInfoList(201);
        ServerInfo current = ServerInfoMgr.getInstance().getServerInfo(201);
        int cur = 0;
        String tmp = "";
        for (int i = 0; i < list.size(); i++) {
            ServerInfo cli = list.get(i);
            // The match is made on the original URL before changeUrl rewrites it; if several
            // entries match, the last one wins, and with no match the index stays 0.
            if(cli.getUrl().equals(current.getUrl())){
                cur = i;
            }
            cli = changeUrl(cli);
            tmp += "\"" + cli.getUrl() +"\",";
        }
        // Removes the comma left after the last quoted URL; an empty list leaves tmp as "" and
        // gives an empty urllist.
        if (tmp.length() > 0) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }

        String testurl = PageRefresher.getTestUrl();
        // A non-empty test URL gets "/api/trade/" appended unless it already contains it.
        if(!StringUtils.isEmpty(testurl) && !testurl.contains("/api/trade/")){
            testurl += "/api/trade/";
        }

        String jsonStr = "{\"index\":\""+cur+"\",\"urllist\":["+tmp+"],\"testurl\":\""+ testurl +"\"}";
        Logger2.info("JiaoYiSherlockFragment", "[初始化交易模块]设置交易服务器地址:[" + jsonStr + "]");
        getKdsWebView().loadJsMethodUrl("javascript:setApiUrl('" + jsonStr + "')");
    }

    /**
     * Returns a new type-201 ServerInfo built from client's fields with sub-function path
     * "/api/trade/", or null for a null client; client itself is not changed.
     */
    private ServerInfo changeUrl(ServerInfo client){
        ServerInfo result = null;
        if (client != null) {
            result = new ServerInfo(client.getName(), 201, client.getAddress(),
                    client.getUrl(), true, client.getPort());
            if (result != null) {
                String url = result.getUrl();
                // Any URL that already contains "https" keeps its scheme and port as they are.
                if (!url.contains("https")) {
                    url = url.replaceFirst("^http", "https");
                    int index = url.lastIndexOf(":");
                    if (index > 5) {
                        url = url.substring(0, index);
                        url += ":" + client.getPort();
                    }
                    result.setUrl(url);
                }
                result.setSubFunUrl("/api/trade/");
            }
        }
        return result;
    }

    /**
     * Stores the key, code and market that the next finished page load passes to jumpToView.
     */
    public void setInputContentKey(String flag, String stockCode, String marketId) {
        this.funKey = flag;
        this.stockCode = stockCode;
        this.marketId = marketId;
    }

    public String getInputContentKey() {
        return funKey;
    }

    @Override
    public boolean onShowMode() {
        return true;
    }

    /**
     * Bridge methods the page calls by name; baseFragment is this fragment, used for its activity
     * and URL.
     */
    private class RZRQHomeJavascriptInterface extends JavascriptInterface{
        WebkitSherlockFragment baseFragment;
        public RZRQHomeJavascriptInterface(WebkitSherlockFragment base) {
            super(base);
            this.baseFragment = base;
        }

        @android.webkit.JavascriptInterface
        public void onCallbackLoginState(String state) {
            if (ResourceUtils.getBoolean(R.bool.kconfigs_isSupportJiaoySyncLogin)) {
                // 返回登录信息
                Logger2.debug("普通交易-融资融券同时登录", "onCallbackLoginState 融资融券 flag = "+ state);
                // Empty or "undefined" states are ignored, "normal" needs no action, "login" opens
                // the login page in RzrqModeActivity, and "exit" reloads the home page.
                if(!StringUtils.isEmpty(state) && !state.equals("undefined")){
                    if(state.equals("normal")){

                    } else if (state.equals("login")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", ResourceUtils.getString(R.string.mode_rzrq_ptjy_login));// 页面地址
                        // hasRefresh is fixed at 1 for the login page.
                        bundle.putInt("hasRefresh", 1); // 是否注册“加载画面”事件
                        KActivityMgr.switchActivity((ActivityHost) baseFragment.mActivity, RzrqModeActivity.class, bundle, 0, false);
                    } else if (state.equals("exit")) {
                        // Resets the stored URL first so that getUrl in the next line loads the
                        // home page.
                        baseFragment.setUrl(PageRefresher.buildUrl(baseFragment.mActivity, "/kds519/view/" + ResourceUtils.getString(R.string.mode_rzrq_homepage)));
                        RzrqSherlockFragment.this.getKdsWebView().loadUrl(baseFragment.getUrl());
                    }
                }
            }
        }

        /**
         * The direction value decides the action: -100 broadcasts a reset that this fragment's
         * receiver applies and reloads, -1 does nothing, and any other value opens
         * RzrqModeActivity.
         */
        @Override
        @android.webkit.JavascriptInterface
        public void switchWebView(String name, int hasRefresh, int direction) {
            String url = PageRefresher.buildUrl(baseFragment.mActivity,"/kds519/view/" + name);
            Logger2.info("RZRQHomeJavascriptInterface", "switchWebView url = " + name + ",hasRefresh=" + hasRefresh + ",direction=" + direction);
            if (direction == -100) {
                Intent intent = new Intent("action." + RzrqSherlockFragment.this.mActivity.getPackageName() + ".rzrq.homepage.resetLoadUrl");
                intent.putExtra("resultUrl", url);
                intent.putExtra("resetLoadFlag", true);
                baseFragment.mActivity.sendBroadcast(intent);
            } else {
                if (-1 != direction) {
                    Bundle bundle = new Bundle();
                    // The activity receives the bare page name, not the URL built above.
                    bundle.putString("url", name);// 页面地址
                    bundle.putInt("hasRefresh", hasRefresh); // 是否注册“加载画面”事件
                    baseFragment.hideKdsKeyboard();
                    KActivityMgr.switchActivity((ActivityHost) baseFragment.mActivity, RzrqModeActivity.class, bundle, 0, false);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void ShowRegisterView() {
            Bundle b = new Bundle();
            b.putString("from", "jymode_rzrq");
            KActivityMgr.switchActivityByName((ActivityHost) baseFragment.getActivity(),
                    "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", b, false);
        }

        @android.webkit.JavascriptInterface
        public void setTradeUrl(String val){
            Logger2.debug("RZRQHomeJavascriptInterface", "setTradeUrl = " + val);
            // Uses val as name, address and URL, and copies the port from the current type-201
            // server.
            ServerInfo server = new ServerInfo(val, 201, val, val, false, ServerInfoMgr.getInstance().getServerInfo(201).getPort());
            // The default server changes only when ServerInfoMgr recognises the host; otherwise
            // the call is ignored.
            if (!ServerInfoMgr.getInstance().isServerHost(server)) {
                return;
            }
            ServerInfoMgr.getInstance().setDefaultServerInfo(server);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Both static holders point at this instance even when it is not the current page.
     */
    @Override
    public void onResume() {
        AccountLoginHelper.currentRzrqFragment = RzrqSherlockFragment.this;
        CurrentFragmentHolder.currentRzrqFragment = this;
        // When this fragment is not the current page, resume loading is turned off and page
        // analytics are not started.
        if(!(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof RzrqSherlockFragment)){
            setIsResumeLoad(false);
            super.onResume();
        }else {
            setIsResumeLoad(true);
            super.onResume();
            AnalyticsHelper.onPageStart("融资融券交易页面");
            // Records that onPageStart ran, so that onPause sends one matching onPageEnd.
            mPageStarted = true;
            KActivityMgr.isActionJiaoYiMode = true;
            Logger2.debug("tag", "融资融券首页 onResume isActionJiaoYiMode = ?" + KActivityMgr.isActionJiaoYiMode);
            JiaoYiSherlockFragment.isObserverKeyBoard = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActionBarEventMgr.getInstance().initActionBar(getSherlockActivity(), ResourceUtils.getInteger(R.integer.kds_common_right_action_bar));
    }

    /**
     * Pairs each onPageStart with a single onPageEnd even when onPause runs without an analytics
     * start.
     */
    private boolean mPageStarted; // onPageStart ran, onPageEnd not yet
    @Override
    public void onPause() {
        super.onPause();
        if (mPageStarted) {
            AnalyticsHelper.onPageEnd("融资融券交易页面");
            mPageStarted = false;
        }
        // Keyboard observing is turned off on every pause, whether or not it was turned on in
        // onResume.
        JiaoYiSherlockFragment.isObserverKeyBoard = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver may already be unregistered or never registered, so the exception from
        // unregisterReceiver is ignored.
        try {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSwitchWebView(String url, int hasRefresh){
        super.onSwitchWebView(url, hasRefresh);
    }
}
