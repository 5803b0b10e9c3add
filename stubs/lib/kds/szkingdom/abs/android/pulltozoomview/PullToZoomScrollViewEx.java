// Stand-in for the maker's copy of PullZoomView's PullToZoomScrollViewEx: a scroll view holding a header (zoom view
// behind the header view) above the content; pulling down past the top enlarges the header while zoom is enabled.
package kds.szkingdom.abs.android.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends ScrollView {
	private final LinearLayout root;
	private final FrameLayout header;
	private View headerView, zoomView, contentView;
	private boolean zoomEnabled = true;
	private int headerHeight;
	private float lastY = -1;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		header = new FrameLayout(context);
		root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setZoomView(View v) {
		if (zoomView != null) header.removeView(zoomView);
		zoomView = v;
		header.addView(v, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setHeaderView(View v) {
		if (headerView != null) header.removeView(headerView);
		headerView = v;
		header.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScrollContentView(View v) {
		if (contentView != null) root.removeView(contentView);
		contentView = v;
		root.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public View getHeaderView() { return headerView; }
	public View getZoomView() { return zoomView; }
	public View getPullRootView() { return contentView; }

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams lp) {
		headerHeight = lp.height;
		header.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (zoomEnabled && headerHeight > 0) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0 && lastY >= 0 && ev.getY() > lastY) {
					ViewGroup.LayoutParams lp = header.getLayoutParams();
					lp.height = headerHeight + (int) ((ev.getY() - lastY) / 2);
					header.setLayoutParams(lp);
					return true;
				}
				if (lastY < 0) lastY = ev.getY();
				break;
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			// On release the header goes straight back to its set height, while the library
			// animates it back.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				ViewGroup.LayoutParams lp = header.getLayoutParams();
				lp.height = headerHeight;
				header.setLayoutParams(lp);
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
