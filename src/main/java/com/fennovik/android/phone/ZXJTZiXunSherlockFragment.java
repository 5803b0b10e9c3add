/*
 * News fragment that adjusts the parent's action bar. On each resume it shows the bar with a back
 * icon, and going back home also finishes the host activity. The options menu is replaced by a
 * layout whose SVG button logs an analytics event and opens an H5 page titled with the current
 * action bar title.
 */
package com.fennovik.android.phone;

import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.utils.H5Launcher;
import com.elbenix.tpsvg.SVGView;

import kds.szkingdom.commons.android.theme.svg.SVGManager;
import kds.szkingdom.zx.android.phone.ZXSherlockFragment;

public class ZXJTZiXunSherlockFragment extends ZXSherlockFragment {

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.show();
		mActionBar.showIcon();
		mActionBar.setLeftSvgIcon(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, com.fennovik.stocknews.R.drawable.abs__navigation_back));
	}

	@Override
	public void backHomeCallBack() {
		super.backHomeCallBack();
		finishActivity();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu) {
		// The callback runs once the menu layout is inflated, so the lookup and renderer setup
		// happen there; the layout must contain siv_connection for the cast view to be non-null.
		getSherlockActivity().getSupportActionBar().setMenuLayout(zhongxinjiantou.fennovik.android.newphone.R.layout.kds_home_page_connection_menu, new ActionBarView.OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(View view) {
				SVGView view2 = (SVGView) view.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.siv_connection);
				view2.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_subpages_youwen"), null);
				view2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						AnalyticsHelper.onEvent(mActivity, "mode_gegu_YouWen");
						// The empty array passes no extra parameters to the page.
						H5Launcher.openPage(mActivity, mActionBar.getTitle().toString(), new String[0]);
					}
				});
			}
		});
	}
	

}
