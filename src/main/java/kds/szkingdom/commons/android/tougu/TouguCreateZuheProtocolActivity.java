/*
 * Hosts the create-group agreement page by pushing a new TouguCreateZuheProtocolFragment onto the
 * fragment stack, without passing its intent on.
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;
import android.webkit.WebView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class TouguCreateZuheProtocolActivity extends BaseSherlockFragmentActivity{
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouguCreateZuheProtocolFragment fragment=new TouguCreateZuheProtocolFragment();
		initFragmentForStack(fragment);
	}
}
