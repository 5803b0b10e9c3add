/*
 * Activity whose only job is to place a TouguRiskWarningFragment on its fragment stack when it is
 * created.
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class TouguRiskWarningActivity extends BaseSherlockFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragmentForStack(new TouguRiskWarningFragment());

    }
}
