/*
 * Runs the app's start-up screen. It shows an optional dated advert, checks the app signature,
 * optionally hands off to a guide screen, then pings every configured station, scores the ones
 * that answer and assigns one per function code before requesting init data. onResume starts the
 * ping round, and its callbacks update the shared counters reqCount, receiveCount, enableCount and
 * enableList until handlePingResult or the pingTime timeout picks servers through
 * selectSitePriority. initAndLogin then sends the init request once per isInit reset, and the
 * stored initData goes to handleInitResult, which runs the release or beta upgrade check before
 * entering the login or main screen. A connectivity receiver restarts the ping round when the
 * network returns, and while an advert is shown a 3-second timer or the skip button decides when
 * the init result is handled.
 */
package kds.fennovik.modeinit.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.init.InitImageGuideActivity;
import com.fennovik.android.phone.kdspush.PushAliasManager;
import com.fennovik.android.phone.keyboardelf.StockSearchDbUtil;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.request.KdsHttpProxyMgr;
import com.fennovik.android.phone.request.MessageSender;
import com.fennovik.android.phone.request.StationPingRequest;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.utils.AppExitHelper;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.android.phone.utils.H5Launcher;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.android.phone.widget.dialog.KdsImageDialog;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.auth.UpgradeStateProtocol;
import com.fennovik.common.protocol.hq.FavorQueryProtocol;
import com.fennovik.common.protocol.ping.StationPingProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.verify.AppVerifier;
import com.fennovik.kpush.common.AppContext;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.service.PushManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity;
import kds.fennovik.modeinit.android.activity.login.UserLoginHelper;
import kds.szkingdom.modeinit.android.phone.HomeAdvertisementFragmentActivity;

/**
 * Also serves as the click listener for the advert image and the skip button; both are wired up
 * only when an advert is actually shown.
 */
@SuppressLint("ResourceAsColor") 
public class KdsInitActivity extends BaseSherlockActivity implements View.OnClickListener {
	
	boolean netSuccess = false;
	
    private boolean isFirstStart = true;
    
    /**
     * Set when the skip button is pressed, so the timer's onFinish does not handle the init result
     * a second time.
     */
    private boolean isGoTo = false;
    
    private Activity mActivity;
    
    private AsyncImageLoader mAsyncImageLoader;
    
    /**
     * Semicolon-separated list of advert URLs from config; selectAdvByRatio picks one entry from
     * it.
     */
    private String advUrl = "";
    /**
     * Starts as the full semicolon list of start dates and is narrowed by selectAdvByRatio to the
     * date of the chosen entry, as is endTime.
     */
    private String startTime = "";
	private String endTime = "";
	/**
	 * True only when an advert URL was chosen and today lies within its date range; it gates the
	 * skip button, the 3-second timer and the deferred handling of init data.
	 */
	private boolean isShowADV = false;
    String str_advUrl = "";
    
    /**
     * Screen height divided by width, formatted to two decimals, used to pick the advert for this
     * screen shape.
     */
    private String mPX;
    
    /**
     * Snapshot of the configured stations taken in startPing; ping tags, enableIndex and
     * receiveCount all refer to positions and size of this list.
     */
    protected List<ServerInfo> serverList;
    /**
     * Starts at the number of stations and is decremented for each response that fails or is
     * rejected, so handlePingResult can tell when every remaining request has produced a usable
     * station.
     */
    protected int reqCount = 0;
	/**
	 * Stations that answered with an acceptable load, rebuilt as new ServerInfo objects carrying
	 * the measured response time and the functions they offer.
	 */
	private List<ServerInfo> enableList = new ArrayList<ServerInfo>();
	private int enableCount = 0;
	/**
	 * Number of ping responses seen in onShowStatus; when it equals serverList.size() the round is
	 * complete.
	 */
	private int receiveCount = 0;
	/**
	 * Set once a selection has run or the timeout fired, so selectSitePriority is not run again by
	 * late responses; reset on resume and on reconnect.
	 */
	private boolean isSuccess = false;
	/**
	 * Index of the most recently matched station; used as the default for all functions when no
	 * weighted selection happens, and stays 0 if nothing matched.
	 */
	private int enableIndex = 0;
	/**
	 * Carrier of the client's IP as reported by the ping responses; each response overwrites it,
	 * so the last one wins.
	 */
	private String currOperator = "";
	/**
	 * True from startPing until a response is handled; the connectivity receiver does not restart
	 * pinging while it is set.
	 */
	private boolean isPing = false;
	
	/**
	 * Length of the ping window in milliseconds and the denominator of the speed score; startPing
	 * raises it to 8000 on slow networks and nothing lowers it again.
	 */
	protected int pingTime = 5 * 1000;

	private Handler mHandler = new Handler();

	/**
	 * Function codes that need a server; the debug toast in selectSitePriority maps 204 to auth,
	 * 203 to news, 202 to quotes, 201 to trade and 206 to advisory.
	 */
	protected int[] allFunction = {204, 203, 202, 201, 206};
	/**
	 * Codes not yet given a server by weighted selection; filled in selectSitePriority and drained
	 * by assignFunctionServers.
	 */
	List<Integer> noSelFunctions = new ArrayList<>();

    /** 初始化协议数据 */
    private InitProtocol initData;
    
    /**
     * Reads the advert config, picks an advert for the screen shape, sets up analytics and the
     * background image, and starts the advert timer; pinging itself begins in onResume.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        mAsyncImageLoader = new AsyncImageLoader();
        advUrl = AppConfig.getAdvUrl("init_adv_url");
        startTime = AppConfig.getAdvStartTime("init_adv_starttime");
		endTime = AppConfig.getAdvEndTime("init_adv_endtime");
        mActivity = this;
        
		WindowManager wm = this.getWindowManager();
		// Example: a 1080x1920 portrait screen gives 1920/1080 = 1.777…, which formats to "1.78".
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		float ratio = (float)height / width;
		DecimalFormat df = new DecimalFormat("0.00");
		mPX = df.format(ratio);
        // selectAdvByRatio also narrows startTime and endTime to the chosen entry, so it must run
        // before the date check on the next line.
        str_advUrl = selectAdvByRatio(advUrl,mPX);
		if (!str_advUrl.equals("") && isDateInRange(startTime, endTime) == 1) {
			isShowADV = true;
		}
        setContentView(R.layout.init);

        imginit = (ImageView) findViewById(R.id.img_init);
        btn_goto = (Button) findViewById(R.id.btn_goto);
        // The skip button and image clicks are wired only when adverts are enabled by resource and
        // one is currently in range.
        if (ResourceUtils.getBoolean(R.bool.kconfigs_isStartAdv)) {
            if (isShowADV) {
                btn_goto.setVisibility(View.VISIBLE);
                btn_goto.setOnClickListener(this);
                imginit.setOnClickListener(this);
            }
        }
        if (ResourceUtils.getBoolean(R.bool.kds_config_isInitAgent)) {
            // Analytics gets the real key only when the sign-key resource is empty or equals this
            // package's signature; any other case, and a disabled agent, initialise it with empty
            // key and channel.
            if (TextUtils.isEmpty(ResourceUtils.getString(R.string.app_sign_key)) || (!TextUtils.isEmpty(ResourceUtils.getString(R.string.app_sign_key)) && ResourceUtils.getString(R.string.app_sign_key).equalsIgnoreCase(H5Launcher.getSignature(this, getPackageName())))) {
                String channelName = ResourceUtils.getString(R.string.umeng_channel_Id);
                try {
                    // A non-empty STATISTICS_CHANNEL value in the manifest meta-data overrides the
                    // channel resource; if the package lookup fails, the resource value is kept.
                    ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                    Logger.info("TAG", "STATISTICS_CHANNEL: " + applicationInfo.metaData.getString("STATISTICS_CHANNEL"));
                    if (!TextUtils.isEmpty(applicationInfo.metaData.getString("STATISTICS_CHANNEL"))) {
                        channelName = applicationInfo.metaData.getString("STATISTICS_CHANNEL");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d("KdsInitActivity", e.getMessage());
                }
                Logger.info("TAG", "channelName: " + channelName);
                AnalyticsHelper.init(this, ResourceUtils.getString(R.string.umeng_app_key), channelName);
            } else {
                AnalyticsHelper.init(this, "", "");
            }
        } else {
            AnalyticsHelper.init(this, "", "");
        }
		AnalyticsHelper.openActivityDurationTrack(false);
        AnalyticsHelper.updateOnlineConfig(this);
        
        // Reads background image entries from the page config; if there are several, each
        // iteration overwrites bitmap, so the last entry's image is used.
        String szJson = OtherPageConfigsManager.getInstance().getConfig();
        if (!StringUtils.isEmpty(szJson)) {
            String[] childIds = new String[] {
            "iconUrlNor",
            "iconUrlSel",
            };
            for (Map<String, String> map : JsonConfigsParser.getJsonConfigInfo(szJson, "KDS_Init_backgroundImage", childIds)) {
                bitmap = OtherPageConfigsManager.getInstance().getBitmap(this, map.get("iconUrlNor"));
            }
            // Without a bitmap no background is set. With adverts enabled and an advert URL
            // configured, the chosen advert is loaded asynchronously and goes on imginit if the
            // date is still in range, otherwise the config bitmap becomes the window background.
            if (bitmap != null) {
                if (ResourceUtils.getBoolean(R.bool.kconfigs_isStartAdv)) {
                    if (advUrl.equals("")) {
                        getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else {
                        mAsyncImageLoader.loadDrawable(str_advUrl,
                                new AsyncImageLoader.ImageLoadCallback() {

                                    @Override
                                    public void onImageLoaded(Drawable d, String imageUrl) {
                                        if (isDateInRange(startTime, endTime) == 1) {
                                            imginit.setBackgroundDrawable(d);
                                        }else{
                                            getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(bitmap));
                                        }

                                    }
                                });
                    }
                }else {
                    getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

        }
        // Before init data has arrived, taps on the window are ignored; afterwards a tap calls
        // enterMainScreen directly, without the upgrade check that handleInitResult runs.
        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				NBSEventTrace.onClickEvent(arg0);
				//不处理，直接进入主屏（初始化数据返回之后）
				if (initData != null) {
					enterMainScreen();
				}
			}
		});
		// Hides the status bar for the splash screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        //初始化的倒计时（3秒）
		if (ResourceUtils.getBoolean(R.bool.kconfigs_isStartAdv)) {
            if (isShowADV) {
            	// Three-second countdown with an empty onTick; only onFinish matters.
            	mTimer = new CountDownTimer(3000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    // Marks the timer done so a later InitDataCallback handles the result at once.
                    // If the data has already arrived and skip was not pressed, it is handled
                    // here.
                    public void onFinish() {
                        isTimerDone = true;
                        if (initData != null && !isGoTo) {
                        	handleInitResult(initData);
                        }
                    }
                };
                mTimer.start();
            }
        }
	}

	/**
	 * Picks the advert URL whose text contains the resolution token for the screen ratio: 1.50
	 * maps to 640x960, 1.67 to 480x800, 1.78 to 1242x2208 and any other ratio to 800x400. The URL,
	 * start-date and end-date lists are matched by index, and the chosen entry's dates overwrite
	 * the startTime and endTime fields.
	 */
	public String selectAdvByRatio(String advUrl, String mpx){
		String urls[] = advUrl.split(";");
		String startTimes[] = startTime.split(";");//用于保存开始日期
		String endTimes[] = endTime.split(";");//用于保存结束日期
		String url = "";
		for (int i = 0; i < urls.length; i++) {
			// mpx is height/width formatted by DecimalFormat "0.00", so 960x640 gives "1.50".
			if (mpx.equals("1.50")) {
				if(urls[i].contains("640x960")){
					startTime = startTimes[i];
					endTime = endTimes[i];
					url = urls[i];
					return url;
				}
			}else if (mpx.equals("1.67")) {
				if(urls[i].contains("480x800")){
					startTime = startTimes[i];
					endTime = endTimes[i];
					url = urls[i];
					return url;
				}
			}else if (mpx.equals("1.78")) {
				if(urls[i].contains("1242x2208")){
					startTime = startTimes[i];
					endTime = endTimes[i];
					url = urls[i];
					return url;
				}
			}else {
				if(urls[i].contains("800x400")){
					startTime = startTimes[i];
					endTime = endTimes[i];
					url = urls[i];
					return url;
				}
			}
		}
		// If no entry carries the matching token, the first URL is returned and startTime and
		// endTime keep their unsplit list values.
		url = urls[0];
		return url;
	}

    /**
     * Each resume verifies the signature, decides whether to show the guide, and otherwise resets
     * the ping state and starts a new ping round.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);

        // 非调试模式下进行自校验
        if (!Logger.isDebug()) {
            // The check runs only in non-debug builds with a non-empty expected signature; a
            // mismatch finishes the activity before any guide or ping work starts.
            if (!StringUtils.isEmpty(ResourceUtils.getString(R.string.kds_edwojdoisjqw))) {
                if (!ResourceUtils.getString(R.string.kds_edwojdoisjqw).equals(AppVerifier.getSignature(getApplicationContext()))) {
                    finish();
                    return;
                }
            }
        } else {
            Toast.makeText(this, "该版本为测试版本！上线版本请记得关闭debug模式！", Toast.LENGTH_LONG).show();
        }
        // The saved version defaults to "1" on first run. Example: saved "3.2.0" against current
        // "3.1.9" gives compareVersion 1, so the guide is switched off.
        if (AppConfig2.isShowGuide()) {
            //获取上次保存的版本号
            String savedFirstRunVersion = (String) SharedPrefs.get("user_data", "key_help_on_first_new", "1");
            //获取本次启动的版本号
            String currVerName = AppConfig.getVersionName(mActivity);
            //保存的版本号大于或等于本次版本号，不需要显示引导页
            if (compareVersion(savedFirstRunVersion, currVerName) >= 0) {
                //不需要显示引导
                AppConfig2.setShowGuide(false, false);
            }
        }
        //进入引导页
        if (AppConfig2.isShowGuide()) {
            // Opens the guide with request code 1 and skips pinging on this pass; the next
            // onResume, after the guide closes, checks the flag again.
            KActivityMgr.switchActivityForResult(this, InitImageGuideActivity.class, null, 1, false);
        } else {
            // Clears the previous round's counters and lists so responses are counted from zero.
            enableCount = 0;
            receiveCount = 0;
            enableList.clear();
            noSelFunctions.clear();
            // The receiver is registered only once per activity and removed in onDestroy.
            if (null == mConnectionChangeReceiver) {
        		mConnectionChangeReceiver = new ConnectionChangeReceiver();
        		IntentFilter filter = new IntentFilter(ConnectionChangeReceiver.netACTION);
        		registerReceiver(mConnectionChangeReceiver, filter);
        	}
            
            // Clearing both flags lets this round select servers and send the init request again.
            isInit = false;
            isSuccess = false;
            startPing();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
	
    /**
     * Sends one ping to every configured station and arms a timeout that forces a selection after
     * pingTime, unless a test server address is configured.
     */
    protected void startPing() {
    	isPing = true;
    	Logger.debug("zxgtb", "发送测速请求");
    	// On 2G-class connections the ping window grows from 5 to 8 seconds.
    	boolean isSpeedSlow = isSlowNetwork();
		if (isSpeedSlow) {
			pingTime = 8 * 1000;
		}
		String authUrl = ResourceUtils.getString(R.string.kds_test_serverurl);
        String authAddress = SharedPrefs.get("kds_configs", "Test_AuthAddress", "");
        // If either a test server URL resource or a saved test auth address exists, pinging is
        // skipped and init is requested with the current server settings.
        if (StringUtils.isEmpty(authUrl) && StringUtils.isEmpty(authAddress)) {
        	serverList = ServerInfoMgr.getInstance().getServerList();
        	reqCount = serverList.size();
        	if (null != serverList && serverList.size()>0) {
        		// When the window ends with no selection made, it chooses from whatever enableList
        		// holds and then sets isSuccess so late responses do not reselect. If enableList
        		// is empty nothing is assigned here, and the init request then depends on
        		// handlePingResult.
        		mHandler.postDelayed(new Runnable() {
        			public void run() {
        				// 超时后仍未选出站点，按优先级选择
        				if (!isSuccess) {
        					Logger.debug("ping", "currTime is " + pingTime + " start sitePrioritySelect");
        					selectSitePriority();
    					}
        				isSuccess = true;
        			}
        		}, pingTime);
        		
        		// Each station is stamped with its send time so the response time can be measured;
        		// the tag "ping_i" carries its index.
        		for (int i = 0; i < serverList.size(); i++) {
        			ServerInfo info = serverList.get(i);
        			info.setStartTime(System.currentTimeMillis());
        			StationPingRequest.send(new PingCallback(this), info, String.format("ping_%s", i));
        		}
    		}
        } else {
        	initAndLogin();
        }
	}
	
    
    //请求测速站点回调
    private class PingCallback extends ProtocolCallback {
    	
		public PingCallback(Activity act) {
			super(act);
		}
    	
		/**
		 * Handles one station's answer: it either counts the station as failed or, if its load is
		 * acceptable, adds a scored copy of it to enableList.
		 */
		@Override
		protected void onSuccess(ProtocolStatus ps, AProtocol protocol) {
			Logger.debug("PingListener", "测速请求响应");
			super.onSuccess(ps, protocol);
			StationPingProtocol stationRespPtl = (StationPingProtocol) protocol;
			
			Logger.debug("PingListener", "站点IP：" + stationRespPtl.resp_station_ip);
			Logger.debug("PingListener", "站点权重：" + stationRespPtl.resp_station_weight);
			Logger.debug("PingListener", "站点负载：" + stationRespPtl.resp_station_load);

			currOperator = stationRespPtl.resp_curr_ip_operator;
			// A server-side error counts as a failed request. If every response has already
			// arrived, the station at enableIndex becomes the default for all five functions and
			// init is sent.
			if (stationRespPtl.serverErrCode != 0) {
				reqCount--;
				ToastUtil.show(activity, stationRespPtl.serverMsg);
				if (receiveCount == serverList.size()) {
					ServerInfo info = serverList.get(enableIndex);
					info.setSubFunUrl("");
					for (Integer key : allFunction) {
						info.setServerType(key);
						ServerInfoMgr.getInstance().setDefaultServerInfo(info);
					}
					initAndLogin();
				}
				
			} else {
				// Only stations whose reported load lies within the configured minimum and
				// maximum, inclusive, are kept; others are dropped and reduce reqCount.
				if (!(StringUtils.toInt(stationRespPtl.resp_station_load) >= AppConfig.getMinLoad()) || !(StringUtils.toInt(stationRespPtl.resp_station_load) <= AppConfig.getMaxLoad())) {
					Logger.debug("PingListener", "站点：" + ps.getProtocol().getServerInfo().getUrl() + "  无进行测速");
					reqCount--;
				}else{
					String ip = ps.getProtocol().getServerInfo().getUrl();
					int index = ip.lastIndexOf(":");
					if (ip.contains("http://")) {
						if (index <= 5) {
							ip = String.format("%s:%s", ip, stationRespPtl.resp_station_port);
						}
					}else{
						if (index <= 5) {
							ip = String.format("http://%s:%s", ip, stationRespPtl.resp_station_port);
						}
					}
					
					Logger.debug("PingListener", "站点数：" + serverList.size());
					// The normalised URL is compared with each configured station URL. A match
					// records the index in enableIndex and in prefs, and builds a new entry that
					// keeps the configured sub-function URL and port.
					for (int i=0; i<serverList.size(); i++) {
						ServerInfo info = serverList.get(i);
						
						String ip1 = info.getUrl();
						Logger.debug("PingListener","站点url："+ip1);

						if (ip.equals(ip1)) {
							enableIndex = i;
							SharedPrefs.put("DATA_STATION_SELECT","CURRENT_STATION", i);
							String[] resp_station_moduleList = stationRespPtl.resp_station_moduleList;
							ServerInfo currInfo = new ServerInfo(ip, stationRespPtl.resp_station_name, ip, StringUtils.toInt(stationRespPtl.resp_station_weight),
									StringUtils.toInt(stationRespPtl.resp_station_load), true, info.getSubFunUrl(), stationRespPtl.resp_station_carrieroperator);

							Logger.debug("PingListener", String.format("---测速请求站点: %s  测速返回站点: %s", ip1, ip));
							// Response time in milliseconds since this station's ping was sent;
							// assignFunctionServers turns it into the speed score.
							currInfo.setServerSpeed(System.currentTimeMillis() - info.getStartTime());
							currInfo.setPort(info.getPort()); // the configured site's https port
							
							currInfo.setFunctionList(resp_station_moduleList);
							
							// enableCount rises once per matched configured URL, so it tracks how
							// many usable stations have been found.
							enableList.add(currInfo);
							enableCount++;
						}
					}
				}
			}
		}

		/**
		 * These error hooks do nothing locally; failed stations are counted in onShowStatus
		 * instead.
		 */
		@Override
		protected void onConnError(ProtocolStatus status) {
		}

		@Override
		protected void onNetError(ProtocolStatus status) {
		}

		@Override
		protected void onParseError(ProtocolStatus status) {
		}

		@Override
		protected void onSentTimeout(ProtocolStatus status) {
		}

		@Override
		protected void onServerError(ProtocolStatus status) {
		}

		/**
		 * Each call counts one response; a non-zero messageId marks the request as failed and
		 * lowers reqCount before the result is evaluated.
		 */
		@Override
		protected void onShowStatus(int messageId, ProtocolStatus status) {
			super.onShowStatus(messageId, status);
			if (messageId != 0) {
				reqCount--;
			}
			
			receiveCount++;
			handlePingResult();
			
		}

	}

	/**
	 * Selection runs as soon as enableCount reaches the configured ping-site count, or when every
	 * non-failed request has produced a usable station and at least one exists. Example: 4
	 * stations, 1 failed (reqCount 3), 3 usable (enableCount 3) leads to selection. Otherwise it
	 * waits for all responses and then falls back to the enableIndex station.
	 */
	private void handlePingResult(){
		if (enableCount != AppConfig.getPingSiteCount() && !(enableCount == reqCount && enableList.size() != 0)) {
			if (receiveCount == serverList.size()) {
				ServerInfo info = serverList.get(enableIndex);
				info.setSubFunUrl("");
				for (Integer key : allFunction) {
					info.setServerType(key);
					ServerInfoMgr.getInstance().setDefaultServerInfo(info);
				}
				initAndLogin();
			}
		}else {
			if (!isSuccess) {
				selectSitePriority();
			}
			isSuccess = true;
		}
		// isPing is cleared after every handled response, not only the last one.
		isPing = false;
	}

	/**
	 * With no usable stations it clears isSuccess and returns without sending init. Otherwise it
	 * sets a default server for every function, assigns servers with preference for stations on
	 * the client's carrier, and then sends init.
	 */
	private void selectSitePriority(){
		if (enableList.size() == 0){
			isSuccess = false;
		}else{
			// First makes enableList's first entry the default for every function, so each code
			// has a server even if no station lists it.
			for (Integer key : allFunction) {
				Integer currKey = key;
				noSelFunctions.add(currKey);
				ServerInfo info = enableList.get(0);
				info.setSubFunUrl("");
				info.setServerType(currKey);
				ServerInfoMgr.getInstance().setDefaultServerInfo(info);
			}
			List<ServerInfo> selCarrieroperatorList = new ArrayList<ServerInfo>();
			List<ServerInfo> noSelCarrieroperatorList = new ArrayList<ServerInfo>();
			// When the client carrier is unknown, every station goes to the non-preferred list.
			for (ServerInfo serverInfo : enableList) {
				if (!StringUtils.isEmpty(currOperator)) {
					if (currOperator.equals(serverInfo.getCarrierOperator())) {
						selCarrieroperatorList.add(serverInfo);
					}else{
						noSelCarrieroperatorList.add(serverInfo);
					}
				}else{
					noSelCarrieroperatorList.add(serverInfo);
				}
			}
			// Stations on the same carrier are tried first; the others only cover the functions
			// still unassigned.
			if (selCarrieroperatorList.size() > 0) {
				assignFunctionServers(selCarrieroperatorList);
			}
			
			if (noSelFunctions.size() > 0 && noSelCarrieroperatorList.size() > 0) {
				assignFunctionServers(noSelCarrieroperatorList);
			}
			
			// In debug builds, names the functions no station offered.
			if (Logger.isDebug() && noSelFunctions.size() > 0) {
				String lose = "没找到的功能站点：";
				for (Integer key : noSelFunctions) {
					if(key.intValue() == 204){
						lose += " 认证";
					}
					if(key.intValue() == 203){
						lose += " 资讯";
					}
					if(key.intValue() == 202){
						lose += " 行情";
					}
					if(key.intValue() == 201){
						lose += " 交易";
					}
					if(key.intValue() == 206){
						lose += " 投顾";
					}
				}
				ToastUtil.show(this, lose);
			}
			
			initAndLogin();
	}
		
	}
	
	/**
	 * Scores each station as speed × loadRatio + weight × (1 − loadRatio), where speed = (pingTime
	 * − responseTime) / pingTime × 100. Example: pingTime 5000 and response 1000 give speed 80;
	 * with ratio 0.5 and weight 40 the score is 60. It then repeatedly draws a station by score
	 * and gives it every unassigned function it lists. The list passed in is shrunk as stations
	 * are drawn.
	 */
	private void assignFunctionServers(List<ServerInfo> serverList){
		
		List<Double> weightList = new ArrayList<Double>();
		for (ServerInfo info : serverList) {
			float load = (float)(pingTime - info.getServerSpeed()) / (float)pingTime * 100F;
			Logger.debug("PingListener", "---站点速度：" + load);
			Logger.debug("PingListener", "---负载比：" + AppConfig.getLoadRatio());
			Logger.debug("PingListener", "---权重：" + info.getWeight());
			Logger.debug("PingListener", "---负载比2：" + (1-Double.parseDouble(AppConfig.getLoadRatio())));
			double result = load * Double.parseDouble(AppConfig.getLoadRatio()) + info.getWeight() * (1-Double.parseDouble(AppConfig.getLoadRatio())); 
			Logger.debug("PingListener", "---被选中：" + result);
			weightList.add(result);
		}
		
		// The station drawn in the previous pass is removed from both lists before the next draw,
		// so each station is drawn at most once.
		int select = -1;
		
		while(noSelFunctions.size() > 0){
			if (select >= 0) {
				weightList.remove(select);
				serverList.remove(select);
			}
			if(serverList.size() <= 0){
				break;
			}
			
			select = pickWeightedIndex(weightList);
			
			ServerInfo randomServer = select >= 0 ? serverList.get(select) : null;
			
			if (randomServer != null) {
				List<Integer> funcList = new ArrayList<Integer>();
				for (Integer key : noSelFunctions) {
					// Function lists hold codes as strings, so code 204 is matched as "204".
					if(randomServer.getFunctionList().contains(""+key)){
						randomServer.setServerType(key);
						ServerInfoMgr.getInstance().setDefaultServerInfo(randomServer);
						funcList.add(key);
					}
				}
				// Functions assigned in this pass are removed so later stations cannot override
				// them.
				noSelFunctions.removeAll(funcList);
				Logger.debug("PingListener", "认证选中：" + randomServer.getName());
				Logger.debug("PingListener", "行情选中：" + randomServer.getName());
				Logger.debug("PingListener", "资讯选中：" + randomServer.getName());
				Logger.debug("PingListener", "交易选中：" + randomServer.getName());
			}
		}
		
	}
	
    // 根据每一项的权重，随机选择其中一项
    private int pickWeightedIndex(List<Double> weights) {
        // Draws an index with probability proportional to its weight. The sum is truncated to int
        // after each addition; for weights 60.5 and 30.2 the sum is 90 and rnd falls in 0–89,
        // where 0–60 selects index 0 and 61–89 selects index 1. It returns -1 when no slot
        // contains rnd, for example when all weights are zero.
        int rnd = 0;
        int index = -1;
        int sum = 0;
        for (Double p : weights) {
            sum = (int) (p + sum);
        }
        // With a zero or negative sum, rnd stays 0.
        if (sum > 0) {
            rnd = Math.abs(new Random().nextInt() % sum);
        }
        int cur = 0;
        for (int i = 0; i < weights.size(); ++i) {
            if (rnd < cur + weights.get(i) && rnd >= cur) {
                return i;
            }
            cur = (int) (cur + weights.get(i));
        }
        return index;                                                                                                       
    }
    
    /**
     * Guards initAndLogin so the init request goes out once; cleared by retryInit, onResume and
     * reconnects.
     */
    private boolean isInit = false;
           
    /**
     * 记录当前认证站点，旧版本账号存在时先自动登录，然后发送初始化请求；
     * 只执行一次，直到isInit被重置
     */
    protected void initAndLogin() {
    	// Saves the chosen servers and the auth station's index, then sends the init request,
    	// after an automatic login if an account from an older version exists.
    	if (!isInit) {
    		List<ServerInfo> sites = ServerInfoMgr.getInstance().getServerList();
            // Records the list index of the current auth (204) server; if several entries share
            // its URL, the last match is stored.
            ServerInfo info = ServerInfoMgr.getInstance().getServerInfo(204);
            for (int i = 0; i < sites.size(); i ++) {
            	if (sites.get(i).getUrl().equals(info.getUrl())) {
            		SharedPrefs.put("DATA_STATION_SELECT","CURRENT_STATION", i);
            	}
            }
            ServerInfoMgr.getInstance().saveServerInfo();  
            
            Logger.debug("老版升级新版", "老版本 用户名：" + LoginState.getOldUserName() + ",验证码：***");
            // With an old-version account, the init request is sent from the login callback
            // whatever the login result; on success that name becomes the current user.
            if(!StringUtils.isEmpty(LoginState.getOldUserName())){
                Logger.debug("老版升级新版", "自动登录过程中...");
                Logger.debug("老版升级新版", "老版本 用户名：" + LoginState.getOldUserName() + ",验证码：***");
                UserLoginHelper userLoginHelper = new UserLoginHelper(this);
                userLoginHelper.setFrom("init");
                userLoginHelper.loginWithListener(LoginState.getOldUserName(), LoginState.getOldVerifyCode(), new UserLoginHelper.LoginListener() {
                    @Override
                    public void onLoginBack(int code) {
                        if (code != 0) {
                            if(Logger.isDebug()){
                                ToastUtil.show(
                                        KdsInitActivity.this,
                                        ResourceUtils.getString(R.string.wrong_verify_code));
                            }
                            Logger.debug("老版升级新版", "自动登录失败！");
                            if (Logger.isDebug())
                                Toast.makeText(
                                        mActivity,
                                        "[警示]:老版本覆盖安装，新注册号码没有导入到新数据库，在新版中手机号码不能直接带过来免注册！",
                                        Toast.LENGTH_LONG).show();
                        } else {
                            LoginState.setUsername(LoginState.getOldUserName());
                            Logger.debug("老版升级新版", "自动登录成功");
                        }

                        // 请求初始化数据
                        KdsHttpProxyMgr.request("kds_init", KdsInitActivity.this, new InitDataCallback(KdsInitActivity.this));
                    }
                });
            }else{
                // 请求初始化数据
                KdsHttpProxyMgr.request("kds_init", this, new InitDataCallback(this));
            }
            // Set right after dispatching, so repeat calls return until something resets it.
            isInit = true;
		}
    }

	/**
	 * Waits 3 seconds, clears the guard and sends the init request again; each call posts on a new
	 * Handler.
	 */
	public void retryInit(){
	    // 延时3秒后重新初始化
	    new Handler().postDelayed(new Runnable() {
	        public void run() {
	            isInit=false;
	            initAndLogin();
	        }
	    }, 3000);
	}
	
    /** 请求初始化数据回调 */
    private class InitDataCallback extends ProtocolCallback {

        /**
         * Stores the init response, starts push where configured, and hands the result on. Network
         * failures either show an exit dialog or retry, depending on a resource flag.
         */
        public InitDataCallback(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
            // Stored even when the server reports an error; that case only shows a toast and does
            // not advance, though a window tap can then call enterMainScreen.
            initData = (InitProtocol) protocol;
            if (initData.serverErrCode != 0) {
                ToastUtil.show(this.activity, initData.serverMsg);
            } else {
                // 初始化AppConfig的协议参数
                AppConfig.initData(initData);
                
                // Push starts only when enabled and the saved version flag is true; the response
                // parameter whose name matches the push flavour supplies the push URL, and the
                // first match ends the loop.
                if (ResourceUtils.getBoolean(R.bool.is_kds_push)) {
                    AppContext.setContext(mActivity);
                    boolean isRightVersion = PreferenceHelper.getBoolean("push_right_version_or_wrong", true);
                    if(isRightVersion){
                        String[] resp_paramsValue = AppConfig.resp_paramsValue;
                        String[] resp_paramsName = AppConfig.resp_paramsName;
                        if (null != resp_paramsName) {
                            for (int i = 0; i < resp_paramsName.length; i++) {
                                if (ResourceUtils.getBoolean(R.bool.is_jiantou_kds_push)) {
                                    if (resp_paramsName[i].equals("pushLoginUrl_zxjt_development")) {
                                        String aliasPTJY = PreferenceHelper.getString("extra_set_ptjy_alias", "");
                                        String aliasSZYJY = PreferenceHelper.getString("extra_set_xyjy_alias", "");
                                        PushManager.startPush(getApplicationContext(), getIntent(), AppConfig2.DEVICE_ID, resp_paramsValue[i], aliasPTJY, aliasSZYJY, PushAliasManager.mAliasCallback);
                                        break;
                                    }
                                } else if (ResourceUtils.getBoolean(R.bool.is_guoyuandianjin_kds_push)) {
                                    if (resp_paramsName[i].equals("pushLoginUrl_ytgf_development")) {
                                        String loginUserName = LoginState.getLoginUserName();
                                        PushManager.startPush(getApplicationContext(), getIntent(), AppConfig2.DEVICE_ID, resp_paramsValue[i], loginUserName, "", PushAliasManager.mAliasCallback);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Until the 3-second advert timer ends, the result waits for it or the skip
                // button instead of being handled here.
                if (!ResourceUtils.getBoolean(R.bool.kconfigs_isStartAdv) || !isShowADV || isTimerDone) {
                	handleInitResult(initData);
                }
            }
        }

        @Override
        protected void onConnError(ProtocolStatus status) {
            // Connection errors, like timeouts and network errors below, either show the exit
            // dialog or retry after 3 seconds.
            super.onConnError(status);
            ToastUtil.show(KdsInitActivity.this, ResourceUtils.getString(R.string.err_net_conn));
            if (ResourceUtils.getBoolean(R.bool.kconfig_isInitErrorShowSettingDialog)) {
                MessageSender.showDialogExit(KdsInitActivity.this);
            } else {
            	retryInit();
            }
        }

        @Override
        protected void onSentTimeout(ProtocolStatus status) {
            super.onSentTimeout(status);
            if (ResourceUtils.getBoolean(R.bool.kconfig_isInitErrorShowSettingDialog)) {
                MessageSender.showDialogExit(KdsInitActivity.this);
            } else {
                ToastUtil.show(this.activity, ResourceUtils.getString(R.string.err_net_timeout));
                // 重新初始化
            	retryInit();
            }
        }

        /**
         * Server errors only show the message; no retry is scheduled.
         */
        @Override
        protected void onServerError(ProtocolStatus status) {
            super.onServerError(status);
            ToastUtil.show(this.activity, status.getErrorMessage());
        }

        @Override
        protected void onNetError(ProtocolStatus status) {
            super.onNetError(status);
            ToastUtil.show(this.activity, ResourceUtils.getString(R.string.err_net_unknown));
            if (ResourceUtils.getBoolean(R.bool.kconfig_isInitErrorShowSettingDialog)) {
                MessageSender.showDialogExit(KdsInitActivity.this);
            } else {
            	retryInit();
            }
        }

        @Override
        protected void onShowStatus(int messageId, ProtocolStatus status) {
             super.onShowStatus(messageId, status);
        }

    }


    /**
     * Advert countdown, created only when an advert is shown.
     */
    private CountDownTimer mTimer;
    /**
     * Set when the countdown ends; after that, init results are handled as soon as they arrive.
     */
    private boolean isTimerDone = false;
    /**处理初始化协议结果*/
    private void handleInitResult(InitProtocol initProtocol) {
        // 注册测试用的服务地址
        registerTestServers();
        // A logged-in user with a beta version or beta H5 version configured first asks the server
        // for an upgrade state; everyone else goes straight to the release check.
        if(!StringUtils.isEmpty(LoginState.getLoginUserName())){
            if (!StringUtils.isEmpty(AppConfig.upgradeVersion_beta)
                    || !StringUtils.isEmpty(AppConfig.h5_versionNum_beta)) {
                // 请求服务器端查询是否需要进行版本升级
                KdsHttpProxyMgr.requestByUser(LoginState.getLoginUserName(), "get_upgrade_state",
                                mActivity, new UpgradeCheckCallback(mActivity));
            } else {
                checkReleaseUpgrade();
            }
        }else{
            checkReleaseUpgrade();
        }

    }

    /**
     * Compares the server's release version with the app's. Mode "3" never prompts and mode "2"
     * forces an update that ends the process; any other mode lets the user choose. Without an
     * upgrade it goes on to checkKeyboardElfThenEnter.
     */
    private void checkReleaseUpgrade() {
        try {
            if (!StringUtils.isEmpty(AppConfig.upgradeVersion_release)) {
                Logger
                        .debug(
                                "KdsInitActivity",
                                "APP release版本升级，服务端版本号："
                                        + AppConfig.upgradeVersion_release
                                        + " 客户端版本号："
                                        + AppConfig.getVersionName(this));
                // 服务器端版本值大于客户端，则需要升级
                if (compareVersion(AppConfig.upgradeVersion_release, AppConfig
                        .getVersionName(this)) > 0
                        && !AppConfig.upgradeMode_release.equals("3")) {
                    // The dialog is shown only while the activity is not finishing; its buttons
                    // are attached after show.
                    final KdsImageDialog dialog = (KdsImageDialog) DialogHelper
                            .create(
                                    this,
                                    ResourceUtils
                                            .getString(R.string.kds_wo_systemsetting_new_version_update),
                                    AppConfig.upgradeMsg_release,
                                    106, null,
                                    null, null, null);
                    if (null != mActivity && !isFinishing()) {
                        dialog.show();
                    }

                    // 模式2（强制更新）：只能立即更新，更新后退出App
                    // 其他模式（非强制更新）：可以选择以后再说或立即更新
                    if (AppConfig.upgradeMode_release.equals("2")) {
                        dialog.setCancelable(false);
                        // In forced mode the dialog cannot be cancelled and the search key is
                        // consumed, so it can only close through the update button.
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                // 屏蔽掉搜索键
                                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                    return true;
                                }
                                return false;
                            }
                        });

                        // 强制
                        dialog.setOnClickLeftButtonListener(null);
                        // The forced update starts the download service and then ends the process,
                        // so the app is never entered.
                        dialog.setOnClickRightButtonListener(
                                ResourceUtils.getString(R.string.kds_init_update_now),
                                new DialogButtonListener() {
                                    public void onClickButton(View v) {
                                        dialog.dismiss();
                                        // 直接更新
                                        startUpgradeDownload("release");
                                        AppExitHelper.finishProcess(mActivity);// 退出快速应用
                                    }
                                });
                    } else {
                        // 可续次
                        dialog
                                .setOnClickLeftButtonListener(
                                        ResourceUtils
                                                .getString(R.string.kds_init_update_later),
                                        new DialogButtonListener() {
                                            // Choosing "later" skips the download and enters the
                                            // app.
                                            public void onClickButton(View v) {
                                                dialog.dismiss();
                                                checkKeyboardElfThenEnter();// 不更新，直接进入App
                                            }
                                        });

                        dialog.setOnClickRightButtonListener(ResourceUtils
                                        .getString(R.string.kds_init_update_now),
                                new DialogButtonListener() {
                                    // Choosing "update now" starts the download and still enters
                                    // the app.
                                    public void onClickButton(View v) {
                                        dialog.dismiss();

                                        startUpgradeDownload("release");// 直接更新
                                        checkKeyboardElfThenEnter();// 进入App
                                    }
                                });
                    }
                } else {
                    // 不需要升级，直接进入App
                    checkKeyboardElfThenEnter();
                }
            } else {
                checkKeyboardElfThenEnter();
            }
        } catch (Exception e) {
            // Exceptions are only logged; no navigation follows from this call.
            Logger.info("KdsInitActivity", e.getMessage());
        }
    }

    /**
     * Compares dotted versions part by part as integers, treating missing parts as 0. Examples:
     * "1.10.2" against "1.9" returns 1 because 10 > 9; "2.0" against "2" returns 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? StringUtils.toInt(a[i].trim()) : 0;
            int y = i < b.length ? StringUtils.toInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Same flow as the release check but uses the beta fields and does not consume the search key;
     * with no beta version it falls back to the release check.
     */
    private void checkBetaUpgrade() {
        if (!StringUtils.isEmpty(AppConfig.upgradeVersion_beta)) {
            Logger
                    .debug(
                            "KdsInitActivity",
                            "APP beta版本升级，服务端版本号："
                                    + AppConfig.upgradeVersion_beta
                                    + " 客户端版本号："
                                    + AppConfig
                                    .getVersionName(this));
            if (compareVersion(AppConfig.upgradeVersion_beta, AppConfig.getVersionName(this)) > 0
                    && !AppConfig.upgradeMode_beta.equals("3")) {
                final KdsImageDialog dialog = (KdsImageDialog) DialogHelper
                        .create(this,
                                ResourceUtils
                                        .getString(R.string.kds_wo_systemsetting_new_version_update),
                                AppConfig.upgradeMsg_beta,
                                103,
                                null,
                                null, null, null);
                if (null != mActivity && !isFinishing()) {
                    dialog.show();
                }

                if (AppConfig.upgradeMode_beta.equals("2")) {
                    dialog.setCancelable(false);
                    // 强制
                    dialog.setOnClickLeftButtonListener(null);
                    dialog
                            .setOnClickRightButtonListener(
                                    ResourceUtils
                                            .getString(R.string.kds_init_update_now),
                                    new DialogButtonListener() {
                                        public void onClickButton(View v) {
                                            dialog.dismiss();

                                            startUpgradeDownload("beta");// 直接更新
                                            AppExitHelper
                                                    .finishProcess(mActivity);// 退出快速应用
                                        }
                                    });
                } else {
                    // 可续次
                    dialog
                            .setOnClickLeftButtonListener(
                                    ResourceUtils
                                            .getString(R.string.kds_init_update_later),
                                    new DialogButtonListener() {
                                        public void onClickButton(View v) {
                                            dialog.dismiss();
                                            checkKeyboardElfThenEnter();// 不更新，直接进入App
                                        }
                                    });
                    dialog
                            .setOnClickRightButtonListener(
                                    ResourceUtils
                                            .getString(R.string.kds_init_update_now),
                                    new DialogButtonListener() {
                                        public void onClickButton(View v) {
                                            dialog.dismiss();
                                            startUpgradeDownload("beta");// 直接更新
                                            checkKeyboardElfThenEnter();// 进入App
                                        }
                                    });

                }
            } else {
                checkKeyboardElfThenEnter();
            }
        } else {
            checkReleaseUpgrade();
        }
    }

    /** 启动下载服务进行升级 */
    private void startUpgradeDownload(String upgradeType) {
        // The upgrade type tells the download service whether to fetch the release or the beta
        // package.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("KDS_UPGRADE_TYPE", upgradeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    /**进入Main 主菜单界面*/
    public void enterMainScreen() {
        // Auth type "2" sends the user to the login screen; any other value records a successful
        // init and opens the main activity named by resource.
        if (initData.resp_auth_type.equals("2")) {
            // 跳转到用户登录
            Bundle bundle = new Bundle();
            bundle.putString("from", "init");
            KActivityMgr.switchActivity(this, UserLoginFragmentActivity.class, bundle, true);
        } else {
            // 不需要登录
            SharedPrefs.put("user_data", "initSuccess", true);
            Bundle bundle = new Bundle();
            // 获取传递的推送扩展字段的内容
            Bundle bundleExtra = getIntent().getBundleExtra("PushMSGBundle");
            // Push extras from the launching intent are passed on to the main activity.
            KActivityMgr.switchActivityByName(this, ResourceUtils.getString(R.string.Package_Class_UserMainActivity),bundleExtra, true);
        }
	}
	
	/**
	 * Replaces all stored favourites with those in the response. resp_favors is a comma list of
	 * "code:name" pairs, e.g. "A1:Alpha,B2:Beta" gives codes A1 and B2; kind and alert fields are
	 * saved as empty strings.
	 */
	public void changeDB(FavorQueryProtocol p) {
		StockWarningStore.deleteAll(this);
		String[] favors = p.resp_favors.split(",");
		String[] favorsNames = new String[favors.length];
		String[] favorsCodes = new String[favors.length];
		
		String[] favorsKinds = new String[favors.length];
		String[] favorsAlertUps = new String[favors.length];
		String[] favorsAlertDowns = new String[favors.length];
		String[] favorsAlertUpUps = new String[favors.length];
		String[] favorsAlertDownDowns = new String[favors.length];
		
		for (int k = 0, len = favors.length; k < len; k++) {
			String[] subFavors = favors[k].split(":");
			favorsNames[k] = subFavors[1];
			favorsCodes[k] = subFavors[0];
			
			favorsKinds[k] = "";
			favorsAlertUps[k] = "";
			favorsAlertDowns[k] = "";
			favorsAlertUpUps[k] = "";
			favorsAlertDownDowns[k] = "";
			
		}
		StockWarningStore.saveAll(this, 
				favorsKinds, 
				favorsNames, 
				favorsCodes, 
				favorsAlertUps, 
				favorsAlertDowns, 
				favorsAlertUpUps, 
				favorsAlertDownDowns);
		Logger.debug("zxgtb","添加到数据库成功");
	}
	
	/*用于承载背景图的imageview*/
	private ImageView imginit;
	/*跳过按钮*/
	private Button btn_goto;
	
	private Bitmap bitmap;
	
	/**
	 * Frees the background bitmap and removes the connectivity receiver if it was registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
        if (null != mConnectionChangeReceiver) {
    		unregisterReceiver(mConnectionChangeReceiver);
    		mConnectionChangeReceiver = null;
    	}
	}
	
	private Date beginDete, endDate;

	
	/**
	 * Returns 1 when today lies in the inclusive range from startTime to endTime, compared by day
	 * in yyyy-MM-dd format; it returns -1 when today is outside the range or either string fails
	 * to parse.
	 */
	public static int isDateInRange(String startTime,String endTime){
		int timeCond = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowTime =  sdf.format(new Date());
		try {			
		Date beginDete = sdf.parse(startTime);
		Date endDate = sdf.parse(endTime);
		Date date = sdf.parse(nowTime);
			if (beginDete.getTime() <= date.getTime() && endDate.getTime() >= date.getTime()) {
				// 在广告期内
				timeCond  = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			timeCond = -1;
		}
		return timeCond;
	}
	
	/**
	 * Copies the bundled search database if it is missing; the main screen is entered whether the
	 * database exists, the copy succeeds or it fails.
	 */
	private void checkKeyboardElfThenEnter() {
		//检查键盘精灵DB
		if( StockSearchDbUtil.isDbExists("KeyBoardElf",this.getPackageName()) ) {
			Logger.debug("Login.First","已存在键盘精灵DB,请求新数据");
			enterMainScreen();
		}else {
			Logger.debug("Login.First","不存在键盘精灵DB,copy");
			if( StockSearchDbUtil.copyDb(this,"KeyBoardElf",this.getPackageName()) ){
				enterMainScreen();
			}else {
				enterMainScreen();
			}
		}
	}

    private ConnectionChangeReceiver mConnectionChangeReceiver;

    /**
     * Restarts the start-up sequence when a connected network becomes active: it clears the init
     * and selection flags, and starts a new ping round unless one is running.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
    	public static final String netACTION = "android.net.conn.CONNECTIVITY_CHANGE";
		private ConnectivityManager connectivityManager;
		private NetworkInfo info;

		@Override
		public void onReceive( Context context, Intent intent ) {
			if (netACTION.equals(intent.getAction())) {
				connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				// Broadcasts about a lost connection or one still connecting change nothing.
				if (info != null && info.isConnected()) {
					isInit = false;
					isSuccess = false;
					if (!isPing) {
						enableCount = 0;
						receiveCount = 0;
						enableList.clear();
						noSelFunctions.clear();
						startPing();
					}
				}
			}
		}
    }
	
	/**
	 * The back key asks for exit confirmation instead of leaving the splash screen.
	 */
	@Override
	public void backKeyCallBack() {
		AppExitHelper.confirmExit(this);
	}
	
	/**
	 * The advert image opens the first configured advert link in a web screen; the skip button
	 * handles the init result now if it has arrived, or shows a connection error.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if( v.getId() == imginit.getId() ) {
			// Advert link arrays missing means init data was not applied yet, so a connection
			// error is shown instead.
			if(AppConfig.advtLinked == null){
				ToastUtil.show(this,ResourceUtils.getString(R.string.err_net_conn));
				return;
			}
			String url = AppConfig.advtLinked[0];
			String title = AppConfig.advSrcTitleVisibility[0];
			String isloginWeb = AppConfig.advWebViewLoginFlag[0];
			
			if (!StringUtils.isEmpty(url)) {
				Logger.debug("HomePageSherlockFragment","switch to url = " + url + " position = 0" + ",advSrcTitleVisibility = " + title + "," + "advWebViewLoginFlag = " + isloginWeb);
				if (StringUtils.isEmpty(url)) {
					if (Logger.isDebug()) {
						Toast.makeText(mActivity, "没有配置广告url！", Toast.LENGTH_LONG).show();
					}
					return;
				}
				KActivityMgr.switchWebActivity(mActivity, HomeAdvertisementFragmentActivity.class, title, isloginWeb, url);
			}else {
				Logger.debug("HomePageSherlockFragment","switch url is null position = 0");
			}
		}
		// isGoTo is set even when init data is missing, so the later timer finish will not handle
		// it either.
		if (v.getId() == btn_goto.getId()) {
            isGoTo = true;
            if (initData != null) {
            	handleInitResult(initData);
            }else{
            	ToastUtil.show(this, ResourceUtils.getString(R.string.err_net_conn));
            }
        }
	}
	
	/**
	 * Only mobile connections can be slow. 2G subtypes are slow and 3G and LTE subtypes are not;
	 * with Wi-Fi or no connected network it returns false.
	 */
	@SuppressLint("NewApi")
	public boolean isSlowNetwork() {
		boolean isSlow = false;
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
		 
		    if (networkInfo != null && networkInfo.isConnected()) {
		        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		        	Logger.debug("NetworkStatus", "Network Type: WIFI");
		        }
		        else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
		          String networkTypeName = networkInfo.getSubtypeName();
		          int networkType = networkInfo.getSubtype();
		          Logger.debug("NetworkStatus", "Network SubtypeName: " + networkTypeName + " Subtype: " + networkType);
		          switch (networkType) {
		            case TelephonyManager.NETWORK_TYPE_UMTS:
		            case TelephonyManager.NETWORK_TYPE_HSDPA:
		            case TelephonyManager.NETWORK_TYPE_HSPA:
		            case TelephonyManager.NETWORK_TYPE_HSUPA:
		            case TelephonyManager.NETWORK_TYPE_HSPAP:
		            case TelephonyManager.NETWORK_TYPE_EVDO_0:
		            case TelephonyManager.NETWORK_TYPE_EVDO_A:
		            case TelephonyManager.NETWORK_TYPE_EVDO_B:
		            case TelephonyManager.NETWORK_TYPE_EHRPD: {
		            	Logger.debug("NetworkStatus", "Network Type: 3G");
		              isSlow = false;
		              break;
		            }
		            case TelephonyManager.NETWORK_TYPE_LTE: {
		            	Logger.debug("NetworkStatus", "Network Type:4G");
		              isSlow = false;
		              break;
		            }
		            case TelephonyManager.NETWORK_TYPE_GPRS:
		            case TelephonyManager.NETWORK_TYPE_EDGE:
		            case TelephonyManager.NETWORK_TYPE_CDMA:
		            case TelephonyManager.NETWORK_TYPE_1xRTT:
		            case TelephonyManager.NETWORK_TYPE_IDEN: {
		            	Logger.debug("NetworkStatus", "Network Type: 2G");
		              isSlow = true;
		              break;
		            }
		            // Subtypes not listed count as fast only when their name is TD-SCDMA, WCDMA or
		            // CDMA2000; any other name counts as slow.
		            default: {
		              // 未列出的类型按子类型名称判断
		              if (networkTypeName.equalsIgnoreCase("TD-SCDMA")||networkTypeName.equalsIgnoreCase("WCDMA")||networkTypeName.equalsIgnoreCase("CDMA2000")){
		            	  Logger.debug("NetworkStatus", "Network Type: 3G");
		            	  isSlow = false;
		              }else{
		            	  Logger.debug("NetworkStatus", "Network Type: 2G");
			              isSlow = true;
		              }
		              break;
		            }
		          }  
		        }
		      } else {
		    	  Logger.debug("NetworkStatus", "Network Type: 2G");
		    }
		    
		    return isSlow;
	}
	
	/** 请求检查快速行情版本升级情况回调 */
	private class UpgradeCheckCallback extends ProtocolCallback {

		/**
		 * Stores the server's upgrade flag. Flags "2" and "3" run the beta check and every other
		 * value runs the release check, as does a failed request.
		 */
		public UpgradeCheckCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			UpgradeStateProtocol upgradeFlagProtocol = (UpgradeStateProtocol) protocol;
			String flag = upgradeFlagProtocol.resp_flag;

			SharedPrefs.put("user_data", "kds_upgrade_flag",flag);
            if ("2".equals(flag) || "3".equals(flag)) {
					checkBetaUpgrade();
			} else {
                checkReleaseUpgrade();
			}
		}

		@Override
		protected void onShowStatus(int messageId, ProtocolStatus status) {
			super.onShowStatus(messageId, status);
			// A non-zero messageId means the request failed, so start-up goes on with the release
			// check.
			if(messageId != 0){
				checkReleaseUpgrade();
			}
		}

	}

    /** 注册配置测试服务地址 */
    private void registerTestServers() {
        // 资讯
        String server_zixun = ResourceUtils.getString(R.string.kds_test_serverurl_zixun);
        // Resource test URLs override the servers for codes 203, 205, 202 and 201 using the test
        // HTTPS port.
        if (!StringUtils.isEmpty(server_zixun)) {
            ServerInfoMgr.getInstance().setTestServerInfo(203, new ServerInfo(
                    "zixun_test", 203, "资讯测试地址",
                    server_zixun, false,
                    ResourceUtils.getInteger(R.integer.kds_test_https_port)));
        }
        // 资讯2
        server_zixun = ResourceUtils.getString(R.string.kds_test_serverurl_zixun2);
        // Code 205 is set only here; it is not among the codes assigned by ping selection.
        if (!StringUtils.isEmpty(server_zixun)) {
            ServerInfoMgr.getInstance().setTestServerInfo(205, new ServerInfo(
                    "zixun2_test", 205, "资讯测试地址",
                    server_zixun, false,
                    ResourceUtils.getInteger(R.integer.kds_test_https_port)));
        }
        // 行情
        String server_hangqing = ResourceUtils.getString(R.string.kds_test_serverurl_hangqing);
        if (!StringUtils.isEmpty(server_hangqing)) {
            ServerInfoMgr.getInstance().setTestServerInfo(202, new ServerInfo(
                    "hangqing_test", 202, "行情测试地址",
                    server_hangqing, false,
                    ResourceUtils.getInteger(R.integer.kds_test_https_port)));
        }
        // 交易
        String server_jiaoyi = ResourceUtils.getString(R.string.kds_test_serverurl_jiaoyi);
        if (!StringUtils.isEmpty(server_jiaoyi)) {
            ServerInfoMgr.getInstance().setTestServerInfo(201, new ServerInfo(
                    "jiaoyi_test", 201, "交易测试地址",
                    server_jiaoyi, false,
                    ResourceUtils.getInteger(R.integer.kds_test_https_port)));
        }

        // 超级用户的地址控制
        if (ResourceUtils.getBoolean(R.bool.kconfigs_isSupport_superUser_controlSite)) {
            // 资讯
            String server_zixun_2 = SharedPrefs.get("kds_configs", "Test_zixunAddress", "");
            // When super-user site control is enabled, saved addresses override the resource test
            // URLs set above for 203, 202 and 201, using the first default HTTPS port; this order
            // decides which address wins.
            if (!StringUtils.isEmpty(server_zixun_2)) {
                ServerInfoMgr.getInstance().setTestServerInfo(203, new ServerInfo(
                        "zixun_test", 203, "资讯自定义地址", server_zixun_2,
                        false, ResourceUtils.getIntArray(R.array.defaulthttpsport)[0]));
            }

            // 行情
            String server_hangqing_2 = SharedPrefs.get("kds_configs","Test_HangqingAddress", "");
            if (!StringUtils.isEmpty(server_hangqing_2)) {
                ServerInfoMgr.getInstance().setTestServerInfo(
                        202,
                        new ServerInfo("hangqing_test", 202, "行情自定义地址", server_hangqing_2,
                                false, ResourceUtils.getIntArray(R.array.defaulthttpsport)[0]));
            }

            // 交易
            String server_jiaoyi_2 = SharedPrefs.get("kds_configs", "Test_tradeAddress", "");
            if (!StringUtils.isEmpty(server_jiaoyi_2)) {
                ServerInfoMgr.getInstance().setTestServerInfo(201,
                        new ServerInfo("jiaoyi_test", 201, "交易自定义地址", server_jiaoyi_2, false,
                                ResourceUtils.getIntArray(R.array.defaulthttpsport)[0]));
            }
        }
    }

}
