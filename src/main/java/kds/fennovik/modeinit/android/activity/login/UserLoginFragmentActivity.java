/*
 * Hosts the login-and-registration fragment. onCreate builds the fragment from a class name held
 * in a string resource. It falls back to the base fragment class when the reflective lookup or
 * construction throws. The fragment is installed through initFragmentForStackNull, and the back
 * key is forwarded to it.
 */
package kds.fennovik.modeinit.android.activity.login;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import kds.szkingdom.modeinit.android.activity.login.KdsUserLoginAndRegFragment;

import kds.fennovik.modeinit.android.phone.R;

public class UserLoginFragmentActivity extends BaseSherlockFragmentActivity {
    

    private KdsUserLoginAndRegFragment mKdsUserLoginAndRegFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    try {
            mKdsUserLoginAndRegFragment = (KdsUserLoginAndRegFragment) Class.forName(ResourceUtils.getString(R.string.Package_Class_KdsUserLoginAndRegFragment)).getConstructor().newInstance();
        } catch (Exception e) {
            Logger2.d("UserLoginFragmentActivity", e.getMessage());
            // Any reflection failure (missing class, no public no-arg constructor, wrong type)
            // lands here, so the screen always gets a fragment.
            mKdsUserLoginAndRegFragment = new KdsUserLoginAndRegFragment();
        }

	    initFragmentForStackNull(mKdsUserLoginAndRegFragment);
    }

    @Override
    public void backKeyCallBack() {
        mKdsUserLoginAndRegFragment.backHomeCallBack();
    }
}
