/*
 * Opens a web news page directly. onCreate shows the bottom bar with its share button, reads "url"
 * and "title" from the Intent extras and displays a ZXDetailSherlockFragment configured with them.
 * The share button forwards to that fragment's share. There are no favorites and no fallback to a
 * shared bundle, so the activity expects to be launched with extras.
 */
package kds.szkingdom.zx.android.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.modeZX.android.phone.R;

public class ZXModeActivity extends BaseSherlockFragmentActivity implements View.OnClickListener {

	private ActionBar mActionBar;
	private ZXDetailSherlockFragment mZXDetailSherlockFragment;
	private LinearLayout ll_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar = this.getSupportActionBar();
		mActionBar.showBottomBar();
		
		getLayoutInflater().inflate(R.layout.kds_zx_detail_bottom_bar, mActionBar.getBottomBar());
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);

		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		title = bundle.getString("title");
			// The URL and title are applied before switchFragmentForStack, so the fragment loads
			// the right page when its view is created.
			if (mZXDetailSherlockFragment == null) {
				mZXDetailSherlockFragment = new ZXDetailSherlockFragment();
			}
			mZXDetailSherlockFragment.setUrl(url);
			mZXDetailSherlockFragment.setWebTitle(title);
			mZXDetailSherlockFragment.setToJavascriptEnable(false);
			switchFragmentForStack(mZXDetailSherlockFragment);
	}

	private String url;
	private String title ;

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.ll_share) {
				// The fragment is assigned in onCreate, before any click can arrive.
				mZXDetailSherlockFragment.share(ll_share);
		}
	}

	
}
