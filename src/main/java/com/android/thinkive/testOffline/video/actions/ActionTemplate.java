/*
 * Builds a message handler that reports failed calls as long toasts. Code 1 shows error_code and
 * msg from the bundle, code 2 shows a fixed network message, code 5 shows msg as a program error,
 * and any other code is ignored.
 */
package com.android.thinkive.testOffline.video.actions;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.android.thinkive.testOffline.video.constants.ActionConstant;
import com.jalvirex.adf.core.Task;

public class ActionTemplate implements ActionConstant {

	public Task.MessageHandler update() {
		return new Task.MessageHandler() {
			@Override
			public void handler(Context context, int what, Bundle args) {
				switch (what) {
				case 1:
					Toast.makeText(
							context,
							"调用接口异常：错误代码（" + args.get("error_code") + "）"
									+ "，异常信息（" + args.get("msg") + "）",
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(context, "网络不给力，请重试！", Toast.LENGTH_LONG).show();
					break;
				case 5:
					Toast.makeText(context, "程序异常：异常信息（" + args.get("msg") + "）",
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
	}

}
