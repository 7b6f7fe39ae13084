/*
 * Builds and starts view transition animations: slides, scale-and-fade, a shake, and a 3D flip
 * that swaps one view for another. The private translate builders and the fade builders only
 * return configured Animation objects. The exchange methods start those animations on both views
 * and then set visibility directly. The flip runs through Flip3dAnimation for the first quarter
 * turn, then DisplayNextView and SwapViews for the second, while exchangeviews uses property
 * animators on Honeycomb and later. ANIM_DURATION is also read by SwapViews, so both halves of the
 * flip take the same time.
 */
package cc.lorderio.lib.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

	public AnimationHelper() {

	}

	/**
	 * Duration in milliseconds of each flip half and of inRotateAnimation; SwapViews reads it too,
	 * so changing it changes both halves of every flip.
	 */
	public static final int ANIM_DURATION = 300;


	/**
	 * 从右侧飞入到左侧。
	 */
	private static Animation inFromRightAnimation(int duration) {

		// RELATIVE_TO_PARENT values are fractions of the parent's size: X goes from +1.0, a full
		// parent width to the right, to 0, the view's layout position, while Y stays at 0.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(duration);
		// Accelerate starts the motion slowly and speeds up towards the end.
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * 右侧向左侧隐藏。
	 */
	private static Animation outToLeftAnimation(int duration) {
		// X goes from the layout position (0) to one full parent width to the left (-1.0).
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(duration);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * Mirror of inFromRightAnimation: X goes from -1.0, a parent width to the left, to 0.
	 */
	private static Animation inFromLeftAnimation(int duration) {
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(duration);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	/**
	 * Mirror of outToLeftAnimation: X goes from 0 to +1.0, a parent width to the right.
	 */
	private static Animation outToRightAnimation(int duration) {
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				+1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(duration);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}


	public static Animation inRotateAnimation() {
		// The pivot arguments here are absolute pixels, so (0, 0) turns the view 0 to 90 degrees
		// about its top-left corner.
		RotateAnimation rotateAnimationIn = new RotateAnimation(0, 90f, 0, 0);
		rotateAnimationIn.setDuration(ANIM_DURATION);
		rotateAnimationIn.setInterpolator(new AccelerateInterpolator());
		return rotateAnimationIn;
	}

	/**
	 * Defaults in milliseconds for the overloads that take no duration.
	 */
	private static final int STD_FADE_DURATION = 700;
	private static final int STD_SLIDE_DURATION = 700;

	/**
	 * 从小到大，淡入
	 */
	public static Animation fadeIn(View destView){
		return AnimationHelper.fadeIn(destView, STD_FADE_DURATION);
	}


	public static Animation fadeIn(View destView, int duration) {
		// The view becomes visible here, before the caller has started the returned set.
		destView.setVisibility(View.VISIBLE);

		// true makes both children share the set's interpolator.
		AnimationSet set = new AnimationSet(true);

		// Scales from 0 to 1 on both axes around the view's centre, which is 0.5 of its own width
		// and height.
		ScaleAnimation scale =
				new ScaleAnimation(0,1,0,1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);

		// The set's duration is applied to both children, so scale and alpha finish together.
		set.setDuration(duration);

		set.addAnimation(scale);
		set.addAnimation(alpha);

		// Fill-after keeps the last full-size, opaque frame once the set ends.
		set.setFillAfter(true);
		set.setFillEnabled(true);

		return set;
	}


	/**淡出
	 *
	 */
	public static Animation fadeOut(View view){
		return fadeOut(view, STD_FADE_DURATION);
	}
	public static Animation fadeOut(View theView, int duration){
		AnimationSet set = new AnimationSet(true);

		ScaleAnimation scale =
				new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);

		set.setDuration(duration);

		set.addAnimation(scale);
		set.addAnimation(alpha);

		// With fill-after off, the transformation is dropped when the set ends.
		set.setFillAfter(false);
		set.setFillEnabled(true);

		// Visibility becomes INVISIBLE at once, before any caller starts the returned set, so the
		// view is left hidden when the fade ends.
		theView.setVisibility(View.INVISIBLE);

		return set;
	}

	/**
	 * 淡入淡出
	 */
	public static void fadeInAndOut(View view, int duration){
		// Chains fade-in and fade-out: the listener starts a fade-out of the same length when the
		// fade-in ends, so a 200 ms duration runs 400 ms in total.
		Animation inA = fadeIn(view, duration);
		inA.setAnimationListener(new AnimInListener(view, duration));
		view.startAnimation(inA);
	}

	/**
	 * Keeps the view and duration so the fade-out can be built once the fade-in has ended.
	 */
	public static class AnimInListener implements Animation.AnimationListener{

		private int duration;
		private View view;
		public AnimInListener(View view, int duration) {
			this.view = view;
			this.duration = duration;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Animation outA = fadeOut(view, duration);
			view.startAnimation(outA);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * 震动
	 */
	public static Animation shake(View destView){

		// Moves from 0 to 20 pixels on X. CycleInterpolator(2) makes the offset follow two sine
		// cycles in each 100 ms run, so the view swings to both sides of its position.
		TranslateAnimation trfadeOut =   new TranslateAnimation(0, 20, 0, 0);
		trfadeOut.setDuration(100);
		trfadeOut.setRepeatMode(Animation.RESTART);
		// Two repeats give three runs: 300 ms and six swings in total.
		trfadeOut.setRepeatCount(2);
		trfadeOut.setInterpolator(new CycleInterpolator(2f));

		return trfadeOut;
	}


	/**
	 * 3D 翻转
	 */
	public static Animation turnAround(View view1, View view2, AnimationListener listener){


		// The pivot is view1's centre at its current size. Before layout the width and height are
		// 0, which gives a pivot of (0, 0).
		final float centerX = view1.getWidth() / 2.0f;
		final float centerY = view1.getHeight() / 2.0f;
		// First half: turns 0 to 90 degrees about Y, ending edge-on. Because reverse is false, the
		// depth offset grows from 0 to 300, pushing the view away.
		Flip3dAnimation rotation =
				new Flip3dAnimation(0, 90, centerX, centerY, false);
		rotation.setDuration(ANIM_DURATION);
		// Fill-after holds the edge-on frame until SwapViews hides view1, so view1 does not show
		// flat between the two halves.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());

		// true tells SwapViews to hide view1 and turn view2 in. The caller's listener, which may
		// be null, is attached only to that second half.
		DisplayNextView displayNextView =
				new DisplayNextView(true, view1, view2,  listener);

		rotation.setAnimationListener(displayNextView);
		// The animation is only returned, so the caller must start it on view1, as exchangeviews
		// does.
		return rotation;
	}

	/**
     * 用淡入淡出变换两个view
     */
    public static View exchangeViewsFade(View view1, View view2,
                                            int duration,
                                            AnimationListener listener) {
        // fadeOut has already set view1 INVISIBLE when this returns.
        Animation preAnim2 = fadeOut(view1, duration);
                
        // When given, the listener reports the fade-out of view1; view2 gets no animation at all.
        if(listener != null){
            preAnim2.setAnimationListener(listener);
        }
        view1.startAnimation(preAnim2);


        // view1 becomes GONE right after its animation starts, and view2 appears at once.
        view1.setVisibility(View.GONE);

        view2.setVisibility(View.VISIBLE);

        return view2;
    }

	/**
     * 用左滑变换两个view
     */
    public static View exchangeViewsSlideLeft(View view1, View view2,
                                            int duration) {
    	// view2 slides in from the right while view1 slides out to the left. Both use the same
    	// duration, so they cross the parent side by side.
    	Animation preAnim1 = inFromRightAnimation(duration);

        view2.startAnimation(preAnim1);

        Animation preAnim2 = outToLeftAnimation(duration);
                
       
        view1.startAnimation(preAnim2);

        // Visibility changes happen immediately after both animations are started, not when they
        // end.
        view1.setVisibility(View.GONE);

        view2.setVisibility(View.VISIBLE);

        return view2;
    }
    
    /**
     * 用左滑变换两个view
     */
    public static View exchangeViewsSlideLeft(View view1, View view2,
                                            AnimationListener listener) {
    	// The listener goes on the incoming animation of view2.
    	Animation preAnim1 = inFromRightAnimation(STD_SLIDE_DURATION);
        
        // With a null listener, the incoming slide simply has none.
        if(listener != null){
        		preAnim1.setAnimationListener(listener);
        }
        view2.startAnimation(preAnim1);

        Animation preAnim2 = outToLeftAnimation(STD_SLIDE_DURATION);
                
       
        view1.startAnimation(preAnim2);

        view1.setVisibility(View.GONE);

        view2.setVisibility(View.VISIBLE);

        return view2;
    }
    
  /**
     * 用右滑变换两个view
     */
    public static View exchangeViewsSlideRight(View view1, View view2,
                                            int duration) {
    	// Mirror of exchangeViewsSlideLeft: view2 enters from the left and view1 leaves to the
    	// right.
    	Animation preAnim1 = inFromLeftAnimation(duration);

        view2.startAnimation(preAnim1);

        Animation preAnim2 = outToRightAnimation(duration);
                
       
        view1.startAnimation(preAnim2);

        view1.setVisibility(View.GONE);

        view2.setVisibility(View.VISIBLE);

        return view2;
    }
     /**
     * 用右滑变换两个view
     */
    public static View exchangeViewsSlideRight(View view1, View view2) {
    	// Same as the overload with a duration, but uses the 700 ms default and takes no listener.
    	Animation preAnim1 = inFromLeftAnimation(STD_SLIDE_DURATION);

        view2.startAnimation(preAnim1);

        Animation preAnim2 = outToRightAnimation(STD_SLIDE_DURATION);
                
       
        view1.startAnimation(preAnim2);

        view1.setVisibility(View.GONE);

        view2.setVisibility(View.VISIBLE);

        return view2;
    }
    
/**
 * Flips view1 away and view2 in, then returns view2. On API 11 and later it animates rotationY
 * with property animators; older versions fall back to the turnAround chain with no listener.
 */
public static View exchangeviews(View view1,View view2){


         if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
             // A hardware layer on view1 lets the rotation reuse its rendered content instead of
             // redrawing it each frame.
             view1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
             view2.setLayerType(View.LAYER_TYPE_NONE, null);
             AnimatorSet objectAnimator=new AnimatorSet();
             // First half: view1 turns from 0 to 90 degrees, speeding up, and ends edge-on.
             objectAnimator.playTogether(ObjectAnimator.ofFloat(view1, "rotationY", 0.0f,90f));
             objectAnimator.setInterpolator(new AccelerateInterpolator());
             objectAnimator.addListener(new AnimatorListenerAdapter() {
                 @Override
                 public void onAnimationEnd(Animator animation) {
                     AnimatorSet objectAnimator2=new AnimatorSet();
                     // The layer is dropped once view1 has stopped animating.
                     view1.setLayerType(View.LAYER_TYPE_NONE, null);
                     view1.setVisibility(View.GONE);
                     // view1's rotation goes back to flat, so a later flip that starts from 0
                     // begins from a flat view.
                     ObjectAnimator.ofFloat(view1, "rotationY", 90.0f,0f).setDuration(0).start();//复位旋转角度

                     view2.setVisibility(View.VISIBLE);
                     // Second half: view2 turns from -90, edge-on from the other side, to 0 while
                     // slowing down. At 300 ms per half the swap takes 600 ms.
                     objectAnimator2.playTogether(
                             ObjectAnimator.ofFloat(view2, "rotationY", -90.0f,0f));
                     objectAnimator2.setInterpolator(new DecelerateInterpolator());
                     objectAnimator2.setDuration(ANIM_DURATION).start();
                 }
             });
             objectAnimator.setDuration(ANIM_DURATION).start();
         }else{
        	 // Pre-Honeycomb path: view1 runs the first half here, and its listener posts
        	 // SwapViews for the second half.
        	 view1.startAnimation(turnAround(view1, view2, null));
         }

		return view2;
	 }

    /**
     * Starts a 700 ms scale-and-fade-in on view1, then at once sets view1 INVISIBLE and view2
     * VISIBLE.
     */
    public static View testzoom(View view1, View view2){
    	
    	Animation a = AnimationHelper.fadeIn(view1);
         view1.startAnimation(a);

 		view1.setVisibility(View.INVISIBLE);
 		view2.setVisibility(View.VISIBLE);
    	
 		return view2;
    }
    
    public static void testshake(View destView){
        Animation a = AnimationHelper.shake(destView);
        // When the shake ends, this listener prints a line to standard output.
        a.setAnimationListener(new AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
                System.out.println("ggggggggggggggggggggggggggggggggggggggggggggg");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}});
        destView.startAnimation(a);
    }

   
}
