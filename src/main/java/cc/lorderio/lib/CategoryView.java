/*
 * A compound tile inflated from the categoryview layout. It shows either an image or a coloured
 * text panel, along with a progress bar, group and stat labels, and lock, cross and shade
 * overlays. setIsLocked, setIsCrossed and setSelected only store flags; updateView reads them and
 * applies visibility and alpha, so callers must call it after changing state. The XML constructor
 * also fills the labels and image from layout attributes.
 */
package cc.lorderio.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CategoryView  extends LinearLayout  {
	
	private ImageView mImage;
	private ImageView mLockedImage;
	private ImageView mCrossedImage;
	private LinearLayout mShadedView;
	
	private ProgressBar mPgBar;
	
	private TextView mStat ;
	private TextView mStatTemporaer;
	private TextView mGroup; 
	/**
	 * Tiles start locked, so they show the lock overlay with a dimmed image until
	 * setIsLocked(false) is followed by updateView.
	 */
	private boolean isLocked = true;
	private boolean isCrossed = false;
	private boolean isSelected = false;
	/**
	 * Only setTextMode sets this flag, and no method clears it.
	 */
	private boolean isTextMode = false;
	
	
	public CategoryView(Context context) {
		super(context);

		String service = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)context.getSystemService(service);
		li.inflate(R.layout.categoryview, this, true);

		mImage = (ImageView) findViewById(R.id.com_cv_iv);
		mLockedImage = (ImageView) findViewById(R.id.com_cv_iv_locked);
		mCrossedImage = (ImageView) findViewById(R.id.com_cv_iv_crossed);
		mShadedView =  (LinearLayout) findViewById(R.id.com_cv_shadedView);

		mPgBar = (ProgressBar)findViewById(R.id.com_cv_pb);
		
	    mGroup  = (TextView) findViewById(R.id.com_cv_tv_cat);
		mStat  = (TextView) findViewById(R.id.com_cv_tv_stat);
		mStatTemporaer = (TextView) findViewById(R.id.com_cv_tv_temporaer);
		
        // The bar shows 50 of 100 until setMax or setProgress change it.
        mPgBar.setMax(100);
        mPgBar.setProgress(50);
        mPgBar.setVisibility(View.VISIBLE);
        mPgBar.setIndeterminate(false);
		
	}
	
	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		String service = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)context.getSystemService(service);
		li.inflate(R.layout.categoryview, this, true);

		mImage = (ImageView) findViewById(R.id.com_cv_iv);
		mLockedImage = (ImageView) findViewById(R.id.com_cv_iv_locked);
		mCrossedImage = (ImageView) findViewById(R.id.com_cv_iv_crossed);
		mShadedView =  (LinearLayout) findViewById(R.id.com_cv_shadedView);

		mPgBar = (ProgressBar)findViewById(R.id.com_cv_pb);
		
	    mGroup  = (TextView) findViewById(R.id.com_cv_tv_cat);
		mStat  = (TextView) findViewById(R.id.com_cv_tv_stat);
		mStatTemporaer = (TextView) findViewById(R.id.com_cv_tv_temporaer);
		
        mPgBar.setMax(100);
        mPgBar.setProgress(50);
        mPgBar.setVisibility(View.VISIBLE);
        mPgBar.setIndeterminate(false);
		
		// Only the XML constructor reads attributes, so a tile built in code starts with no text
		// and no image.
		init(attrs,context);

	}

	private void init(AttributeSet attrs, Context context) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomView);

	    String cat = a.getString(R.styleable.CustomView_com_cv_tv_cat);
	    String img = a.getString(R.styleable.CustomView_com_cv_image);
	    a.recycle();

	    String packName = context.getPackageName();
	    
	    
	    // The same category attribute text goes into both the stat and the group label.
	    mStat.setText(cat);
		mGroup.setText(cat);
	    
	    // the image attribute holds a drawable name, resolved at runtime
	    int res = context.getResources().getIdentifier(img, "drawable", packName);
	    mImage.setImageResource(res);
	}
	
	/**
	 * Locked wins over selected. A locked tile is dimmed to 0.4 with the lock icon shown. An
	 * unlocked selected tile shows the shade and is dimmed to 0.4. An unlocked unselected tile is
	 * at full alpha. The cross overlay is set independently of the other flags.
	 */
	public void updateView()
	{
		
		LinearLayout textModeV = (LinearLayout) findViewById(R.id.com_cv_textmodeview);
		if (isTextMode)
		{
			textModeV.setVisibility(View.VISIBLE);
			mImage.setVisibility(View.INVISIBLE);
		} else
		{
			textModeV.setVisibility(View.INVISIBLE);
			mImage.setVisibility(View.VISIBLE);
		}
		// The shade is hidden first, so only the unlocked-and-selected branch can make it visible
		// again.
		mShadedView.setVisibility(View.INVISIBLE);

		if ( isLocked())
		{
			if (mImage != null)
				setAlphaMine (0.4f, mImage);
			mLockedImage.setVisibility(View.VISIBLE);
			mShadedView.setVisibility(View.INVISIBLE);
			
		} else
		{
			if (isSelected())
			{
				mShadedView.setVisibility(View.VISIBLE);

				if (mImage!= null)
					setAlphaMine (0.4f, mImage);
				// A selected tile in text mode hides the text panel, even though its alpha is
				// still set to 1.0 just below.
				if (isTextMode)
					textModeV.setVisibility(View.INVISIBLE);
				mLockedImage.setVisibility(View.INVISIBLE);
			} else
			{
				if (mImage!= null)
					setAlphaMine (1.0f, mImage);
			}
			
			if (isTextMode)
				setAlphaMine (1.0f, textModeV);
				
			if (!isSelected())
				mShadedView.setVisibility(View.INVISIBLE);
			mLockedImage.setVisibility(View.INVISIBLE);
		}

		
		if (isCrossed())
		{
			mCrossedImage.setVisibility(View.VISIBLE);
		}else
		{
			mCrossedImage.setVisibility(View.INVISIBLE);
		}
		invalidate();
		
	}

	
	
	public void setTextMode(String str_textmode, String str_random)
	{
		// background color is derived from the hash of the given string
		int code = str_random.hashCode();
		// Only the low 24 bits of the hash are used. For example, "a" hashes to 97, giving red 0,
		// green 0, blue 97; generateRandomColor then turns this into (127, 127, 176). The same
		// string always gives the same colour.
		int cR = (code & 0xff0000 ) >> 16;
		int cG = (code & 0x00ff00 ) >> 8;
		int cB = (code & 0x0000ff);
		LinearLayout textModeV = (LinearLayout) findViewById(R.id.com_cv_textmodeview);
		textModeV.setBackgroundColor(generateRandomColor(Color.rgb(cR, cG, cB)));
	  
    	TextView tv_Score = (TextView) findViewById(R.id.com_cv_tv_textMode);
	  	tv_Score.setText(str_textmode);
	  	isTextMode = true;  
	}
	
    /**
     * Averages each channel with 255 using integer division, so every channel ends up between 127
     * and 255: a lighter tint that depends only on the input.
     */
    public int generateRandomColor(int basecolor){
    	return Color.rgb((Color.red(basecolor)+255)/2,
    			         (Color.green(basecolor)+255)/2,
    			         (Color.blue(basecolor)+255)/2
    			         );
    }
    
    @SuppressWarnings("deprecation")
	private void setAlphaMine(float alpha, View vw)
    {
   	 // Before Honeycomb, View.setAlpha is unavailable, so a zero-length AlphaAnimation with
   	 // fillAfter holds the alpha in place instead.
   	 if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
   		 // for before honeycomb
   		AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
   		alphaAnimation.setDuration(0);
   		alphaAnimation.setFillAfter(true);
   		vw.startAnimation(alphaAnimation);
   	 } else {   
   		 // for honeycomb
   		 vw.setAlpha(alpha); 
   	 }    	
    }
    
    public void setImageBitmap(Bitmap bm) {
        mImage.setImageBitmap(bm);
    }

    public ImageView getImageView() {
        return mImage;
    }

	public void setScaleType(ImageView.ScaleType st)
	{
        mImage.setScaleType(st);
	}

    public void setGroupText(String tv) {
        mGroup.setText(tv);
    }

    public void setStatText(String tv) {
        mStat.setText(tv);
    }
    
    public void setStatTextTemporaer(String tv) {
        mStatTemporaer.setText(tv);
    }	

    public void setMax(int max) {
        mPgBar.setMax(max);
    }

    public void setProgress(int pg) {
        mPgBar.setProgress(pg);
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so hiding it does not shift the other
     * children.
     */
    public void setProgressVisibility(boolean visib) 
    {
    	if (visib)
    	{
    		mPgBar.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		mPgBar.setVisibility(View.INVISIBLE);
    	}

    }

    public void setStatTextVisibility(boolean visib) 
    {
    	if (visib)
    	{
    		mStat.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		mStat.setVisibility(View.INVISIBLE);
    	}

    }

    public void setStatTextTemporaerVisibility(boolean visib) 
    {
    	if (visib)
    	{
    		mStatTemporaer.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		mStatTemporaer.setVisibility(View.INVISIBLE);
    	}

    }
	
    /**
     * The flag takes effect only on the next updateView call.
     */
    public void setIsLocked(boolean isLocked)
    {
    	this.isLocked = isLocked;
    }

    public void setIsCrossed(boolean isCrossed)
    {
    	this.isCrossed = isCrossed;

    }

	@Override
    public void setSelected(boolean isSelected)
    {
    	this.isSelected = isSelected;
    
    }

	@Override
    public boolean isSelected()
    {
    	return this.isSelected;

    }

    public boolean isCrossed()
    {
    	return this.isCrossed;

    }

    public boolean isLocked()
    {
    	return this.isLocked;

    }
}
