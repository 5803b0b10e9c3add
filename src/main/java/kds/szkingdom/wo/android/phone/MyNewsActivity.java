/*
 * Hosts the my-news screen: each onCreate builds a new MyNewsSherlockFragment and passes it to
 * initFragmentForStack from the base activity.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class MyNewsActivity extends BaseSherlockFragmentActivity {

    private MyNewsSherlockFragment myNewsSherlockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No null check here, unlike AboutUsActivity: every creation gets a fresh fragment.
        myNewsSherlockFragment = new MyNewsSherlockFragment();
        initFragmentForStack(myNewsSherlockFragment);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
