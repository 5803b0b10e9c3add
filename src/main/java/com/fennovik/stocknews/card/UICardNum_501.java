/*
 * Wraps a KDS_BasebaseNewsView as a card view and forwards resume and pause to it; the view is
 * created once, with an Intent whose funType extra is N1. Pushed data and card events are ignored.
 */
package com.fennovik.stocknews.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.fennovik.stocknews.mainview.KDS_BasebaseNewsView;

public class UICardNum_501 implements Card{

	private Context context;
	private KDS_BasebaseNewsView basebaseView;
	public UICardNum_501(Context context) {
		this.context = context;
	}
	
	@Override
	public View inView(LayoutInflater inflater) {
		Intent intent = new Intent();
		intent.putExtra("funType", "N1");
		// After the first call the same view is returned, so later Intents built above go unused.
		if(basebaseView==null){
			basebaseView = new KDS_BasebaseNewsView(context, intent);
		}
		return basebaseView;
	}

	@Override
	public void push(Bundle pushDataBundle, Bundle settingsBundle) {
		
	}

	@Override
	public void onResume() {
		// inView must have run first, because the view is only created there.
		basebaseView.onResume();
	}

	@Override
	public void onPause() {
		basebaseView.onPause();
	}

	@Override
	public void onEvent(CardEvent cardEvent) {
		
	}

	@Override
	public View inView(LayoutInflater inflater, int maxWidth) {
		return null;
	}
}
