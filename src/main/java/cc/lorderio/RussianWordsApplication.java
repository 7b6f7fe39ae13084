/*
 * Supplies the Russian words app's fixed values to the library's WordApplication: target language
 * RU with its locale, the identifier "RUWORDS", the theme, the basket, and the lists of
 * first-screen choices, lectures and accepted filter values. The library reads them through its
 * abstract getters, and this class returns its own detail fragment and WrdsBullion as the screen
 * classes. Whether ads show depends on the purchase state kept in the basket.
 */
package cc.lorderio;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cc.lorderio.detail.WordDetailFrag;
import cc.lorderio.flashcardview.WrdsBullion;
import cc.lorderio.lib.CDef;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.store.Basket;
import cc.lorderio.lib.words.questionnaire.WrdsBullionInterface;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The Russian words app: its languages, identifier, basket, theme, home tiles and lectures.
 */
public class RussianWordsApplication extends WordApplication {

	/**
	 * Created once per application instance; getBasket always returns this same object, so
	 * isPremium and isAdEnabled both see one purchase state.
	 */
	private final Basket basket = new BasketRuWords();

	@Override
	public void onCreate() {
		// AppTheme has a light action bar
		appActionBarLight = true;
		super.onCreate();
	}

	@Override
	public CDef.TargetLanguage getTargetLanguage() {
		return CDef.TargetLanguage.RU;
	}

	@Override
	public Locale getTargetLanguageLocale() {
		return new Locale("ru", "RU");
	}

	@Override
	public String getAppIdentifier() {
		return "RUWORDS";
	}

	@Override
	public AppType getAppType() {
		return AppType.WORDS;
	}

	@Override
	public String getAppTitle() {
		return getString(R.string.app_name);
	}

	@Override
	public int getAppTheme() {
		return R.style.AppTheme;
	}

	@Override
	public Basket getBasket() {
		return basket;
	}

	/** The licence key of the store listing; not part of the sources. */
	@Override
	public String getBase64Key() {
		return "";
	}

	@Override
	public boolean isStoreEnabled() {
		return true;
	}

	@Override
	public boolean isTrackerEnabled() {
		return true;
	}

	@Override
	public boolean isAdEnabled() {
		// Ads stay on until the basket's root item is bought; the state is read again on each
		// call.
		return !isPremium();
	}

	@Override
	public ArrayList<FS_CHOICE> getFS_Choices() {
		// These are the first-screen choices; DICTIONARY from FS_CHOICE is not offered in this
		// app.
		return new ArrayList<FS_CHOICE>(Arrays.asList(FS_CHOICE.VERB, FS_CHOICE.NOUN, FS_CHOICE.ADJECTIVE,
				FS_CHOICE.ADVERB, FS_CHOICE.PRONOUN, FS_CHOICE.CUSTOM));
	}

	@Override
	public ArrayList<LectureType> getLecturesPossibleLectures() {
		// Learn and the picture lecture types are not offered here.
		return new ArrayList<LectureType>(Arrays.asList(LectureType.Simple, LectureType.Expert, LectureType.Quiz));
	}

	/** Levels 1-4 show the simple card, 5-8 the expert card. */
	@Override
	protected ArrayList<LectureType> getDefaultLectureList() {
		return new ArrayList<LectureType>(Arrays.asList(LectureType.Simple, LectureType.Simple, LectureType.Simple,
				LectureType.Simple, LectureType.Expert, LectureType.Expert, LectureType.Expert, LectureType.Expert));
	}

	@Override
	public ArrayList<String> getKatRegularityValidValues() {
		return new ArrayList<String>(Arrays.asList("r", "u"));
	}

	@Override
	public ArrayList<String> getKatStateClassificationValidValues() {
		return new ArrayList<String>(Arrays.asList("-", "A1", "A2"));
	}

	@Override
	public String getPathServerMediaPool() {
		return getString(R.string.media_pool_server);
	}

	@Override
	public Fragment getDetailFragment() {
		// Each call returns a new fragment; the active word and the transition name must be set
		// before its view is created.
		return new WordDetailFrag();
	}

	@Override
	public WrdsBullionInterface getWrdsBullion(Context context, TalkManager talkMan, WrdsQuestionnaireFrag frag) {
		return new WrdsBullion(context, talkMan, frag);
	}
}
