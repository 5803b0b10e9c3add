/*
 * Builds and drives the personal-centre screen of the advisory section: a pull-to-zoom scroll view
 * with a profile header, stock and footprint counters, a configurable list of function items and
 * an optional sign-in/sign-out row. onViewCreated wires the views, creates the item list,
 * registers a notification receiver and applies the current skin; onResume then fills the header
 * according to whether the user is a visitor or logged in, and asks the server for user details.
 * Server replies and broadcasts update the same view fields, so onViewCreated must have run before
 * any of them. Skin and language listeners, and the receiver, are removed again in onDestroy.
 */
package kds.szkingdom.wo.android.phone.theme;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.footprint.FootprintStore;
import com.fennovik.android.phone.request.ProtocolRequests;
import com.fennovik.android.phone.request.ProtocolRequestHelper;
import com.fennovik.android.phone.upload.StockUploadManager;
import com.fennovik.android.phone.upload.StockUploader;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.android.phone.utils.GlobalConfig;
import com.fennovik.android.phone.utils.H5Launcher;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.user.PhoneBindRequest;
import com.fennovik.common.protocol.user.UserInfoSelectProtocol;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.CircleImageView;
import com.fennovik.modeWO.android.phone.R;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.SkinChangeManager;

import kds.szkingdom.abs.android.pulltozoomview.PullToZoomScrollViewEx;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;
import kds.szkingdom.wo.android.me.MeFunctionListView;
import kds.fennovik.wo.android.phone.theme.TouGuUserInfoEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投顾-我
 */
public class TouGuWoSherlockFragment extends BaseSherlockFragment implements
		View.OnClickListener, LanguageUtils.LanguageChangeListener, SkinChangeManager.SkinChangeListener {
	/**
	 * Title and the header line that shows either the login prompt or the user's name; ll_parent
	 * is the container that refreshConfigItems rebuilds.
	 */
	protected TextView tv_title, tv_login_at_once;
	protected LinearLayout ll_parent;
	/**
	 * Function item list; its concrete class is chosen at runtime in onViewCreated, and it also
	 * owns the unread-count view refreshed by onResume and the receiver.
	 */
	protected MeFunctionListView mWoMainConfigManager;
	private CircleImageView img_touxiang;// 用户头像
	private TextView tv_redPoint;
	private LinearLayout ll_my_userstock_foot;//我的自选股和我的足迹
	private LinearLayout ll_myuserstock;// 我的自选股
	private LinearLayout ll_myfootprint;// 我的足迹
	private WebView wv_onlineService;// 在线客服

	private TextView tv_mystock;
	private TextView tv_myfoot;
	private TextView tv_sign_out_phone;//退出登录

	private TextView mMystock_tittle;
	private TextView mMyfoot_tittle;

	/**
	 * Created in onViewCreated; loadAvatar depends on it, so avatars can only load after the view
	 * exists.
	 */
	private AsyncImageLoader mAsyncImageLoader;
	private LanguageUtils languageUtils;
	private ImageView mIv_zoom;
	/**
	 * Created only by refreshConfigItems when the sign-out row is enabled, so onSkinChanged must
	 * null-check them.
	 */
	private View mViewDivider1, mViewDivider2;
	private View mV_tougu_divider3;

	private SVGView svg_tg_wo_userinfo;

	private PullToZoomScrollViewEx mScrollView;

	private LinearLayout ll_custom_parent;// 自定义layout父布局

	/**
	 * 激光推送，信息在未读的情况下显示小红点
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Handles three actions, each prefixed with the package name: a received notification may
		// turn the red dot on, the cancel action turns it off, and the unread action refreshes the
		// item list's counts.
		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares against the received action, so an intent without an action would throw
			// here; the filter in onViewCreated only admits the three prefixed actions.
			if (intent.getAction().equals(
					context.getPackageName() + ".action.notification.received")) {
				String extras = intent.getStringExtra("extras");
				// Stays "-1" unless the payload has both "webUrl" and "type", so a payload without
				// "webUrl" can never show the red dot.
				String type = "-1";
				Logger2.debug("tag", "getStringExtra getStringExtra:" + extras);
				if (!StringUtils.isEmpty(extras)) {

					// 用户需要处理消息数据
					try {
						// A missing "webUrl" only produces a debug toast; parsing goes on so the
						// type and title fields are still read.
						JSONObject json = NBSJSONObjectInstrumentation.init(extras);
						String parama = null;
						if (json.has("webUrl")) {
							parama = json.getString("webUrl");
						} else {
							if (Logger2.isDebug()) {
								ToastUtil.show(context,
										"[消息数据异常]: " + "webUrl" + " 不存在!");
							}
						}

						if (json.has("webUrl") && json.has("type")) {
							type = json.getString("type");
						}
						String src_TitleVisibility = null;
						if (json.has("src_TitleVisibility")) {
							src_TitleVisibility = json
									.getString("src_TitleVisibility");
						}
						Logger2.debug("tag", "getStringExtra getStringExtra type: "
								+ type);
						// Only the type values "3" and "4" light the dot; e.g. "type":"3" stores
						// "1" and shows it, "type":"1" leaves both unchanged.
						if (!TextUtils.isEmpty(type)
								&& (type.equals("3") || type.equals("4"))) {
							// Persisting "1" lets onViewCreated restore the dot after the view is
							// rebuilt.
							SharedPrefs.putString("jPushName", "key_message_type", "1");
						    tv_redPoint.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (Logger2.isDebug()) {
							ToastUtil.show(context, "[消息数据异常]: " + extras);
						}
					}
				}
			} else if (intent.getAction().equals(
					context.getPackageName() + ".action.notification.REDPOINT_CANCEL")) {
				// Resetting the stored flag to "-1" keeps a later onViewCreated from showing the
				// dot again.
				SharedPrefs.putString("jPushName", "key_message_type", "-1");
				tv_redPoint.setVisibility(View.GONE);
			}else if(intent.getAction().equals(
					context.getPackageName() + ".action.notification.unread_infos")){
				mWoMainConfigManager.setUnreadCounts(mWoMainConfigManager
						.getUnreadInfos());
			}
		}
	};

	/**
	 * Empty public constructor, as the framework needs to recreate the fragment.
	 */
	@SuppressLint("ValidFragment")
	public TouGuWoSherlockFragment() {
	}

	/**
	 * Only inflates the root layout; all lookups and wiring happen in onViewCreated once the view
	 * exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.kds_wo_pull_to_zoom_scroll_view,
				container, false);
		return view;
	}

	/**
	 * Order matters here: the scroll view is built first so the header, zoom and content layouts
	 * exist before their children are looked up, and onSkinChanged runs last because it touches
	 * views found in between.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 在onViewCreated注册皮肤包更换监听
		SkinChangeManager.setOnSkinChangeListener(this);

		// Must precede the findViewById calls below, because those ids live in the header and
		// content layouts that setupScrollView attaches.
		setupScrollView(view);

		// Registering here pairs with the removal in onDestroy; onLanguageChange then rebuilds the
		// item list and title.
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		ll_custom_parent = (LinearLayout) view
				.findViewById(R.id.ll_custom_parent);
		tv_login_at_once = (TextView) view.findViewById(R.id.tv_login_at_once);
		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		img_touxiang = (CircleImageView) view
				.findViewById(R.id.img_touxiang);
		img_touxiang.setImageResource(R.drawable.kds_tg_user);
		tv_redPoint = (TextView) view.findViewById(R.id.tv_redPoint);
		mIv_zoom = (ImageView) view.findViewById(R.id.iv_zoom);
		mMystock_tittle = (TextView) view.findViewById(R.id.tv_mystock_title);
		mMyfoot_tittle = (TextView) view.findViewById(R.id.tv_myfoot_title);
		mV_tougu_divider3 = view.findViewById(R.id.v_tougu_divider3);
		// Restores the red dot from the flag the receiver stored, so a notification received
		// earlier still shows after the view is recreated.
		if ("1".equals(SharedPrefs.getString("jPushName",
				"key_message_type", "-1"))) {
			tv_redPoint.setVisibility(View.VISIBLE);
		}

		ll_custom_parent.setOnClickListener(this);

		ll_my_userstock_foot = (LinearLayout) view
				.findViewById(R.id.ll_my_userstock_foot);
		tv_mystock = (TextView) view.findViewById(R.id.tv_mystock);
		ll_myuserstock = (LinearLayout) view.findViewById(R.id.ll_myuserstock);
		ll_myuserstock.setOnClickListener(this);
		tv_myfoot = (TextView) view.findViewById(R.id.tv_myfoot);
		ll_myfootprint = (LinearLayout) view.findViewById(R.id.ll_myfootprint);
		ll_myfootprint.setOnClickListener(this);
		wv_onlineService = (WebView) view.findViewById(R.id.wv_onlineService);
		// The online-service page loaded into this web view needs JavaScript; the view is handed
		// to the item list further down.
		wv_onlineService.getSettings().setJavaScriptEnabled(true);
		svg_tg_wo_userinfo = (SVGView) view
				.findViewById(R.id.svg_tg_wo_userinfo);
		svg_tg_wo_userinfo.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity,
				R.drawable.kds_tg_wo_edit_userinfo), "");
		svg_tg_wo_userinfo.setOnClickListener(this);
		// Built but hidden; its click branch in onClick is only reachable if something makes it
		// visible.
		svg_tg_wo_userinfo.setVisibility(View.GONE);

		// The class name comes from a string resource and must have a public constructor taking a
		// Context; any failure (class missing, wrong type, constructor error) falls back to the
		// base MeFunctionListView.
		try {
			mWoMainConfigManager = (MeFunctionListView) Class
					.forName(
							ResourceUtils
									.getString(R.string.Package_WoModeConfigManager))
					.getConstructor(Context.class).newInstance(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
			mWoMainConfigManager = new MeFunctionListView(mActivity);
		}

		// Must happen before refreshConfigItems, which asks the item list to build its rows into
		// ll_parent.
		mWoMainConfigManager.setOnlineServiceWebView(wv_onlineService);
		// 初始化配置信息
		refreshConfigItems();

		mAsyncImageLoader = new AsyncImageLoader();
		// All three actions are package-prefixed so that only broadcasts naming this app's package
		// reach the receiver.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(mActivity.getPackageName() + ".action.notification.received");
		mFilter.addAction(mActivity.getPackageName() + ".action.notification.REDPOINT_CANCEL");
		mFilter.addAction(mActivity.getPackageName() + ".action.notification.unread_infos");
		mActivity.registerReceiver(mBroadcastReceiver, mFilter);
		// A null theme applies the current skin colours once, including to the divider and
		// sign-out views refreshConfigItems just created.
		onSkinChanged(null);
	}

	/**
	 * 设置滚动视图
	 * @param view
	 */
	protected void setupScrollView(View view) {
		// Attaches three separately inflated layouts (header, zoom, content) to the pull-to-zoom
		// view; the views later looked up in onViewCreated come from these.
		mScrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.scroll_view);
		View headView = LayoutInflater.from(mActivity).inflate(
				R.layout.kds_tg_wo_profile_head_view, null, false);
		View zoomView = LayoutInflater.from(mActivity).inflate(
				R.layout.kds_tg_wo_profile_zoom_view, null, false);
		View scrollContentView = LayoutInflater.from(mActivity).inflate(
				R.layout.kds_tg_wo_profile_content_view, null, false);
		mScrollView.setHeaderView(headView);
		mScrollView.setZoomView(zoomView);
		mScrollView.setScrollContentView(scrollContentView);
		// Whether pulling stretches the header is a build-time boolean resource.
		mScrollView.setZoomEnabled(ResourceUtils.getBoolean(R.bool.configs_isSupportPullToZoom));// 设置此参数是否响应拉伸动作
		mScrollView.setBackgroundColor(ResourceUtils.getColor(R.color.abs__background_white2));

		// 设置拉伸高度
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mScreenHeight = metrics.heightPixels;
		int mScreenWidth = metrics.widthPixels;
		// Header height is 9/14 of the screen width whatever the screen height is; e.g. a 1080 px
		// wide screen gives (int)(9 × 1080 / 14.0) = (int)694.29 = 694 px.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth,
				(int) (9.0F * (mScreenWidth / 14.0F)));
		mScrollView.setHeaderLayoutParams(headerParams);
	}

	/**
	 * Shows the bottom bar again every time, then hides the action bar only when the host activity
	 * reports this fragment as the current one.
	 */
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.showBottomBar(); // the tab's bar again, after pages of the tab (settings ...) hid it
		if (((KingDomFragmentActivity) getSherlockActivity())
				.getCurrentFragmentClassName() instanceof TouGuWoSherlockFragment) {
			mActionBar.hide();
		}
	}

	/**
	 * Runs on every resume, and logout also calls it directly to redraw the header in the visitor
	 * state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The unread-count view belongs to the item list and may not have been created yet, hence
		// the null check.
		if (mWoMainConfigManager.tv_unread_info_counts != null) {
			mWoMainConfigManager.setUnreadCounts(mWoMainConfigManager
					.getUnreadInfos());
		}

		// Analytics and the login-dependent content update only when this fragment is current.
		if (((KingDomFragmentActivity) getSherlockActivity())
				.getCurrentFragmentClassName() instanceof TouGuWoSherlockFragment) {
			// Pairs with onPause: mPageStarted is set only here, so a page end is sent only after
			// a matching page start.
			AnalyticsHelper.onPageStart("我模块页面");
			mPageStarted = true;
			// Logged-in branch: shows the counters, the stored name or else the masked account,
			// and then asks the server for fresh user data.
			if (!LoginState.isVisitor()) {
				ll_my_userstock_foot.setVisibility(View.VISIBLE);
				String strUserName = TouguUserInfo.getName();
				// The cached name can be replaced later by applyUserInfo once the server answers.
				if (!StringUtils.isEmpty(strUserName)) {
					tv_login_at_once.setText(strUserName);
				} else {
					tv_login_at_once.setText(H5Launcher.maskAccount(LoginState
							.getAccount()));
				}
				//获取我的自选股
				tv_mystock.setText(""
						+ StockWarningStore.getCount(mActivity));
				//获取我的足迹
				tv_myfoot.setText("" + FootprintStore.count(mActivity));
				// Null when the sign-out row is disabled in configuration, because only
				// refreshConfigItems creates it.
				if (tv_sign_out_phone != null) {
					tv_sign_out_phone.setText(ResourceUtils
							.getString(R.string.kds_wo_sign_out_phone));
				}
				// Its reply arrives in UserInfoCallback, which can overwrite the name and avatar
				// set just above.
				requestUserInfo();
			} else {
				tv_login_at_once.setText(ResourceUtils
						.getString(R.string.kds_wo_login_at_once));
				// Visitors see the counters only when the visitor-data configuration flag is on.
				if(!ResourceUtils.getBoolean(R.bool.configs_isSupportVisitorShowUserData)){
					ll_my_userstock_foot.setVisibility(View.GONE);
				}else{
					ll_my_userstock_foot.setVisibility(View.VISIBLE);
					tv_mystock.setText(""
							+ StockWarningStore.getCount(mActivity));
					tv_myfoot.setText("" + FootprintStore.count(mActivity));
				}
				if (tv_sign_out_phone != null) {
					tv_sign_out_phone.setText(ResourceUtils
							.getString(R.string.kds_wo_sign_in_phone));
				}
			}
			// A fresh helper is built on each resume; its listener forwards the login result to
			// the handler below as message 1 (with the IP as obj) or message 0.
			AccountLoginHelper accountLoginHelper = new AccountLoginHelper(
					mActivity, true);
			// Status 1 becomes message 1 carrying the IP string; message 0 is accepted and
			// ignored.
			final Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						final String userid = LoginState.getAccount();
						String bkIp = (String)msg.obj;
						if (StringUtils.isEmpty(bkIp)) {
							ProtocolRequestHelper.request(bkIp, AppConfig2.DEVICE_ID, userid,
									new PersonalInfoCallback(mActivity), "personalInfo", true);
						}
					} else if (msg.what == 0) {
					}
				}
			};

			// The listener only posts a message, so handling happens on the thread that owns
			// mHandler, the main thread where onResume runs.
			accountLoginHelper.setOnLoginAccountListener(new AccountLoginHelper.LoginAccountListener() {
				@Override
				public void onLoginAccount(int status,String bkIp) {
					if(status == 1) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = bkIp;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(0);
					}
				}
			});

		}
	}

	/**
	 * Reads the "user_id" cookie, passes it through MarketIdParser.parse and sends the
	 * "user_info_select" request; UserInfoCallback handles the reply.
	 */
	private void requestUserInfo() {
		ProtocolRequests.sendProtocolRequest(MarketIdParser
                        .parse((new PersistentCookieStore(mActivity)
						.getValue("user_id"))), new UserInfoCallback(
				mActivity), "user_info_select");
	}
	/**
	 * 请求个人信息回调
	 */
	private class PersonalInfoCallback extends ProtocolCallback {

		/**
		 * Handles the "personalInfo" reply; onSuccess reads the name, branch and manager fields
		 * only when the response is a PhoneBindRequest.
		 */
		public PersonalInfoCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol respProtocol) {
			if (respProtocol instanceof PhoneBindRequest) {
				PhoneBindRequest protocol = (PhoneBindRequest) respProtocol;
				String userName = protocol.resp_clientName;//用户真实姓名
				String organName = protocol.resp_branchNo;//服务营业部名称
				String organUserName = protocol.resp_managerName;//财富经理名称
				String organUserTel = protocol.resp_managerTel;//财富经理电话
			}
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus status2) {
			super.onShowStatus(status, status2);
		}
	}

	/**
	 * A name is shown only when it is non-empty and not the literal text "null"; otherwise the
	 * masked login account is shown. The avatar is loaded either way.
	 */
	protected void applyUserInfo(UserInfoSelectProtocol userInfo) {

		// 设置真实姓名
		if (!StringUtils.isEmpty(userInfo.resp_name)
				&& !"null".equals(userInfo.resp_name)) {
			// Storing the name here lets onResume show it straight away next time, before the
			// request returns.
			TouguUserInfo.setName(userInfo.resp_name);
			tv_login_at_once.setText(userInfo.resp_name);
		} else {
			tv_login_at_once
					.setText(H5Launcher
							.maskAccount(LoginState
									.getAccount()));
		}

		// 设置头像
		loadAvatar(userInfo.resp_avatar);
	}
	

	/**
	 * An empty URL sets the default avatar at once; otherwise the image loads asynchronously, and
	 * a null drawable in the callback also falls back to the default.
	 */
	private void loadAvatar(String strAvatarUrl) {
		if (StringUtils.isEmpty(strAvatarUrl)) {
			img_touxiang
					.setImageResource(R.drawable.kds_tg_user);
		} else {
			// 异步加载用户头像
			mAsyncImageLoader.loadDrawable(strAvatarUrl,
					new AsyncImageLoader.ImageLoadCallback() {
						@Override
						public void onImageLoaded(Drawable drawable, String strImgUrl) {
							// 头像Drawable有效,使用Drawable
							if (drawable != null) {
								img_touxiang.setImageDrawable(drawable);
							} else {
								// 加载失败，或者未下载到，使用默认头像
								img_touxiang
										.setImageResource(R.drawable.kds_tg_user);
							}
						}
					});
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private boolean mPageStarted; // onPageStart ran, onPageEnd not yet
	/**
	 * Sends the page end only when onResume sent a start, then clears the flag so repeated pauses
	 * send nothing more.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mPageStarted) {
			AnalyticsHelper.onPageEnd("我模块页面");
			mPageStarted = false;
		}
	}

	/**
	 * Undoes the registrations made in onViewCreated: the receiver, the skin listener and the
	 * language listener.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Android throws if the receiver was never registered; the exception is dropped so the
		// listener removals below still run.
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		SkinChangeManager.removeOnSkinChangeListener(this);
		languageUtils.removeLanguageChangeListener(this);
	}

	/**
	 * Chooses where a tap on the profile header leads a logged-in user: true opens the native edit
	 * activity, false opens the configured H5 personal page.
	 */
	private  boolean isEditFalse=true;
	/**
	 * Dispatches on the tapped view's id; visitors tapping the header, the edit icon or the
	 * sign-in row are sent to the login activity instead.
	 */
	@Override
	public void onClick(View v) {

		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.ll_custom_parent) {

			if (LoginState.isVisitor()) {
				// 跳转到登录页
				KActivityMgr
						.gotoActivity((ActivityHost) mActivity,
								"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
								null, false);
			} else {
				if(isEditFalse){
					// 跳转至个人信息修改页面
					Bundle bundle = new Bundle();
					bundle.putString("GO", "KDS_TG_USERINFO_EDIT");
					KActivityMgr.gotoActivityClass((ActivityHost) mActivity,
							TouGuUserInfoEditActivity.class, bundle, false);
				}else {
					// The configured address is the default; a non-empty GlobalConfig.tgIp
					// replaces it with a URL built on that host, whose {KDS_USERID} and
					// {KDS_MOBILEPHONE} placeholders are left unfilled here.
					String personalPageUrl = AppConfig.getString("personalPageUrl");
					if(!StringUtils.isEmpty(GlobalConfig.tgIp)) {
						personalPageUrl = GlobalConfig.tgIp + "/kingdom/user/center/mine/index?userId={KDS_USERID}&mobile={KDS_MOBILEPHONE}";
					}else {
						// With no host and no configured address, a debug build shows a toast and
						// stops before opening anything.
						if(StringUtils.isEmpty(personalPageUrl)) {
							if (Logger2.isDebug()) {
								Toast.makeText(mActivity, "中台没有配置该地址！", Toast.LENGTH_LONG).show();
								return;
							}
						}
					}
					Logger2.debug("TouGuWoSherlockFragment", "switch to url=="+personalPageUrl);
					Intent newIntent = new Intent();
					newIntent.putExtra("key_h5url", personalPageUrl);
					newIntent.setClass(mActivity, TouguShowH5Activity.class);
					mActivity.startActivity(newIntent);
					// Opening the personal page also sends the cancel action, which makes the
					// receiver clear the red dot and its stored flag.
					mActivity.sendBroadcast(new Intent(mActivity.getPackageName()
							+ ".action.notification.REDPOINT_CANCEL"));
				}
			}
		} else if (v.getId() == R.id.ll_myuserstock) {
			// The user-stock page is opened through an intent whose action name is read from a
			// string resource, with the "KDS_ZiXuan" input key.
			AnalyticsHelper.onEvent(mActivity, "mode_wo_KDS_ZiXuan");
			Intent mIntent = new Intent();
			mIntent.putExtra("InputContentKey", "KDS_ZiXuan");
			mIntent.setAction(ResourceUtils.getString(R.string.hqUserStockFragment));
			KActivityMgr.gotoIntent(mActivity, mIntent);

		} else if (v.getId() == R.id.ll_myfootprint) {
			AnalyticsHelper.onEvent(mActivity, "mode_wo_KDS_MyFoot");
			KActivityMgr
					.gotoActivity((ActivityHost) mActivity,
							"kds.szkingdom.android.phone.activity.hq.KdsMyfootprintActivity",
							null, false);
		} else if (v.getId() == R.id.svg_tg_wo_userinfo) {
			if (LoginState.isVisitor()) {
				// 跳转到登录页
				KActivityMgr
						.gotoActivity((ActivityHost) mActivity,
								"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
								null, false);
			} else {
				// 跳转至个人信息修改页面
				Bundle bundle = new Bundle();
				bundle.putString("GO", "KDS_TG_USERINFO_EDIT");
				KActivityMgr.gotoActivityClass((ActivityHost) mActivity,
						TouGuUserInfoEditActivity.class, bundle, false);
			}
		}else if (v.getId() == R.id.tv_sign_out_phone) {
			// Same row serves both states: visitors go to login, and logged-in users get a
			// confirmation dialog before signing out.
			if (LoginState.isVisitor()) {
				// 跳转到登录页
				KActivityMgr
						.gotoActivity((ActivityHost) mActivity,
								"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
								null, false);
			} else {
				// 退出登陆
				DialogHelper.create(
						mActivity,
						ResourceUtils.getString(R.string.kds_sign_out_note_dialog_title),// 标题
						ResourceUtils.getString(R.string.kds_sign_out_message),// 内容
						103, null, new DialogButtonListener() {
							@Override
							public void onClickButton(View v) {
							}
						}, null, new DialogButtonListener() {
							// Confirming signs out at once unless timed user-stock upload is
							// enabled; then the upload runs first and logout follows only in
							// onComplete, so an upload error leaves the user signed in.
							@Override
							public void onClickButton(View v) {
								if (!ResourceUtils.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
									logout();
								} else {
									StockUploadManager.getInstance(mActivity)
			                        .upload(false,
			                                new StockUploader.UploadCallback() {
			                                    @Override
			                                    public void onComplete() {
			                                        // The upload callback may arrive off the main
			                                        // thread, and logout updates views, so it is posted
			                                        // to the UI thread.
			                                        getActivity()
			                                                .runOnUiThread(
			                                                        new Runnable() {
			                                                            @Override
			                                                            public void run() {
			                                                                logout();
			                                                            }
			                                                        });
			                                    }

			                                    @Override
			                                    public void onError() {
			                                    }
			                                });
								}
							}
						}).show();
			}
		}
	}

	// 加载配置项,更新视图
	public void refreshConfigItems() {
		// Clears ll_parent before asking the item list to refill it, so repeated calls (for
		// example from onLanguageChange) do not stack rows.
		if (ll_parent != null && mWoMainConfigManager != null) {
			ll_parent.removeAllViews();
			mWoMainConfigManager.initConfigItem(ll_parent);
		}
		// Adds, in order, a hairline divider, a 9 dp spacer, a second divider and the sign-out
		// row; when the flag is off, tv_sign_out_phone and both dividers stay unset.
		if (ResourceUtils.getBoolean(R.bool.configs_isSupportSignOutPhone)) {
			// The 0.5 dp height is converted to pixels by DensityUtil; the colour comes from the
			// skin with a fixed fallback.
			mViewDivider1 = new View(mActivity);
			mViewDivider1.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
							.dip2px(mActivity, 0.5f)));
			mViewDivider1.setBackgroundColor(SkinChangeManager.getColor("kds_homepage_space_dividerColor", 0xffe4e7ec));
			ll_parent.addView(mViewDivider1);
			View signOutLayout = LayoutInflater.from(mActivity).inflate(
					R.layout.kds_wo_sign_out_item, null);
			View view = new View(mActivity);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(mActivity, 9)));
			ll_parent.addView(view);

			mViewDivider2 = new View(mActivity);
			mViewDivider2.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
							.dip2px(mActivity, 0.5f)));
			mViewDivider2.setBackgroundColor(SkinChangeManager.getColor("kds_homepage_space_dividerColor", 0xffe4e7ec));
			ll_parent.addView(mViewDivider2);

			// The field is replaced on every rebuild, so onResume and onSkinChanged always reach
			// the row that is currently attached.
			tv_sign_out_phone = (TextView)signOutLayout.findViewById(R.id.tv_sign_out_phone);
			tv_sign_out_phone.setOnClickListener(this);
			// The label follows the login state at build time; onResume updates it again on each
			// resume.
			if (LoginState.isVisitor()) {
				tv_sign_out_phone.setText(ResourceUtils.getString(R.string.kds_wo_sign_in_phone));
			} else {
				tv_sign_out_phone.setText(ResourceUtils.getString(R.string.kds_wo_sign_out_phone));
			}
			ll_parent.addView(signOutLayout);
		}
	}

	/**
	 * Rebuilding the item list reloads its texts in the new language; the title is set again from
	 * resources for the same reason.
	 */
	@Override
	public void onLanguageChange() {
		refreshConfigItems();
		tv_title.setText(ResourceUtils.getString(R.string.kds_wo_personal_center));
	}
	
	/**
	 * 退出登录，恢复到非登录状态
	 */
	public void logout() {
		// Clears the login tokens and every cached user field set by UserInfoCallback, so the next
		// onResume takes the visitor branch.
		LoginState.setFriendID("");
		LoginState.setUsername("");
		LoginState.setSignToken("");
		TouguUserInfo.setLevel("");
		TouguUserInfo.setFundId("");
		TouguUserInfo.setUserId("");
		TouguUserInfo.setMobildId("");
		TouguUserInfo.setAvaRar("");
		TouguUserInfo.setName("");

		// An empty URL makes loadAvatar set the default image straight away without any network
		// load.
		String cleanAvatarUrl = "";
		loadAvatar(cleanAvatarUrl);
		// Also clears the two native trading logins, so signing out here ends those sessions as
		// well.
		AccountLoginHelper.clearPtjyLoginOnNative(mActivity);
		AccountLoginHelper.clearRzrqLoginOnNative(mActivity);
		// Calls the lifecycle method directly to redraw the header, counters and sign-in label for
		// the visitor state.
		this.onResume();
	}
	/**
	 * Receives the "user_info_select" reply, caches the returned fields in TouguUserInfo and hands
	 * the response to applyUserInfo.
	 */
	private class UserInfoCallback extends ProtocolCallback {

		public UserInfoCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol respProtocol) {
			super.onSuccess(status, respProtocol);
			// The response is cast to UserInfoSelectProtocol unchecked. Only resp_status 0 together with
			// resp_returnCode 0 updates anything.
			UserInfoSelectProtocol protocol = (UserInfoSelectProtocol) respProtocol;
			if (protocol.resp_status == 0) {
				if (protocol.resp_returnCode == 0) {
					// 设置用户信息
					TouguUserInfo.setLevel(protocol.resp_level);
					TouguUserInfo.setFundId(protocol.resp_fundId);
					TouguUserInfo.setUserId(protocol.resp_userId);
					TouguUserInfo.setMobildId(protocol.resp_mobileId);
					TouguUserInfo.setAvaRar(protocol.resp_avatar);
					// The name is cleared here and set again by applyUserInfo only when the reply
					// holds a real name, so a stale name does not survive a reply without one.
					TouguUserInfo.setName("");
					applyUserInfo(protocol);
				}
			}
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus status2) {
			super.onShowStatus(status, status2);
		}
	}

	/**
	 * Reapplies skin colours and the header drawable, each with a fallback for when the skin
	 * defines none; it is called with null from onViewCreated and again by the skin manager on a
	 * change.
	 */
	@Override
	public void onSkinChanged(String theme) {

		// The fallback matches the background colour setupScrollView set, so a skin without this
		// key looks the same as the initial state.
		mScrollView.setBackgroundColor(SkinChangeManager.getColor(
				"sv_wo_scrollView_backgroundColor",
				ResourceUtils.getColor(R.color.abs__background_white2)));
		mIv_zoom.setImageDrawable(SkinChangeManager.getDrawable(getActivity(),
				"kds_png_title_bg", (R.drawable.kds_png_title_bg)));
		mMystock_tittle.setTextColor(SkinChangeManager.getColor("mystock_tittle_textColor",
				Color.parseColor("#ffffffff")));
		mMyfoot_tittle.setTextColor(SkinChangeManager.getColor("mystock_tittle_textColor",
				Color.parseColor("#ffffffff")));
		mV_tougu_divider3.setBackgroundColor(SkinChangeManager
				.getColor("tougu_divider3_textColor", Color.parseColor("#f2a4a6")));
		// 未启用退出登录项时这些视图不存在
		if (tv_sign_out_phone != null) {
			tv_sign_out_phone.setBackgroundColor(SkinChangeManager.getColor("tv_sign_out_phone_textBackgroundColor", Color.parseColor("#ffffff")));
			tv_sign_out_phone.setTextColor(SkinChangeManager.getColor("tv_sign_out_phone_textColor", Color.parseColor("#ff777777")));
		}
		// The dividers exist only when refreshConfigItems built the sign-out section.
		if (mViewDivider1 != null) {
			mViewDivider1.setBackgroundColor(SkinChangeManager.getColor("kds_homepage_space_dividerColor", ResourceUtils.getColor(R.color.abs__divider_color)));
		}
		if (mViewDivider2 != null) {
			mViewDivider2.setBackgroundColor(SkinChangeManager.getColor("kds_homepage_space_dividerColor", ResourceUtils.getColor(R.color.abs__divider_color)));
		}

	}

}
