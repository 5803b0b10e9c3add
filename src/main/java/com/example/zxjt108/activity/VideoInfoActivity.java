/*
 * First step of video verification. onCreate sets up the request queue, reads the stored id number
 * and cookie, and requests the customer's basic info. The success callback fills in the name and
 * card number only for result code "200". The next button starts OfflineVideoActivity with the id,
 * cookie, name and time limits. It does so only once customer is set and the device reports a
 * camera, so customer is the state that links the response to the click.
 */
package com.example.zxjt108.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thinkive.testOffline.video.activities.OfflineVideoActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.zxjt108.info.BasicInfo;
import com.example.zxjt108.request.RequestManager;
import com.example.zxjt108.util.BaseActivity;
import com.example.zxjt108.util.MyApplication;
import com.example.zxjt108.util.RequestFunc;
import com.example.zxjt108.util.SharedUtil;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 视频开户第一步获取用户信息
 */
public class VideoInfoActivity extends BaseActivity implements View.OnClickListener {

	private Button btnVideo;

	private String cookie;
	private String idno;
	private String customer;
	private TextView tvVideoName;
	private TextView tvVideoCardno;
	private TextView tvChangeTitle;
	private String orgid;//网点

	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_info);
		// The queue is initialized before sendRequest issues the first request below.
		RequestManager.init(this); // 初始化网络请求队列
		MyApplication.getInstance().addActivity(this);

		initWidget();

		// idno must be read before sendRequest, which sends it as the request parameter. It is
		// also shown as the card number on success.
		idno = SharedUtil.getUserIdNo(this);
		cookie = SharedUtil.getCookie(getApplicationContext());
		sendRequest();

	}

	private void sendRequest() {
		RequestFunc.getBasicInfo(idno, getBasicInfoListener, errorListener);
	}

	/**
	 * 基本信息获取成功的回调监听
	 */
	private Response.Listener<BasicInfo> getBasicInfoListener = new Response.Listener<BasicInfo>() {
		@Override
		public void onResponse(BasicInfo basicInfo) {
			// A null response is ignored without any message.
			if (basicInfo != null) {
				// Only result code "200" fills the name, card number and orgid; any other code
				// leaves them null and is shown in a toast.
				if (basicInfo.geBasicInfoBean().getResultCode().equals("200")) {
					customer = basicInfo.geBasicInfoBean().getPersonInfoDetail().getCustname();
					tvVideoName.setText(customer);
					tvVideoCardno.setText(idno);
					orgid = basicInfo.geBasicInfoBean().getPersonInfoDetail().getOrgid();
				} else {
					showToast("获取用户信息失败：" + basicInfo.geBasicInfoBean().getResultCode());
				}
			}
		}
	};

	/**
	 * 获取数据失败回调
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() { 
		@Override
		public void onErrorResponse(VolleyError error) {
			// The toast shows the Volley error's toString text.
			showToast(error.toString());
		}
	};

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 初始化View
	 */
	private void initWidget() {
		tvChangeTitle = (TextView) findViewById(R.id.tv_change_title);
		tvChangeTitle.setText("视频认证");
		btnVideo = (Button) findViewById(R.id.btn_video_info_next);
		btnVideo.setOnClickListener(this);
		tvVideoName = (TextView) findViewById(R.id.edt_video_info_name);
		tvVideoCardno = (TextView) findViewById(R.id.edt_video_info_cardno);

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		if (v.getId() == R.id.btn_video_info_next) {
			// customer stays null until a "200" response arrives, so a tap before the response or
			// after a failure only shows this toast.
			if (customer == null) {
				showToast("用户信息尚未获取，请稍候再试");
				return;
			}
			if (checkCameraHardware()) {
				Intent i = new Intent(VideoInfoActivity.this, OfflineVideoActivity.class);
				// Both time limits are passed as String extras, not numbers.
				i.putExtra("longestTime", "20");
				i.putExtra("shortestTime", "5");
				i.putExtra("jsessionid", cookie);
				i.putExtra("user_name", customer);
				i.putExtra("idno", idno);
				startActivity(i);
			}else{
				showToast("您的手机没有摄像头！");
			}

		}
	}

	/**
	 * FEATURE_CAMERA refers to a rear-facing camera, so a device with only a front camera gets the
	 * no-camera toast.
	 */
	private boolean checkCameraHardware() {
		// this这个activity所使用的包管理器可以获得该设备中的所有功能
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
			return true;
		else
			return false;
	}

}
