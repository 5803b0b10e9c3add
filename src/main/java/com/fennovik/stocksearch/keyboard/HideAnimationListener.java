/*
 * Finishes a hide animation. When the animation ends, the manager's keyboard view becomes GONE and
 * the content parent is scrolled back to (0, 0), so the view stays hidden after the animation.
 */
package com.fennovik.stocksearch.keyboard;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener{
	final HideKeyboardRunnable runnable;
	
	HideAnimationListener(HideKeyboardRunnable runnable){
		this.runnable = runnable;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	    runnable.keyboardManager.keyboardView.setVisibility(View.GONE);
	    runnable.keyboardManager.contentParent.scrollTo(0, 0);
	
	}
}
