/*
 * Listener for the first half of a flip. When that animation ends, it posts a SwapViews to the
 * first view's message queue. It hands over which view is current and the caller's listener for
 * the second half.
 */
package cc.lorderio.lib.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * When the first half of the flip ends, posts a {@link SwapViews} to show the other view.
 */
public final class DisplayNextView implements Animation.AnimationListener {

		View firstView;
		View secondView;
        /**
         * Passed on as isFirstView: true swaps from firstView to secondView.
         */
        private boolean mCurrentView;
        private Animation.AnimationListener animListener = null;

	    public DisplayNextView(boolean _currentView, View _firstView, View _secondView,
	    		AnimationListener _animListener) {
	        mCurrentView = _currentView;
	        firstView = _firstView;
	        secondView = _secondView;
	        animListener = _animListener;
	    }

	    public void onAnimationEnd(Animation animation) {
	    	// Posting runs the swap after the current callback has returned, instead of starting a
	    	// new animation inside onAnimationEnd.
	    	firstView.post(new SwapViews(mCurrentView,firstView,secondView,animListener));
	    }

	    /**
	     * Takes effect only if it is called before onAnimationEnd, because the listener is read
	     * when the swap is posted.
	     */
	    public void setAnimationListener(AnimationListener animListener) {
		    this.animListener = animListener;
		}

	    public void onAnimationRepeat(Animation animation) {
	        // do nothing
	    }

	    public void onAnimationStart(Animation animation) {
	        // do nothing
	    }
	}
