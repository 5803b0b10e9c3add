/*
 * Frame that holds one keyboard's layout as its only child. It remembers the key listener and
 * applies it again to every new keyboard, so the listener survives keyboard swaps.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Kds_KeyBoardInputView extends FrameLayout {

  private Kds_KeyBoard mKeyboard;
  private OnClickKeyboardListener mOnKeyboardClickListener;

  public Kds_KeyBoardInputView(Context context) {
    this(context, null);
  }

  public Kds_KeyBoardInputView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Kds_KeyBoardInputView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 设置键盘监听事件
   * @param onKeyboardClickListener
   */
  public void setOnKeyboardClickListener(OnClickKeyboardListener onKeyboardClickListener) {
    mOnKeyboardClickListener = onKeyboardClickListener;
    // Requires setKeyboard to have run first; before that mKeyboard is null.
    mKeyboard.getWorkspace().setOnKeyboardClickListener(onKeyboardClickListener);
  }

  /**
   * 设置自己现实的键盘视图
   * @param keyboard
   */
  public void setKeyboard(Kds_KeyBoard keyboard) {
    mKeyboard = keyboard;

    // The old keyboard's view is removed first, so only one layout is ever a child.
    removeAllViews();

    addView(keyboard.createView());

    // Gives the new workspace the listener that was set for the previous keyboard.
    if (mOnKeyboardClickListener != null) {
      setOnKeyboardClickListener(mOnKeyboardClickListener);
    }
  }
}
