/*
 * Click listener that first reports every click to NBSEventTrace. It asks the manager to hide the
 * keyboard only when the clicked view has the hide-button id.
 */
package com.fennovik.stocksearch.keyboard;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.stocksearch.R;

class HideButtonClickListener implements View.OnClickListener{
	final KDS_KeyboardManager keyboardManager;
	
	HideButtonClickListener(KDS_KeyboardManager manager){
		this.keyboardManager = manager;
	}

	@Override
	public void onClick(View v) {
	    NBSEventTrace.onClickEvent(v);
	    if (v.getId() == R.id.abs__keyboard_hide) {
	        keyboardManager.hideKeyboard();
	    }
	}
}
