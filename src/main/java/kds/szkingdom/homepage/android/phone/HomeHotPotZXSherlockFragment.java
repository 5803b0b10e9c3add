/*
 * Hot-spot news screen that loads a configured news URL in a WebView inside a pull-to-refresh
 * scroll view. Pulling down reloads the page, and the page-finished callback ends the refresh
 * indicator, so the two listeners together close each refresh cycle. A script bridge object is
 * exposed to the page under its own interface name. On resume the action bar title is reset to the
 * hot-spot title.
 */
package kds.szkingdom.homepage.android.phone;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.homepage.android.phone.R;

import kds.szkingdom.homepage.android.util.JavascriptObject;

public class HomeHotPotZXSherlockFragment extends BaseHomePageSherlockFragment {	
	private WebView wv_hot;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout params from the container are applied to the
		// root.
		return inflater.inflate(R.layout.kds_homepage_hot_pot_layout, null);	
	}
	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		final PullToRefreshScrollView mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scv_scrollView);
		((ScrollView)mPullToRefreshScrollView.getRefreshableView()).setVerticalScrollBarEnabled(false);

		wv_hot = (WebView) view.findViewById(R.id.wv_hot);
		wv_hot.getSettings().setJavaScriptEnabled(true);
		wv_hot.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_hot.getSettings().setSupportZoom(true);
		wv_hot.getSettings().setDomStorageEnabled(true);
		//将业务数据回调JavaScript
		JavascriptObject object = new JavascriptObject(this);	 		
		object.setTitle("");	
		// Added before loadUrl so the bridge is present when the first page runs its scripts.
		wv_hot.addJavascriptInterface(object, object.getInterfaceName());	
		
		 // On API levels below 17 these named interfaces are removed from the WebView, leaving the
		 // bridge added above.
		 if (Build.VERSION.SDK_INT < 17){	
	            wv_hot.removeJavascriptInterface("accessibility");	
	            wv_hot.removeJavascriptInterface("accessibilityTraversal");	
	            wv_hot.removeJavascriptInterface("searchBoxJavaBridge_");	
	        }
		wv_hot.loadUrl(getString(R.string.kconfigs_main_news_url));
		// onPageFinished fires after every finished load, the first one and each reload started by
		// a pull, and ends the pull indicator each time.
		wv_hot.setWebViewClient(new NBSWebViewClient(){	
    		 @Override	
    		 public void onPageFinished(WebView view, String url) {	
				super.onPageFinished(view, url);
				if (mPullToRefreshScrollView != null) {
					mPullToRefreshScrollView.onRefreshComplete();

				}
			 }
    	 });
		
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// reload refreshes whatever page the WebView currently shows, not necessarily the
				// configured start URL.
				wv_hot.reload();				
			}
		});
	}
	
 
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Resets the action bar to its default first, so only the title set next differs from the
		// default.
		this.mActionBar.resetTitleToDefault();
		this.mActionBar.setTitle(ResourceUtils.getString(R.string.kds_home_hot_spot_focus));
	}
	
	
	 /*
     * 	公司自己的ActionBar	*/
    @Override
	public void onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// Builds the custom action bar for the host activity, using the right-bar setting from an
    	// integer resource.
    	ActionBarEventMgr.getInstance().initActionBar(this.getSherlockActivity(), ResourceUtils.getInteger(R.integer.kds_zx_sherlock_right_bar));
    }
}
