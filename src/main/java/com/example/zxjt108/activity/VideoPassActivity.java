/*
 * Keeps a video review screen open and polls the account status until it reaches one of a set of
 * accepted codes. A Timer fires every five seconds on a background thread and posts message 1 to
 * mHandler, which runs getCurrent to request the status; an accepted code opens
 * OpenSuccesssActivity and closes this screen and the dual-video screen. The back button instead
 * runs a one-shot check through getIsBackID, which finishes the activity only for code "110" and
 * then posts message 0 to close the progress dialog. The timer is cancelled in onStop and
 * onDestroy and recreated in onRestart. The system back key and the home button both lead to the
 * exit path in nameDia.
 */
package com.example.zxjt108.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.example.zxjt108.info.RefreshStatusInfo;
import com.example.zxjt108.util.AppConfigController;
import com.example.zxjt108.util.MyApplication;
import com.example.zxjt108.util.RequestFunc;
import com.example.zxjt108.util.SharedUtil;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPassActivity extends HomeActivity {
	private Button back;
	private String idno;
	private Dialog mDiscardInputDialog;
	/**
	 * Set only by the back button handler and null until the first click, hence the null check
	 * before dismissing it in mHandler.
	 */
	private ProgressDialog pd;
	/**
	 * Shared by startTimer and the lifecycle callbacks; cancelled in onStop and onDestroy.
	 */
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * Holds the last runnable posted by the back button, so message 0 can remove it from the
	 * handler queue.
	 */
	private Runnable mRunnable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_pass);
		TextView Title = (TextView) findViewById(R.id.tv_change_title);
		Title.setText("视频审核");
		// Registers this activity with the application singleton, the same object whose exit and
		// exitSdkActivity methods nameDia calls.
		MyApplication.getInstance().addActivity(this);
		back = (Button) this.findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				// The dialog stays up until the status callback sends message 0 to mHandler, which
				// dismisses it, or until the user cancels it.
				pd = ProgressDialog.show(VideoPassActivity.this, "", "状态刷新中....", true, true);
				mRunnable = new Runnable() {
					@Override
					public void run() {
						getIsBackID();
					}
				};
				// Posted with zero delay rather than called directly, so the request starts from
				// the handler queue after the click handler has returned and the dialog is shown.
				mHandler.postDelayed(mRunnable, 0);
			}
		});

		Button home = (Button) this.findViewById(R.id.btn_home);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				nameDia();

			}
		});
		// Polling starts at creation; the first check runs five seconds later.
		startTimer();
	}
	
	/**
	 * The TimerTask runs on the Timer's own thread, so it does no UI work itself and only sends
	 * message 1 to mHandler, moving the request and its toasts onto the thread that owns the
	 * handler.
	 */
	private void startTimer(){
		mTimer = new Timer();
		mTask = new TimerTask() {  
		    @Override  
		    public void run() {  
		       
		        Message msg = Message.obtain();  
	            msg.what = 1;  
	            mHandler.sendMessage(msg);  
		    }  
		};
		// First run after 5000 ms, then every 5000 ms: checks at 5 s, 10 s, 15 s and so on until
		// the timer is cancelled.
		mTimer.schedule( mTask, 5000, 5000); 
	}
	/**
	 * 获取状态码
	 */
	protected void getIsBackID() {
		// One-shot status check for the back button: code "110" closes this screen, and any other
		// status in a "200" response shows a toast saying the user cannot go back to the video.
		idno = SharedUtil.getUserIdNo(getApplicationContext());
		RequestFunc.getCurrentStatus(idno, new Response.Listener<RefreshStatusInfo>() {

			@Override
			public void onResponse(RefreshStatusInfo response) {
				if (response != null) {
					if (response.getAuditInfoBean().getResultCode()
							.equals("200")) {
						String code = response.getAuditInfoBean().getAudit()
								.getStatus();
						if (code.equals("110")) {
							finish();
						}else{
							Toast.makeText(VideoPassActivity.this, "不能返回视频", Toast.LENGTH_SHORT).show();
						}
					}
				}

				// Sent whether the response was null, non-"200" or handled, so the progress dialog
				// is dismissed after every response that reaches this listener.
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		}, null);
	}
	
	/**
	 * Created as a field, so it is bound to the thread constructing the activity. Message 1 starts
	 * a poll request; message 0 ends a back-button check by closing the dialog and dropping any
	 * runnable still queued.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            if (1==msg.what) {  
            	getCurrent();
            }
            if (msg.what==0) {
            	if (pd != null) {
    	 			pd.dismiss();
    			}
            	mHandler.removeCallbacks(mRunnable);
            }
        }  
    };  
	
	
	/**
	 * Timer-driven poll. Any of the seven listed codes counts as passed: for example, "800" shows
	 * the pass toast, opens OpenSuccesssActivity and finishes. "400" asks the user to re-upload
	 * the ID photos on the web, and any other code shows a still-under-review toast while polling
	 * continues. A null or non-"200" response does nothing.
	 */
	protected void getCurrent() {
		idno = SharedUtil.getUserIdNo(getApplicationContext());
		RequestFunc.getCurrentStatus(idno, new Response.Listener<RefreshStatusInfo>() {

					@Override
					public void onResponse(RefreshStatusInfo response) {
						if (response != null) {
							if (response.getAuditInfoBean().getResultCode()
									.equals("200")) {
								String statusCode = response.getAuditInfoBean()
										.getAudit().getStatus();
								if (statusCode.equals("99")
										|| statusCode.equals("800")
										|| statusCode.equals("900")
										|| statusCode.equals("1252")
										|| statusCode.equals("1255")
										|| statusCode.equals("1260")
										|| statusCode.equals("1300")) {
									Toast.makeText(VideoPassActivity.this, "视频审核通过", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(VideoPassActivity.this, OpenSuccesssActivity.class);
									startActivity(intent);
									// The dual-video screen (when the witness was two-way) is finished too, so going back cannot
									// return to it.
									if (VideoInfoShuangActivity.mThis != null) VideoInfoShuangActivity.mThis.finish();
									finish();
								}else if (statusCode.equals("400")) {
									Toast.makeText(VideoPassActivity.this, "您的照片审核没有通过，请您重新登录网页端，重新上传身份证照片", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(VideoPassActivity.this, "视频审核中,请耐心等待", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}, null);

	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
			mTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Polling stops whenever the screen is no longer visible, so no requests or toasts are
		// issued in the background; onRestart resumes it.
		if (mTimer != null) {
			mTimer.cancel();
			mTask = null;
		}
	}

	@Override
	protected void onRestart() {
		// A new Timer is built because a Timer cancelled in onStop cannot be scheduled again.
		startTimer();
		super.onRestart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The exit prompt is shown and the key is consumed, so the default back handling does not run.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			nameDia();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void nameDia() {
		// In embedded-library mode the cookie is cleared and the SDK activities are exited at
		// once, with no prompt. Otherwise a confirmation dialog does the same clearing and calls
		// exit, and cancel leaves everything as it is.
		if (AppConfigController.getInstance().isEmbedLib()) {
			SharedUtil.setCookie(getApplicationContext(), "");
			MyApplication.getInstance().exitSdkActivity();
		}else{
			mDiscardInputDialog = new AlertDialog.Builder(this)
			.setMessage("确认退出网上开户？")
			.setPositiveButton(R.string.sure,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							SharedUtil.setCookie(getApplicationContext(), "");
							MyApplication.getInstance().exit();
						}
					})
			.setNegativeButton(R.string.cancel, null).create();
			mDiscardInputDialog.show();
		}
	}
}
