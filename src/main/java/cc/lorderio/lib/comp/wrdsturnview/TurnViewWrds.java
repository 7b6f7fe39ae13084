/*
 * Compound Android view that shows a word as a card: a front side with a picture or text, and a
 * back side with the translation or the spelling. setWord stores the word, fills the texts from
 * the WordApplication translation and then loads the front picture, which depends on the word's
 * Key. A click is counted and forwarded to the one result listener, unless a connected view is
 * busy. turnToCorrect and shake mark the view busy while they animate. The visibility flags and
 * text layout take effect only when their setters run.
 */
package cc.lorderio.lib.comp.wrdsturnview;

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

import cc.lorderio.lib.Helper;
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

public class TurnViewWrds extends LinearLayout {

	// page sides
	public View viewFrontSide;
	public View viewBackSide;

	/**
	 * Overlay that setShaded toggles; initialize starts it hidden.
	 */
	private View viewShaded;

	/**
	 * Left null in the layout editor, because initialize skips it there; turnToCorrect plays
	 * through it whenever playSounds is true.
	 */
	private SoundManager soundManager;

	/**
	 * Counts the touches accepted by turnViewTouched; isFirstHit checks for exactly 1, and reset
	 * sets it back to 0.
	 */
	private Integer touchCounter = 0;

	/**
	 * Chooses the side for the translation in assignText: true puts the first translation on the
	 * back and the spelling on the front, false swaps them.
	 */
	private boolean showTranslationOnBackside = true;
	/**
	 * These three flags are applied only by assignTextVisibility, which runs from their setters,
	 * so the inflated layout's own visibility holds until one of those setters is called.
	 */
	private boolean showFrontSideText = false;
	private boolean showBackSideText = true;
	/**
	 * When true, the title shows the spelling instead of the first translation.
	 */
	private boolean titleShowSpelling = false;
	private boolean showTitle = true;

	private boolean isActive = true;
	private boolean isShaded = false;
	/**
	 * Set while turnToCorrect or shake animates and cleared in their onAnimationEnd; connected
	 * views read it to drop touches.
	 */
	private boolean isBusy = false;

	// touches on this TurnView are ignored while a connected TurnView is busy
	private List<TurnViewWrds> connectedTurnViews = null;

	// the word, which is loaded into the view
	private TWord turnViewWord = null;

	/**
	 * A single slot; setResultListener replaces any earlier listener.
	 */
	private OnTurnViewWrdsResultListener resultListener;

	// layout elements
	private ImageView imageFrontSide;
	private TextViewAutoResize titleText;
	private TextViewAutoResize frontSideText;
	private TextViewAutoResize backSideText;

	private View frontSideTextContainer;
	private View backSideTextContainer;
	private View titleTextContainer;

	private boolean playSounds = true;

	/**
	 * Kept to reach the WordApplication for translations and the external resource directory.
	 */
	private Context context;

	/**
	 * Inflates the card layout into this view before initialize, because initialize looks up the
	 * children by id.
	 */
	public TurnViewWrds(Context context) {
		super(context);

		this.context = context;
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.comp_wrdsturnview, this);

		initialize();
	}

	/**
	 * Same as the one-argument constructor, then applies the optional word attribute from XML.
	 */
	public TurnViewWrds(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.comp_wrdsturnview, this);

		initialize();
		init(attrs, context);

	}

	/**
	 * Reads only the styled word attribute; when it is present it becomes the plain front text,
	 * and no TWord is loaded.
	 */
	private void init(AttributeSet attrs, Context context) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TurnViewWrds);
		String word = a.getString(R.styleable.TurnViewWrds_com_trnvwrds_tv_word);
		a.recycle();

		System.out.println(context.getPackageName());
		if (word != null) {
			frontSideText.setText(word);
		}
	}

	private void initialize() {

		if (!isInEditMode()) {

			soundManager = SoundManager.getinstance(context);

		}

		viewFrontSide = findViewById(R.id.com_wrdstrnv_fs);
		viewBackSide = findViewById(R.id.com_wrdstrnv_bs_iv);
		viewShaded = findViewById(R.id.com_wrdstrnv_shadedView);
		imageFrontSide = (ImageView) findViewById(R.id.com_wrdstrnv_fs_pic);

		// A new card shows only its front side.
		viewBackSide.setVisibility(View.INVISIBLE);

		// TextView
		frontSideText = (TextViewAutoResize) findViewById(R.id.com_wrdstrnv_fs_tv_word);
		frontSideText.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
		backSideText = (TextViewAutoResize) findViewById(R.id.com_wrdstrnv_bs_tv_word);
		backSideText.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);

		titleText = (TextViewAutoResize) findViewById(R.id.com_wrdstrnv_fs_title_text);

		frontSideTextContainer = findViewById(R.id.com_wrdstrnv_fs_wordview);
		backSideTextContainer = findViewById(R.id.com_wrdstrnv_bs_wordview);
		titleTextContainer = findViewById(R.id.com_wrdstrnv_fs_title);

		// Hides the shade overlay and installs the click listener, so a new view starts unshaded
		// and touchable.
		setShaded(false);
		setActive(true);

	}

	/**
	 * Called from the click listener. The touch is dropped entirely, neither counted nor reported,
	 * while any connected view is busy. Example: with A connected to B and B shaking, a tap on A
	 * leaves A's counter at its old value and sends no event.
	 */
	private void turnViewTouched() {

		if (connectedTurnViews != null) {
			for (TurnViewWrds turnView : connectedTurnViews) {
				if (turnView.isBusy)
					return;
			}
		}

		touchCounter++;
		// The event carries the word held at touch time, which is null after removeWord or before
		// any setWord.
		notifyResultListener(new OnTurnViewWrdsResultEvent(this, turnViewWord, TurnViewEvent.TOUCHED));
	}

	public Integer getTouchCounter() {
		return touchCounter;
	}

	/**
	 * Flips the card from front to back with AnimationHelper.turnAround and plays a sound when
	 * playSounds is true. The listener may be null; it runs only after the animation ends.
	 */
	public void turnToCorrect(final OnTurnViewWrdsTurnIsFinishedListener listener) {
		isBusy = true;
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewBackSide.clearAnimation();
				viewFrontSide.clearAnimation();
				// isBusy drops before the listener runs, so the listener sees this view as idle
				// and connected views accept touches again.
				isBusy = false;
				if (listener != null) {
					listener.onTurnIsFinished(new OnTurnViewWrdsTurnIsFinishedEvent(TurnViewWrds.this, turnViewWord));
				}
			}
		};

		Animation animation = AnimationHelper.turnAround(viewFrontSide, viewBackSide, animationListener);
		viewFrontSide.startAnimation(animation);
		if(playSounds){
			soundManager.playSound(3);
		}
		
	}

	/**
	 * Shakes the front side and holds isBusy for the length of the animation, which blocks touches
	 * on connected views; no sound plays and no callback runs.
	 */
	public void shake() {
		isBusy = true;
		Animation animation = AnimationHelper.shake(viewFrontSide);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewBackSide.clearAnimation();
				viewFrontSide.clearAnimation();
				isBusy = false;
			}
		});

		viewFrontSide.startAnimation(animation);
	}

	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list change which views
	 * are checked on each touch.
	 */
	public void setConnectedTurnViews(ArrayList<TurnViewWrds> connectedViews) {
		connectedTurnViews = connectedViews;
	}

	public List<TurnViewWrds> getConnectedTurnViews() {
		return connectedTurnViews;
	}

	/**
	 * With no list, other views never block touches on this one.
	 */
	public void removeConnectedTurnViews() {
		connectedTurnViews = null;
	}

	/**
	 * Rejects null. assignText fills the sides first, and then the front text is set again from
	 * useTranslation. As a result the front ends up with the first translation (true) or the
	 * spelling (false), whatever showTranslationOnBackside says.
	 */
	public void setWord(TWord word, boolean useTranslation) {
		if (word == null) {
			throw new IllegalArgumentException("word is not allowed to be null");
		} else {
			turnViewWord = word;
			assignText();

			if (useTranslation) {
				ArrayList<String> wordArrList = new ArrayList<String>();
				WordApplication app = (WordApplication) context.getApplicationContext();
				// An empty translation leaves the front blank instead of falling back to the
				// spelling.
				if (app.getTranslation(word).isEmpty()) {
					frontSideText.setTextSizeSensitive("");
				} else {
					wordArrList = Helper.createListOutOfStringDelimiterComma(app.getTranslation(word));
					frontSideText.setTextSizeSensitive(wordArrList.get(0));
				}
			} else {
				frontSideText.setTextSizeSensitive(word.Wort);
			}

			// Must run after turnViewWord is set, because the image lookup uses its Key.
			setFrontSideImage();
		}

	}
	
	/**
	 * Shows texts chosen by the caller instead of those built by assignText; the word is still
	 * stored for the picture lookup and for events.
	 */
	public void setCustomText(TWord word, String frontSide, String backSide){
		if (word == null) {
			throw new IllegalArgumentException("word is not allowed to be null");
		} else {
			turnViewWord = word;

			frontSideText.setTextSizeSensitive(frontSide);
			backSideText.setText(backSide);
			setFrontSideImage();
		}		
	}

	/**
	 * Defaults to showing the translation on the front.
	 */
	public void setWord(TWord word) {
		setWord(word, true);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so each hidden container keeps its space in the layout.
	 */
	private void assignTextVisibility() {
		if (showFrontSideText) {
			frontSideTextContainer.setVisibility(View.VISIBLE);
		} else {
			frontSideTextContainer.setVisibility(View.INVISIBLE);
		}

		if (showBackSideText) {
			backSideTextContainer.setVisibility(View.VISIBLE);
		} else {
			backSideTextContainer.setVisibility(View.INVISIBLE);
		}

		if (showTitle) {
			titleTextContainer.setVisibility(View.VISIBLE);
		} else {
			titleTextContainer.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Does nothing when no word is loaded. Only the first entry of the list that Helper builds
	 * from the translation is shown. With an empty translation every text is left as it was,
	 * except that the translation-on-back branch clears the title.
	 */
	private void assignText() {

		if (turnViewWord == null)
			return;

		if (showTranslationOnBackside) {
			ArrayList<String> wordArrList = new ArrayList<String>();
			WordApplication app = (WordApplication) context.getApplicationContext();
			if (app.getTranslation(turnViewWord).isEmpty()) {
				// no translation
				titleText.setTextSizeSensitive("");
			} else {
				wordArrList = Helper.createListOutOfStringDelimiterComma(app.getTranslation(turnViewWord));
				backSideText.setTextSizeSensitive(wordArrList.get(0));
				frontSideText.setTextSizeSensitive(turnViewWord.Wort);

				if (titleShowSpelling) {
					titleText.setTextSizeSensitive(turnViewWord.Wort);
				} else {
					titleText.setTextSizeSensitive(wordArrList.get(0));
				}
			}
		} else {
			ArrayList<String> wordArrList = new ArrayList<String>();
			WordApplication app = (WordApplication) context.getApplicationContext();
			if (app.getTranslation(turnViewWord).isEmpty()) {
				// no translation
			} else {
				wordArrList = Helper.createListOutOfStringDelimiterComma(app.getTranslation(turnViewWord));
				frontSideText.setTextSizeSensitive(wordArrList.get(0));
				backSideText.setTextSizeSensitive(turnViewWord.Wort);

				if (titleShowSpelling) {
					titleText.setTextSizeSensitive(turnViewWord.Wort);
				} else {
					titleText.setTextSizeSensitive(wordArrList.get(0));
				}
			}
		}
	}

	/**
	 * Re-runs assignText so the current word's texts swap sides at once.
	 */
	public void setShowTranslationOnBackside(boolean showTranslationOnBackside) {
		this.showTranslationOnBackside = showTranslationOnBackside;
		assignText();
	}

	public boolean getShowTranslationOnBackside() {
		return this.showTranslationOnBackside;
	}

	public void setShowFrontSideText(boolean showFrontSideText) {
		this.showFrontSideText = showFrontSideText;
		assignTextVisibility();
	}

	public boolean getShowFrontSideText() {
		return this.showFrontSideText;
	}

	public void setShowBackSideText(boolean showBackSideText) {
		this.showBackSideText = showBackSideText;
		assignTextVisibility();
	}

	public boolean getShowBackSideText() {
		return this.showBackSideText;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
		assignTextVisibility();
	}

	/**
	 * Re-runs assignText to refresh the title for the current word.
	 */
	public void setTitleShowSpelling(boolean spellTitle) {
		this.titleShowSpelling = spellTitle;
		assignText();
	}

	public boolean getShowTitle() {
		return this.showTitle;
	}

	public TWord getWord() {
		return turnViewWord;
	}

	/**
	 * Clears only the word and the front text; the back text, title and picture keep their content
	 * until the next setWord.
	 */
	public void removeWord() {
		turnViewWord = null;
		frontSideText.setTextSizeSensitive("");
	}

	public void setShaded(boolean shade) {
		isShaded = shade;

		if (shade == true) {
			viewShaded.setVisibility(View.VISIBLE);
		} else {
			viewShaded.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isShaded() {
		return isShaded;
	}

	/**
	 * An inactive view has no click listener, so taps are neither counted nor reported; each
	 * activation installs a new listener.
	 */
	public void setActive(boolean activate) {
		isActive = activate;

		if (activate) {

			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast holds because this listener is set only on this view.
					TurnViewWrds turnView = (TurnViewWrds) v;
					turnView.turnViewTouched();
				}
			});
		} else {
			setOnClickListener(null);
		}
	}

	public void setPlaySound(boolean playEnable) {
		playSounds = playEnable;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * Looks for the picture in two places: the PIC item of the word's resource file, then a PNG
	 * named after the Key. If a picture is found it hides the front text; if none is found the
	 * image is cleared and the text is shown.
	 */
	private void setFrontSideImage() {

		Bitmap bitmap = null;
		WordApplication app = (WordApplication) context.getApplicationContext();
		try {
			ResFileBase resBase = new ResFileBase(turnViewWord.Key, app.getPathExtResourceDirectory());
			byte[] imageArray = resBase.getItemFromResource("PIC");

			if (imageArray != null)
				bitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
		} catch (NoExternalMemoryException e1) {
			e1.printStackTrace();
		}

		// Try to get the image from SD
		if (bitmap == null) {
			bitmap = getBitmapFromSD(turnViewWord.Key);
		}

		// assign the image
		if (bitmap != null) {
			setImageBitmap(bitmap);
			frontSideText.setVisibility(View.GONE);
		} else {
			imageFrontSide.setImageDrawable(null);
			frontSideText.setVisibility(View.VISIBLE);
		}
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageFrontSide.setImageBitmap(bitmap);
	}

	/**
	 * Switches to text mode. It sets showFrontSideText so that a later assignTextVisibility keeps
	 * the text, and shows the text view that setFrontSideImage may have set to GONE.
	 */
	public void hidePicture() {
		imageFrontSide.setVisibility(View.INVISIBLE);
		showFrontSideText = true;
		frontSideTextContainer.setVisibility(VISIBLE);
		frontSideText.setVisibility(VISIBLE);
	}

	public void fadeIn() {
		viewFrontSide.setVisibility(VISIBLE);

		Animation animation = AnimationHelper.fadeIn(viewFrontSide);
		viewFrontSide.startAnimation(animation);
	}

	public void fadeOut(Animation.AnimationListener listener) {

		Animation animation = AnimationHelper.fadeOut(viewFrontSide, 3000);

		
		// A null listener leaves the animation's listener as AnimationHelper returned it.
		if(listener != null){
			animation.setAnimationListener(listener);
		}
		
		viewFrontSide.startAnimation(animation);
	}

	/**
	 * True only when exactly one touch has been counted since creation or reset; comparing the
	 * Integer with the int literal unboxes it, so the test is by value.
	 */
	public boolean isFirstHit() {
		return (touchCounter == 1) ? true : false;
	}

	/**
	 * Returns to the front side with a count of 0; the back side becomes GONE, whereas initialize
	 * made it INVISIBLE.
	 */
	public void reset() {
		touchCounter = 0;

		viewFrontSide.setVisibility(View.VISIBLE);
		viewBackSide.setVisibility(View.GONE);
	}

	public enum TurnViewEvent {
		TOUCHED
	}

	/**
	 * Hides both sides while keeping their layout space, and leaves the word and the counter
	 * unchanged.
	 */
	public void hide() {
		viewFrontSide.setVisibility(View.INVISIBLE);
		viewBackSide.setVisibility(View.INVISIBLE);
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	/**
	 * Decodes the directory path plus the key plus ".png", joined without a separator, so the
	 * directory string must end with one. Returns null when the memory is missing or the file
	 * cannot be decoded.
	 */
	private Bitmap getBitmapFromSD(String wordKey) {
		Bitmap bitmap = null;

		WordApplication app = (WordApplication) context.getApplicationContext();
		try {
			File file = new File(app.getPathExtResourceDirectory() + wordKey + ".png");
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (NoExternalMemoryException e) {
			// nothing to do
		}

		return bitmap;
	}

	public void setResultListener(OnTurnViewWrdsResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public void removeResultListener() {
		this.resultListener = null;
	}

	/**
	 * Calls the listener directly on the calling thread; does nothing when no listener is set.
	 */
	public void notifyResultListener(OnTurnViewWrdsResultEvent event) {
		if (this.resultListener != null) {
			this.resultListener.onTurnViewResult(event);
		}
	}

	// looks up a drawable id by its field name, 0 if not found
	public static int getResId(String resIdName) {

		Field field;
		int resId = 0;
		try {
			// Reads the static int field of R.drawable named resIdName by reflection; any
			// exception, not only a missing field, is logged.
			field = R.drawable.class.getField(resIdName);
			resId = field.getInt(null);
			System.out.println("resource ids****" + resId);

		} catch (Exception e) {
			Log.e("MyTag", "Failure to get drawable id.", e);
		}

		return resId;
	}

}
