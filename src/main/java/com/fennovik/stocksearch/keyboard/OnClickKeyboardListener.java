package com.fennovik.stocksearch.keyboard;

import android.support.annotation.Keep;

/**
 * onKey gets the code of the key released, or -519 if that key declares none.
 */
@Keep
public interface OnClickKeyboardListener {
  /**
   * Called when a key is pressed.
   *
   * @param keyCode key的code,参见KeyCodes
   */
  void onKey(int keyCode);
}
