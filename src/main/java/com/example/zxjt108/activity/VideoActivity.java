/*
 * Sets up the call screen and registers it with MyApplication and as BussinessCenter's session
 * screen. A Timer then ticks each second and posts messages 1 and 2 to VideoActivityHandler.
 * Hanging up goes through nameDia, from the button or from Back through BaseActivity. finish opens
 * VideoPassActivity once, and onDestroy stops the timer and releases the shared screen reference.
 */
package com.example.zxjt108.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.bussinesscenter.BussinessCenter;
import com.bairuitech.bussinesscenter.SessionItem;
import com.example.zxjt108.util.BaseActivity;
import com.example.zxjt108.util.MyApplication;
import com.example.zxjt108.video.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The running two-way video witness. It shows the call time and the volumes, and hangs up on
 * btn_endsession. When the call ends (either side) the audit screen follows.
 */
public class VideoActivity extends BaseActivity {
	TextView mTxtTime;
	int videocallSeconds = 0;
	private VideoActivityHandler mHandler;
	private Timer mTimer;
	private AnyChatCoreSDK anychat;
	private ProgressBar mProgressLocal, mProgressRemote;
	private View mSurfaceRemote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_session);
		MyApplication.getInstance().addActivity(this);
		anychat = AnyChatCoreSDK.getCurrent();
		// Shared static reference to this screen. onDestroy clears it only while it still points
		// here.
		BussinessCenter.sessionActivity = this;
		mTxtTime = (TextView) findViewById(R.id.txt_time);
		mProgressLocal = (ProgressBar) findViewById(R.id.progress_local);
		mProgressRemote = (ProgressBar) findViewById(R.id.progress_remote);
		mSurfaceRemote = findViewById(R.id.surface_remote);
		((Button) findViewById(R.id.btn_endsession)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDia();
			}
		});
		mHandler = new VideoActivityHandler(this);
		mTimer = new Timer();
		// The timer runs on its own thread, so it only posts messages. CheckVideoStatus and
		// updateVolume touch views and must run on the UI thread. The first tick comes at once,
		// then one every 1000 ms.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
				mHandler.sendEmptyMessage(2);
			}
		}, 0, 1000);
	}

	/** Shows the remote video area once the peer's camera is open. */
	void CheckVideoStatus() {
		SessionItem session = BussinessCenter.sessionItem;
		// Before AnyChat and a session exist there is nothing to check, and the view keeps its
		// current visibility.
		if (anychat == null || session == null) {
			return;
		}
		mSurfaceRemote.setVisibility(anychat.GetCameraState(session.peerUserItem) == 2 ? View.VISIBLE : View.INVISIBLE);
	}

	void updateVolume() {
		SessionItem session = BussinessCenter.sessionItem;
		if (anychat == null || session == null) {
			return;
		}
		mProgressLocal.setProgress(anychat.GetUserSpeakVolume(-1));
		mProgressRemote.setProgress(anychat.GetUserSpeakVolume(session.peerUserItem));
	}

	/** Hangs up. */
	@Override
	protected void nameDia() {
		SessionItem session = BussinessCenter.sessionItem;
		if (session != null) {
			// The control call needs the peer and room, so it is sent only with a session.
			// onVideoCallEnd runs either way, with peer 0 when there is none.
			BussinessCenter.VideoCallControl(4, session.peerUserItem, 0, 0, session.roomId, "");
		}
		BussinessCenter.getBussinessCenter().onVideoCallEnd(session == null ? 0 : session.peerUserItem, 0, 0, "");
	}

	@Override
	public void finish() {
		// isFinishing is false only on the first finish call, so a repeated call does not open the
		// audit screen twice.
		if (!isFinishing()) {
			startActivity(new Intent(this, VideoPassActivity.class));
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps the timer from posting to the handler of a destroyed screen.
		mTimer.cancel();
		// A newer session screen may have replaced the reference already. Clearing it only when it
		// is still this screen keeps the newer one.
		if (BussinessCenter.sessionActivity == this) {
			BussinessCenter.sessionActivity = null;
		}
		super.onDestroy();
	}
}
