/*
 * Frame layout that forces its measured size to a 2:3 width-to-height ratio, as large as fits
 * within the sizes offered by the parent.
 */
package cc.lorderio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mAspectRatioWidth = 2;
    private int mAspectRatioHeight = 3; 

    public FixedAspectRatioFrameLayout(Context context)
    {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        Init(context, attrs);
    }

    private void Init(Context context, AttributeSet attrs) 
    {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
    	int originalWidth = MeasureSpec.getSize(widthMeasureSpec); 
		int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// Example: if 600x800 is offered, the calculated height is 900, which exceeds 800, so the
		// result is 533x800 after integer division; if 600x1000 is offered, the result is 600x900.
		// Spec modes are ignored, and both sides are passed on as EXACTLY.
		int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;
		
		int finalWidth, finalHeight;
		
		if(calculatedHeight > originalHeight)
		{
			finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
			finalHeight = originalHeight ;
		}
		else
		{
			finalWidth = originalWidth ;
			finalHeight = calculatedHeight;
		}
		
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
