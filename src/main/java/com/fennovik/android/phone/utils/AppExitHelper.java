package com.fennovik.android.phone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Leaving the app: a confirmation dialog, and ending the app's screens and process.
 */
public class AppExitHelper {

	/** Asks "退出程序?"; on OK the app ends. */
	public static void confirmExit(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("确定要退出程序吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finishProcess(activity);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** Finishes the task's screens and ends the process. */
	public static void finishProcess(Activity activity) {
		if (activity != null) activity.finishAffinity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
