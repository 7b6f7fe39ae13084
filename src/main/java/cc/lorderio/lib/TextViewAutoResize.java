package cc.lorderio.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

/**
 * Scales its text size to fill the view width and, in COLOUR mode, strips accent marks and colours
 * the character each mark followed. Views sharing a connText list are kept at one common size.
 */
public class TextViewAutoResize extends AppCompatTextView {
    String mText="";
    int mTextBaseline;
    int mViewWidth;

    /**
     * Starts as the initial text size in pixels and caps the computed size; 0 disables the cap.
     */
    public float maxPrefTextSize = 0;
    public Boolean iscoloured=true;

    // controls how the pronounciation marks are shown
    public static enum ShowPronounciation {NONE,HYPHEN,COLOUR};
    private ShowPronounciation showPronounciation = ShowPronounciation.HYPHEN;
    /**
     * Display density; pixel sizes are divided by it before being passed to setTextSize.
     */
    private Float scale;

    //some Textviews are related with each other
    // perfectSize of all related Textviews should be the same
    // related Textviews are saved in connText here, to adjust the font size
    public ArrayList<TextViewAutoResize> connText = null;
    // this Textview has maximum perfectSize and there forces all other Textviews to use this size also to scale the text
    public float connTextMaxPerfectSize=100;
    // indicate if this textview has the biggest size
    public boolean connTextFlagThisIsWidest = false;

    /**
     * Last computed size, in pixels divided by density, which is the unit setTextSize receives
     * here.
     */
    public Float perfectSize = 0f;
    /**
     * Set by adjustTextSize1 so that onDraw skips its recalculation on the next draw.
     */
    Boolean dirtyflag = false;


    public TextViewAutoResize (Context context) {
        super(context);
        init();
    }

    public TextViewAutoResize (Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public TextViewAutoResize (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public TextViewAutoResize (Context context, AttributeSet attrs,ShowPronounciation showPronounciation) {
        super(context, attrs);
        init();
        // Must follow init(), which resets the mode to HYPHEN.
        this.showPronounciation=showPronounciation;
    }


    private void init() {
        maxPrefTextSize = this.getTextSize();
        this.scale = getContext().getResources().getDisplayMetrics().density;
        this.showPronounciation=ShowPronounciation.HYPHEN;
    }

    /**
     * Returns the ink width of the text drawn at 50 px in this view's typeface. Width grows
     * linearly with size, so the fitting size follows from this figure by proportion.
     */
    private int calculateTextWidth50 (String text) {
        Paint paint = new Paint();
        Rect bounds = new Rect();
        // use a Textsize of 50, rather then the current Size
        // to get better accuracy against rounding errors
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER); // fallback
        paint.setAntiAlias(true);
        paint.setTextSize(50f);
        paint.setTextScaleX(1.0f);
        // Set the Fontface (also in case we use an asset font, only this works)
        paint.setTypeface(this.getTypeface());
        paint.getTextBounds(text, 0, text.length(), bounds);
        int twidth = bounds.right - bounds.left;
        return(twidth);
    }


    public float adjustTextSize1(){
        String text=getText().toString();

        mViewWidth = this.getWidth();
        int paddingLeft = this.getCompoundPaddingLeft();
        int paddingRight = this.getCompoundPaddingRight();

        int twidth = calculateTextWidth50(text);
        // Fits the text into 90% of the inner width. Example: width 600, padding 20 and 20, text
        // 252 px wide at size 50: 560 * 0.9 / 252 * 50 = 100 px.
        float perfectSize2 = (mViewWidth - paddingLeft - paddingRight) * 0.9f / twidth * 50;

        // Check if we found out the maximum preferred Size
        if (maxPrefTextSize != 0 && perfectSize2 > maxPrefTextSize ) {
            perfectSize2 = maxPrefTextSize;
        }
        dirtyflag = true;
        // Example: 100 px on a density 2 screen returns 50.
        return (perfectSize2/scale);
    }

    // used, when size of the view are changed, e.g. after screen rotation
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * _Always_ use this function to set text to this control
     * @param text
     */
    public void setTextSizeSensitive(CharSequence text) {

        setText(text);

        // Current size in the same unit as perfectSize, kept as a fallback.
        Float perfectSize1 = this.getTextSize()/scale;
        perfectSize = adjustTextSize1();

        // when no size could be calculated, continue to use the old one,
        // otherwise the size of all involved textviews would be reduced to zero
        if (perfectSize == 0) perfectSize=perfectSize1;

        // We have only one Textview: we scale this textsize and have no 'alignment' to connected Items
        if (connText == null)
            this.setTextSize(perfectSize);
        else {
            // Part of the Textviews, but not the biggest one
            if (perfectSize>connTextMaxPerfectSize) {
                // this is the biggest one
                if (connTextFlagThisIsWidest) {
                    // This view held the shared size and now wants a larger one, so the shared
                    // size is taken from the smallest perfectSize above 0 in the list, the one of
                    // the widest text. Ties keep the first index, and if no value exceeds 0 the
                    // index stays 0.
                    connTextFlagThisIsWidest=false;

                    // find the widest textview and set new maximum for all Textviews
                    float maxPerfectSize=Float.MAX_VALUE;
                    int indexMax=0;
                    for (int i = 0; i < connText.size(); i++) {
                        if (connText.get(i).perfectSize>0 && connText.get(i).perfectSize<maxPerfectSize) {
                            maxPerfectSize=connText.get(i).perfectSize;
                            indexMax=i;
                        }
                    }
                    // set all textviews to be 'this' is the biggest one
                    connText.get(indexMax).connTextFlagThisIsWidest=true;

                    // set new textsize for this and all attached Textviews
                    for (int i = 0; i < connText.size(); i++) {
                        // Every listed view, including the new holder, gets the same value as its
                        // maximum and as its text size.
                        connText.get(i).connTextMaxPerfectSize= connText.get(indexMax).perfectSize;
                        connText.get(i).setTextSize(connText.get(indexMax).perfectSize);
                    }
                }
                // there exists another textview, that is allready larger then this
                else
                    this.setTextSize(connTextMaxPerfectSize);  // therefore use the biggest existing size
            }
            else {
                // set all others to use this size
                for (int i = 0; i < connText.size(); i++) {
                    // all other textviews are no more the biggest
                    connText.get(i).connTextFlagThisIsWidest=false;

                    // set maximum for all Textviews
                    connText.get(i).connTextMaxPerfectSize=perfectSize;
                    connText.get(i).setTextSize(perfectSize);
                }

                // set this one, to be the biggest
                connTextFlagThisIsWidest=true;
            }
        }
    }


    /**
     * to enable / disable colour display
     * @param showPronounciation
     */
    public void setPronounciation(ShowPronounciation showPronounciation) {
        this.showPronounciation = showPronounciation;
    }

    /**
     * since some TextViews show text with colour and some don't, we need a new function,
     * where additional information is added to text.
     * @param text
     * @param type
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        Integer index = 0;

        String text_without_colour= "";
        Integer offset_text_without_colour=0;

        // While the superclass constructor runs, field initialisers and init() have not run yet,
        // so the mode can still be null here; such calls use COLOUR.
        if (this.showPronounciation==null)
            this.showPronounciation = ShowPronounciation.COLOUR;
        switch (this.showPronounciation) {
            // NONE passes the text on as it is, marks included.
            case NONE:
                super.setText(text, type);
                break;
            case HYPHEN:
                super.setText(new SpannableString(text), BufferType.SPANNABLE);
                break;
            case COLOUR:
                    // Any CharSequence is read as its plain characters; styling is not kept.
                    String s = text.toString();

                ArrayList<Integer> positionToBeColoured = new ArrayList<>();

                Integer i;

                    // Walks UTF-16 units one at a time. Every unit except the accent marks is
                    // copied to text_without_colour.
                    for (index = 0; index < s.length(); index++) {
                        // a combining acute or grave accent marks the preceding character
                        Integer c2 = s.codePointAt(index);
                        if (c2.equals(769) || c2.equals(768) ) {
                            // Save position of last character
                            i=offset_text_without_colour-1;
                            // The mark itself is dropped; the stored position points at the last
                            // counted character before it.
                            positionToBeColoured.add(i);
                        }
                        else {
                            // ё included, every other unit is kept and counted
                            text_without_colour = text_without_colour + s.substring(index, index + 1);
                            offset_text_without_colour++;
                        };
                    }
                        SpannableString ss1 = new SpannableString(text_without_colour);

                        // colour all marked positions
                        for (i=0;i<positionToBeColoured.size();i++)
                            ss1.setSpan(new ForegroundColorSpan(Color.rgb(160, 0, 0)), positionToBeColoured.get(i), positionToBeColoured.get(i) + 1, 0);

                        super.setText(ss1, TextView.BufferType.SPANNABLE);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // adjustTextSize1 sets dirtyflag, so this branch runs on every second draw. Its returned
        // size is not applied here.
        if (dirtyflag == false) {
            adjustTextSize1();
        }
        else {
            dirtyflag = false;
        }
    }

}
