/*
 * RecyclerView that swallows all touch input until its first layouts have animated the children
 * in. While firstRun is set, each layout fades and slides up every child, staggered 50 ms per
 * index. A task posted for the last child then enables touches and stops further animation.
 */
package cc.lorderio.lib;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAnimated extends RecyclerView {
    private boolean mScrollable = false;
    private boolean firstRun = true;

    public RecyclerViewAnimated(Context context) {
        this(context, null);
    }

    public RecyclerViewAnimated(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewAnimated(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning true without calling super consumes the event, so children and scrolling get no
     * touches while mScrollable is false.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mScrollable) {
            return super.dispatchTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With no children nothing is posted, so touches stay blocked and the next layout tries
        // again.
        if (firstRun) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);

                animate(v, i);

                if (i == getChildCount() - 1) {
                    // With 4 children the task runs after 3 * 50 = 150 ms, when the last child's
                    // start delay ends, while its 150 ms fade is still running.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // enable scrolling second step
                            mScrollable = true;
                            firstRun = false;
                        }
                    }, i * 50);
                }
            }
        }
    }

    //elements on list slide up in animation on the first layout
    //Calling custom View Animation
    private void animate(View v, int index) {
        if (Build.VERSION.SDK_INT >= 14) {
            v.animate().cancel();
            // Each child starts 100 px lower and invisible, then animates to its place at full
            // alpha.
            v.setTranslationY(100);
            v.setAlpha(0);
            v.animate().alpha(1.0f)
                    .translationY(0)
                    .setDuration(150)
                    .setStartDelay(index * 50);

        }
    }

}
