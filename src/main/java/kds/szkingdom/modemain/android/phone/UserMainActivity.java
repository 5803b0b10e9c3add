/*
 * Hosts the main screen: a bottom bar of tabs built from downloaded JSON config, where each tab's
 * functionCode maps to a fragment class that is created by reflection, cached, and switched in
 * through the base activity's fragment stack. Creation registers receivers, requests keyboard
 * search data and starts a chain of startup dialogs (version introduction, then notices, then an
 * IPO check or a rating prompt), each step triggered from the previous dialog's dismissal. Each
 * resume rebuilds the bottom bar, checks the install channel and the H5 trade package, whose
 * downloader reports progress back through mHandler. Broadcast receivers switch tabs and toggle
 * the red dots on the KDS_Me tab. State is shared through static fields of AppConfig and
 * KActivityMgr and through SharedPrefs.
 */
package kds.szkingdom.modemain.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.activity.basephone.TabInfoUnit;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.keyboardelf.KeyboardElfHelper;
import com.fennovik.android.phone.keyboardelf.StockSearchDbUtil;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.NewsRequests;
import com.fennovik.android.phone.sync.HqDataManager;
import com.fennovik.android.phone.userstock.UserStockTBTimerMgr;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.utils.ChannelUtils;
import com.fennovik.android.phone.utils.ExitUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsHorizontalProgressDialog;
import com.fennovik.android.phone.widget.KdsLargeDialog;
import com.fennovik.android.phone.widget.KdsListDialog;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.UuidRequest;
import com.fennovik.common.protocol.news.IpoProtocol;
import com.fennovik.common.protocol.request.ProtocolReceiveListener;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.DateUtil;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.fennovik.kpush.common.PushConstants;
import com.fennovik.modemain.android.phone.R;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import kds.szkingdom.commons.android.FloatWindow.FloatWindowManager;
import kds.fennovik.commons.android.config.ConfigsDownloader;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.h5download.H5downloader;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.tougu.TgConstants;
import kds.fennovik.commons.android.tougu.TouguGuideActivity;
import kds.fennovik.modeinit.android.phone.KdsInitActivity;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMainActivity extends BaseSherlockFragmentActivity implements LanguageUtils.LanguageChangeListener,KdsBottomBarWorkspace.OnSwitchStockListener{
	/**
	 * Static, so the chosen sub-tab is kept for the whole process; 0 makes getFragmentClassName
	 * pick the user-stock fragment and any other value the quotes fragment, and it also indexes
	 * row 0 of mGroupListFragment.
	 */
	public static int currentHQFragmentIndex = 0;
	/**
	 * For the trade tab, 0 selects the trade fragment and any non-zero value the margin fragment
	 * (rzrqModeFragment); it also indexes row 1 of mGroupListFragment.
	 */
	public static int currentJYFragmentIndex = 0;
	/**
	 * One fragment slot per bottom-bar entry, in the same order as bottomPanelMap; allocated once
	 * in initBottomBar and filled lazily in onClickSwitchItem.
	 */
	protected Fragment[] mGroupFragment = null;
	/**
	 * Tab entries parsed from the KDS_Common_Tabbar config, each map holding functionCode, both
	 * names and the icon names; entries that can't be shown are removed in initBottomBar.
	 */
	private List<Map<String, String>> bottomPanelMap;
	private KdsHorizontalProgressDialog kdsHorizontalProgressDialog;
	private LanguageUtils languageUtils;
	private ActionBar mActionBar;
	/**
	 * Replaced with a new instance in scheduleIpoCheck before each request, then passed to the
	 * news request.
	 */
	private IpoQueryCallback listener;
	/**
	 * Message codes for mHandler; codes 2 to 6 are handled as raw numbers and arrive from the
	 * H5downloader that is given this handler.
	 */
	private final int HANDLER_SHOW_GG = 0;
	private final int HANDLER_REQUEST_IPO = 7;
	private final int HANDLER_SWITCH_FUNSWITCH = 1;
	/**
	 * Two rows of two slots: row 0 holds the quotes-tab fragments by currentHQFragmentIndex, row 1
	 * the trade-tab fragments by currentJYFragmentIndex.
	 */
	protected Fragment[][] mGroupListFragment = null;
	private ActionBarTabSwitchManager mKdsHangQingTabManager;
	private ActionBarTabSwitchManager mKdsJiaoYiTabManager;
	/**
	 * Set only in startH5Download; handler codes 2, 3 and 5 call download or upZip on it.
	 */
	private H5downloader loader;
	/**
	 * Receives the broadcast carrying a downloaded APK path and its expected length, and installs
	 * it only when no channel id is configured or the APK's channel id matches this install's.
	 */
	public class MsgReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			final String path = intent.getStringExtra("path");
			final long fileLength = intent.getLongExtra("fileLength", 0);
			// With no local channel id there is nothing to compare, so the install goes ahead
			// directly.
			if(TextUtils.isEmpty(ChannelUtils.getChannelId(UserMainActivity.this))){
				installApk(path, fileLength);
			}else{
				String localChannelID = ChannelUtils.getChannelId(UserMainActivity.this);
				String zipEntryChannelID = ChannelUtils.getApkChannelId(UserMainActivity.this, path);
				// Matching ids hand off to installApk, which still checks the file size before
				// starting.
				if(localChannelID.equals(zipEntryChannelID)){
					installApk(path, fileLength);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(UserMainActivity.this);
					builder.setMessage(ChannelUtils.getChannelErrorMessage(false));
					builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
					// The rejected APK is deleted so it does not stay on storage.
					File file = new File(path);
					if(file.exists()){
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * 启动应用安装
	 */
	private void installApk(String apkpath, long fileLength) {
		// Starts the installer only when the file exists, is non-empty and its size equals the
		// length the sender reported; for example a 0-byte file or one shorter than fileLength is
		// ignored without any message.
		File f = new File(apkpath); 
		if(f.exists()==true&&f.length()!=0&&f.length()==fileLength){
			Intent it = new Intent(Intent.ACTION_VIEW); 
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setDataAndType(Uri.parse("file://"   + f.toString()),   "application/vnd.android.package-archive");
			startActivity(it);
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MsgReceiver msgReceiver;
	/**
	 * onResume runs many times, so this flag keeps mFragmentSwitchBroadcastReceiver to a single
	 * registration.
	 */
	private boolean isFragmentSwitchReceiverRegistered = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		msgReceiver = new MsgReceiver();
		IntentFilter msgIntentFilter = new IntentFilter();
		// Only broadcasts with this action reach MsgReceiver.
		msgIntentFilter.addAction("com.example.communication.RECEIVER");
		//注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 a runtime receiver must declare its export state; NOT_EXPORTED limits it
			// to broadcasts from this app.
			registerReceiver(msgReceiver, msgIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(msgReceiver, msgIntentFilter);
		}

		// The listener is removed again in onDestroy; onLanguageChange rebuilds the quotes tab
		// data.
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		// Must run before checkConfigUpdateDelayed, which posts through mActionBar's view and
		// would fail on a null action bar.
		setupActionBar();
		
		registerKeyboardElf();//初始化键盘精灵搜索关键字
		
		// The config check itself waits five seconds, but the version introduction chain starts
		// immediately inside this call.
		checkConfigUpdateDelayed(5000L);
		
		// The flag is read (default true) and then cleared, so unless it is set true again before
		// the next creation, that creation finishes this activity and switches to the init
		// activity instead.
		final boolean initSuccess = SharedPrefs.get("user_data", "initSuccess", true);
		SharedPrefs.put("user_data", "initSuccess", false);
		if(!initSuccess){
			this.finish();
			KActivityMgr.switchActivityByName(this, ResourceUtils.getString(R.string.Package_Class_KdsInitActivity), null, true);
		}else{
			// With timed upload enabled, a sync runs now only when there are no pending local
			// changes, and the periodic sync timer starts either way.
			if (ResourceUtils.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
				boolean isUserStockChange = SharedPrefs.get("DATA_USER","isUserStockChange", false);
				if (!isUserStockChange) {
					uploadUserStock();
					Logger2.debug("UserMainActivity", "==== downLoadUserStock() ====");
				}
				UserStockTBTimerMgr.getInstance(this).startSync(true,null);
				Logger2.debug("UserMainActivity", "==== UserStockTBTimerMgr startSync() ====");
			}
			
			if(ResourceUtils.getBoolean(R.bool.is_kds_push))
			{
				// A launch from a push notification carries the notification fields in the intent
				// extras.
				final Bundle bundle = getIntent().getExtras();
				handlePushNotification(bundle);
			}
		}
	}
	
	private void handlePushNotification(Bundle bundle)
	{
		// Only extras containing the title key are treated as a notification launch; anything else
		// is ignored.
		if (bundle!= null && bundle.containsKey("extra_notification_title"))
		{
			Logger2.debug("UserMainActivityr:bundle不为空","kds推送启动了app");
			String title = bundle.getString("extra_notification_title");
			String content = bundle.getString("extra_alert");
			String contentType = bundle.getString("contentType");
			String params = bundle.getString("extra_extra");
			long messageTime = bundle.getLong("extra_message_time");
			// Re-broadcasts the same five fields under the opened-notification action so that
			// receivers of that action handle the launch as an opened notification.
			Intent intent = new Intent(PushConstants.ACTION_NOTIFICATION_OPENED);
			intent.putExtra("extra_notification_title", title);
			intent.putExtra("extra_alert", content);
			intent.putExtra("contentType", contentType);
			intent.putExtra("extra_extra", params);
			intent.putExtra("extra_message_time", messageTime);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * 发送ipo查询请求
	 */
	private void registerIpoListener() {
		// The reply is delivered to listener, so the callback must be created first, as
		// scheduleIpoCheck does.
		NewsRequests.requestNewsByPathAlt("ipo", "zx_ipo", listener);
	}
	
	/**
	 * 安排检测ipo接口
	 */
	private void scheduleIpoCheck() {
		// Waits two seconds; if the guide window is showing (isSwitchWindow is set by
		// showTouguGuide), the check is queued again through HANDLER_REQUEST_IPO instead of
		// sending the request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!TouguGuideActivity.isSwitchWindow){
					listener = new IpoQueryCallback(UserMainActivity.this);
					registerIpoListener();
				} else {
					mHandler.sendEmptyMessageAtTime(HANDLER_REQUEST_IPO, 3000L);
				}
			}
		}, 2000L);
	}
	
	private void checkConfigUpdateDelayed(long delay) {
		// Posting through the action bar view needs mActionBar to be set already.
		mActionBar.getActionBarView().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(ResourceUtils.getBoolean(R.bool.kconfigs_isSupportConfigDownload)) {
					// Compares the locally stored config version with the online version number;
					// what happens on a difference is up to OtherPageConfigsManager.
					OtherPageConfigsManager.getInstance().checkConfigUpdate(OtherPageConfigsManager.getInstance().getCurrentConfigVersion(), AppConfig.onlineVersionNo);					
				}
			}
		}, delay);
		// Every branch calls showVersionIntroduction, so the startup dialog chain begins here
		// whatever state the two dialogs are in.
		if (kdsHorizontalProgressDialog != null && !kdsHorizontalProgressDialog.isShowing()) {
			showVersionIntroduction();									
		} else if (mKdsDialog != null && !mKdsDialog.isShowing()) {
			showVersionIntroduction();
		} else {
			showVersionIntroduction();					
		}		
	}
	
	private void setupActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.showBottomBar();		
	}
	
	/**
	 * Bottom bar container; this activity is its switch listener, so clicks come back through
	 * onClickSwitchItem, and onUpdateActivityUi moves its selection.
	 */
	protected KdsBottomBarWorkspace mBottomBarLayout;
	/**
	 * One view per bottomPanelMap entry, in the same order, so a view's index is also its tab
	 * index.
	 */
	protected KdsShortcutView[] mKdsShortcutView;
	
	
	
	/**
	 * Runs on every onResume; the config is parsed only while the list is null or empty, and the
	 * three arrays are allocated only once, so they keep the size of the first parsed list.
	 */
	private void initBottomBar() {
		if(bottomPanelMap==null||bottomPanelMap.size()<=0){
			bottomPanelMap = JsonConfigsParser.getJsonConfigInfo(
					OtherPageConfigsManager.getInstance().getConfig(),
					"KDS_Common_Tabbar", new String[] { "functionCode",
							"simpleName", "traditionalName",
							"iconUrlNor", "iconUrlSel" });
			// Entries are collected first and removed afterwards because removing inside the
			// for-each loop would throw ConcurrentModificationException.
			List<Map<String, String>> tabRemoveTemp = new ArrayList<Map<String, String>>();
			for(Map<String, String> map:bottomPanelMap){
				// An entry stays if it has a web URL or its functionCode yields a fragment;
				// createFragment here also fills fragmentCache as a side effect, so the first tab
				// switch can reuse those instances.
				if(!StringUtils.isEmpty(map.get("webUrl"))||createFragment(map.get("functionCode"))!=null){
					continue;
				}else{
					// In debug builds a toast names each dropped tab.
					if (Logger2.isDebug()) {
						Toast.makeText(this, "[debug]:该版本不支持[ "+map.get("simpleName")+" ]或中台配置错误！", Toast.LENGTH_LONG).show();
					}
				}
				tabRemoveTemp.add(map);
			}
			for(Map<String, String> map:tabRemoveTemp){
				if(map!=null)
					bottomPanelMap.remove(map);
			}
		}
		
		mBottomBarLayout = (KdsBottomBarWorkspace) findViewById(R.id.kbbw_bottombarShortcut);
		mBottomBarLayout.setOnSwitchStockListener(this);
		if (mKdsShortcutView == null) {
			mKdsShortcutView = new KdsShortcutView[bottomPanelMap.size()];
		}
		if (mGroupFragment == null) {
			mGroupFragment = new Fragment[bottomPanelMap.size()];
		}
		if (mGroupListFragment == null) {
			mGroupListFragment = new Fragment[][]{new Fragment[2],new Fragment[2]};
		}
	}

	/**
	 * 获取未读预警消息数量
	 */
	private int countUnreadWarnings() {
		// Each stored id is a warning message; its read state is kept under the same key in the
		// yuJingName preferences, with unread as the default.
		Set<String> keySet = AppConfig.getStringSet(AppConfig.yuJingName, "name_yj_info_counts_ids");
		int nCount = 0;
		// A null or empty id set gives 0; for example three ids with one marked read gives 2.
		if (keySet != null && keySet.size() > 0) {
			for (String key : keySet) {
				boolean isRead = SharedPrefs.get(AppConfig.yuJingName, key,false);
				if (!isRead) {
					nCount ++;
				}
			}
		}
		return nCount;
	}
	/**
	 * Main-thread handler for the IPO retry, function switching and the H5 package download and
	 * unzip progress.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_SHOW_GG:
				// Shows the version introduction unless a download progress dialog is on screen.
				if (null!=kdsHorizontalProgressDialog && !kdsHorizontalProgressDialog.isShowing()) {
					showVersionIntroduction();									
				} else if (null==kdsHorizontalProgressDialog) {
					showVersionIntroduction();					
				}
				break;
			case HANDLER_SWITCH_FUNSWITCH:
				// Builds a function URI from InputContentKey and stockCode and opens it; a
				// malformed URI is only logged.
				String mstrSlt = KActivityMgr.getFunctionUri(InputContentKey,stockCode);
				try {
					Intent intent = Intent.parseUri(mstrSlt, 0);
					KActivityMgr.startActivityByIntent(UserMainActivity .this,intent);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				break;
			case 2:
			case 3:
				// Category 2 asks the user first through showUpgradeDialog; any other category
				// starts the download without a prompt.
				if(AppConfig.h5_upgradeCategory==2){
					showUpgradeDialog();
				}else{
					loader.download();
				}
				break;
			case 4:
				// arg1 is the percentage and obj extra text; only category 2 updates the screen,
				// since that is the category that opens the progress dialog.
				if(2==AppConfig.h5_upgradeCategory){
					if(null != kdsHorizontalProgressDialog){
						kdsHorizontalProgressDialog.getProgressBar().setProgress(msg.arg1);
						kdsHorizontalProgressDialog.getCenterTextView().setText(msg.arg1 + "%" + (String)msg.obj);
					}
				}
				break;
			case 5:
				//下载完成,开始解析压缩包
				if(2==AppConfig.h5_upgradeCategory){
					if(kdsHorizontalProgressDialog!=null){
						kdsHorizontalProgressDialog.getProgressBar().setProgress(100);
						kdsHorizontalProgressDialog.getCenterTextView().setText("程序更新完成，正在解压...");
					}
					loader.upZip();
				}else if(3==AppConfig.h5_upgradeCategory){
					if(!KActivityMgr.isActionJiaoYiMode){
						loader.upZip();
					}else{
						Logger2.info("H5下载进度", "静默升级, 当前处于交易模块, App下次重启生效!");
					}
				}else{
					if(!KActivityMgr.isActionJiaoYiMode){
						loader.upZip();
					}else{
						KActivityMgr.switchActivity(UserMainActivity.this, ActivityDialog.class, null, false);
					}
				}
				break;
			case 6:
				// Unzip finished: the progress dialog closes and the trade and margin pages are
				// pointed at the new package before any notice.
				Logger2.info("H5下载进度", "立即生效!");
				if(kdsHorizontalProgressDialog!=null){
					kdsHorizontalProgressDialog.dismiss();
				}
				resetJiaoYiAndRzrqPages();//重置交易、融资融券的url为用新的模块中的默认url
				// && binds tighter than ||, so the toast and version introduction appear for
				// category 1 outside trade mode, or whenever a progress dialog exists; category 3
				// with no dialog shows nothing.
				if (AppConfig.h5_upgradeCategory==1&&!KActivityMgr.isActionJiaoYiMode||kdsHorizontalProgressDialog!=null){
					ToastUtil.show(UserMainActivity.this,"最新交易模块已更新生效！");
					showVersionIntroduction();
				}
				break;
			case HANDLER_REQUEST_IPO:
				scheduleIpoCheck();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 方法描述：重置交易、融资融券的url为用新的模块中的默认url
	 */
	private void resetJiaoYiAndRzrqPages() {
		new AccountLoginHelper(this, false);
		// Login state and page enable flags are reset so the trade pages reload from the new
		// package.
		AccountLoginHelper.resetLoginState();
		PageRefresher.resetEnable(this);
		//重新给交易模块赋值新的url
		String jyResultUrl = PageRefresher.getPageUrl(this,"/kds519/view/"+ResourceUtils.getString(R.string.mode_jy_homepage));
		Intent intent = new Intent("action."+getPackageName()+".jiaoyi.homepage.resetLoadUrl");
		intent.putExtra("resultUrl", jyResultUrl);
		intent.putExtra("resetLoadFlag", true);
		sendBroadcast(intent);
		
		// Same reset for the margin header page, on its own action.
		String rzrqResultUrl = PageRefresher.getPageUrl(this,"/kds519/view/rzrq/home/rzrq_header.html");
		Intent rzrqIntent = new Intent("action."+getPackageName()+".rzrq.homepage.resetLoadUrl");
		rzrqIntent.putExtra("resultUrl", rzrqResultUrl);
		rzrqIntent.putExtra("resetLoadFlag", true);
		sendBroadcast(rzrqIntent);
	}
	/**
	 * 显示升级蒙版提示 
	 */
	private void showUpgradeDialog() {
		// Line breaks become <br> plus indentation, then Html.fromHtml(...).toString() turns the
		// markup back into plain text for the dialog.
		String upgradeMsg = AppConfig.h5_upgradeMsg.replace("\r\n", "<br>&nbsp;&nbsp;&nbsp;&nbsp;")+"<br>";
		// Created once and reused if the upgrade message arrives again.
		if (mKdsDialog == null) {
			mKdsDialog = DialogHelper.create(this, ResourceUtils.getString(R.string.kds_update_prompt), Html.fromHtml(upgradeMsg).toString(), 110,
										null, null, ResourceUtils.getString(R.string.tougu_dialog_sure), new DialogButtonListener() {
				@Override
				public void onClickButton(View clickedView) {
					// Confirming starts the download and opens the progress dialog that handler
					// codes 4 to 6 update and finally dismiss.
					loader.download();
					kdsHorizontalProgressDialog = new KdsHorizontalProgressDialog(UserMainActivity.this);
					kdsHorizontalProgressDialog.show();
					// Not cancelable, and the key listener consumes only the search key, so
					// neither back nor search closes the progress dialog.
					kdsHorizontalProgressDialog.setCancelable(false);
					kdsHorizontalProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							return keyCode==KeyEvent.KEYCODE_SEARCH;
						}
					});
				}
				
			});
		}
		if (!mKdsDialog.isShowing()) {
			mKdsDialog.show();		
		}
		// The same guards are applied on every call, including when the dialog is reused.
		mKdsDialog.setCancelable(false);
		mKdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode==KeyEvent.KEYCODE_SEARCH;
			}
		});
		mKdsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

		/**
		 * Shows the what's-new dialog at most once per app version, then continues the chain with
		 * showNoticeDialogs.
		 */
		private void showVersionIntroduction() {
			Logger2.log("TAG", "version_introduction: " + SharedPrefs.get("user_data", "key_version_introduction_on_first", "1"));
			// Runs only when compareVersion ranks the stored version below the installed one and a
			// release upgrade version is configured; otherwise it goes straight to the notices.
			if(KdsInitActivity.compareVersion(SharedPrefs.get("user_data", "key_version_introduction_on_first", "1"), AppConfig.getVersionName(UserMainActivity.this))<0
				&&!StringUtils.isEmpty(AppConfig.upgradeVersion_release)){
				// 0 means the release version equals the installed one, so the release message is
				// shown; a negative result uses the bundled introduction text, but only when that
				// resource is non-empty.
				int version = KdsInitActivity.compareVersion(AppConfig.upgradeVersion_release, AppConfig.getVersionName(UserMainActivity.this));
				if(version==0||(version<0&&!TextUtils.isEmpty(ResourceUtils.getString(R.string.kds_version_introduction_content)))){
					Dialog dialog = DialogHelper.create(this, ResourceUtils.getString(R.string.kds_version_introduction),
												   version==0?AppConfig.upgradeMsg_release:ResourceUtils.getString(R.string.kds_version_introduction_content), 
													106,
													ResourceUtils.getString(R.string.kds_dialog_commit),
													new DialogButtonListener() {
							@Override
							public void onClickButton(View clickedView) {
							}
						}, null,null);
					dialog.show();
					// The stored version is updated only on dismissal, so the dialog comes back on
					// the next launch until it is closed; dismissal also moves on to the notices.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {					
						@Override
						public void onDismiss(DialogInterface dialog) {
							SharedPrefs.put("user_data", "key_version_introduction_on_first", AppConfig.getVersionName(AppContextHolder.getContext()));
							showNoticeDialogs();
						}
					});
				}else{
					showNoticeDialogs();
				}
			}else{
				showNoticeDialogs();
			}
		}
	
	
	/**
	 * 显示系统通知dialog
	 */
	private void showNoticeDialogs() {
		// noticeCount bounds the loop over the parallel noticeTitle, noticeContent and
		// noticeValidTime arrays.
		if (AppConfig.noticeCount>0){
			// keyGGDate holds the day the user chose not to see notices again; the default "00000"
			// can't equal an eight-digit yyyyMMdd string.
			String lastDateStr = SharedPrefs.get("user_data", "keyGGDate", "00000");
			String currDatyStr = DateUtil.getCurrentDate("yyyyMMdd");
			if(currDatyStr.compareTo(lastDateStr) == 0){
				// Notices already dismissed for today: the comment prompt runs unless IPO warnings
				// are enabled, in which case nothing further is shown.
				if(!ResourceUtils.getBoolean(R.bool.is_IPO_warning)){
					showCommentDialog();
				}
			}else{
				String msg = "";
				SpannableStringBuilder style = new SpannableStringBuilder();
				for (int i = 0; i < AppConfig.noticeCount; i++) {
					// Validity is epoch milliseconds; a notice whose time is not in the future is
					// skipped.
					long validTime = Long.parseLong(AppConfig.noticeValidTime[i]);
					if (validTime > System.currentTimeMillis()) {
						// Two forms are built side by side: HTML for the large dialog and a
						// spannable with centred titles for the common dialog.
						msg +="<p>"+AppConfig.noticeTitle[i]+"</p>"+
								AppConfig.noticeContent[i].replace("\r\n", "<br>&nbsp;&nbsp;&nbsp;&nbsp;")+"<br>";
						SpannableString ss = new SpannableString(AppConfig.noticeTitle[i]+"\r\n\r\n");
						ss.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.append(ss);
						// Full-width spaces are replaced by two ordinary spaces.
						style.append(new SpannableString(AppConfig.noticeContent[i].replace("　", "  ") + "\r\n"));
					}
				}
				// If every notice has expired, msg stays empty and no further step of the chain
				// runs.
				if (!StringUtils.isEmpty(msg)) {
					// The common dialog's button opens the advisor guide at once.
					if(ResourceUtils.getBoolean(R.bool.kconfigs_dialog_isUseCommonDialogView)){
						Dialog d = DialogHelper.createNoticeDialog(this, ResourceUtils.getString(R.string.kds_notice),
								style, null,new KdsDialog.OnClickButtonListener() {
							@Override
							public void onClickButton(View clickedView) {
								showTouguGuide(0);
							}
						}, 3);
						d.show();
						d.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Dismissal continues the chain with the IPO check or the comment
								// prompt.
								if(ResourceUtils.getBoolean(R.bool.is_IPO_warning)){
									mHandler.sendEmptyMessage(HANDLER_REQUEST_IPO);
								}else{
									showCommentDialog();
								}
							}
						});
					}else{
						//将HTML文件转换为Spanned内容
						KdsLargeDialog d = new KdsLargeDialog(this, ResourceUtils.getString(R.string.kds_notice),
								Html.fromHtml(msg).toString(), null, new KdsDialog.OnClickButtonListener() {
							@Override
							public void onClickButton(View clickedView) {
							}
						});
						d.show();
						// Only this dialog offers the not-today button, which stores today's date
						// in keyGGDate.
						d.setOnClickLeftButtonListener("今日不再提示", new KdsDialog.OnClickButtonListener() {
							@Override
							public void onClickButton(View clickedView) {
								SharedPrefs.put("user_data", "keyGGDate", DateUtil.getCurrentDate("yyyyMMdd"));
							}
						});
						d.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(ResourceUtils.getBoolean(R.bool.is_IPO_warning)){
									mHandler.sendEmptyMessage(HANDLER_REQUEST_IPO);
								}else{
									showCommentDialog();
								}
							}
						});
					}
	            }
			}
		}else{
			// With no notices the chain continues at once: the IPO check, or else the advisor
			// guide followed by the comment prompt.
			if(ResourceUtils.getBoolean(R.bool.is_IPO_warning)){
				mHandler.sendEmptyMessage(HANDLER_REQUEST_IPO);
			}else{
				showTouguGuide(0);
				showCommentDialog();
			}
		}
	}

	/**
	 * 方法描述：用户评价评分
	 */
	private void showCommentDialog() {
		// The first launch of a newer version only records today's date and that version; on a
		// later launch, once the date numbers differ by at least 3 and the hour is in the allowed
		// window, the list is shown and the stored time becomes 0, so it does not return until the
		// version changes again.
		if(ResourceUtils.getBoolean(R.bool.is_support_comment)){
			// yyyyMMdd parsed as an int; the check below subtracts these numbers directly.
			int currTime = Integer.parseInt(DateUtil.getCurrentDate("yyyyMMdd"));
			int lastTime = SharedPrefs.get("user_data", "kds_comment_last_time", 0);
			String currVersion = AppConfig.getVersionName(UserMainActivity.this);
			String lastVersion = SharedPrefs.get("user_data", "kds_comment_last_version", "0");
			Logger2.debug("showCommentDialog", String.format("--currTime--%s--lastTime--%s--currVersion--%s--lastVersion--%s", ""+currTime, ""+lastTime, currVersion, lastVersion));
			if(KdsInitActivity.compareVersion(currVersion, lastVersion)>0){
				SharedPrefs.put("user_data", "kds_comment_last_time", currTime);
				SharedPrefs.put("user_data", "kds_comment_last_version", currVersion);
			}else if(lastTime!=0&& currTime-lastTime>=3 && isWithinCommentHours()){
				SharedPrefs.put("user_data", "kds_comment_last_time", 0);
				DialogHelper.createListDialog(
						this, 
						ResourceUtils.getString(R.string.kds_comment_title), 
						ResourceUtils.getString(R.string.kds_comment_subtitle), 
						ResourceUtils.getStringArray(R.array.kds_comment_items_text),
						ResourceUtils.getColorArray(R.array.kds_comment_items_color), 
						new KdsListDialog.OnItemClickListener() {
							@Override
							public void onItemClick(DialogInterface dialog, int which) {
								// The first two items open the feedback screen; any other item
								// only closes the list.
								switch(which){
								case 0:
								case 1:
									KActivityMgr.switchActivityByName(UserMainActivity.this, ResourceUtils.getString(R.string.woModeUserFeedBackActivity),null, false);
									break;
								default:
									break;
								}
								dialog.dismiss();
							}
						}
						, null
						, null
						, null
						, null
						, R.drawable.yt_dialog_app_evaluation_icon
				)
				.show();
			}
		}
	}
	
	/**
	 * Read by the HANDLER_SWITCH_FUNSWITCH case to build the function URI.
	 */
	private String InputContentKey = null;
	private String stockCode = null;
	/**
	 * Cleared on the first onClickSwitchItem so the trade and margin fragments are preloaded only
	 * once.
	 */
	private boolean isFirstSwitchItem = true;
	/**
	 * Set false one second after the first tab switch.
	 */
	private boolean isFirstClick = true;
	
	/**
	 * Applies an SVG icon after its download completes, to the normal or pressed state chosen by
	 * iconKey; a failed download leaves the icon unchanged.
	 */
	class ShortcutIconCallback implements ConfigsDownloader.OnDownloadCompleteListener{
		
		private KdsShortcutView mKdsShortcutView;
		private Map<String, String> map;
		private String iconKey;//iconUrlNor或iconUrlSel

		public ShortcutIconCallback(KdsShortcutView shortcutView, Map<String, String> map, String iconKey) {
			this.mKdsShortcutView = shortcutView;
			this.map = map;
			this.iconKey = iconKey;
		}

		@Override
		public void onDownloadComplete() {
			// The renderer is looked up again by the same icon name once the file is in place.
			SVGParserRenderer rc = OtherPageConfigsManager.getInstance().getSVGParserRenderer(UserMainActivity.this, map.get(iconKey));
			if("iconUrlNor".equals(iconKey)){
				mKdsShortcutView.setNormalDrawable(rc);
			}else if("iconUrlSel".equals(iconKey)){
				mKdsShortcutView.setPressedDrawable(rc);
			}
		}

		@Override
		public void onDownloadError() {
			
		}
		
	}


	/**
	 * 方法描述：初始化底部快捷按钮
	 */
	private void setupShortcutViews() {
		
		//设置bottom bar的图标
		ConfigsDownloader configsDownloader = new ConfigsDownloader();
		// index advances in step with bottomPanelMap, so mKdsShortcutView needs at least as many
		// slots as the list has entries.
		int index = 0;
		for (Map<String, String> map : bottomPanelMap) {
			// Views are created once and reused on later resumes; the tag holds the functionCode
			// that the red-dot code uses to find KDS_Me.
			if(mKdsShortcutView[index] == null){
				if (ResourceUtils.getBoolean(R.bool.kconfigs_isCustomBottomViewLayout)) {
					mKdsShortcutView[index] = (KdsShortcutView) LayoutInflater.from(this).inflate(R.layout.kds_modemain_shortcut_view, null);
				}else{
					mKdsShortcutView[index] = new KdsShortcutView(this);
				}
				mKdsShortcutView[index].setTag(map.get("functionCode"));
			}
			
			// Icon colours come from the skin config, with these fallbacks when a key is unset.
			String iconColorSel = ColorConfig.getColorValue("bottomBarSelectedIconColor","#E51C23");//尽量不要用白色
			String iconColorNor = ColorConfig.getColorValue("bottomBarUnSelectedIconColor","#666666");//尽量不要用白色
			
			SVGParserRenderer rc1 = OtherPageConfigsManager.getInstance().getSVGParserRenderer(this, map.get("iconUrlNor"),iconColorNor);
			SVGParserRenderer rc2 = OtherPageConfigsManager.getInstance().getSVGParserRenderer(this, map.get("iconUrlSel"),iconColorSel);
			// A missing icon is downloaded from downloadUrl plus the icon name, and the callback
			// sets it when done; until then the null renderer is passed to setIconDrawables.
			if(rc1==null){
				String name = map.get("iconUrlNor");
				String url = map.get("downloadUrl") + name;
				ShortcutIconCallback callback = new ShortcutIconCallback(mKdsShortcutView[index],map,"iconUrlNor");
				configsDownloader.startDownloadForSvgIcon(this, OtherPageConfigsManager.getInstance(), url, name, callback);
			}
			if(rc2==null){
				String name = map.get("iconUrlSel");
				String url = map.get("downloadUrl") + name;
				ShortcutIconCallback callback = new ShortcutIconCallback(mKdsShortcutView[index],map,"iconUrlSel");
				configsDownloader.startDownloadForSvgIcon(this, OtherPageConfigsManager.getInstance(), url, name, callback);
			}

			mKdsShortcutView[index].setIconDrawables(rc1, rc2);
			
			mKdsShortcutView[index].setColors(
					SkinManager.getColor("bottomBarUnSelectedTextColor"),
					SkinManager.getColor("bottomBarSelectedTextColor"),
					SkinManager.getColor("bottomBarSelectedBgColor"),
					SkinManager.getColor("bottomBarBackgroundColor"));
			// The traditional name is used only when the current locale is
			// Locale.TRADITIONAL_CHINESE; every other locale gets the simplified name.
			mKdsShortcutView[index].setTitle(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
			if(mKdsShortcutView[index].getTag().equals("KDS_Me")){
				// The first red dot follows the push message type in key_message_type; the value
				// "1" shows it and anything else hides it.
				boolean haveRead = "1".equals(SharedPrefs.get("jPushName", "key_message_type", "-1"));
				mKdsShortcutView[index].setRedPointVisibility(haveRead ? View.VISIBLE : View.GONE);
			}
			index++;
		}
		
		mBottomBarLayout.initChildView(mKdsShortcutView);
		// Records the bar height in a static field the first time layout gives a non-zero value,
		// then removes itself; while the height is still 0 it stays for the next layout pass.
		mBottomBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() { // 高度未取到时记录底部栏的高度
				int llHeight = KdsShortcutView.getLlParentheight();
				if (llHeight == 0) {
					Logger2.debug("mKdsShortcutView", "mKdsShortcutView[0]  "
							+ mBottomBarLayout.getHeight());
					KdsShortcutView.setLlParentheight(mBottomBarLayout.getHeight());
				}
				if (KdsShortcutView.getLlParentheight() != 0) {
					mBottomBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		
		// Re-selects the current item, treating a negative index as 0, so its fragment is shown
		// again after resume.
		index = mBottomBarLayout.getCurrentItem();
		index = index > 0 ? index : 0;
		onClickSwitchItem(null, index);
		
		//如果有预警未读消息, 小圆点默认添加显示
		int unreadWarnings = countUnreadWarnings();
		// The second red dot on KDS_Me marks unread warnings.
		for (int i = 0; i < mKdsShortcutView.length; i++) {
			if(mKdsShortcutView[i].getTag().equals("KDS_Me")){
				mKdsShortcutView[i].setRedPointVisibility1(unreadWarnings > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger2.debug("tag11111111","onResume");
		
		KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_RESUME;
		AnalyticsHelper.onResume(this);
		
		// Order matters: initBottomBar allocates the arrays that setupShortcutViews fills.
		initBottomBar();
		
		// A non-debuggable build with a channel id must match the channel of the installed
		// package; a mismatch shows a dialog that can't be cancelled and whose only button ends
		// the process, and the H5 check is skipped.
		if(!TextUtils.isEmpty(ChannelUtils.getChannelId(this))
				&&(getApplicationInfo().flags&ApplicationInfo.FLAG_DEBUGGABLE)==0){//当前apk包是否是调试版
			if(!ChannelUtils.getInstalledChannelId(getPackageManager(), getPackageName()).equals(ChannelUtils.getChannelId(this))){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(ChannelUtils.getChannelErrorMessage(true));
				builder.setCancelable(false);
				builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
				builder.show();
			}else{
				checkH5Upgrade();
			}
		}else{
			checkH5Upgrade();
		}
		
		// initUserData also creates the quotes tab manager on first use.
		initUserData();
		setupShortcutViews();

		SharedPrefs.put("user_data", "keyInnerVersionNumber", AppConfig.getInnerVersionNumber());
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.fragment.switch");
		intentFilter.addAction("action.notification.REDPOINT_GONE");
		intentFilter.addAction("action.notification.REDPOINT_VISIBLE");
		intentFilter.addAction(getPackageName()+".action.notification.received");
		intentFilter.addAction(getPackageName()+".action.notification.REDPOINT_CANCEL");
		// Registration happens once; later resumes leave the existing receiver in place.
		if (!isFragmentSwitchReceiverRegistered) {
			registerReceiver(mFragmentSwitchBroadcastReceiver, intentFilter);
			isFragmentSwitchReceiverRegistered = true;
		}
		
		// 激活别名用户推送和打开投顾智选通知
		setJpushAliasAndOpenTouguNotification();
	}
	
	/**
	 * 方法描述：激活用户别名, 和打开投顾智选通知
	 */
	private void setJpushAliasAndOpenTouguNotification() {
		// The alias broadcast is sent on every resume.
		sendBroadcast(new Intent(getPackageName()+".action.kds.jpush.setalias"));
		
		// 打开投顾智选信息通知
		if (TgConstants.notificationBundle==null || TgConstants.notificationBundle.isEmpty()) {
			return;
		}
		// 延迟执行页面跳转
		mBottomBarLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				String StringUrl = TgConstants.notificationBundle.getString("key_webUrl");
				String Type = TgConstants.notificationBundle.getString("key_type");
				String TitleVisibility = TgConstants.notificationBundle.getString("src_TitleVisibility");
				
				TgConstants.notificationBundle.clear();
				
				KActivityMgr.startH5Activity(UserMainActivity.this, TouguShowH5Activity.class, TitleVisibility, "0", StringUrl);
			}
		}, 500L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger2.debug("tag11111111","onPause");
		KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_PAUSE;
		AnalyticsHelper.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger2.debug("tag11111111","onStart");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger2.debug("tag11111111", "onDestroy");
		
		FloatWindowManager.getInstance(AppContextHolder.getContext()).removeSmallWindow();
		
		KActivityMgr.mainActivityStatus = KActivityMgr.ActivityStatus.ON_DESTROY;
		Logger2.debug("JiaoYiModeActivity", "onDestroy()");
		
		// Unregistering a receiver that was never registered throws, so failures here are ignored.
		try {
			unregisterReceiver(msgReceiver);
			unregisterReceiver(mFragmentSwitchBroadcastReceiver);
		} catch (Exception e) {
		}
		
		languageUtils.removeLanguageChangeListener(this);
	}
	
	/**
	 * Handles tab switch requests and the two KDS_Me red dots.
	 */
	private BroadcastReceiver mFragmentSwitchBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// FUN_KRY names the target tab and groupFunKey optionally picks a sub-tab.
			if (intent.getAction().equals("action.fragment.switch")) {
				String FUN_KRY = intent.getStringExtra("FUN_KRY");
				String groupFunKey = intent.getStringExtra("groupFunKey");
				if (StringUtils.isEmpty(FUN_KRY)){return;}
				if(FUN_KRY.equals("KDS_Trade")){
					// With a trade tab manager the sub-tab is chosen through it; otherwise the
					// margin or trade fragment is pushed directly and the bar selection follows.
					if(mKdsJiaoYiTabManager!=null){
						if(!TextUtils.isEmpty(groupFunKey)){
							mKdsJiaoYiTabManager.onClickItem(mKdsJiaoYiTabManager.findItem(groupFunKey));
						}else{
							mKdsJiaoYiTabManager.onClickItem(mKdsJiaoYiTabManager.findItem(FUN_KRY));
						}
					}else{
						if(!TextUtils.isEmpty(groupFunKey)){
							if("KDS_RZRQ_HOME".equalsIgnoreCase(groupFunKey)){
								switchFragmentForStack(ResourceUtils.getString(R.string.rzrqModeFragment));
							}else{
								switchFragmentForStack(ResourceUtils.getString(R.string.jiaoYiModeFragment));
							}
						}else{
							switchFragmentForStack(ResourceUtils.getString(R.string.jiaoYiModeFragment));
						}
						// The last bottom-bar entry with a matching functionCode is selected, or 0
						// if none matches.
						int clickIndex = 0;
						for(int i=0;i<bottomPanelMap.size();i++){
							String functionCode = bottomPanelMap.get(i).get("functionCode");
							if(functionCode.equals(FUN_KRY)){
								clickIndex = i;
							}
						}
						onUpdateActivityUi(clickIndex);
					}
				}else if(FUN_KRY.equals("KDS_News")){
					if(ResourceUtils.getBoolean(R.bool.has_zixun_2_0)){
						switchFragmentForStack(ResourceUtils.getString(R.string.zixunMainFragment_2_0));
					}else{
						switchFragmentForStack(ResourceUtils.getString(R.string.zixunMainFragment));
					}
					int clickIndex = 0;
					for(int i=0;i<bottomPanelMap.size();i++){
						String functionCode = bottomPanelMap.get(i).get("functionCode");
						if(functionCode.equals(FUN_KRY)){
							clickIndex = i;
						}
					}
					onUpdateActivityUi(clickIndex);
					
				}
				
			} else if (intent.getAction().equals(getPackageName()+".action.notification.received")) {
				String stringExtra = intent.getStringExtra("extras");
				Logger2.debug("tag", "getStringExtra getStringExtra:" + stringExtra);
				String type = "-1";
				if (!StringUtils.isEmpty(stringExtra)) {
					try {
						JSONObject jsonObject = new JSONObject(stringExtra);
						if (jsonObject.has("webUrl")) {
							String key = jsonObject.getString("webUrl");
						}else{
							if (Logger2.isDebug()) {
								ToastUtil.show(context,"[消息数据异常]: webUrl 不存在!");
							}
						}
						// type is read only when both webUrl and type are present; the value "1"
						// lights the first red dot on KDS_Me.
						if (jsonObject.has("webUrl") && jsonObject.has("type")) {
							type = jsonObject.getString("type");
						}
						String titVisibly = "";
						if(jsonObject.has("src_TitleVisibility")){
							titVisibly = jsonObject.getString("src_TitleVisibility");
						}
						Logger2.debug("tag", "getStringExtra getStringExtra type: " + type);
						if (!TextUtils.isEmpty(type) && type.equals("1")) {
							for (int i = 0; i < mKdsShortcutView.length; i++) {
								if(mKdsShortcutView[i].getTag().equals("KDS_Me")){
									mKdsShortcutView[i].setRedPointVisibility(View.VISIBLE);
								}
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						if (Logger2.isDebug()) {
							ToastUtil.show(context,"[消息数据异常]: " + stringExtra);
						}
					}
				}
			}else if(intent.getAction().equals(getPackageName()+".action.notification.REDPOINT_CANCEL")){
				// Resetting the stored type keeps the dot off when setupShortcutViews runs on the
				// next resume.
				SharedPrefs.put("jPushName", "key_message_type", "-1");
				for (int i = 0; i < mKdsShortcutView.length; i++) {
					if(mKdsShortcutView[i].getTag().equals("KDS_Me")){
						mKdsShortcutView[i].setRedPointVisibility(View.GONE);
					}
				}
			}else if(intent.getAction().equals("action.notification.REDPOINT_VISIBLE")){
				// These two actions toggle the second dot, the one used for unread warnings.
				for (int i = 0; i < mKdsShortcutView.length; i++) {
					if(mKdsShortcutView[i].getTag().equals("KDS_Me")){
						mKdsShortcutView[i].setRedPointVisibility1(View.VISIBLE);
					}
				}
			}else if(intent.getAction().equals("action.notification.REDPOINT_GONE")){
				for (int i = 0; i < mKdsShortcutView.length; i++) {
					if(mKdsShortcutView[i].getTag().equals("KDS_Me")){
						mKdsShortcutView[i].setRedPointVisibility1(View.GONE);
					}
				}
			}
		}
		
	};

	@Override
	public void backKeyCallBack() {
		// Two or fewer back stack entries means the tab root; pending user stock changes are
		// synced before the exit confirmation.
		if(getBackStackEntryCount()<=2){
			if(ResourceUtils.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)){
				boolean isUserStockChange = SharedPrefs.get("DATA_USER","isUserStockChange", false);
				if (isUserStockChange) {
					UserStockTBTimerMgr.getInstance(UserMainActivity.this).startSync(false,null);
				}
			}
			ExitUtils.confirmExit(this);
		}else{
			super.backKeyCallBack();			
		}
	}
	
	@Override
	public void onUpdateActivityUi(Object data) {
		// data must be an Integer bar index, or the cast throws.
		mBottomBarLayout.setSelectedItem((Integer) data);
	}
	
	@Override
	public void onClickSwitchItem(View v, int index) {
		// Each switch clears the back stack and leaves trade mode.
		popBackAllStack();
		KActivityMgr.isActionJiaoYiMode = false;
		Logger2.debug("tag", "onClickSwitchItem isActionJiaoYiMode = ?"+KActivityMgr.isActionJiaoYiMode);
		mBottomBarLayout.setSelectedItem(index);
		// With no tab entries only the bar selection changes.
		if(bottomPanelMap==null||bottomPanelMap.size()<=0)return;
		Map<String, String> item = bottomPanelMap.get(index);
		String key = item.get("functionCode");
		AnalyticsHelper.onEvent(this, "mode_main_"+key);
		// 首次切换时先加载交易和融资融券页面
		if (isFirstSwitchItem) {
			isFirstSwitchItem = false;
			switchFragmentForStack("kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiSherlockFragment");
			switchFragmentForStackNull("kds.szkingdom.jiaoyi.android.phone.activity.jy.RzrqSherlockFragment");
		}
		// Subclasses can override shouldInterceptSwitch to skip showing a fragment; the bar
		// selection still updates.
		if (!shouldInterceptSwitch(key, index)) {
			// With the quotes sub-tab bar enabled, the fragment is cached per sub-tab index rather
			// than per bottom slot.
			if (key.equals("KDS_HangQing") &&ResourceUtils.getBoolean(R.bool.has_KDS_HangQing_Tab)) {
				if (mGroupListFragment[0][currentHQFragmentIndex] == null) {
					// Created lazily; a null result leaves the current fragment on screen.
					mGroupListFragment[0][currentHQFragmentIndex] = createFragment(key);
				}
				if (mGroupListFragment[0][currentHQFragmentIndex] != null) {
					switchFragmentForStack(mGroupListFragment[0][currentHQFragmentIndex]);
				}
			}  else if (key.equals("KDS_Trade") && ResourceUtils.getBoolean(R.bool.has_KDS_JiaoYi_Tab)) {
				if (mGroupListFragment[1][currentJYFragmentIndex] == null) {
					mGroupListFragment[1][currentJYFragmentIndex] = createFragment(key);
				}
				if (mGroupListFragment[1][currentJYFragmentIndex] != null) {
					switchFragmentForStack(mGroupListFragment[1][currentJYFragmentIndex]);
				}
			} else {
				if (mGroupFragment[index] == null) {
					mGroupFragment[index] = createFragment(key);
				}
				if (mGroupFragment[index] != null) {
					switchFragmentForStack(mGroupFragment[index]);
				}
			}
		}
		onUpdateActivityUi(index);
		
		mActionBar.getActionBarView().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isFirstClick){
					isFirstClick=false;
				}
			};
		}, 1000);
		Logger2.log("UserMainActivity",
				"快捷按钮名称：" + bottomPanelMap.get(index).get("simpleName"));
	}

	/**
	 * The default lets every switch proceed.
	 */
	protected boolean shouldInterceptSwitch(String key, int index) {
		return false;
	}

	/**
	 * Built once, only when the quotes tab bar is enabled.
	 */
	protected void initHangQingTabManager() {
		if (ResourceUtils.getBoolean(R.bool.has_KDS_HangQing_Tab) && mKdsHangQingTabManager == null) {
			mKdsHangQingTabManager = new ActionBarTabSwitchManager(this);
			initActionBarTabSwitchMangger(initHangQingTabData(), mKdsHangQingTabManager);
			mKdsHangQingTabManager.initTab(mKdsHangQingTabManager.getDefaultTab());
		}
	}
	
	/**
	 * Maps a functionCode to a fragment class name from resources; KDS_HangQing and KDS_Trade
	 * depend on the current sub-tab index, and an empty or unknown code gives "", which
	 * createFragment turns into null.
	 */
	private String getFragmentClassName(String fuKey){
		String fragmentClassName = "";
		if (StringUtils.isEmpty(fuKey)) {
			fragmentClassName = "";
		} else if (fuKey.equals("KDS_HomePage")) {
			fragmentClassName = ResourceUtils.getString(R.string.homePageFragment);
		} else if (fuKey.equals("KDS_HangQing")) {
			fragmentClassName = currentHQFragmentIndex == 0?ResourceUtils.getString(R.string.hqUserStockFragment): ResourceUtils.getString(R.string.hangQingModeFragment);
		} else if (fuKey.equals("KDS_HangQing_Only")) {
			fragmentClassName = ResourceUtils.getString(R.string.hangQingModeFragment);
		} else if (fuKey.equals("KDS_Trade")) {
			fragmentClassName = currentJYFragmentIndex != 0?ResourceUtils.getString(R.string.rzrqModeFragment):ResourceUtils.getString(R.string.jiaoYiModeFragment);
		} else if (fuKey.equals("KDS_Trade_Only")) {
			fragmentClassName = ResourceUtils.getString(R.string.jiaoYiModeFragment);
		} else if (fuKey.equals("KDS_News")) {
			fragmentClassName = ResourceUtils.getBoolean(R.bool.has_zixun_2_0) ?
					ResourceUtils.getString(R.string.zixunMainFragment_2_0) : ResourceUtils.getString(R.string.zixunMainFragment);
		} else if (fuKey.equals("KDS_Me")) {
			fragmentClassName = ResourceUtils.getString(R.string.woModeMainFragment);
		} else if (fuKey.equals("KDS_ZiXuan")) {
			fragmentClassName = ResourceUtils.getString(R.string.hqUserStockFragment);
		} else if (fuKey.equals("KDS_YouWen")) {
			fragmentClassName = "kds.szkingdom.commons.android.tougu.KdsWebKitSherlockFragment";
		}
		return fragmentClassName;
	}
	protected Fragment createFragment(String fuKey) {
		String fragmentClassName = getFragmentClassName(fuKey);
		if (StringUtils.isEmpty(fragmentClassName)) {
			return null;
		} 
		// KDS_Trade and KDS_HangQing always get a new instance, because their class depends on the
		// sub-tab index; other keys reuse the cached fragment.
		if("KDS_Trade".equals(fuKey)||"KDS_HangQing".equals(fuKey)||(fragmentCache.get(fuKey) == null)){
			Class<?> cl = null;
			// Reflection needs a public no-arg constructor; any failure is only logged and the
			// cache keeps its previous value, so the result is that older fragment or null.
			try {
				cl = Class.forName(fragmentClassName);
				Constructor<?> constructor;
				constructor = cl.getConstructor();
				Fragment fragment = (Fragment) constructor.newInstance();
				fragmentCache.put(fuKey, fragment);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Fragment.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			}
		}
		return (fragmentCache.get(fuKey));
	}
	/**
	 * Keyed by functionCode.
	 */
	private Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>(); 
	
	/**
	 * Two fixed tabs, index 0 user stocks and index 1 quotes; the names come from
	 * kds_hq_topbar_names, which must have at least two entries.
	 */
	private String initHangQingTabData() {
		String funKeyName = "KDS_HangQing";
		String[] stringArray = ResourceUtils.getStringArray(R.array.kds_hq_topbar_names);
		TabInfoUnit[] infoUnits = new TabInfoUnit[2];
		int i = 0;
		infoUnits[i] = new TabInfoUnit();
		infoUnits[i].groupFunKey = funKeyName;
		infoUnits[i].funKey = "KDS_ZiXuan";
		infoUnits[i].index = 0;
		infoUnits[i].funName = stringArray[i];
		infoUnits[i].baseSherlockFragmentContent = ResourceUtils.getString(R.string.hqUserStockFragment);
		i++;
		infoUnits[i] = new TabInfoUnit();
		infoUnits[i].groupFunKey = funKeyName;
		infoUnits[i].funKey = "KDS_HangQing";
		infoUnits[i].index = 1;
		infoUnits[i].funName = stringArray[i];
		infoUnits[i].baseSherlockFragmentContent = ResourceUtils.getString(R.string.hangQingModeFragment);
		
		mKdsHangQingTabManager.initData(infoUnits);
		return infoUnits[0].groupFunKey;
	}
	
	/**
	 * Saves the keyboard search data returned by the request.
	 */
	private class KeyboardElfCallback extends ProtocolReceiveListener {

		public KeyboardElfCallback(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			UuidRequest request = (UuidRequest)protocol;
			KeyboardElfHelper.saveKeyboardElfData(UserMainActivity.this, request);
		}

		@Override
		protected void onShowStatus(int flag, ProtocolStatus status) {
			super.onShowStatus(flag, status);
		}
	}
	
	private void registerKeyboardElf(){
		UserMainActivity.KeyboardElfCallback callback = new UserMainActivity.KeyboardElfCallback(UserMainActivity.this);
		KeyboardElfHelper.requestKeyboardElfData(3, callback, "keyboardelf_hq");
	}
	
	private Dialog mKdsDialog;
	
	protected void checkH5Upgrade() {
		String h5ZipPath = SharedPrefs.get("kds_configs", "JIAO_YI_H5_ZIP_PATH", "");
		// A stored zip path means a package is waiting to be unpacked; a separate downloader
		// handles it, and pages are initialised in both branches.
		if(!StringUtils.isEmpty(h5ZipPath)){//有压缩包
			H5downloader h5loader = new H5downloader(UserMainActivity.this,h5ZipPath, mHandler);
			h5loader.resetUpZipH5();
			PageRefresher.initPages(this);
		}else{
			PageRefresher.initPages(this);
			// Without a pending zip, a download check starts only when H5 updates are enabled.
			if(ResourceUtils.getBoolean(R.bool.kconfigs_updateH5)){
				startH5Download();
			}
		}
	}
	
	
	private void initUserData() {
		if(AppConfig.oldVersionUserStockCode!=null){//老版本升级过来的
			LoginState.setOldUsername("");//清空老版本的用户名和密码
			LoginState.setOldUserPwd("");
			migrateOldVersionStock();
		}else{
			// Without timed upload, the user stock sync runs on every resume.
			if(!ResourceUtils.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)){
				uploadUserStock();
			}
		}
		initHangQingTabManager();
	}
	
	/**
	 * 方法描述：迁移老版本用户数据
	 */
	private void migrateOldVersionStock() {
		if (AppConfig.oldVersionUserStockCode != null) {
				//查询对应的市场id
				final StockSearchDbUtil searchDb = new StockSearchDbUtil(this);
				final List<String> codes = new ArrayList<String>();
				final List<String> ids = new ArrayList<String>();
				// Builds parallel code and market id lists plus favors, a comma-joined "id:code"
				// string.
				int length = AppConfig.oldVersionUserStockCode.length;
				String favors = "";
				for (int i = 0; i < length; i++) {
					String code = AppConfig.oldVersionUserStockCode[i];
					if(code.equals("000001")){//设置上证指数市场id=1
						ids.add("1");
						codes.add(code);
						if (StringUtils.isEmpty(favors)) {
							favors = "1:"+code;
						} else {
							favors += ",1:"+code;
						}
					}else{
						List<String> ids2;
						// Each non-empty market id adds one pair, so a code found in two markets
						// adds two; for example 000001 and then a code with ids [a, b] gives
						// "1:000001,a:code,b:code".
						ids2 = searchDb.getMarketIds(code);//根据股票代码获取市场id
						for(String id : ids2){
							if (!StringUtils.isEmpty(id)) {
								ids.add(id);
								codes.add(code);
								if (StringUtils.isEmpty(favors)) {
									favors = id+":"+code;
								} else {
									favors += ","+id+":"+code;
								}
							}
						}
					}
				}//获取favors结束
				// Cleared before any branch so the migration runs only once.
				AppConfig.oldVersionUserStockCode = null;
				Logger2.debug("老版升级新版", "股票代码查找 favors:" + favors);
				// Guests and timed-upload builds import locally only; others upload favors first
				// and import and sync only after a successful upload.
				if (LoginState.isGuestUser()) {//浏览用户
					Logger2.debug("老版升级新版", "浏览用户");
					addStocksToZixuan(codes, ids);
					return;
				}
				Logger2.debug("老版升级新版", "非浏览用户");
				HqDataManager hqDataManager = new HqDataManager(this);
				if (ResourceUtils.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
					addStocksToZixuan(codes, ids);
				} else {
					hqDataManager.uploadFavors(favors, new HqDataManager.UploadListener() {
						@Override
						public void onSuccess() {
							Logger2.debug("老版升级新版", "老版自选股同步上传成功");
							// 快速导入
							addStocksToZixuan(codes, ids);
							// 上传自选股
							uploadUserStock();
						}

						@Override
						public void onFailure() {
						}
					});
				}
		}
	}
	
	/**
	 * Calls startTBDownload and broadcasts a refresh on success; failure is ignored.
	 */
	private void uploadUserStock() {
		HqDataManager hqDataManager = new HqDataManager(this);
		hqDataManager.startTBDownload(true,new HqDataManager.UploadListener() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent("action.hq.zxg.refresh");
				sendBroadcast(intent);
			}
			@Override
			public void onFailure() {
			}
		});
	}
	
	private void addStocksToZixuan(List<String> codes,List<String> ids){
		// Replaces the whole local list rather than merging into it.
		StockWarningStore.deleteAll(this);
		StockWarningStore.addStocks(this, null, codes, ids, null, "自选", "0", null);
	}
	protected void startH5Download() {
		// Flag 0 or 2 selects release settings; 1 or 3 selects beta when a beta version number is
		// set and release otherwise; any other value starts nothing. The chosen category and
		// message are copied into AppConfig for mHandler.
		String h5FlagB = SharedPrefs.get("user_data", "kds_upgrade_flag", "0");
		if("0".equals(h5FlagB)||"2".equals(h5FlagB)){
			AppConfig.h5_upgradeCategory = AppConfig.h5_upgradeCategory_release;
			AppConfig.h5_upgradeMsg = AppConfig.h5_upgradeMsg_release;
			// The package file goes in the app's private files directory.
			String fileName = this.getFilesDir() + "//" + AppConfig.h5_fileName_release;
			loader = new H5downloader(AppConfig.h5_downloadAddr_release, fileName, 1, this, mHandler);
			loader.getDownloaderInfors_release();
		} else if("1".equals(h5FlagB)||"3".equals(h5FlagB)){
			if(!StringUtils.isEmpty(AppConfig.h5_versionNum_beta)){//测试
				AppConfig.h5_upgradeCategory = AppConfig.h5_upgradeCategory_beta;
				AppConfig.h5_upgradeMsg = AppConfig.h5_upgradeMsg_beta;
				String fileName = this.getFilesDir() + "//" + AppConfig.h5_fileName_beta;
				loader = new H5downloader(AppConfig.h5_downloadAddr_beta, fileName, 1, this, mHandler);
				loader.getDownloaderInfors_beta();
			}else{//正式
				AppConfig.h5_upgradeCategory = AppConfig.h5_upgradeCategory_release;
				AppConfig.h5_upgradeMsg = AppConfig.h5_upgradeMsg_release;
				String fileName = this.getFilesDir() + "//" + AppConfig.h5_fileName_release;
				loader = new H5downloader(AppConfig.h5_downloadAddr_release, fileName, 1, this, mHandler);
				loader.getDownloaderInfors_release();
			}
		}
	}

	/**
	 * Counts IPO entries whose fxrq equals today's yyyyMMdd, prompts at most once a day when there
	 * are any, and otherwise moves on to the comment prompt.
	 */
	private class IpoQueryCallback extends ProtocolCallback {

		public IpoQueryCallback(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			if(protocol instanceof IpoProtocol){
				String resp_ipo=((IpoProtocol)protocol).resp_ipo;
				try {
					JSONObject jsonObject = new JSONObject(resp_ipo);
					// A response without a stock array ends the chain.
					if (jsonObject.has("stock")) {
						JSONArray JSONArrayStock = jsonObject.getJSONArray("stock");
						int ipoSize = 0;
						if (JSONArrayStock != null){
							ipoSize = JSONArrayStock.length();
							int todayCounts = 0;
							for (int i = 0; i < ipoSize; i++) {
								JSONObject jsonStock = JSONArrayStock.getJSONObject(i);
								String todayTimeStr = DateUtil.getCurrentDate("yyyyMMdd");
								String fxDateStr = jsonStock.optString("fxrq");
								if (todayTimeStr.equals(fxDateStr)){
									todayCounts +=1;
								}
							}
							if(todayCounts > 0){
								// keyIPODate holds the day either button was pressed; on that day
								// the comment prompt shows instead.
								String lastDateStr = SharedPrefs.get("user_data", "keyIPODate", "00000");
								String currDatyStr = DateUtil.getCurrentDate("yyyyMMdd");
								if(currDatyStr.compareTo(lastDateStr) == 0){
									showCommentDialog();
								}else{
									Dialog iptDialog = DialogHelper.create(
											UserMainActivity.this, 
											ResourceUtils.getString(R.string.kds_one_key_to_new_stock_buy_title),
											ResourceUtils.getString(R.string.kds_one_key_to_new_stock_buy_context).replaceAll("num", todayCounts+""), 
											110, 
											ResourceUtils.getString(R.string.kds_one_key_to_new_stock_buy_left_button), 
											new DialogButtonListener() {
												@Override
												public void onClickButton(View clickedView) {
													SharedPrefs.put("user_data", "keyIPODate", DateUtil.getCurrentDate("yyyyMMdd"));
												}
											}, 
											ResourceUtils.getString(R.string.kds_one_key_to_new_stock_buy_right_button), 
											new DialogButtonListener() {
												@Override
												public void onClickButton(View clickedView) {
													SharedPrefs.put("user_data", "keyIPODate", DateUtil.getCurrentDate("yyyyMMdd"));
													//打开一键申购页面
													String mSlt =  KActivityMgr.getFunctionUri("KDS_SM_YJSG",null);
													try {
														Intent intent = Intent.parseUri(mSlt, 0);
														KActivityMgr.startActivityByIntent(UserMainActivity.this, intent);
													} catch (URISyntaxException e) {
														e.printStackTrace();
													}
												}
											});
									iptDialog.show();
									iptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										
										@Override
										public void onDismiss(DialogInterface dialog) {
											showCommentDialog();
										}
									});
								}
							}else{
								showCommentDialog();
							}
						}else{
							showCommentDialog();
						}
					}
				} catch (JSONException e) {
					// Malformed JSON is logged and ends the chain.
					e.printStackTrace();
				}
			}
		}
		
		@Override
		protected void onShowStatus(int flag, ProtocolStatus status) {
			super.onShowStatus(flag, status);
		}
	}
	
	/**
	 * Outside debug builds, true only from 16:00 to 23:59 in GMT+8, for example false at 15:59 and
	 * true at 16:00; debug builds are always allowed.
	 */
	private boolean isWithinCommentHours(){
		if(!AppConfig2.isDebugVersion()){//只有16点到24点之间才弹出点评框
			TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT+08:00");
			Calendar c = Calendar.getInstance(timeZoneGMT);
	        int hh = c.get(Calendar.HOUR_OF_DAY) % 24;
	        int mm = c.get(Calendar.MINUTE);

	        if (mm >= 60) {
	            hh++;
	            hh = hh % 24;
	            mm = mm % 60;
	        } else if (mm < 0) {
	            hh--;
	            hh = hh % 24;
	            mm = 60 + mm;
	            mm = mm % 60;
	        }
			return hh>=16&&hh<=24;
		}
		return true;
	}
	
	/**
	 * 方法描述：显示投顾指南
	 */
	private void showTouguGuide(long delay) {
		mActionBar.getActionBarView().postDelayed(new Runnable() {
			@Override
			public void run() {
		        // The preference defaults to the resource flag; when the guide opens,
		        // isSwitchWindow is set so scheduleIpoCheck keeps waiting.
		        boolean isShowTdGuide = SharedPrefs.get("PNAME_MY_GUIDE", "KEY_TG_INDIC", ResourceUtils.getBoolean(R.bool.kconfig_isShowTouguGuide));
				if (isShowTdGuide) {
					TouguGuideActivity.isSwitchWindow = true;
					Bundle bundle = new Bundle();
					bundle.putInt("key", 0);
					KActivityMgr.switchActivity(UserMainActivity.this, TouguGuideActivity.class, bundle, false);
				}
			}
		}, delay);
	}
	
	@Override
	public void onLanguageChange() {
		// Rebuilds the quotes tab data so the tab names follow the new language.
		initHangQingTabData();
	}
}
