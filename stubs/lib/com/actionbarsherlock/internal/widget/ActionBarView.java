// Stand-in for the maker's ActionBarSherlock fork's ActionBarView: the bar drawn at the top of each screen (home/back, title, subtitle, menu items, custom right-hand menu layout).
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBarView extends LinearLayout {

	/** Called with the inflated view once setMenuLayout has put a custom layout on the right. */
	public interface OnCompleteMenuLayoutListener {
		void onCompleted(View menuLayout);
	}

	/** Called when a view of the default right-hand layout (setMenuDefaultLayout) is clicked. */
	public interface OnLoadMenuActionListener {
		void onLoadMenuAction(View view);
	}

	/** Receives the clicks on the home area and on menu items shown in the bar. */
	public interface OnMenuItemClickListener {
		void onHomeClick();

		void onMenuItemClick(MenuItem item);
	}

	private final LinearLayout mHomeLayout;
	private final ImageView mHomeIcon;
	private final TextView mLeftText;
	private final TextView mTitle;
	private final TextView mSubTitleLeft;
	private final TextView mSubtitle;
	private final LinearLayout mSubtitleRow;
	private final LinearLayout mItemsLayout;
	private final FrameLayout mMenuLayoutContainer;
	private final TextView mRightText;
	private final android.widget.ProgressBar mProgress;
	private final Drawable mDefaultIcon;
	private OnLoadMenuActionListener mOnLoadMenuActionListener;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private Menu mMenu;
	private final java.util.Set<String> mHiddenItemNames = new java.util.HashSet<String>();
	/** The event-menu views that applyHidden hid; only these are shown again. */
	private final java.util.Set<View> mHiddenViews = new java.util.HashSet<View>();

	public ActionBarView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFFD32F2F);
		int pad = dp(8);
		setPadding(pad, 0, pad, 0);

		mHomeLayout = new LinearLayout(context);
		mHomeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mHomeIcon = new ImageView(context);
		mDefaultIcon = context.getResources().getDrawable(zhongxinjiantou.fennovik.android.newphone.R.drawable.abs__navigation_back);
		mHomeIcon.setImageDrawable(mDefaultIcon);
		mHomeLayout.addView(mHomeIcon, new LayoutParams(dp(24), dp(24)));
		mLeftText = newText(context, 15);
		mHomeLayout.addView(mLeftText);
		updateBackWord();
		mHomeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnMenuItemClickListener != null) {
					mOnMenuItemClickListener.onHomeClick();
				}
			}
		});
		addView(mHomeLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout center = new LinearLayout(context);
		center.setOrientation(VERTICAL);
		center.setGravity(Gravity.CENTER);
		mTitle = newText(context, 18);
		mTitle.setSingleLine(true);
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		center.addView(mTitle);
		mSubtitleRow = new LinearLayout(context);
		mSubtitleRow.setGravity(Gravity.CENTER);
		mSubTitleLeft = newText(context, 10);
		mSubTitleLeft.setPadding(dp(2), 0, dp(2), 0);
		mSubTitleLeft.setVisibility(GONE);
		mSubtitleRow.addView(mSubTitleLeft);
		mSubtitle = newText(context, 12);
		mSubtitleRow.addView(mSubtitle);
		mSubtitleRow.setVisibility(GONE);
		center.addView(mSubtitleRow);
		addView(center, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(mItemsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMenuLayoutContainer = new FrameLayout(context);
		mMenuLayoutContainer.setVisibility(GONE);
		addView(mMenuLayoutContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mRightText = newText(context, 15);
		// the fork's right-hand text button: callers tell its clicks by this id
		mRightText.setId(zhongxinjiantou.fennovik.android.newphone.R.id.tv_rightBtn);
		mRightText.setVisibility(GONE);
		mRightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnLoadMenuActionListener != null) {
					mOnLoadMenuActionListener.onLoadMenuAction(v);
				}
			}
		});
		addView(mRightText);
		mProgress = new android.widget.ProgressBar(context);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(GONE);
		addView(mProgress, new LayoutParams(dp(24), dp(24)));
	}

	/** Shows or hides the spinner that tells a request is running. */
	public void setProgressVisible(boolean visible) {
		mProgress.setVisibility(visible ? VISIBLE : GONE);
	}

	public boolean isProgressVisible() {
		return mProgress.getVisibility() == VISIBLE;
	}

	private TextView newText(Context context, int sp) {
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		mOnMenuItemClickListener = l;
	}

	public void setOnLoadMenuActionListener(OnLoadMenuActionListener l) {
		mOnLoadMenuActionListener = l;
	}

	/** Puts a custom layout on the right in place of the menu items; -1 takes it away again. */
	public void setMenuLayout(int layoutId, OnCompleteMenuLayoutListener l) {
		mMenuLayoutContainer.removeAllViews();
		if (layoutId == -1 || layoutId == 0) {
			mMenuLayoutContainer.setVisibility(GONE);
			mItemsLayout.setVisibility(VISIBLE);
			if (l != null) {
				l.onCompleted(null);
			}
			return;
		}
		View v = LayoutInflater.from(getContext()).inflate(layoutId, mMenuLayoutContainer, false);
		mMenuLayoutContainer.addView(v);
		mMenuLayoutContainer.setVisibility(VISIBLE);
		mItemsLayout.setVisibility(GONE);
		if (l != null) {
			l.onCompleted(v);
		}
	}

	/** Puts this view on the right in place of the menu items (null takes it away). */
	public void setMenuView(View view) {
		mMenuLayoutContainer.removeAllViews();
		if (view == null) {
			mMenuLayoutContainer.setVisibility(GONE);
			mItemsLayout.setVisibility(VISIBLE);
			return;
		}
		mMenuLayoutContainer.addView(view);
		mMenuLayoutContainer.setVisibility(VISIBLE);
		mItemsLayout.setVisibility(GONE);
		applyHidden(view);
	}

	private void applyHidden(View v) {
		if (v.getId() != View.NO_ID) {
			String name = entryName(v.getId());
			if (name.startsWith("sb_")) {
				// an item in a frame of its own goes with the word beside it
				View item = v.getParent() instanceof FrameLayout && v.getParent() != mMenuLayoutContainer ? (View) v.getParent() : v;
				if (mHiddenItemNames.contains(name.substring(3))) {
					mHiddenViews.add(item);
					item.setVisibility(GONE);
				} else if (mHiddenViews.remove(item)) {
					item.setVisibility(VISIBLE);
				}
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				applyHidden(g.getChildAt(i));
			}
		}
	}

	/** Puts a layout on the right whose clicks go to the OnLoadMenuActionListener. */
	public void setMenuDefaultLayout(int layoutId) {
		setMenuLayout(layoutId, new OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(View menuLayout) {
				if (menuLayout != null) {
					hookClicks(menuLayout);
				}
			}
		});
	}

	private void hookClicks(View v) {
		if (v.getId() != View.NO_ID) {
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnLoadMenuActionListener != null) {
						mOnLoadMenuActionListener.onLoadMenuAction(view);
					}
				}
			});
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				hookClicks(g.getChildAt(i));
			}
		}
	}

	public View getMenuLayout() {
		return mMenuLayoutContainer.getChildCount() > 0 ? mMenuLayoutContainer.getChildAt(0) : null;
	}

	/** Shows the visible items of the menu as buttons on the right. */
	public void setMenu(Menu menu) {
		mMenu = menu;
		refreshItems();
	}

	private void refreshItems() {
		mItemsLayout.removeAllViews();
		if (mMenu == null) {
			return;
		}
		for (int i = 0; i < mMenu.size(); i++) {
			final MenuItem item = mMenu.getItem(i);
			if (!item.isVisible() || mHiddenItemNames.contains(entryName(item.getItemId()))) {
				continue;
			}
			View button;
			if (item.getIcon() != null) {
				ImageView iv = new ImageView(getContext());
				iv.setImageDrawable(item.getIcon());
				button = iv;
				mItemsLayout.addView(iv, new LayoutParams(dp(32), dp(32)));
			} else {
				TextView tv = newText(getContext(), 15);
				tv.setText(item.getTitle());
				tv.setPadding(dp(6), 0, dp(6), 0);
				button = tv;
				mItemsLayout.addView(tv);
			}
			button.setContentDescription(item.getTitle());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(item);
					}
				}
			});
		}
	}

	private String entryName(int id) {
		try {
			return getResources().getResourceEntryName(id);
		} catch (Exception e) {
			return "";
		}
	}

	/** Hides (or shows again) the menu items whose id is named so, e.g. "search" or "refresh", and the event-menu views named "sb_" and so. */
	public void setItemHidden(String idName, boolean hidden) {
		if (hidden) {
			mHiddenItemNames.add(idName);
		} else {
			mHiddenItemNames.remove(idName);
		}
		refreshItems();
		applyHidden(mMenuLayoutContainer);
	}

	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public CharSequence getTitle() {
		return mTitle.getText();
	}

	public void setTitleColor(int color) {
		mTitle.setTextColor(color);
	}

	public void setTitleTextSize(float sp) {
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setSubtitle(CharSequence subtitle) {
		mSubtitle.setText(subtitle);
		updateSubtitleRow();
	}

	public CharSequence getSubtitle() {
		return mSubtitle.getText();
	}

	public void setSubtitleColor(int color) {
		mSubtitle.setTextColor(color);
	}

	public void setSubTitleLeft(CharSequence text) {
		mSubTitleLeft.setText(text);
		mSubTitleLeft.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
		updateSubtitleRow();
	}

	public void setSubTitleLeftColor(int color) {
		mSubTitleLeft.setTextColor(color);
	}

	public void setSubTitleLeftBGDrawable(int color) {
		mSubTitleLeft.setBackgroundDrawable(new ColorDrawable(color));
	}

	private void updateSubtitleRow() {
		boolean show = !TextUtils.isEmpty(mSubtitle.getText()) || mSubTitleLeft.getVisibility() == VISIBLE;
		mSubtitleRow.setVisibility(show ? VISIBLE : GONE);
	}

	public void setLeftText(CharSequence text) {
		mLeftText.setText(text);
	}

	public void setLeftTextColor(int color) {
		mLeftText.setTextColor(color);
	}

	public void setLeftTextSize(float sp) {
		mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setLeftIcon(Drawable d) {
		mHomeIcon.setImageDrawable(d == null ? mDefaultIcon : d);
		updateBackWord();
	}

	public void setIconVisible(boolean visible) {
		mHomeIcon.setVisibility(visible ? VISIBLE : GONE);
		updateBackWord();
	}

	/** The shown home icon goes back: worded 返回 where the screen gives it no word (and the word goes with the icon). */
	private void updateBackWord() {
		boolean shown = mHomeIcon.getVisibility() == VISIBLE;
		if (shown && mLeftText.length() == 0) {
			mLeftText.setText("返回");
		} else if (!shown && "返回".contentEquals(mLeftText.getText())) {
			mLeftText.setText("");
		}
	}

	public boolean isIconVisible() {
		return mHomeIcon.getVisibility() == VISIBLE;
	}

	public void setHomeVisible(boolean visible) {
		mHomeLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setRightText(CharSequence text) {
		mRightText.setText(text);
	}

	public void setRightTextColor(int color) {
		mRightText.setTextColor(color);
	}

	public void setRightTextVisible(boolean visible) {
		mRightText.setVisibility(visible ? VISIBLE : GONE);
	}

	/** Back to the plain bar: default icon, no left/right text, no subtitle, all menu items. */
	public void reset(CharSequence title) {
		setTitle(title);
		mLeftText.setText("");
		mHomeIcon.setImageDrawable(mDefaultIcon);
		mHomeIcon.setVisibility(VISIBLE);
		mHomeLayout.setVisibility(VISIBLE);
		updateBackWord();
		mSubtitle.setText("");
		mSubTitleLeft.setText("");
		mSubTitleLeft.setVisibility(GONE);
		updateSubtitleRow();
		mRightText.setVisibility(GONE);
		mHiddenItemNames.clear();
		refreshItems();
		applyHidden(mMenuLayoutContainer);
	}
}
