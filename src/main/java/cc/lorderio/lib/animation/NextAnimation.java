/*
 * Listener that, when its animation ends, hides the first view as INVISIBLE, so it keeps its
 * layout space, and shows the second view.
 */
package cc.lorderio.lib.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public class NextAnimation implements AnimationListener {
	public NextAnimation(View view, View nextview){
		firstView = view;
		secondView = nextview;
		
	}
	
	View firstView;
	View secondView;
	@Override
	public void onAnimationEnd(Animation animation) {
		firstView.setVisibility(View.INVISIBLE);
		secondView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
