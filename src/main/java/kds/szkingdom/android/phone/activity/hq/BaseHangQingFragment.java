/*
 * Base fragment for the quote screens. On each resume it sets the static float-window flag before
 * the superclass init runs, then paints the window background with the skin's content colour.
 * Subclasses can also hide the action bar's keyboard through it.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 行情Fragment基类
 */
public class BaseHangQingFragment extends BaseSherlockFragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
		
	@Override
	public void onResumeInit() {
			// The flag is static, so any subclass's resume turns it on for every activity that
			// reads it.
			BaseSherlockFragmentActivity.isShowFloatWindow = true;
			super.onResumeInit();
			setWindowBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
	}

	/** Hides the stock keyboard of the action bar (the warning pages' price input). */
	public void hideKdsKeyboard() {
		// When no action bar is attached, the call does nothing.
		if (mActionBar != null) {
			mActionBar.hideKeyboard();
		}
	}
	
}
