package cc.lorderio.lib.comp.turnview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.NoExternalMemoryException;
import cc.lorderio.lib.R;
import cc.lorderio.lib.ResFileBase;
import cc.lorderio.lib.SoundManager;
import cc.lorderio.lib.TextViewAutoResize;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.animation.AnimationHelper;
import cc.lorderio.lib.words.words.TWord;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Card view inflated from comp_turnview: the front shows a picture or the word, and the back is
 * revealed by turnToCorrect. While active, each accepted click is counted and reported to the
 * single result listener.
 */
public class TurnView extends LinearLayout {

	public enum TurnViewEvent {
		TOUCHED;
	}

	private Context context;

	// word:
	private TextViewAutoResize spellingDisplayedTextView;
	private ImageView imageFrontSide;
	public View viewFrontSide;
	public View viewBackSide;
	private View viewShaded;

	// tracks the number of hits to this view
	private Integer touchCounter = 0;
	private boolean isActive = true;
	private boolean isShaded = false;
	private boolean isBusy = false;
	/**
	 * Null means this view ignores other views' busy state.
	 */
	private List<TurnView> connectedTurnViews = null;
	private TWord turnViewWord = null;

	private SoundManager soundManager;
	private TurnViewResultListener resultListener;

	private LogMe log;
	private boolean playSounds = true;

	public TurnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.comp_turnview, this);

		// initialize looks up the inflated child views, so it has to run after inflate. init
		// writes into those views, so it comes last. Only this constructor applies XML attributes.
		initialize();

		init(attrs, context);

	}

	public TurnView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.comp_turnview, this);

		initialize();
	}

	private void init(AttributeSet attrs, Context context) {
		// two attrs: default word, default image
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.TurnView);
		String spelling = ta
				.getString(R.styleable.TurnView_com_trnv_tv_word);
		String imageString = ta.getString(R.styleable.TurnView_com_trnv_image);
		ta.recycle();
		String imagePackageName = context.getPackageName();

		System.out.println(context.getPackageName());

		if (spelling != null) {
			spellingDisplayedTextView.setText(spelling);
		}

		if (imageString != null) {
			// The drawable is looked up by name in the app's own package, not the library's.
			int id = context.getResources().getIdentifier(imageString,
					"drawable", imagePackageName);
			imageFrontSide.setImageResource(id);
		}

	}

	/**
	 * initialize internal variables
	 */
	private void initialize() {
		log = new LogMe(TurnView.class.getSimpleName());
		// In edit mode soundManager stays null.
		if (!isInEditMode())
			soundManager = SoundManager.getinstance(this.context);

		viewFrontSide = findViewById(R.id.com_trnv_fs);
		viewBackSide = findViewById(R.id.com_trnv_bs_iv);

		viewShaded = findViewById(R.id.com_trnv_shadedView);

		// The back side stays hidden until the turn animation reveals it.
		viewBackSide.setVisibility(View.INVISIBLE);

		imageFrontSide = (ImageView) findViewById(R.id.com_trnv_fs_pic);
		spellingDisplayedTextView = (TextViewAutoResize) findViewById(R.id.com_trnv_fs_tv_word);
		spellingDisplayedTextView.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);

		// hide the word view
		findViewById(R.id.com_trnv_fs_wordview).setVisibility(View.INVISIBLE);
		this.setShaded(false);
		this.setActive(true);

	}

	/**
	 * counts the hit and notifies the listener
	 */
	private void turnViewTouched() {
		// additional check if another turnView is moving rightnow
		if (this.connectedTurnViews != null) {
			// While any listed view is animating, the touch is dropped completely: no count and no
			// event. This view's own isBusy is checked only if it is in the list.
			for (TurnView turnView : this.connectedTurnViews) {
				if (turnView.isBusy)
					return;
			}
		}
		touchCounter++;
		this.notifyResultListener(new TurnViewResultEvent(this,
				turnViewWord, TurnViewEvent.TOUCHED));
	}

	/**
	 * @return the number (Integer) of hits on the view
	 */
	public Integer getTouchCounter() {
		return touchCounter;
	}

	/**
	 * turns to the back side, best used with immediately having callback
	 * to Controller by listener
	 */
	public void turnToCorrect() {
		// isBusy stays true until onAnimationEnd, so connected views ignore touches during the
		// turn.
		this.isBusy = true;

		Animation.AnimationListener listener = new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				viewBackSide.clearAnimation();
				viewFrontSide.clearAnimation();
				isBusy = false;
			}
		};

		Animation an = AnimationHelper.turnAround(this.viewFrontSide,
				this.viewBackSide, listener);
		this.viewFrontSide.startAnimation(an);
		if (this.playSounds) {
			this.soundManager.playSound(3);
		}
	}

	/**
	 * general shake-effect on the turnView
	 */
	public void shake() {
		// Like turnToCorrect, this blocks touches on connected views until the shake ends.
		this.isBusy = true;
		Animation a = AnimationHelper.shake(viewFrontSide);
		a.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				viewBackSide.clearAnimation();
				viewFrontSide.clearAnimation();
				isBusy = false;
			}
		});
		viewFrontSide.startAnimation(a);
	}

	public boolean isBusy() {
		return this.isBusy;
	}

	public void setImageBitmap(Bitmap bmap) {
		this.imageFrontSide.setImageBitmap(bmap);
	}
	
	public void hidePicture(){
		this.imageFrontSide.setVisibility(View.INVISIBLE);
		this.findViewById(R.id.com_trnv_fs_wordview).setVisibility(View.VISIBLE);
		this.spellingDisplayedTextView.setVisibility(View.VISIBLE);
		
	}

	/**
	 * provide a scaleType for the Image that is displayed
	 */
	public void setScaleType(ImageView.ScaleType scale) {
		imageFrontSide.setScaleType(scale);
	}

	/**
	 * hand over the list of turnViews for lock handling
	 */
	public void setConnectedTurnViews(
			ArrayList<TurnView> connectedTurnViews) {
		this.connectedTurnViews = connectedTurnViews;
	}

	/**
	 * remove the list of turnViews for locking
	 */
	public void removeConnectedTurnViews() {
		this.connectedTurnViews = null;
	}

	/**
	 * sets the new word to the view, null is not allowed
	 */
	public void setWord(TWord word) {
		// Null is rejected before any state changes.
		if (word == null)
			throw new IllegalArgumentException("word is not allowed to be null");

		// set it internally
		this.turnViewWord = word;

		// resize spelling-text automatic
		spellingDisplayedTextView.setTextSizeSensitive(word.Wort);
		// setFrontSideImage reads turnViewWord.Key, so the word must be assigned first.
		setFrontSideImage();
	}

	public TWord getWord() {
		return this.turnViewWord;
	}

	/**
	 * removes the word from the view
	 */
	public void removeWord() {
		this.turnViewWord = null;
		// now set nothing in the view, just "reactivate" method
		spellingDisplayedTextView.setTextSizeSensitive("");
	}

	/**
	 * shows or hides the shading view
	 */
	public void setShaded(boolean status) {
		isShaded = status;
		if (status == true) {
			viewShaded.setVisibility(VISIBLE);
		} else {
			viewShaded.setVisibility(INVISIBLE);
		}
	}

	public boolean isShaded() {
		return isShaded;
	}

	/**
	 * activate or deactivate turnView
	 */
	public void setActive(boolean status) {
		isActive = status;
		if (status == true) {
			// Each call installs a new listener in place of the old one, so touches are counted
			// only while active.
			setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					((TurnView) v).turnViewTouched();
				}
			});
		} else {
			this.setOnClickListener(null);
		}
	}

	/**
	 * enables or disables the sound when turning to correct
	 */
	public void setPlaySound(boolean status) {
		this.playSounds = status;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * handles the display of the frontside-picture 
	 */
	private void setFrontSideImage() {
		// first try the resource file, then the png in the resource directory
		WordApplication app = (WordApplication) context.getApplicationContext();
		Bitmap bmp = null;
		try {
			// Lookup order: the "PIC" entry of the word's resource file first, then "<Key>.png" in
			// the same directory. A missing external memory here still falls through to the second
			// lookup.
			ResFileBase rfb = new ResFileBase(turnViewWord.Key,
					app.getPathExtResourceDirectory());
			byte[] bytes = rfb.getItemFromResource("PIC");

			if (bytes != null) {
				// decodeByteArray returns null for undecodable data, which also leads to the file
				// lookup.
				bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}

		} catch (NoExternalMemoryException e) {
			e.printStackTrace();
		}

		if (bmp == null) {
			// try to look if we have it in sdCard directory
			bmp = getBitmapFromSD(turnViewWord.Key);
		}

		// When neither source yields a bitmap, the previous image is cleared and the spelling text
		// is shown instead.
		if (bmp != null) {
			setImageBitmap(bmp);
			spellingDisplayedTextView.setVisibility(GONE);
		} else {
			imageFrontSide.setImageDrawable(null);
			spellingDisplayedTextView.setVisibility(VISIBLE);
		}
	}

	/**
	 * the turnView will fade in
	 */
	public void fadeIn() {
		viewFrontSide.setVisibility(VISIBLE);
		Animation a = AnimationHelper.fadeIn(viewFrontSide);
		this.viewFrontSide.startAnimation(a);
	}

	/**
	 * the turnView will fade out, the optional listener is set on the animation
	 */
	public void fadeOut(Animation.AnimationListener listener) {
		Animation anim = AnimationHelper.fadeOut(viewFrontSide, 3000);

		// A null listener leaves whatever listener the helper's animation already has.
		if (listener != null) {
			anim.setAnimationListener(listener);
		}
		viewFrontSide.startAnimation(anim);
	}

	public boolean isFirstHit() {
		// True only for exactly one accepted touch since the last reset.
		return (touchCounter == 1) ? true : false;
	}

	public void reset() {
		// The count restarts, the front side shows again and the back side is removed from layout.
		touchCounter = 0;
		viewFrontSide.setVisibility(VISIBLE);
		viewBackSide.setVisibility(GONE);
	}

	public void hide() {
		viewFrontSide.setVisibility(INVISIBLE);
		viewBackSide.setVisibility(INVISIBLE);
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	/**
	 * @param spelling
	 *            name of the png in the resource directory
	 * @return the bitmap, or null if it could not be loaded
	 */
	private Bitmap getBitmapFromSD(String spelling) {
		WordApplication app = (WordApplication) context.getApplicationContext();
		Bitmap bmap = null;
		try {
			// The directory string is joined directly to the name, so it has to end with a
			// separator: "dir/" + "apple" gives "dir/apple.png". A missing file yields null.
			bmap = BitmapFactory.decodeFile(new File(app.getPathExtResourceDirectory()
					+ spelling + ".png").getAbsolutePath());
		} catch (NoExternalMemoryException e) {
			log.LogMsg(e.getLocalizedMessage());
		}
		return bmap;
	}

	public void setResultListener(TurnViewResultListener listener) {
		this.resultListener = listener;
	}

	public void removeResultListener() {
		this.resultListener = null;
	}

	public void notifyResultListener(TurnViewResultEvent event) {
		// Without a listener the event is dropped.
		if (this.resultListener != null)
			this.resultListener.getResult(event);
	}

	/**
	 * Reflects on the library's R.drawable, not the app's. Returns 0 if there is no field of that
	 * name or it cannot be read.
	 */
	public static int getResId(String variableName) {

		try {
			Class<R.drawable> res = R.drawable.class;
			Field field = res.getField(variableName);
			int drawableId = field.getInt(null);
			System.out.println("resource ids****" + drawableId);
			return drawableId;
		} catch (Exception e) {
			Log.e("MyTag", "Failure to get drawable id.", e);
		}
		return 0;
	}
}
