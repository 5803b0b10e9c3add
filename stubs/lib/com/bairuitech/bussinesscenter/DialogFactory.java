// Stand-in for AnyChat's call-center helper layer: call dialogs.
// 1 = waiting for the callee (cancel hangs up), 2 = incoming call (accept / refuse), 3 = resume.
package com.bairuitech.bussinesscenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogFactory {
	private static int currentDialogId = 0;

	public static int getCurrentDialogId() {
		return currentDialogId;
	}

	public static Dialog getDialog(int dialogId, final int userId, Context context) {
		currentDialogId = dialogId;
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		switch (dialogId) {
		case 1:
			b.setMessage("正在呼叫，请稍候…").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int w) {
					BussinessCenter.VideoCallControl(4, userId, 0, 0, 0, "");
				}
			});
			break;
		case 2:
			b.setMessage("收到视频呼叫").setPositiveButton("接受", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int w) {
					BussinessCenter.VideoCallControl(2, userId, 0, 0, 0, "");
				}
			}).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int w) {
					BussinessCenter.VideoCallControl(2, userId, 100104, 0, 0, "");
				}
			});
			break;
		default:
			b.setMessage("正在连接…");
			break;
		}
		return b.create();
	}
}
