/*
 * A simpler compound view inflated from the filtertypeview layout, with one image and three text
 * labels but no progress bar or state flags. The XML constructor reads the same CustomView
 * attributes as CategoryView: the category text goes into both the stat and group labels, and a
 * drawable name is resolved at runtime. The remaining methods forward values to the child views.
 */
package cc.lorderio.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FilterTypeView  extends LinearLayout  {
	
	private ImageView mImage;
	
	private TextView mStat ;
	private TextView mStatTemporaer;
	private TextView mGroup; 
	
	public FilterTypeView(Context context) {
		super(context);

		String service = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)context.getSystemService(service);
		li.inflate(R.layout.filtertypeview, this, true);

		mImage = (ImageView) findViewById(R.id.com_ftypevw_iv);
		
	    mGroup  = (TextView) findViewById(R.id.com_ftypevw_tv_cat);
		mStat  = (TextView) findViewById(R.id.com_ftypevw_tv_stat);
		mStatTemporaer = (TextView) findViewById(R.id.com_ftypevw_tv_temporaer);
		
		
	}
	
	public FilterTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		String service = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)context.getSystemService(service);
		li.inflate(R.layout.filtertypeview, this, true);

		mImage = (ImageView) findViewById(R.id.com_ftypevw_iv);
		
	    mGroup  = (TextView) findViewById(R.id.com_ftypevw_tv_cat);
		mStat  = (TextView) findViewById(R.id.com_ftypevw_tv_stat);
		mStatTemporaer = (TextView) findViewById(R.id.com_ftypevw_tv_temporaer);
		
		
		// Only the XML path reads attributes, so a view created in code starts empty.
		init(attrs,context);
	}

	private void init(AttributeSet attrs, Context context) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomView);

	    String cat = a.getString(R.styleable.CustomView_com_cv_tv_cat);
	    String img = a.getString(R.styleable.CustomView_com_cv_image);
	    a.recycle();

	    String packName = context.getPackageName();
	    
	    mStat.setText(cat);
		mGroup.setText(cat);
	    
	    // the image attribute holds a drawable name, resolved at runtime
	    int res = context.getResources().getIdentifier(img, "drawable", packName);
	    mImage.setImageResource(res);
	}
	
    public void setImageBitmap(Bitmap bm) {
        mImage.setImageBitmap(bm);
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

    /**
     * INVISIBLE rather than GONE keeps the label's space, so hiding it leaves the layout
     * unchanged.
     */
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
}
