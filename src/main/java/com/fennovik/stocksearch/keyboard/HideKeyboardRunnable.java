/*
 * Animates the manager's keyboard view out of sight. It slides the view down by its own height
 * while fading it out. HideAnimationListener then sets the view to GONE once the animation has
 * finished.
 */
package com.fennovik.stocksearch.keyboard;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class HideKeyboardRunnable implements Runnable{
	final KDS_KeyboardManager keyboardManager;
	
	HideKeyboardRunnable(KDS_KeyboardManager manager){
		this.keyboardManager = manager;
	}
    
	@Override
    public void run() {
        // A keyboard that is not visible is left alone, so a repeated hide does not start the
        // animation again.
        if (keyboardManager.keyboardView.getVisibility() == View.VISIBLE) {
            AnimationSet animationSet = new AnimationSet(true);

            // Y moves from 0 to 1 times the view's own height, so the keyboard slides fully below
            // where it started. Both parts last 300 ms and share one interpolator because the set
            // is created with true.
            TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
            		Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            animation1.setDuration(300);
            animationSet.addAnimation(animation1);

            AlphaAnimation animation2 = new AlphaAnimation(1, 0);
            animation2.setDuration(300);
            animationSet.addAnimation(animation2);

            keyboardManager.keyboardView.startAnimation(animationSet);

            // No fill-after is set, so without this listener setting GONE the view would reappear
            // in place once the animation ends.
            animationSet.setAnimationListener(new HideAnimationListener(this));
        }
    }
}
