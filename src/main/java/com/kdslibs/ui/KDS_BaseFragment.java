/*
 * Gives Res a context when the fragment attaches, taking it from the activity only if none is
 * available yet.
 */
package com.kdslibs.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.kdslibs.utils.Res;

/** Base fragment of the library's screens. */
public class KDS_BaseFragment extends Fragment {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (Res.getContext() == null) {
			Res.init(activity);
		}
	}
}
