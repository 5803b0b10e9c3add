/*
 * Extends the startup activity so that, after the inherited setup, NBSAppAgent starts with
 * location services enabled. It starts only when the app_sign_key resource is non-empty and
 * equals, ignoring case, the signature H5Launcher.getSignature returns for this package. Otherwise
 * nothing beyond the inherited setup happens.
 */
package com.fennovik.android.phone;

import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAppAgent;
import com.fennovik.android.phone.utils.H5Launcher;
import com.fennovik.common.android.resources.ResourceUtils;

import kds.fennovik.modeinit.android.phone.KdsInitActivity;

public class ZXJTKdsInitActivity extends KdsInitActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 仅在签名匹配时启动性能监控
        if (!TextUtils.isEmpty(ResourceUtils.getString(zhongxinjiantou.fennovik.android.newphone.R.string.app_sign_key))
                && ResourceUtils.getString(zhongxinjiantou.fennovik.android.newphone.R.string.app_sign_key).equalsIgnoreCase(
                H5Launcher.getSignature(this, this.getPackageName()))) {
            // The licence key passed to the agent comes from the NBSApp_app_key string resource.
            NBSAppAgent.setLicenseKey(ResourceUtils.getString(zhongxinjiantou.fennovik.android.newphone.R.string.NBSApp_app_key))
                    .withLocationServiceEnabled(true).start(this);
        }

    }
}
