/*
 * Passes each key code from the custom keyboard to the manager's handleKeyCodeEvent, together with
 * the bound EditText's text and cursor position. It then repeats the same code to the manager's
 * own mOnClickKeyboardListener when one is set. setRoundKeyEnable(false) is called on the
 * manager's keyboardView before every dispatch.
 */
package com.fennovik.stocksearch.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.text.Editable;
import android.widget.EditText;

@SuppressLint("NewApi")
class EditTextKeyListener implements OnClickKeyboardListener {
	final KDS_KeyboardManager keyboardManager;
  @SuppressLint("NewApi")
  @TargetApi(3)
public EditTextKeyListener(KDS_KeyboardManager manager, EditText edittext) {
	  this.keyboardManager = manager;
    mEditText = edittext;
  }

  @Override
  public void onKey(int keyCode) {
		// pass the key, the text and the cursor position on to the manager
      Editable inputValue = null;
      // Without an EditText, the manager receives a null text and a cursor position of -1.
      int startPosition = -1;
      if (mEditText != null) {
        inputValue = mEditText.getText();
        startPosition = mEditText.getSelectionStart();
      }
      keyboardManager.keyboardView.setRoundKeyEnable(false);
      keyboardManager.handleKeyCodeEvent(keyCode, inputValue, startPosition);

      if ( keyboardManager.mOnClickKeyboardListener != null) {
      	keyboardManager. mOnClickKeyboardListener.onKey(keyCode);
      }
  }

private EditText mEditText = null;
}
