/*
 * Dims the owning activity's window while the popup is up: showAtLocation fades its alpha from 1
 * to 0.5 and dismiss fades it back to 1. Each fade is a 200 ms animation started just before the
 * popup call, so it keeps running after that call returns.
 */
package com.fennovik.android.phone.image;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 带{@link Activity}渐变黑度的{@link PopupWindow}
 */
public class DimmingPopupWindow extends PopupWindow {

     /**
      * Activity whose window is faded; it is dereferenced on each show and dismiss, so it must be
      * non-null.
      */
     private Activity mActivity;

     public DimmingPopupWindow(Activity activity,View contentView, int width, int height) {
          super(contentView, width, height);
          mActivity = activity;
     }

     @Override
     public void dismiss() {
          animateWindowAlpha(0.5f, 1f);
          super.dismiss();
     }

     @Override
     public void showAtLocation(View parent, int gravity, int x, int y) {
          animateWindowAlpha(1f, 0.5f);
          super.showAtLocation(parent, gravity, x, y);
     }

     @TargetApi(11)
     private void animateWindowAlpha(float from, float to) {
          final Window window = mActivity.getWindow();
          ValueAnimator animator = ValueAnimator.ofFloat(from, to);
          animator.setDuration(200);
          animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
               @Override
               public void onAnimationUpdate(ValueAnimator animation) {
                    // Alpha only takes effect through setAttributes, so each frame reads, updates
                    // and writes back the params.
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = (Float) animation.getAnimatedValue();
                    window.setAttributes(params);
               }
          });
          animator.start();
     }
}
