/*
 * Keyboard panel inflated from a layout that has a head bar with a hide button and an input view.
 * It passes keyboards and key listeners down to the input view and exposes the visibility and
 * click handling of the head bar and the hide button.
 */
package com.fennovik.stocksearch.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennovik.stocksearch.R;

public class Kds_KeyBoardView extends FrameLayout{

  private Kds_KeyBoardInputView keyboardInputView;
  private ImageView mHideButton;
  private RelativeLayout mKeyboardHead;

  public Kds_KeyBoardView(Context context) {
    this(context, null);
  }

  public Kds_KeyBoardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The three child views are looked up by id in the inflated layout. The casts fail if the
    // layout gives those ids different view types.
    LayoutInflater.from(context).inflate(R.layout.kds__keyboard_view_layout, this, true);
    keyboardInputView = (Kds_KeyBoardInputView) findViewById(R.id.abs__keyboard_input_view);
    mHideButton = (ImageView) findViewById(R.id.abs__keyboard_hide);
    mKeyboardHead = (RelativeLayout) findViewById(R.id.rl_keyboard_head);

  }

  /**
   * 设置自己显示的键盘
   * @param keyboard
   */
  public void setKeyboard(Kds_KeyBoard keyboard) {
    keyboardInputView.setKeyboard(keyboard);
  }

  @SuppressLint("NewApi")
  public void setKeyboardAndListener(Kds_KeyBoard keyboard, OnClickKeyboardListener listener) {
    // The keyboard must be set before the listener, because the input view applies the listener to
    // the keyboard's workspace.
    setKeyboard(keyboard);
    keyboardInputView.setOnKeyboardClickListener(listener);
  }

  /**
   * 设置隐藏键盘监听事件
   * @param listener
   */
  public void setOnClickHideButtonListener(View.OnClickListener listener) {
    mHideButton.setOnClickListener(listener);
  }

  /**
   * 是否显示键盘头部的【收起】按钮
   * @param visibility
   */
  public void setHideButtonVisibility(int visibility) {
    mHideButton.setVisibility(visibility);
  }

  public void setKeyboardHeadVisibility(int visibility) {
    mKeyboardHead.setVisibility(visibility);
  }

  public void setRoundKeyEnable(boolean enable) {
  }
}
