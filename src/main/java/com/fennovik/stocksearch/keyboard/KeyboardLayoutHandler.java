/*
 * Handler that holds its KeyboardLayout and receives the layout's delayed messages. It passes each
 * message to the base Handler and takes no other action for any what value.
 */
package com.fennovik.stocksearch.keyboard;

import android.os.Handler;
import android.os.Message;

class KeyboardLayoutHandler extends Handler {
	final KeyboardLayout layout;
	
	KeyboardLayoutHandler(KeyboardLayout layout){
		this.layout = layout;
	}
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
              break;
        }
    }

}
