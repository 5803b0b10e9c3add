/*
 * ViewGroup that places KeyView children at the absolute positions stored in their
 * KeyLayoutParams. It is measured to the given width and to the stored keyboard height. On every
 * touch event it finds the key under the finger and marks it pressed, and on ACTION_UP it releases
 * that key and reports its code to the listener. A popup window is prepared in the constructor,
 * and delayed messages are sent to a KeyboardLayoutHandler while keys are pressed.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fennovik.stocksearch.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyboardLayout extends ViewGroup {
  private int keyboardHeight;
  
  public int getKeyboardHeight() {
    return keyboardHeight;
  }
  
  private OnClickKeyboardListener mOnKeyboardClickListener;
  private List keylist = new ArrayList();
  public List getKeys() {return keylist;}
  
  public KeyboardLayout(Context context) {
    this(context, null);
  }

  public KeyboardLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setBackgroundColor(0xFFAAAAAA);
    initPopup(context);
  }

  /**
   * Keeps the given list itself as keylist and adds its items as children. Every item must be a
   * KeyView with KeyLayoutParams, or the casts in layout and hit testing fail.
   */
  public void setKeys(List mkeys, int height) {	  
	  keyboardHeight = height;
	  keylist = mkeys;
	  removeAllViews();
	  for (Iterator i = mkeys.iterator(); i.hasNext(); ) {
	      KeyView v = (KeyView) i.next();
	      this.addView(v);
	  }	  
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {   
      // The l and t arguments are ignored: each key is placed at its cell origin plus its left and
      // top padding, with the width and height stored in its params.
      for (int index = 0; index < getChildCount(); index++) {
          View child = this.getChildAt(index);
          final KeyLayoutParams params = (KeyLayoutParams) child.getLayoutParams();
          child.layout(params.x + params.paddingLeft, 
              params.y + params.paddingTop, params.x
              + params.paddingLeft + params.width, params.y
              + params.paddingTop + params.height);
      }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);

      // UNSPECIFIED in either direction throws, for example as the child of a vertical ScrollView.
      // Otherwise the width is taken as given and the height is always keyboardHeight.
      if ((widthMode == MeasureSpec.UNSPECIFIED)
              || (heightMode == MeasureSpec.UNSPECIFIED)) {
          throw new RuntimeException("Dockbar cannot have UNSPECIFIED dimensions");
      }
      setMeasuredDimension(widthSize, keyboardHeight);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent me){
	  int action = me.getAction();
	  // Hit testing runs for every action, so during down and move events it keeps the pressed
	  // state on the key under the finger.
	  KeyView key = findKeyAt(me.getX(), me.getY());
	  int codes = 0;
	  
	  switch (action){
	  case MotionEvent.ACTION_UP:	   
		  if (key != null){
			  Message msg = Message.obtain();
	    	  msg.what = 1;
	    	  handler.sendMessageDelayed(msg, 200);
	    	  handler.removeMessages(0);
		      key.setPressed(false);
		      key.invalidate();
		      codes = key.codes;
		      if (mOnKeyboardClickListener != null) {
		        mOnKeyboardClickListener.onKey(codes);
		      }
		  }
		  break;
	  }
	  // Returning true for every event keeps the move and up events of the gesture coming to this
	  // view.
	  return (true);
  }
  
  /**
   * Sets the OnKeyboardClickListener for this view.
   *
   * @param onKeyboardClickListener Listens for keyboard keys
   */
  public void setOnKeyboardClickListener(OnClickKeyboardListener onKeyboardClickListener) {
    mOnKeyboardClickListener = onKeyboardClickListener;
  }
  
  /**
   * Every pressed key is released first, so the matched key is always pressed again on each call.
   * The test uses the whole cell including padding and strict bounds, so a point exactly on a
   * shared edge, such as x 216 between cells 0 to 216 and 216 to 432, matches no key.
   */
  private KeyView findKeyAt(float x, float y) {
	  KeyView keyview = null;
	  for(int i = 0; i < getChildCount(); i++){
	      KeyView view = (KeyView) getChildAt(i);
	      KeyLayoutParams layout = (KeyLayoutParams) view.getLayoutParams();
	      
	      if(view.isPressed()){
	    	  handler.removeMessages(0);
			  view.setPressed(false);
			  view.invalidate();
	      }
	      if(x > layout.x && x < layout.x + layout.cellWidth 
	          && y > layout.y && y < layout.y + layout.cellHeight ) {
	           if(!view.isPressed()){
	        	   if(popupWindow != null){
			          int[] location = new int[2];
			          this.getLocationOnScreen(location);
			          popX = layout.x + layout.width;
			          // Popup anchor: popX is the key's right edge within the layout, and popY is
			          // the key's top on screen minus one cell height, which is one cell above the
			          // key.
			          popY = location[1] + layout.y - layout.cellHeight;
			          
			    	  Message msg = Message.obtain();
			    	  msg.what = 0;
			    	  handler.removeMessages(0);
			    	  handler.sendMessageDelayed(msg, 10);
	        	   }
	        	   
				   view.setPressed(true);
				   view.invalidate();
	           }
	           keyview = view;
		  }
	  }
	  return (keyview);
  }
  
  private int popX;
  private int popY;
  private int prePopX;
  private int prePopY;
  private PopupWindow popupWindow;
  private void initPopup(Context context){
	  View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
      popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
    		  ViewGroup.LayoutParams.WRAP_CONTENT, true);
      popupWindow.setOutsideTouchable(true);
      // A mostly transparent grey, alpha 50 of 255, used as the popup background.
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
      setPopupTouchModal(popupWindow, false);
  }
  
  @SuppressWarnings("rawtypes")
  public static void setPopupTouchModal(PopupWindow popupWindow, boolean touchModal) {
      if (null == popupWindow) {
          return;
      }

      Method method;
      try {
          method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
          method.setAccessible(true);
          method.invoke(popupWindow, touchModal);

      } catch (NoSuchMethodException e) {
          e.printStackTrace();
      } catch (InvocationTargetException e) {
          e.printStackTrace();
      } catch (IllegalAccessException e) {
          e.printStackTrace();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
  
  private Handler handler = new KeyboardLayoutHandler(this);
  
}
