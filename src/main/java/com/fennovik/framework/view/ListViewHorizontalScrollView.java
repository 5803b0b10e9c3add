/*
 * Relays every horizontal scroll of this view to a list of listeners, so other views can follow
 * its offset. Listeners sit in an ArrayList and are called in the order they were added, each
 * after the superclass has handled the scroll.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A HorizontalScrollView of a list row that tells its listeners when it scrolls (so the head and the other rows
 * follow).
 */
public class ListViewHorizontalScrollView extends HorizontalScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private final List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

	public ListViewHorizontalScrollView(Context context) {
		super(context);
	}

	public ListViewHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A listener added twice is called twice per scroll, and one removal takes out only one of its
	 * entries.
	 */
	public void AddOnScrollChangedListener(OnScrollChangedListener l) {
		mListeners.add(l);
	}

	public void RemoveOnScrollChangedListener(OnScrollChangedListener l) {
		mListeners.remove(l);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollChangedListener listener : mListeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
