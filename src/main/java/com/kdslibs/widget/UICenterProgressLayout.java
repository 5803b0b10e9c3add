/*
 * Shows a centred state panel (progress bar, title, message) over the other children and hides
 * them while it is visible. The panel is built on the first showState call and then reused; each
 * state sets which of its three parts show and whether a tap calls a retry listener. showContent
 * hides the panel and makes every other child visible again.
 */
package com.kdslibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading / empty / error states over a content area. Children given in XML are the content;
 * they are hidden while a state panel shows.
 */
public class UICenterProgressLayout extends FrameLayout {
	private LinearLayout statePanel;
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView messageView;

	public UICenterProgressLayout(Context context) {
		super(context);
	}

	public UICenterProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The panel is added as the last child, so it lies above content already present.
	 */
	private void ensurePanel() {
		if (statePanel != null) {
			return;
		}
		statePanel = new LinearLayout(getContext());
		statePanel.setOrientation(LinearLayout.VERTICAL);
		statePanel.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(getContext());
		titleView = new TextView(getContext());
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(0xff666666);
		messageView = new TextView(getContext());
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(0xff999999);
		statePanel.addView(progressBar);
		statePanel.addView(titleView);
		statePanel.addView(messageView);
		addView(statePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Content is made INVISIBLE rather than GONE, so it keeps its layout while the panel covers
	 * it.
	 */
	private void setContentVisible(boolean visible) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != statePanel) {
				child.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	private void showState(boolean progress, String title, String message, OnClickListener retry) {
		ensurePanel();
		setContentVisible(false);
		statePanel.setVisibility(View.VISIBLE);
		// This keeps the panel above any content children added after the panel was created.
		statePanel.bringToFront();
		progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
		titleView.setText(title);
		// A null or empty title hides the view, so the panel shows only the parts a state
		// supplies.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		messageView.setText(message);
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		// The panel catches taps only when there is a retry listener.
		statePanel.setOnClickListener(retry);
		statePanel.setClickable(retry != null);
	}

	public void showLoading() {
		showState(true, null, null, null);
	}

	/**
	 * If the panel was never built there is nothing to hide, and only the content is shown.
	 */
	public void showContent() {
		if (statePanel != null) {
			statePanel.setVisibility(View.GONE);
			statePanel.setOnClickListener(null);
		}
		setContentVisible(true);
	}

	public void showEmpty(String title, String message) {
		showState(false, title, message, null);
	}

	/** The third text, a button label, is shown after the message. */
	public void showError(String title, String message, String buttonText, OnClickListener retry) {
		// For example, message "Load failed" with button "Retry" gives "Load failed Retry". A null
		// message gives "Retry", and a null or empty button text leaves the message as it is.
		String text = message;
		if (buttonText != null && buttonText.length() > 0) {
			text = message == null ? buttonText : message + " " + buttonText;
		}
		showState(false, title, text, retry);
	}
}
