package com.fennovik.stocknews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.stocknews.R;

/**
 * A text (child R.id.expandable_text) shown in a few lines until tapped; a tap toggles between
 * collapsed and full, and the state of each row is kept in the caller's SparseBooleanArray
 * (true: collapsed) so recycled rows show it again.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	public interface OnExpandStateChangeListener {
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	private static final int COLLAPSED_LINES = 3;

	private TextView textView;
	private boolean collapsed = true;
	private SparseBooleanArray states;
	private int position;
	private int selectedColor;
	private OnExpandStateChangeListener listener;

	public ExpandableTextView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		textView = (TextView) findViewById(R.id.expandable_text);
		textView.setOnClickListener(this);
		setOnClickListener(this);
	}

	public void setText(CharSequence text, SparseBooleanArray states, int position) {
		this.states = states;
		this.position = position;
		collapsed = states == null || states.get(position, true);
		textView.setText(text);
		apply();
	}

	public void setTextSelectedColor(int color) {
		this.selectedColor = color;
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
		this.listener = listener;
	}

	private void apply() {
		textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		if (states != null) {
			states.put(position, collapsed);
		}
		apply();
		// an opened row counts as read
		if (selectedColor != 0) {
			textView.setTextColor(selectedColor);
		}
		if (listener != null) {
			listener.onExpandStateChanged(textView, !collapsed);
		}
	}
}
