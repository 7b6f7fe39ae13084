package cc.lorderio.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * TextView that calculates a text size fitting the height of the view.
 * Views listed in connText share the text size of the widest of them.
 */
public class TextSymbolAutoResizeVertical extends TextView
{
    /**
     * Upper bound in pixels, taken from the text size the view starts with.
     */
    public float maxPrefTextSize = 0f;
    public Boolean iscoloured = true;
    public ArrayList<TextSymbolAutoResizeVertical> connText = null;
    /**
     * The size shared by connText. A smaller perfectSize takes over the group, so the group
     * follows the text that needs the smallest size. The value 100 lets the first call win.
     */
    public float connTextMaxPerfectSize = 100f;
    public boolean connTextFlagThisIsWidest = false;
    public Float perfectSize = 0f;
    /**
     * Set after each calculation so the next onSizeChanged or onDraw skips one recalculation. The
     * flag then alternates.
     */
    Boolean dirtyflag = false;
    private LogMe log;
    private Float scale;
    int mTextBaseline;
    String mText = "";
    int mViewHeight;

    public TextSymbolAutoResizeVertical(Context context)
    {
        super(context);
        init();
    }

    public TextSymbolAutoResizeVertical(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TextSymbolAutoResizeVertical(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        maxPrefTextSize = this.getTextSize();
        if (!this.isInEditMode())
        {
            log = new LogMe("SYM", "AutoResizeSzmbol");
            log.LogMsg("init:            : " + this.toString());

            log.LogMsg("init: maxTextSize: " + maxPrefTextSize);
        }
        // Pixel sizes are divided by density before going to setTextSize(float), which takes
        // scaled units.
        this.scale = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * return height of text for fontSize of 50 and the typeface of this view
     */
    private int calculateTextHeight50(String text)
    {
        Paint myPaint = new Paint();
        Rect bounds = new Rect();

        myPaint.setColor(0xff000000);
        myPaint.setTextAlign(Paint.Align.CENTER);
        myPaint.setAntiAlias(true);
        myPaint.setTextSize(50f);

        myPaint.setTextScaleX(1.0f);

        myPaint.setTypeface(getTypeface());
        myPaint.getTextBounds(text, 0, text.length(), bounds);
        // Uses the glyph bounds, not the font metrics. An empty string gives a height of 0.
        return bounds.bottom - bounds.top;
    }

    /**
     * return the text size fitting the height of this view,
     * at most maxPrefTextSize, divided by the display density
     */
    public float adjustTextSize1()
    {
        // Get the height available within this control and let's keep a 10% margin
        String mainText = this.getText().toString();
        mViewHeight = this.getHeight();

        // Example: a 200 px view with 10 px top and bottom padding gives (200 - 20) * 0.9 = 162
        // px.
        float availableHeight = (mViewHeight - this.getCompoundPaddingTop() - this.getCompoundPaddingBottom()) * 0.9f;

        // Get the text size that will fit in this space
        int textHeight = calculateTextHeight50(mainText);
        // Size scales linearly: text 40 px tall at size 50 gives 162 / 40 * 50 = 202.5. A height
        // of 0 gives Infinity, which is then capped by maxPrefTextSize.
        float perfectTextSizeV = availableHeight / ((float) textHeight) * 50.0f;

        //   get the maximum wished text size and chose which is less:
        float perfectTextSize = perfectTextSizeV;
        if (perfectTextSize > maxPrefTextSize) perfectTextSize = maxPrefTextSize;

        dirtyflag = true;

        // Example: 202.5 capped to a 60 px maximum, at density 2, returns 30.
        return perfectTextSize / scale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (log != null) log.LogMsg("onSizeChanged");
        if (!dirtyflag)
        {
            adjustTextSize1();
        }
        else dirtyflag = false;
        return;
    }

    /**
     * check how much space is available and then assign this new value to the TextView
     */
    public void setTextSizeSensitive(CharSequence text)
    {
        // The text is set first so the height is measured for the new text.
        this.setText(text);
        Float referenceSize = this.getTextSize() / scale;
        this.perfectSize = adjustTextSize1();
        // adjustTextSize1() returns 0 while the view height and paddings are 0.
        if (perfectSize == 0f)
        {
            perfectSize = referenceSize; // fall back to the current text size
        }
        // now. the widest symbol will determine the size

        if (this.connText == null)
        {
            this.setTextSize(perfectSize);
        }

        else if (perfectSize > this.connTextMaxPerfectSize)
        {
            // if this view already was declared the widest, find the new widest one:
            if (this.connTextFlagThisIsWidest)
            {
                this.connTextFlagThisIsWidest = false;
                // find and highlight new widest text for each of the views of the this.connText
                Integer widestIndex = 0;
                Float smallestSize = Float.MAX_VALUE;
                for (int i = 0; i < connText.size(); i++)
                {
                    if (connText.get(i).perfectSize < smallestSize)
                    {
                        smallestSize = connText.get(i).perfectSize;
                        widestIndex = i;
                    }
                }
                connText.get(widestIndex).connTextFlagThisIsWidest = true;

                for (int i = 0; i < connText.size(); i++)
                {
                    connText.get(i).connTextMaxPerfectSize = connText.get(widestIndex).perfectSize;
                    connText.get(i).setTextSize(connText.get(widestIndex).perfectSize);
                }
            }
            else
            {
                this.setTextSize(this.connTextMaxPerfectSize);
            }
        }
        else
        {
            // this one becomes the widest
            for (int i = 0; i < connText.size(); i++)
            {
                connText.get(i).connTextFlagThisIsWidest = false;
                connText.get(i).connTextMaxPerfectSize = perfectSize;
                connText.get(i).setTextSize(perfectSize);
            }
            this.connTextFlagThisIsWidest = true;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // Always stores a SpannableString, whatever BufferType the caller passed.
        super.setText(new SpannableString(text == null ? "" : text), BufferType.SPANNABLE);
    }

    /**
     * Draws the view, then recalculates the fitting text size
     * unless it has just been calculated.
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!dirtyflag)
        {
            adjustTextSize1();
        }
        else dirtyflag = false;

        return;
    }

}
