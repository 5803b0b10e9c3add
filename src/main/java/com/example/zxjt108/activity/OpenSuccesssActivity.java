/*
 * Final "account opened" screen. It sets its layout, adds itself to MyApplication, sets the title
 * and hides the phone button. The finish button runs nameDia, which overrides BaseActivity's
 * version. In embedded-library mode nameDia clears the cookie and closes the SDK activities
 * without asking. Otherwise a confirmation dialog clears the cookie and calls MyApplication.exit
 * only when the user confirms.
 */
package com.example.zxjt108.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zxjt108.util.AppConfigController;
import com.example.zxjt108.util.BaseActivity;
import com.example.zxjt108.util.MyApplication;
import com.example.zxjt108.util.SharedUtil;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 上传视频开户成功
 */
public class OpenSuccesssActivity extends BaseActivity {

	private Button success;
	private TextView textView11;
	/**
	 * 退出操作的提示 的dialog
	 */
	private Dialog mDiscardInputDialog;

	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_successs_open);
		// Adds this activity to the application object's list. The same object handles both exit
		// routes in nameDia.
		MyApplication.getInstance().addActivity(this);
		((TextView)findViewById(R.id.tv_change_title)).setText("开户成功");
		textView11 = (TextView) findViewById(R.id.textView11);
		((Button)findViewById(R.id.phone)).setVisibility(View.GONE);
		success = (Button) findViewById(R.id.btn_finish);
		success.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);

				nameDia();
			}
		});

	}

	@Override
	protected void nameDia() {
		// The stored cookie is reset to an empty string before either exit route runs.
		if (AppConfigController.getInstance().isEmbedLib()) {
			SharedUtil.setCookie(getApplicationContext(), "");
			MyApplication.getInstance().exitSdkActivity();
		} else {
			mDiscardInputDialog = new AlertDialog.Builder(OpenSuccesssActivity.this).setMessage("确认退出网上开户？")
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SharedUtil.setCookie(getApplicationContext(), "");
							// Unlike HomeActivity, confirmation goes through MyApplication.exit
							// rather than System.exit.
							MyApplication.getInstance().exit();
						}
					}).setNegativeButton(R.string.cancel, null).create();
			mDiscardInputDialog.show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() { 
		super.onPause();
	}

}
