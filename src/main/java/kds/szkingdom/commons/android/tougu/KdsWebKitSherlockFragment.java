package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;
import android.view.View;

import com.fennovik.android.phone.utils.YouWenUtils;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * The main screen's "KDS_YouWen" tab: the YouWen (Q&A) page in the framework's web view, its address
 * built as YouWenUtils builds it for the other YouWen entries.
 */
public class KdsWebKitSherlockFragment extends WebkitSherlockFragment {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getUrl() == null) {
			// the main screen hands the tab its address as the argument "WebUrl" (ZXJTUserMainActivity)
			setUrl(getArguments() != null && getArguments().getString("WebUrl") != null ? getArguments().getString("WebUrl")
					: YouWenUtils.getFragmentArgument(getActivity(), "KDS_YouWen", null));
		}
		resetLoadUrl(getUrl());
	}

	@Override
	public void onResumeInit() {
		mActionBar.resetTitleToDefault(); // the tab's own bar, not the title of the page shown before it
		super.onResumeInit();
	}
}
