/*
 * Base activity for the test screens. It reports lifecycle events to the NBS monitoring agent and
 * gives subclasses one exit path. onStart wires the btn_home button, when the layout has one, and
 * the back key both to nameDia, which subclasses may override. nameDia either clears the cookie
 * and finishes directly or asks first, depending on AppConfigController's embed setting.
 */
package com.android.lz.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.example.zxjt108.util.AppConfigController;
import com.example.zxjt108.util.SharedUtil;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class TestHomeActivity extends Activity implements TraceFieldInterface {
    private Button btnBack;
    private Dialog mDiscardInputDialog;

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();

        // The button is looked up in onStart rather than onCreate, so a subclass's setContentView
        // in its own onCreate has already run; layouts without btn_home are skipped by the null
        // check.
        this.btnBack = (Button) this.findViewById(R.id.btn_home);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("unused")
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    nameDia();
                }
            });
        }
    }

    /**
     * Clearing the cookie means storing an empty string through SharedUtil; in embed mode this
     * happens without any prompt.
     */
    protected void nameDia() {
        if (AppConfigController.getInstance().isEmbedLib()) {
            SharedUtil.setCookie(getApplicationContext(), "");
            finish();
        } else {
            mDiscardInputDialog = new AlertDialog.Builder(this).setMessage("确认退出网上开户？")
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedUtil.setCookie(getApplicationContext(), "");
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, null).create();
            mDiscardInputDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to nameDia, so leaving the screen goes through the same
        // path as the home button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            nameDia();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();

    }


    protected void onPause() {

        super.onPause();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts under the concrete class's simple name, the same name the state monitor
        // receives in onStart and onStop.
        NBSTraceEngine.startTracing(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }
}
