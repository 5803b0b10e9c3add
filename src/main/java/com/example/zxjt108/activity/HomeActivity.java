/*
 * Home screen whose only wired actions lead to exit: onStart hooks the home button to nameDia, and
 * the back key calls the same method. nameDia either leaves the embedded SDK screens at once or
 * asks for confirmation and then ends the process, clearing the stored cookie on both paths. The
 * lifecycle callbacks also report start, stop and tracing to the NBS agent. onCreate sets no
 * layout, which is why onStart checks the button for null.
 */
package com.example.zxjt108.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.example.zxjt108.util.AppConfigController;
import com.example.zxjt108.util.MyApplication;
import com.example.zxjt108.util.SharedUtil;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 首页
 */
 @NBSInstrumented
public class HomeActivity extends Activity implements TraceFieldInterface{
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName()); super.onStart();

        // The listener is attached in onStart, so it is set again each time the activity becomes
        // visible. The null check skips it when no view with this id exists.
        btnBack = (Button) findViewById(R.id.btn_home);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

                    nameDia();
                }
            });
        }
    }


    /**
     * 退出操作的提示 的dialog
     */
    private Dialog mDiscardInputDialog;

    private Button btnBack;

    /**
     * In embedded-library mode there is no dialog: the cookie is cleared and the SDK activities
     * close at once. Otherwise the cookie is cleared only when the user confirms, and cancel just
     * dismisses the dialog.
     */
    protected void nameDia() {
        if (AppConfigController.getInstance().isEmbedLib()) {
            SharedUtil.setCookie(getApplicationContext(), "");
            MyApplication.getInstance().exitSdkActivity();
        } else {
            // Each call builds and shows a new dialog and keeps only the latest one in the field.
            mDiscardInputDialog = new AlertDialog.Builder(HomeActivity.this).setMessage("确认退出网上开户？")
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedUtil.setCookie(getApplicationContext(), "");
                            // This ends the whole process rather than just finishing this
                            // activity.
                            System.exit(0);
                        }
                    }).setNegativeButton(R.string.cancel, null).create();
            mDiscardInputDialog.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the same exit path and is consumed here, so the default back handling does
        // not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nameDia();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() { 
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Tracing starts after super.onCreate and is paired with the activityStarted and
         // activityStopped reports in onStart and onStop.
         NBSTraceEngine.startTracing(getClass().getSimpleName());
         
    }
     

    @Override
    public void onStop() {

        super.onStop();
        // The stop is reported after super.onStop, while onStart reports before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }
    }
