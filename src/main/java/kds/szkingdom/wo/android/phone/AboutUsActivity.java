/*
 * Hosts the about-us screen: on creation it makes an AboutUsSherlockFragment if none is held yet
 * and hands it to switchFragmentForStack from the base activity.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class AboutUsActivity extends BaseSherlockFragmentActivity {

    private AboutUsSherlockFragment mAboutUsSherlockFragment;
    private ActionBar mActionBar;

    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is built only while the field is still null, so a later onCreate on this
        // instance reuses it.
        if (null == mAboutUsSherlockFragment) {
            mAboutUsSherlockFragment = new AboutUsSherlockFragment();
        }
        switchFragmentForStack(mAboutUsSherlockFragment);
    }
}
