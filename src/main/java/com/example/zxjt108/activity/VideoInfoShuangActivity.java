/*
 * Shows the customer's name, ID number and branch, fetches the branch's video verification staff,
 * and lets the customer pick one entry to start an AnyChat video call. Customer details come from
 * the launching intent, or from a basic-info request when no orgid was passed. A 5 s Timer posts
 * to a main-thread Handler, which either repeats that request or refetches the staff list. Tapping
 * an entry connects and logs in to that entry's host:port, the login callback places the call, and
 * the call and room callbacks open dialogs or VideoActivity. The Timer is rebuilt only by
 * startTimer and is cancelled by getStuff, item clicks, call events, nameDia, onStop and
 * onDestroy; the shared stopped flag keeps it from restarting while the screen is stopped.
 */
package com.example.zxjt108.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lz.test.TestFirstActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatUserInfoEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.bairuitech.bussinesscenter.BackService;
import com.bairuitech.bussinesscenter.BaseMethod;
import com.bairuitech.bussinesscenter.BussinessCenter;
import com.bairuitech.bussinesscenter.ConfigEntity;
import com.bairuitech.bussinesscenter.ConfigService;
import com.bairuitech.bussinesscenter.DialogFactory;
import com.bairuitech.bussinesscenter.SessionItem;
import com.example.zxjt108.adapter.VideoHomeAdapter;
import com.example.zxjt108.info.BasicInfo;
import com.example.zxjt108.info.VideoStuffInfo;
import com.example.zxjt108.info.VideostaffInfoBean;
import com.example.zxjt108.request.RequestManager;
import com.example.zxjt108.util.BaseActivity;
import com.example.zxjt108.util.MyApplication;
import com.example.zxjt108.util.RequestFunc;
import com.example.zxjt108.util.SharedUtil;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the three AnyChat event interfaces so that initSdk can register this activity as the
 * SDK's listener for connection, login, room, user-info and video-call callbacks.
 */
public class VideoInfoShuangActivity extends BaseActivity implements View.OnClickListener,AnyChatBaseEvent,AnyChatUserInfoEvent,AnyChatVideoCallEvent{
	private ImageView btnRefresh;
	private TextView tvChangeTitle,tvVideoName,tvVideoCardno,txtDetailYingyebu;
	private Button btnVideo;
	private TextView tv;
private Button btnChoosePer;
private ListView perlist;


	private TimerTask task;
	private AnyChatCoreSDK anychat;
	private ConfigEntity configEntity;
	private Button home;
	private Handler videoHandler;
	private Runnable videoRunnable;
	private ListView video_lv;
	private String idno,customer,nameying,orgid,ipConfig;
	private VideoStuffInfo videostaffInfo;
	private VideoHomeAdapter videoAdapter;
	/**
	 * beforeList holds the raw response, afterList only the entries with status 0, and sortList
	 * the ip-sorted list that is shown and indexed by item clicks and connectNum.
	 */
	private List<VideoStuffInfo> beforeList,afterList,sortList;
	private Handler handler;
	private ProgressDialog pd;
	/**
	 * While true, each connect callback steps to the next entry in sortList; showListView and the
	 * end of a pass set it back to false.
	 */
	private boolean isGetCZ;
	/**
	 * Holds the ip strings already connected to during a pass through sortList, so that repeated
	 * servers are skipped; it is cleared whenever a non-empty list arrives.
	 */
	private List<String> connectArrList;
	private boolean	bNeedRelease=false;
	/**
	 * Cancelled in several places without being nulled, so only startTimer, which builds a fresh
	 * Timer, can schedule polling again.
	 */
	private Timer time;
	/**
	 * Read by startTimer so that network callbacks arriving after onStop do not restart polling.
	 */
	private boolean stopped;
	private Dialog mDiscardInputDialog;
	private Dialog dialog;
	static VideoInfoShuangActivity mThis;
	/**
	 * Static, so the index into sortList is shared by every instance of this activity; it is reset
	 * to 0 when a pass ends.
	 */
	static int connectNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		time = new Timer();
		connectArrList = new ArrayList<String>();
		sortList = new ArrayList<VideoStuffInfo>();
		initSdk();
		intParams();
		ApplyVideoConfig();
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_infoshuang);
		RequestManager.init(this);
		MyApplication.getInstance().addActivity(this);
		initWidget();
		startBackServce();
		mThis = this;
		Intent intent = getIntent();
		// The ID number always comes from SharedUtil, never from the intent; customer, orgid and
		// branch name come from extras and may be null.
		idno = SharedUtil.getUserIdNo(this);
		customer = intent.getStringExtra("customer");
		orgid = intent.getStringExtra("orgid");
		nameying = intent.getStringExtra("nameying");
		tvVideoName.setText(customer);
		tvVideoCardno.setText(idno);
		txtDetailYingyebu.setText(nameying);
		if(orgid==null||orgid.isEmpty()){
			sendRequest();
		}
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread, so ticks from the Timer's background thread do their UI work there. Each
		// tick retries the basic-info request while orgid is unknown, and otherwise refetches the
		// staff list.
		handler = new Handler() {  
	        public void handleMessage(Message msg) {   
	             super.handleMessage(msg);  
						if(orgid==null||orgid.isEmpty()){
							sendRequest();
						}else {
							pd.dismiss();
							getStuff(); 
						}
	         }  
		};
	    task = new TimerTask() {  
	        public void run() {    
	            Message message = new Message();    
	            handler.sendMessage(message);  
	        }  
	    }; 
		// First tick after 5 s, then every 5 s. onStart runs right after onCreate, and either
		// startTimer or getStuff cancels this Timer there.
		time.schedule(task, 5000,5000);
	}
	
	private  void startBackServce()
	{
		Intent intent=new Intent(this,BackService.class);
		intent.setAction("com.bairuitech.callcenter.backservice");
		startService(intent);
	}
	
	// option ids are raw AnyChat SDK option codes
	private void ApplyVideoConfig() {
		// Loads its own ConfigEntity into a local variable rather than reading the field that
		// intParams fills; both come from ConfigService.LoadConfig.
		ConfigEntity configEntity = ConfigService.LoadConfig(this);
		// The custom-parameter options are sent only when configMode is 1.
		if (configEntity.configMode == 1) {// 自定义视频参数
			AnyChatCoreSDK.SetSDKOptionInt(30, 90000);
			// The quality option is set only when no bitrate is configured (videoBitrate 0).
			if (configEntity.videoBitrate == 0) {
				AnyChatCoreSDK.SetSDKOptionInt(31,
						configEntity.videoQuality);
			}
			AnyChatCoreSDK.SetSDKOptionInt(33,
					configEntity.videoFps);
			// Passes four times the frame rate, e.g. videoFps 15 sends 60.
			AnyChatCoreSDK.SetSDKOptionInt(32,
					configEntity.videoFps * 4);
			AnyChatCoreSDK.SetSDKOptionInt(38, 320);
			AnyChatCoreSDK.SetSDKOptionInt(39, 240);
			AnyChatCoreSDK.SetSDKOptionInt(34,
					configEntity.videoPreset);
		}

		// From here on every option is sent whatever the mode, including configMode itself.
		AnyChatCoreSDK.SetSDKOptionInt(35,
				configEntity.configMode);
		AnyChatCoreSDK.SetSDKOptionInt(40,
				configEntity.enableP2P);

		AnyChatCoreSDK.SetSDKOptionInt(92,
				configEntity.videoOverlay);
		AnyChatCoreSDK.SetSDKOptionInt(3,
				configEntity.enableAEC);
		AnyChatCoreSDK.SetSDKOptionInt(18,
				configEntity.useHWCodec);

		AnyChatCoreSDK.SetSDKOptionInt(94,
				configEntity.videorotatemode);
		AnyChatCoreSDK.SetSDKOptionInt(95,
				configEntity.videoCapDriver);
		AnyChatCoreSDK.SetSDKOptionInt(96,
				configEntity.fixcolordeviation);
		AnyChatCoreSDK.SetSDKOptionInt(83,
				configEntity.videoShowDriver);
		AnyChatCoreSDK.SetSDKOptionInt(70,
				configEntity.audioPlayDriver);
		AnyChatCoreSDK.SetSDKOptionInt(74,
				configEntity.audioRecordDriver);
		AnyChatCoreSDK.SetSDKOptionInt(84,
				configEntity.videoShowGPURender);
		AnyChatCoreSDK.SetSDKOptionInt(98,
				configEntity.videoAutoRotation);
	}
	
	private void intParams() {
		// Fills the configEntity field and asks BussinessCenter to refresh its online friend data.
		configEntity=ConfigService.LoadConfig(this);
		BussinessCenter.getBussinessCenter().getOnlineFriendDatas();
	}
	private void sendRequest() {
		// A successful reply goes to getBasicInfoListener; a failure goes to errorListener, which
		// restarts polling.
		RequestFunc.getBasicInfo(idno, getBasicInfoListener, errorListener);
	}

	private Response.Listener<BasicInfo> getBasicInfoListener = new Response.Listener<BasicInfo>() {

		@Override
		public void onResponse(BasicInfo response) {
			// Only result code "200" is used. Any other code changes nothing, and a running poll
			// simply tries again on its next tick.
			if (response != null && (response.geBasicInfoBean().getResultCode()).equals("200")) {

				customer = response.geBasicInfoBean().getPersonInfoDetail().getCustname();
				orgid = response.geBasicInfoBean().getPersonInfoDetail().getOrgid();
				nameying = response.geBasicInfoBean().getPersonInfoDetail().getDepartname();
				tvVideoName.setText(customer);
				tvVideoCardno.setText(idno);
				txtDetailYingyebu.setText(nameying);
				// getStuff cancels the Timer, which ends the basic-info retries now that orgid is
				// known.
				getStuff();
			}
		}
	};
	/**
	 * Shared by the basic-info and staff-list requests; every failure shows a toast and restarts 5
	 * s polling.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			showToast("请检查网络是否已连接");
			startTimer(); 
		}
	};
	
	/**
	 * Replaces any progress dialog, stops polling and requests the staff list for orgid. Code
	 * "200" passes the entries to showListView, which restarts polling; code "104" opens
	 * TestFirstActivity; any other code empties the list and restarts polling.
	 */
	@SuppressLint("SimpleDateFormat")
	public void getStuff(){
		if(pd!=null){
			pd.dismiss();
		}
		// ProgressDialog.show needs a live window, so no dialog is shown while the activity is
		// finishing.
		if(!isFinishing()){
			pd = ProgressDialog.show(this, "", "加载中...");
		}
		time.cancel();
		RequestFunc.getVideostuff(orgid, new Response.Listener<VideostaffInfoBean>() {

			@Override
			public void onResponse(VideostaffInfoBean response) {
				if(response!=null){
					
					if((response.getVideoInfoBean().getResultCode()).equals("200")){
						
						beforeList = response.getVideoInfoBean().getVideoStaffInfo();
						afterList = new ArrayList<VideoStuffInfo>();
						
			    			for (VideoStuffInfo bean : beforeList) {
			    				// Keeps only entries with status 0 and resets their connect time
			    				// to "0", e.g. statuses [0, 1, 0] leave two entries.
			    				if (bean.getStatus() == 0) {
			    					bean.setConnectTime("0");
			    					afterList.add(bean);
			    				}
			    			}
			    			showListView(afterList);
			    			try {
			    				Thread.sleep(200);
			    			} catch (InterruptedException e) {
			    				e.printStackTrace();
			    			}
					}
					else if((response.getVideoInfoBean().getResultCode()).equals("104")){
						// This branch neither restarts the Timer nor dismisses the progress
						// dialog.
						Intent intent = new Intent(getApplicationContext(),TestFirstActivity.class);
						startActivity(intent);
					}else{
						// Setting an adapter over an empty list clears entries shown by an earlier
						// fetch.
						List<VideoStuffInfo> viList = new ArrayList<VideoStuffInfo>();
						viList.clear();
		        		VideoHomeAdapter adapter = new VideoHomeAdapter(VideoInfoShuangActivity.this, viList);
		        		video_lv.setAdapter(adapter);
						tv.setText("请选择视频认证人员");
						showToast("后台暂无视频认证人员，请与客服人员联系。");
						startTimer();
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						pd.dismiss();
					}
				}
			}
		}, errorListener);
	}
	
	/**
	 * Sorts the list in place by its ip strings and returns the same list. Order is lexicographic,
	 * not numeric, e.g. "h10:1" sorts before "h2:1" because '1' < '2'. An empty list skips both
	 * loops and comes back unchanged.
	 */
	public List<VideoStuffInfo> sortList(List<VideoStuffInfo> list) {
		int length = list.size();
		if (length == 1) {
			return list;
		}else{
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
				VideoStuffInfo obj1 = list.get(i);
				VideoStuffInfo obj2 = list.get(j);
				String uuid1 = obj1.getIp();
				String uuid2 = obj2.getIp();
				if (uuid1.compareTo(uuid2) > 0) {
					list.set(i, obj2);
					list.set(j, obj1);
				}
			}
		}
		return list;
		}
	}
	
	/**
	 * Formats the current seconds and milliseconds, e.g. 12:34:56.789 gives "56789". Parsed as an
	 * int this lies in 0..59999 and repeats every minute.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getCurrent() {
		SimpleDateFormat ss = new SimpleDateFormat("ssSSS");
		return ss.format(new Date());
	}
	/**
	 * A non-empty list resets the stepping state, sorts the entries, shows them and polls again.
	 * An empty list clears the view, shows a toast and polls again.
	 */
	protected void showListView(List<VideoStuffInfo> result) {
		if (result.size()!=0) {
			connectArrList.clear();
			 isGetCZ = false;
			 sortList = sortList(result);
			 showList(sortList);
			 startTimer();
		}else{
			List<VideoStuffInfo> viList = new ArrayList<VideoStuffInfo>();
			viList.clear();
    		VideoHomeAdapter adapter = new VideoHomeAdapter(VideoInfoShuangActivity.this, viList);
    		video_lv.setAdapter(adapter);
    		showToast("后台暂无视频人员，请与客服人员联系");
    		startTimer();
		}
	}
	/**
	 * The adapter is attached 500 ms later through a Handler post. The click listener keeps the
	 * list passed here, so a position always indexes the list it was shown with.
	 */
	public void showList(final List<VideoStuffInfo> sortList) {
		videoAdapter = new VideoHomeAdapter(VideoInfoShuangActivity.this, sortList);
		videoHandler = new Handler();
		
		videoRunnable = new Runnable() {

			@Override
			public void run() {
				video_lv.setAdapter(videoAdapter);
			}
		};
		videoHandler.postDelayed(videoRunnable, 500);
		video_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// Stops polling so that a refetch cannot replace the list while the call is being
				// set up.
				time.cancel();		
				videostaffInfo = sortList.get(position);
				tv.setText(videostaffInfo.getStaffName());
				// The ip must be "host:port", e.g. "srv:8906" gives host "srv" and port 8906. A
				// missing port throws ArrayIndexOutOfBoundsException, and a non-numeric port
				// throws NumberFormatException.
				String[] sArray = videostaffInfo.getIp().split(":");

				String ipAddress = sArray[0];
				int port = Integer.parseInt(sArray[1]);
				// Logs out of any earlier session before connecting to the chosen server. The
				// login result arrives in OnAnyChatLoginMessage, which places the call.
				anychat.Logout();
				anychat.Connect(ipAddress, port);
				// For customer "A" and orgid "12", the login message is "2, A, 12, example".
				String msg = String.format("2, %s, %s, example", customer,orgid);
				anychat.Login(idno, msg);			
			}
		});
	}
	

	private void showToast(String info) {
		Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Cleared before the polling call so that startTimer is not blocked.
		stopped = false;
		// Every start reloads the staff list once orgid is known; until then polling resumes.
		if(orgid==null||orgid.isEmpty()){
			startTimer();
		}else {
			getStuff();
		}

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Set before cancelling, so a startTimer called by a late network callback returns without
		// scheduling.
		stopped = true;
		time.cancel();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
		// Logs out before Release frees the SDK instance.
		anychat.Logout();
		anychat.Release();
	}

	@Override
	protected void onResume() {
		// Makes this activity the BussinessCenter context and re-runs the SDK set-up on every
		// resume, so the listeners are registered and the video options are applied again.
		BussinessCenter.mContext = this;
		initSdk();
		intParams();
		ApplyVideoConfig();
		super.onResume();
	}
	
	
	private void initWidget() {
		tvChangeTitle = (TextView) findViewById(R.id.tv_change_title);
		tvChangeTitle.setText("视频认证");
		btnVideo = (Button) findViewById(R.id.btn_video_info_next);
		btnVideo.setOnClickListener(this);
		home = (Button)findViewById(R.id.btn_home);
		home.setOnClickListener(this);
		
		tvVideoName = (TextView) findViewById(R.id.edt_video_info_name);
		tvVideoCardno = (TextView) findViewById(R.id.edt_video_info_cardno);
		txtDetailYingyebu  = (TextView) findViewById(R.id.txt_detail_yingyebu);

		video_lv = (ListView)findViewById(R.id.video_lv);
		tv=(TextView)findViewById(R.id.tv);
	}
	
	@Override
	public void onClick(View v) {		
		// Reports the click to NBSEventTrace before dispatching on the view id.
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id == R.id.btn_video_info_next) {
			getStuff(); 
		} else if (id == R.id.btn_home) {
			startActivity(new Intent(this, TestFirstActivity.class));
		}
		}
		
	
	
	
	/**
	 * Runs after a successful login. A device without a camera gets a toast. An entry with status
	 * 0 gets a new SessionItem and a VideoCallControl request with 1 and its toid; any other
	 * status shows the busy toast, and with no entry selected nothing happens.
	 */
	private void selectVideoStaff() {
		if (!checkCameraHardware()) {
			Toast.makeText(this, R.string.cameras_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (videostaffInfo != null) {
			if (videostaffInfo.getStatus()==0) {
				BussinessCenter.sessionItem = new SessionItem(0,
						videostaffInfo.getToid(), BussinessCenter.selfUserId);
				
				Log.i("selectVideostaffInfo.getToid()", videostaffInfo.getToid()+"");
				BussinessCenter.VideoCallControl(1,
						videostaffInfo.getToid(),0,0,0, "");

			} else {
				Toast.makeText(this, R.string.shipingjianzhengmang,
						Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * FEATURE_CAMERA means a rear-facing camera, so a device with only a front camera returns
	 * false.
	 */
	private boolean checkCameraHardware() {
		boolean response = false;
		if (this.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA))
			response = true;
		return response;
	}
	/**
	 * The SDK object is created once and kept. InitSDK and the listener registration still run on
	 * each call, i.e. in onCreate and again on each resume.
	 */
	private void initSdk() {
		if(anychat==null){
			anychat = new AnyChatCoreSDK();
		}


		anychat.SetBaseEvent(this);	
		//初始化SDK组件
		anychat.InitSDK(android.os.Build.VERSION.SDK_INT, 0);
		bNeedRelease=true;
		anychat.SetVideoCallEvent(this);
		anychat.SetUserInfoEvent(this);
		Log.i("ANYCHAT", "initSdk");
	}
	/**
	 * While stepping, stores how long the connection to entry connectNum took, logs out, and
	 * connects to the next entry whose ip has not been used yet; that connection's callback
	 * repeats the step. For example, a start stamp "56789" and a callback at "57012" store "223".
	 * After the last entry, the index resets, polling resumes and the list is redrawn.
	 */
	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {//连接是否成功
		if (isGetCZ) {
			videostaffInfo = sortList.get(connectNum);
			String connectTime = videostaffInfo.getConnectTime();
			String currentTime = getCurrent();
			int CurrentTime = Integer.parseInt(currentTime);
			int ConnectTime = Integer.parseInt(connectTime);
			int ConnectTimes = CurrentTime - ConnectTime;

				videostaffInfo.setConnectTime(String.valueOf(ConnectTimes));
				anychat.Logout();
				
				if (connectNum != sortList.size() - 1) {
					connectNum =connectNum+ 1;
				
				videostaffInfo = sortList.get(connectNum);

				// Entries whose server was already tried are skipped and given the same elapsed
				// time as the entry just measured. If the skips reach the end, the pass finishes
				// here.
				while (connectArrList.contains(videostaffInfo.getIp())) {
					videostaffInfo.setConnectTime(String.valueOf(ConnectTimes));

					if (connectNum != sortList.size() - 1) {
						connectNum =connectNum+ 1;
					} else {
						isGetCZ = false;
						connectNum = 0;
						showList(sortList);
						startTimer();
						return;
					}
					videostaffInfo = sortList.get(connectNum);
					 
				}
				
					// The ip is recorded before connecting so that later entries sharing it are
					// skipped, and the current stamp becomes the start time for the next
					// measurement.
					connectArrList.add(videostaffInfo.getIp());
					String ip = videostaffInfo.getIp();
					String[] sArray = ip.split(":");
					String ipAddress = sArray[0];
					int port = Integer.parseInt(sArray[1]);
					currentTime = getCurrent();
					videostaffInfo.setConnectTime(currentTime);
					anychat.Connect(ipAddress, port);
				} else {
					showList(sortList);
					connectNum = 0;
					isGetCZ = false;
					startTimer(); 
				}

		}
		// Whatever the connect result, a showing dialog from DialogFactory id 3 is closed.
		if (dialog != null && dialog.isShowing()) {
			if (DialogFactory.getCurrentDialogId() == 3) {
				dialog.dismiss();
			}
		}
	}
	   
	   /**
	    * A java.util.Timer cannot be scheduled again after cancel, so each restart builds a new
	    * Timer and TimerTask. The first tick comes after 5 s, then one every 5 s. This also closes
	    * the progress dialog. While the screen is stopped nothing is scheduled; onStart polls again.
	    */
	   void startTimer() {
			if (pd != null) {
				pd.dismiss();
			}
			if (stopped) {
				return;
			}
			if (time != null) {
				time.cancel();
				time =null;
			}
				time =new Timer();
		    	
				task = new TimerTask() {    
			        public void run() {    
			            Message message = new Message();    
			            handler.sendMessage(message);  
			        }  
			    }; 
				time.schedule(task, 5000,5000);
				
   }
	   
	
	
	
	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {//登陆是否成功
		// selfUserId must be stored before selectVideoStaff, which puts it into the new
		// SessionItem.
		if (dwErrorCode==0) {
				BussinessCenter.selfUserId = dwUserId;
				BussinessCenter.selfUserName = anychat.GetUserName(dwUserId);
				selectVideoStaff();
		} else {
    		BaseMethod.showToast(getString(R.string.str_login_failed)+"(ErrorCode:"+dwErrorCode+")", this);
    	}

	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {

	}

	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {

	}

	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		// Entering the room opens VideoActivity. The dialog is closed on success and failure
		// alike.
		if (dwErrorCode == 0) {
			Intent intent = new Intent();
			intent.setClass(this, VideoActivity.class);
			startActivity(intent);
		} else {
			BaseMethod.showToast(getString(R.string.str_enterroom_failed), this);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		
		
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		// A non-zero close code relaunches this screen and finishes the current one. The new
		// intent carries no customer or orgid extras, so onCreate finds orgid null and fetches the
		// basic info again.
		if (dwErrorCode == 0) {
			
			if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
			}
		} else {
			BaseMethod.showToast(getString(R.string.str_serverlink_close), this);
			Intent intent = new Intent();
			intent.putExtra("INTENT", 52);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, VideoInfoShuangActivity.class);
			startActivity(intent);
			finish();
		}
		Log.i("ANYCHAT", "OnAnyChatLinkCloseMessage:" + dwErrorCode);
	}

	@Override
	public void OnAnyChatUserInfoUpdate(int dwUserId, int dwType) {
		// Online friend data is refreshed only when both the user id and the type are 0.
		if (dwUserId == 0 && dwType == 0) {
			BussinessCenter.getBussinessCenter().getOnlineFriendDatas();
			Log.i("ANYCHAT", "OnAnyChatUserInfoUpdate");
		}
	}

	@Override
	public void OnAnyChatFriendStatus(int dwUserId, int dwStatus) {
		BussinessCenter.getBussinessCenter().onUserOnlineStatusNotify(dwUserId, dwStatus);
		
	}

	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId,
			int dwErrorCode, int dwFlags, int dwParam, String userStr) {
		// Every call event stops polling. Timer.cancel has no effect on a Timer that is already
		// cancelled.
		time.cancel();
		switch (dwEventType) {
		// Type 1 goes to onVideoCallRequest, and any dialog already showing is replaced by
		// DialogFactory dialog 2.
		case 1:
			BussinessCenter.getBussinessCenter().onVideoCallRequest(dwUserId, dwFlags, dwParam, userStr);
			
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = DialogFactory.getDialog(2, dwUserId, this);
			dialog.show();
			break;

		case 2:
			BussinessCenter.getBussinessCenter().onVideoCallReply(dwUserId, dwErrorCode, dwFlags, dwParam, userStr);
			
			// A reply with code 0 shows dialog 1. Any other code closes the open dialog and
			// resumes polling so that the staff list refreshes.
			if (dwErrorCode == 0) {
				dialog = DialogFactory.getDialog(1, dwUserId, this);
				dialog.show();
			} else {
				
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				startTimer();
			}
			break;

		case 3:
			// Type 3 closes the dialog before BussinessCenter starts the call; type 4 only
			// forwards the end of the call.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
				BussinessCenter.getBussinessCenter().onVideoCallStart(dwUserId, dwFlags, dwParam, userStr);		
			break;

		case 4:
			BussinessCenter.getBussinessCenter().onVideoCallEnd(dwUserId, dwFlags, dwParam, userStr);
			break;

		default:

			break;
		}
		
	}
	
	@Override
	protected void nameDia(){
		time.cancel();
			mDiscardInputDialog = new android.app.AlertDialog.Builder(
					VideoInfoShuangActivity.this)
					.setMessage("确认退出网上开户（退出开户前可以设置暗号，以便于下次登录更方便。）")
					.setPositiveButton(R.string.sure,			
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									SharedUtil.setCookie(VideoInfoShuangActivity.this.getApplicationContext(), "");
									Intent intent = new Intent("com.example.zxjt108.activity.ACTION_START");
									startActivity(intent);
		                            
								}
							})
					 .setNeutralButton("设置暗号",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent("com.example.zxjt108.activity.SECOND_START");
									startActivity(intent);
								}
							})
					.setNegativeButton(R.string.cancel,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startTimer();
								}
							})
					.create();
		mDiscardInputDialog.show();
	}
}
