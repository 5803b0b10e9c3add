/*
 * Prepares the video verification step and then opens either the single-channel offline video
 * screen or the dual-channel screen. onCreate fires two independent requests: one fills count with
 * the channel type, and the other fills the customer fields and then chains a third request for
 * the script text and its shortest and longest durations. The Next button reads these fields, so
 * what it does depends on which responses have arrived. nameDia is the exit path: it finishes at
 * once in embedded mode, or asks for confirmation and returns to TestFirstActivity.
 */
package com.example.zxjt108.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lz.test.TestFirstActivity;
import com.android.thinkive.testOffline.video.activities.OfflineVideoActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.zxjt108.info.BasicInfo;
import com.example.zxjt108.info.ResultMessageInfo;
import com.example.zxjt108.info.ResultVideoMessage;
import com.example.zxjt108.request.RequestManager;
import com.example.zxjt108.util.AppConfigController;
import com.example.zxjt108.util.MyApplication;
import com.example.zxjt108.util.RequestFunc;
import com.example.zxjt108.util.SharedUtil;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class VideoReadyActivity extends HomeActivity implements
		View.OnClickListener {
	private Button btnBack;
	private String idno;
	private String customer;
	/**
	 * Channel type from GetVideoType: "1" selects the single-channel offline video and any other
	 * value the dual-channel screen. It stays null until a "200" response arrives.
	 */
	private String count;
	private String orgid;
	private String nameying;
	/**
	 * Script text passed to the offline video screen; null means the script request has not yet
	 * succeeded.
	 */
	private String text;
	private String shorttime;
	private String longtime;
	private Dialog mDiscardInputDialog;
	/**
	 * Session cookie read once in onCreate; used both for the script request and as the jsessionid
	 * extra.
	 */
	private String cookie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_ready_new);
		// The listener fields are initialized before onCreate runs, so they are already set when
		// passed here.
		RequestFunc.GetVideoType(getVideoType, errorListener);

		TextView title = (TextView) findViewById(R.id.tv_change_title);
		title.setText("视频认证");
		Button NextButton = (Button) findViewById(R.id.btn_video_ready_next);
		NextButton.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		RequestManager.init(this);
		// idno and cookie must be read before sendRequest, which uses idno and whose chained
		// script request uses cookie.
		idno = SharedUtil.getUserIdNo(this);
		cookie = SharedUtil.getCookie(getApplicationContext());
		
		
		sendRequest();

		MyApplication.getInstance().addActivity(this);
	}

	private void sendRequest() {
		// Starts the chain with basic info first, because the script request is made from its
		// listener and needs the customer name.
		RequestFunc.getBasicInfo(idno, getBasicInfoListener, errorListener);
	}

	

	private void showToast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id == R.id.btn_video_ready_next) {
			// While count is still null the click does nothing, so the user must wait for the
			// channel-type response.
			if (count != null) {
				if (count.equals("1")) {
					// The single-channel path needs the script; until it arrives the user gets a
					// loading toast and stays on this screen.
					if (text == null) {
						showToast("视频话术加载中，请稍候");
						return;
					}
					Intent intent = new Intent(this,
							OfflineVideoActivity.class);
					// text, longtime and shorttime come together from a "200" video-message response.
					intent.putExtra("longestTime", longtime);
					intent.putExtra("shortestTime", shorttime);
					intent.putExtra("jsessionid", cookie);
					intent.putExtra("user_name", customer);// 一定要传入客户名
					intent.putExtra("idno", idno);
					intent.putExtra("text", text);
					startActivity(intent);
				} else if (count.equals("2")) {
					// Any count other than "1", including "2", opens the dual-channel screen.
					// customer, orgid and nameying are still null if basic info has not arrived
					// yet.
					try {

						Intent intent = new Intent(this,
								VideoInfoShuangActivity.class);
						intent.putExtra("customer", customer);
						intent.putExtra("orgid", orgid);
						intent.putExtra("nameying", nameying);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						Intent intent = new Intent(this,
								VideoInfoShuangActivity.class);
						intent.putExtra("customer", customer);
						intent.putExtra("orgid", orgid);
						intent.putExtra("nameying", nameying);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		} else if (id == R.id.btn_back) {

		}
	}

	//判断硬件是否兼容
	@SuppressWarnings("unused")
	private boolean checkCameraHardware() {
		if (this.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}
	/**
	 * 获取是单路还是双路
	 */
	private Response.Listener<ResultMessageInfo> getVideoType = new Response.Listener<ResultMessageInfo>() {

		@Override
		public void onResponse(ResultMessageInfo response) {
			// Only a "200" result sets count; a null response or any other result leaves it unset,
			// so Next stays inactive.
			if (response != null) {
				if (response.geResultMesInfoBean().getResultCode()
						.equals("200")) {
					count = response.geResultMesInfoBean().getMessageInfo();

				}
			}

		}
	};
	/**
	 * 获取客户基本信息，再获取视频话术和时长
	 */
	private Response.Listener<BasicInfo> getBasicInfoListener = new Response.Listener<BasicInfo>() {

		@Override
		public void onResponse(BasicInfo response) {
			// Only a "200" result stores the customer fields and triggers the script request;
			// otherwise the chain stops here and the script fields remain null.
			if (response != null) {
				if (response.geBasicInfoBean().getResultCode().equals("200")) {
					customer = response.geBasicInfoBean().getPersonInfoDetail()
							.getCustname();
					orgid = response.geBasicInfoBean().getPersonInfoDetail()
							.getOrgid();
					nameying = response.geBasicInfoBean().getPersonInfoDetail()
							.getDepartname();
					
					// Uses the cookie captured in onCreate and the customer name stored just
					// above.
					RequestFunc.GetVideosMessage(cookie, customer,
							new Response.Listener<ResultVideoMessage>() {

								@Override
								public void onResponse(
										ResultVideoMessage response) {
									if (response != null) {
										// On a non-"200" script result text stays null, so the
										// single-channel path keeps showing the loading toast.
										if (response.geResultMesInfoBean()
												.getResultCode().equals("200")) {
											text = response
													.geResultMesInfoBean()
													.getMessage();
											shorttime = response
													.geResultMesInfoBean()
													.getShortesttime();
											longtime = response
													.geResultMesInfoBean()
													.getLongtime();
										}
									}
								}
							}, errorListener);
				}
			}
		}
	};

	/**
	 * Errors are reported to the user; the affected fields stay unset.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Shared by all three requests, so the same toast appears whichever one fails.
			showToast("网络请求失败，请稍后重试");
		}
	};


	@Override
	protected void nameDia() {
		// Embedded mode clears the cookie and just finishes this screen, with no prompt.
		// Otherwise, confirming clears the cookie, opens TestFirstActivity and finishes, and
		// cancel keeps the user here.
		if (AppConfigController.getInstance().isEmbedLib()) {
			SharedUtil.setCookie(getApplicationContext(), "");
			finish();
		}else{
			mDiscardInputDialog = new AlertDialog.Builder(this)
			.setMessage("确认退出网上开户？")
			.setPositiveButton(R.string.sure,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							SharedUtil.setCookie(getApplicationContext(), "");
							Intent intent = new Intent(VideoReadyActivity.this, TestFirstActivity.class);
							startActivity(intent);
							finish();
						}
					})
			.setNegativeButton(R.string.cancel, null).create();
			mDiscardInputDialog.show();
		}

	}
}
