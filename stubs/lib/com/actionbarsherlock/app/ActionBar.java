// Stand-in for the maker's ActionBarSherlock fork's ActionBar: drives the ActionBarView at the top and the bottom bar of a SherlockFragmentActivity.
package com.actionbarsherlock.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.internal.widget.ActionBarView;

public class ActionBar {
	private final Activity mActivity;
	private final ActionBarView mActionBarView;
	private final ViewGroup mBottomBar;
	private int mKeyboardVisibility = View.GONE;
	private EditText mKeyboardTarget;

	public ActionBar(Activity activity, ActionBarView actionBarView, ViewGroup bottomBar) {
		mActivity = activity;
		mActionBarView = actionBarView;
		mBottomBar = bottomBar;
	}

	public ActionBarView getActionBarView() {
		return mActionBarView;
	}

	/** The container below the content that showBottomBar/hideBottomBar show and hide. */
	public ViewGroup getBottomBar() {
		return mBottomBar;
	}

	/** The screen's root: the bar, the content and the bottom bar, one under the other. */
	public android.widget.LinearLayout get_abs__root_content() {
		return (android.widget.LinearLayout) mActionBarView.getParent();
	}

	/** Shows the spinner of a running request in the bar. */
	public void showNetReqProgress() {
		mActionBarView.setProgressVisible(true);
	}

	public void hideNetReqProgress() {
		mActionBarView.setProgressVisible(false);
	}

	/** A view of the bar (its title, buttons, menu layout). */
	public View findViewById(int id) {
		return mActionBarView.findViewById(id);
	}

	public Context getThemedContext() {
		return mActivity;
	}

	public void setTitle(CharSequence title) {
		mActionBarView.setTitle(title);
	}

	public void setTitle(int resId) {
		mActionBarView.setTitle(mActivity.getString(resId));
	}

	public CharSequence getTitle() {
		return mActionBarView.getTitle();
	}

	public void setTitleColor(int color) {
		mActionBarView.setTitleColor(color);
	}

	public void setTitleTextSize(float sp) {
		mActionBarView.setTitleTextSize(sp);
	}

	public void setSubtitle(CharSequence subtitle) {
		mActionBarView.setSubtitle(subtitle);
	}

	public void setSubtitle(int resId) {
		mActionBarView.setSubtitle(mActivity.getString(resId));
	}

	public CharSequence getSubtitle() {
		return mActionBarView.getSubtitle();
	}

	public void setSubtitleColor(int color) {
		mActionBarView.setSubtitleColor(color);
	}

	public void setSubTitleLeft(CharSequence text) {
		mActionBarView.setSubTitleLeft(text);
	}

	public void setSubTitleLeftColor(int color) {
		mActionBarView.setSubTitleLeftColor(color);
	}

	public void setSubTitleLeftBGDrawable(int color) {
		mActionBarView.setSubTitleLeftBGDrawable(color);
	}

	/** Title back to the activity's label, plain home icon, no left/right text or subtitle, all menu items. */
	public void resetTitleToDefault() {
		mActionBarView.reset(mActivity.getTitle());
	}

	public void setLeftText(CharSequence text) {
		mActionBarView.setLeftText(text);
	}

	public void setLeftTextColor(int color) {
		mActionBarView.setLeftTextColor(color);
	}

	public void setLeftTextSize(float sp) {
		mActionBarView.setLeftTextSize(sp);
	}

	public void setLeftSvgIcon(Drawable icon) {
		mActionBarView.setLeftIcon(icon);
	}

	public void setIcon(Drawable icon) {
		mActionBarView.setLeftIcon(icon);
	}

	public void showIcon() {
		mActionBarView.setIconVisible(true);
	}

	public void hideIcon() {
		mActionBarView.setIconVisible(false);
	}

	public void setDisplayShowHomeEnabled(boolean show) {
		mActionBarView.setHomeVisible(show);
	}

	public void setDisplayHomeAsUpEnabled(boolean show) {
		mActionBarView.setIconVisible(show);
	}

	public void setRightText(CharSequence text) {
		mActionBarView.setRightText(text);
	}

	public void setRightTextColor(int color) {
		mActionBarView.setRightTextColor(color);
	}

	public void showRightText() {
		mActionBarView.setRightTextVisible(true);
	}

	public void hideRightText() {
		mActionBarView.setRightTextVisible(false);
	}

	public void hideSearchButton() {
		mActionBarView.setItemHidden("search", true);
	}

	public void showSearchButton() {
		mActionBarView.setItemHidden("search", false);
	}

	public void hideRefreshButton() {
		mActionBarView.setItemHidden("refresh", true);
	}

	public void showRefreshButton() {
		mActionBarView.setItemHidden("refresh", false);
	}

	public void setBackgroundColor(int color) {
		mActionBarView.setBackgroundColor(color);
	}

	public void setBackgroundDrawable(Drawable d) {
		mActionBarView.setBackgroundDrawable(d);
	}

	public void setMenuLayout(int layoutId, ActionBarView.OnCompleteMenuLayoutListener l) {
		mActionBarView.setMenuLayout(layoutId, l);
	}

	public void setOnLoadMenuActionListener(ActionBarView.OnLoadMenuActionListener l) {
		mActionBarView.setOnLoadMenuActionListener(l);
	}

	public void show() {
		mActionBarView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mActionBarView.setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return mActionBarView.getVisibility() == View.VISIBLE;
	}

	public int getHeight() {
		return mActionBarView.getHeight();
	}

	public void showBottomBar() {
		mBottomBar.setVisibility(View.VISIBLE);
	}

	public void hideBottomBar() {
		mBottomBar.setVisibility(View.GONE);
	}

	public void setBottomBarBackgroundColor(int color) {
		mBottomBar.setBackgroundColor(color);
	}

	/** Binds the input keyboard to the field: the field takes the input when focused. */
	public void bundingKdsKeyboard(final EditText editText, int xmlId, final View.OnClickListener listener) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard(editText);
				}
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyboard(editText);
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/** Binds the keyboard to the field and opens it on the field at once. */
	public void bundingKdsKeyboardAndLoad(EditText editText, int xmlId, View.OnClickListener listener) {
		bundingKdsKeyboard(editText, xmlId, listener);
		editText.requestFocus();
		showKeyboard(editText);
	}

	private void showKeyboard(EditText editText) {
		mKeyboardTarget = editText;
		mKeyboardVisibility = View.VISIBLE;
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, 0);
		}
	}

	public void hideKeyboard() {
		mKeyboardVisibility = View.GONE;
		if (mKeyboardTarget != null) {
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(mKeyboardTarget.getWindowToken(), 0);
			}
		}
	}

	public int getKeyboardVisibility() {
		return mKeyboardVisibility;
	}
}
