/*
 * Wraps a KdsWebView in the pull-to-refresh base, whose two readiness checks allow a pull only at
 * the page's top or bottom.
 */
package kds.szkingdom.commons.android.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A KdsWebView that can be pulled down to refresh.
 */
public class KdsPullToRefreshWebView extends PullToRefreshBase<WebView> {

	public KdsPullToRefreshWebView(Context context) {
		super(context);
	}

	public KdsPullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new KdsWebView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		WebView wv = getRefreshableView();
		// getContentHeight is scaled to view pixels: 1000 at scale 1.5 gives 1500, so the end is
		// reached once scrollY plus height reaches 1500.
		return wv.getScrollY() + wv.getHeight() >= (int) (wv.getContentHeight() * wv.getScale());
	}
}
