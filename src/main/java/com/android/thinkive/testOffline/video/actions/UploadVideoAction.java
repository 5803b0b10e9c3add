/*
 * Builds the handler for the upload result. It shows a toast for the outcome. For codes 0, 1 and 2
 * it also finishes the recording screen if that screen still exists, and code 0 first opens
 * VideoPassActivity.
 */
package com.android.thinkive.testOffline.video.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.thinkive.testOffline.video.activities.OfflineVideoActivity;
import com.android.thinkive.testOffline.video.constants.ActionConstant;
import com.example.zxjt108.activity.VideoPassActivity;
import com.jalvirex.adf.core.Task;
import com.jalvirex.adf.ui.LoadingDialog;

public class UploadVideoAction implements ActionConstant {

	public Task.MessageHandler update() {
		return new Task.MessageHandler() {
			@Override
			public void handler(Context context, int what, Bundle args) {
				LoadingDialog dialog = new LoadingDialog(context);  
				dialog.dismiss();
				String time_str = OfflineVideoActivity.time_str;
				String start_time = OfflineVideoActivity.start_time;
				// error_code and msg are read for every code but shown only for code 1, as
				// "error_code:msg". A missing key prints as null.
				String error_code = args.getString("error_code");
				String msg = args.getString("msg");
				// The recording screen may already be gone (getInstance is cleared at its onDestroy).
				OfflineVideoActivity screen = OfflineVideoActivity.getInstance();
				switch (what) {
				case 0:
					Toast.makeText(context, args.getString("info"), Toast.LENGTH_LONG)
							.show();
					context.startActivity(new Intent(context,VideoPassActivity.class));
					if (screen != null) screen.finish();
					break;
				case 1:
					Toast.makeText(context,error_code+":"+msg,
							Toast.LENGTH_LONG).show();
					if (screen != null) screen.finish();
					break;
				case 2:
					
					Toast.makeText(context, "网络不给力，请重试！", Toast.LENGTH_LONG).show();
					if (screen != null) screen.finish();
					break;
				// Code 5 only shows a timeout message and leaves the recording screen open.
				case 5:
					Toast.makeText(context, "服务器连接超时", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
	}

}
