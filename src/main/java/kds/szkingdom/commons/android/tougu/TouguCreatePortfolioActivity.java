package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.tougu.fragment.TouguCreatePortfolioFragment;

/**
 * Host of the create / adjust positions page (TouguCreatePortfolioFragment), named by
 * R.string.Package_TouguCreatePortfolioActivity; the fragment reads the caller's extras.
 */
public class TouguCreatePortfolioActivity extends BaseSherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouguCreatePortfolioFragment fragment = new TouguCreatePortfolioFragment();
		fragment.setIntent(getIntent());
		initFragmentForStack(fragment);
	}
}
