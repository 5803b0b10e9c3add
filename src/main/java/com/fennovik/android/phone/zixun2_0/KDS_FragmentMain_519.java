/*
 * Builds the information screen from a column config. onCreateView reads the file, parses its
 * "myChannel" and "recommendChannel" arrays into lists of funName/funType maps, and gives both to
 * a KDS_ViewMain, whose view becomes the fragment's view. Later lifecycle callbacks are forwarded
 * to that same KDS_ViewMain. onResume does its work only while the hosting activity reports this
 * fragment as current. The skin listener registered in onViewCreated is removed in onDestroy, and
 * it recolors the action bar on each skin change.
 */
package com.fennovik.android.phone.zixun2_0;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.commons.util.file.FileUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.modeWO.android.phone.R;
import com.fennovik.stocknews.mainview.KDS_ViewMain;
import com.zentalix.skin.ColorConfig;

import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.config.JsonConfigsParser;

public class KDS_FragmentMain_519 extends BaseSherlockFragment implements ColorConfig.SkinChangeListener {

	private KDS_ViewMain mKDS_View_main;
	/**
	 * True only between an onResume that passed the current-fragment check and the next onPause,
	 * so onPageEnd is sent only after a matching onPageStart.
	 */
	private boolean mPageStarted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		String filename = "QuanShang/zixun2_0/config/column_config";
		String val = FileUtils.readFile(getActivity(), filename);
		List<Map<String, String>> funcList = JsonConfigsParser.getJsonConfigInfo(val, "myChannel", new String[] { "funName", "funType" });
		List<Map<String, String>> recomList = JsonConfigsParser.getJsonConfigInfo(val, "recommendChannel", new String[] { "funName", "funType" });
		// Created here because onViewCreated and onDestroy call it without a null check.
		mKDS_View_main = new KDS_ViewMain(getActivity(), funcList, recomList);
		View view_fragment_main_519 = mKDS_View_main.onCreateView(inflater, container);
		return view_fragment_main_519;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mKDS_View_main.onViewCreated(view, savedInstanceState);
		ColorConfig.setOnSkinChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returns before any action-bar or analytics work when the activity's current fragment
		// object is not an instance of this class, leaving mPageStarted false.
		if (!(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof KDS_FragmentMain_519)) {
			return;
		}
		if (mKDS_View_main != null) {
			mKDS_View_main.onResume();
		}
		mActionBar.setTitle("资讯");
		mActionBar.resetTitleToDefault();
		mActionBar.setLeftText(" ");
		mActionBar.hideIcon();
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
		
		AnalyticsHelper.onPageStart("资讯2.0页面");
		mPageStarted = true;
	}

	@Override
	public void backHomeCallBack() {
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if (mPageStarted) {
			AnalyticsHelper.onPageEnd("资讯2.0页面");
			mPageStarted = false;
		}
		
		if (mKDS_View_main != null) {
			mKDS_View_main.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mKDS_View_main.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this); 
	}

	@Override
	public void onSkinChanged(String updateSkinName) {
		mActionBar.setBackgroundColor(ColorConfig.getColor("actionBarBackgoundColor", R.color.actionBarBackgoundColor));
	}
}
