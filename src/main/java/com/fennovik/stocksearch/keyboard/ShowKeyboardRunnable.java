/*
 * Task that shows the keyboard through the manager. It then builds the manager's inner
 * KdsStockKeyboardListener from the stored keyboard XML id and hide listener, and calls
 * showKeyboardWithListeners with the edit field's bottom Y and the key listener. All values are
 * captured at construction, so a later run uses the same values.
 */
package com.fennovik.stocksearch.keyboard;

import android.view.View;

class ShowKeyboardRunnable implements Runnable{
	final int defKeyboardXmlId;
	final int editBottomY;
	final View.OnClickListener hideButtonListener;
	final KDS_KeyboardManager keyboardManager;
	final OnClickKeyboardListener listener;
	
	ShowKeyboardRunnable(KDS_KeyboardManager manager, int defKeyboardXmlId, View.OnClickListener hideButtonListener, int editBottomY, OnClickKeyboardListener listener){
		this.keyboardManager = manager;
		this.defKeyboardXmlId = defKeyboardXmlId;
		this.hideButtonListener = hideButtonListener;
		this.editBottomY = editBottomY;
		this.listener = listener;
	}
  @Override
  public void run() {
      // showKeyboard is called before the listener is created and attached.
      keyboardManager.showKeyboard();
      KDS_KeyboardManager.KdsStockKeyboardListener keyboardListener = keyboardManager.new KdsStockKeyboardListener(defKeyboardXmlId, hideButtonListener);
      keyboardListener.showKeyboardWithListeners(editBottomY, listener, hideButtonListener);
  }
}
