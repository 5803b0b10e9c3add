/*
 * Hosts TouGuUserInfoEditFragment, pushing it onto the fragment stack when the launching intent's
 * GO extra is KDS_TG_USERINFO_EDIT.
 */
package kds.fennovik.wo.android.phone.theme;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class TouGuUserInfoEditActivity extends BaseSherlockFragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouGuUserInfoEditFragment mFragment = new TouGuUserInfoEditFragment();
		Bundle b = this.getIntent().getExtras();
		String go = b.getString("GO");
		// Any other GO value leaves the activity without that fragment.
		if ("KDS_TG_USERINFO_EDIT".equals(go)) {
			switchFragmentForStack(mFragment);
		}
	}
}
