/*
 * Shows a stock news page in a web fragment set up from the url, title and stockCode extras, and
 * offers sharing from a button. When a page finishes loading, the stock code is handed to the page
 * by calling its Run script function. The share button forwards to the fragment.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.commons.log.Logger2;

import custom.szkingdom2014.android.phone.R;

/***
 * 个股资讯
 *
 */
public class HQGeGuZiXunActivity extends BaseSherlockFragmentActivity implements View.OnClickListener {

	private HQZXDetailFragment mZXDetaiSherlockFragment;
	private String url;
	private String title;
	private String stockCode;
	private LinearLayout ll_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		// The extras are not null-checked, so the activity expects to be started with a bundle,
		// and url is read again in onResume.
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		title = bundle.getString("title");
		stockCode = bundle.getString("stockCode");

		if (null == mZXDetaiSherlockFragment) {
			mZXDetaiSherlockFragment = new HQZXDetailFragment();
		}

		mZXDetaiSherlockFragment.setWebViewClient(new NBSWebViewClient() {

			@Override
			public void onPageFinished(final WebView view, String url) {
				super.onPageFinished(view, url);
				// Posting queues the script call on the view's message queue to run after this
				// callback returns.
				view.post(new Runnable() {
					@Override
					public void run() {
						// 转义代码中的引号,避免拼接进脚本
						String code = stockCode == null ? null
								: stockCode.replace("\\", "\\\\").replace("'", "\\'");
						view.loadUrl("javascript:Run('" + code + "')");
					}
				});
			}

		});
		mZXDetaiSherlockFragment.setUrl(url);
		mZXDetaiSherlockFragment.setWebTitle(title);
		mZXDetaiSherlockFragment.setToJavascriptEnable(false);
		this.switchFragmentForStack(mZXDetaiSherlockFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger2.info("HQZXDetailFragment", "---local url>>>" + url);
		if (!url.contains("geguGonggao") && !url.contains("geguNews") && !url.contains("geguYanBao")) {
			getSupportActionBar().showBottomBar();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.ll_share) {
			mZXDetaiSherlockFragment.share(ll_share);
		}
	}
}
