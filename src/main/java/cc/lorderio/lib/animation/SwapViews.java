/*
 * Second half of the flip, run after DisplayNextView posts it. It swaps the two views' visibility
 * and turns the newly shown view from edge-on back to 0 degrees.
 */
package cc.lorderio.lib.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;

public final class SwapViews implements Runnable {
		private boolean mIsFirstView;
		View firstView;
		View secondView;
		private Animation.AnimationListener animListener = null;
	    public SwapViews(boolean isFirstView, View _firstView, View _secondView, AnimationListener _animListener) {
	        mIsFirstView = isFirstView;
	        firstView = _firstView;
	        secondView = _secondView;
	        animListener = _animListener;
	    }

	    public void run() {
	        // The pivot comes from firstView's size even when secondView is animated, so it is
	        // centred on secondView only if both views are the same size.
	        final float centerX = firstView.getWidth() / 2.0f;
	        final float centerY = firstView.getHeight() / 2.0f;
	        Flip3dAnimation rotation;

	        if (mIsFirstView) {
	        	firstView.setVisibility(View.GONE);
	        	secondView.setVisibility(View.VISIBLE);
	        	secondView.requestFocus();
	        	
	        	// Turns from -90 to 0 degrees. Because reverse is true, the depth offset shrinks
	        	// from 300 to 0 and the view comes towards the viewer as it flattens.
	        	rotation = new Flip3dAnimation(-90, 0, centerX, centerY, true);
	        	if(animListener != null){
	        		rotation.setAnimationListener(animListener);
	        	}
	        	
	        } else {
	        	// This branch attaches no listener, so animListener is not used when isFirstView
	        	// is false.
	        	secondView.setVisibility(View.GONE);
	        	firstView.setVisibility(View.VISIBLE);
	        	firstView.requestFocus();
	        	
	        	rotation = new Flip3dAnimation(90, 0, centerX, centerY, true);
	        }

	        rotation.setDuration(AnimationHelper.ANIM_DURATION);
	        // Fill-after keeps the flat final frame once the turn ends.
	        rotation.setFillAfter(true);
	        rotation.setInterpolator(new DecelerateInterpolator());

	        if (mIsFirstView) {
	        	secondView.startAnimation(rotation);
	        } else {
	        	firstView.startAnimation(rotation);
	        }
	    }
	}
