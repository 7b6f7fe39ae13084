/*
 * ImageView that takes the full width it is offered and sets its height from the drawable's aspect
 * ratio; without a drawable it measures as a plain ImageView.
 */
package cc.lorderio.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageView extends ImageView
{
    public ResizableImageView(Context mContext)
    {
        super(mContext);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d!=null){
            // full width, height rounded up to keep the drawable's aspect ratio
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The width is taken whatever the measure mode; for example, a width of 1080 and a
            // 400x300 drawable give ceil(1080 * 300 / 400) = 810.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
