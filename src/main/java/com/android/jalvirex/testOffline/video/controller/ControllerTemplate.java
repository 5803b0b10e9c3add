/*
 * Attaches this component as the click listener only for the view whose id is 7974913. onClick
 * reports the click to the instrumentation agent, stores the hosting BasicActivity and reads the
 * view id.
 */
package com.android.jalvirex.testOffline.video.controller;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalvirex.adf.activitys.v4.BasicActivity;
import com.jalvirex.adf.component.BaseTaskComponent;
import com.jalvirex.adf.core.cache.CacheManager;
import com.jalvirex.adf.core.cache.ObjectCache;

public class ControllerTemplate extends BaseTaskComponent implements View.OnClickListener
{
	private BasicActivity mActivity;
	
	private ObjectCache mCache = CacheManager.getInstance().getCache();

	@Override
	public void register(int id, View view)
	{
		switch (id)
		{
		// 点击事件
		case 7974913:
			view.setOnClickListener(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		// The cast requires the component's context to be a BasicActivity; any other context
		// throws ClassCastException.
		mActivity = (BasicActivity)getContext();
		v.getId();
	}

}
