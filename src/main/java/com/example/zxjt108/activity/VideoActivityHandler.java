/*
 * Handler that forwards messages to its VideoActivity: what 1 checks the video status and
 * refreshes the volume, and what 2 updates the call time.
 */
package com.example.zxjt108.activity;

import android.os.Handler;
import android.os.Message;

import com.bairuitech.bussinesscenter.BaseMethod;

class VideoActivityHandler extends Handler {
	VideoActivity activity;

	VideoActivityHandler(VideoActivity a) {
		activity = a;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		/** 检查视频状态并刷新音量 */
		case 1:
			activity.CheckVideoStatus();
			activity.updateVolume();
			break;
		/** 刷新通话时长显示 */
		case 2:
			// The post-increment shows the current count first, so at 0 it displays the text for 0
			// and leaves the counter at 1.
			activity.mTxtTime.setText(BaseMethod.getTimeShowString(activity.videocallSeconds++));
			break;
		}
	}
}
