/*
 * Shows a page of six image tiles, each opening the common news activity for one fixed category.
 * onViewCreated finds the tiles and routes all their clicks to onClick, which maps the clicked id
 * to a function code and a localized title. It then hands both to startNewsActivity, which builds
 * and launches the intent. The view also follows skin changes by registering with the color
 * configuration and repainting its background.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.utils.Res;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.zentalix.skin.ColorConfig;

public class KDS_BasebaseCPBBView extends KdsBaseBaseView implements View.OnClickListener {
	private ImageView tv_news_item_zadb;
	private ImageView tv_news_item_wanl;
	private ImageView tv_news_item_wamj;
	private ImageView tv_news_item_sjqd;
	private ImageView tv_news_item_tzrl;
	private ImageView tv_news_item_ztjm;

	public KDS_BasebaseCPBBView(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public View onCreateView(Context ctx, final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// With a null root, the root layout parameters from the XML are not applied, and the view
		// is returned unattached.
		View view = inflater.inflate(R.layout.kds_new_cpbb, null);
		return view;
	}

	@Override
	public void onViewCreated(Context ctx, View view, Bundle savedInstanceState) {
		tv_news_item_zadb = (ImageView) view.findViewById(R.id.tv_news_item_zadb);
		tv_news_item_wanl = (ImageView) view.findViewById(R.id.tv_news_item_wanl);
		tv_news_item_wamj = (ImageView) view.findViewById(R.id.tv_news_item_wamj);
		tv_news_item_sjqd = (ImageView) view.findViewById(R.id.tv_news_item_sjqd);
		tv_news_item_tzrl = (ImageView) view.findViewById(R.id.tv_news_item_tzrl);
		tv_news_item_ztjm = (ImageView) view.findViewById(R.id.tv_news_item_ztjm);
		tv_news_item_zadb.setOnClickListener(this);
		tv_news_item_wanl.setOnClickListener(this);
		tv_news_item_wamj.setOnClickListener(this);
		tv_news_item_sjqd.setOnClickListener(this);
		tv_news_item_tzrl.setOnClickListener(this);
		tv_news_item_ztjm.setOnClickListener(this);
		super.onViewCreated(ctx, view, savedInstanceState);
	}

	/**
	 * An activityType of -1 means no category asked for one, so the extra becomes 2. For example,
	 * the investment-calendar tile passes 3, which is sent unchanged, while every other tile
	 * passes -1 and sends 2.
	 */
	private void startNewsActivity(final String funType, final String title, final int activityType) {
		final Intent i = new Intent(getContext(), YT_NewsCommonActivity.class);
		if (activityType == -1) {
			i.putExtra("activityType", 2);
		} else {
			i.putExtra("activityType", activityType);
		}
		i.putExtra("funType", funType);
		i.putExtra("title", title);
		getContext().startActivity(i);
	}

	@Override
	public void onClick(final View v) {
		// The click is reported to the monitoring agent before it is handled, so every tile tap is
		// recorded.
		NBSEventTrace.onClickEvent(v);
		final int viewId = v.getId();
		String funType = "";
		String title = "";
		// Only the tzrl branch overrides this. All other tiles keep -1 and so get the default
		// activity type.
		int activityType = -1;
		if (viewId == R.id.tv_news_item_zadb) {
			funType = "L308";
			title = Res.getString(R.string.cpbb_zadb);
		} else if (viewId == R.id.tv_news_item_wanl) {
			funType = "L309";
			title = Res.getString(R.string.cpbb_wanl);
		} else if (viewId == R.id.tv_news_item_wamj) {
			funType = "L310";
			title = Res.getString(R.string.cpbb_wamj);
		} else if (viewId == R.id.tv_news_item_sjqd) {
			funType = "L300";
			title = Res.getString(R.string.cpbb_sjqd);
		} else if (viewId == R.id.tv_news_item_tzrl) {
			funType = "L333";
			title = Res.getString(R.string.cpbb_tzrl);
			activityType = 3;
		} else if (viewId == R.id.tv_news_item_ztjm) {
			funType = "L307";
			title = Res.getString(R.string.cpbb_ztjm);
		}
		// If the id matches no tile, funType and title stay empty strings and the activity is
		// still started with them.
		startNewsActivity(funType, title, activityType);
	}

	@Override
	public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		// This must be paired with removeOnSkinChangeListener in onUnRegisterSkinListener, so the
		// view stops receiving skin changes once unregistered.
		ColorConfig.setOnSkinChangeListener(this);
	}

	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		ColorConfig.removeOnSkinChangeListener(this);
	}

	@Override
	public void onSkinChanged(String skinName) {
		super.onSkinChanged(skinName);
		// The background is repainted for the new skin by looking up the key in ColorConfig,
		// passing the bundled resource color alongside it.
		setBackgroundColor(ColorConfig.getColor("news_MainView_BackgroundColor",
				Res.getColor(R.color.news_MainView_BackgroundColor)));
	}
}
