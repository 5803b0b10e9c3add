package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.tougu.fragment.TouguDeployPortfolioFragment;

/**
 * Host of the holdings-by-sector page (TouguDeployPortfolioFragment), opened from the detail page's bridge;
 * the fragment reads the caller's extras (GroupID, CurPrice).
 */
public class TouguDeployPortfolioActivity extends BaseSherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouguDeployPortfolioFragment fragment = new TouguDeployPortfolioFragment();
		fragment.setIntent(getIntent());
		initFragmentForStack(fragment);
	}
}
