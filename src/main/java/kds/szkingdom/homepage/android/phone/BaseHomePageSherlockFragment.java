/*
 * Base fragment for home page screens that keeps the parent's view creation and, on every resume,
 * sets the window background to a fixed opaque ARGB color. Subclasses such as the hot-spot news
 * page therefore get that background again each time they return to the foreground.
 */
package kds.szkingdom.homepage.android.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.activity.basephone.BaseSherlockFragment;

public class BaseHomePageSherlockFragment extends BaseSherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.setWindowBackgroundColor(0xFFF9F9F9);
	}

}
