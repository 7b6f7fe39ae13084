/*
 * Holds the state every screen shares for the life of the process: source language, device type,
 * the active word, the database and first-install flags, voice and TTS availability, the three
 * word filters and the cached analytics trackers. A subclass supplies the app's fixed values
 * through the abstract getters and sets appActionBarLight in its onCreate. onCreate must run
 * before the language getters are used, because it fills sourceLanguage from the preferences.
 * saveInstanceState and loadInstanceState carry the language, voice, power-learning and filter
 * state through a Bundle. Settings and the lecture list are read from the default
 * SharedPreferences on each call.
 */
package cc.lorderio.lib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import androidx.fragment.app.Fragment;

import cc.lorderio.lib.billing.store.Basket;
import cc.lorderio.lib.words.database.Filter;
import cc.lorderio.lib.words.questionnaire.WrdsBullionInterface;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;
import cc.lorderio.lib.words.words.TRuWord;
import cc.lorderio.lib.words.words.TWord;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Application state shared by the library's screens. The values of one app (its languages, type,
 * directories, flags and factories) come from the subclass named in the manifest.
 */
public abstract class WordApplication extends Application {

	public enum DeviceType { PHONE, TABLET }
	public enum Intents { QUESTIONNAIRE, DICTIONARY, FIRSTSCREEN, SECONDSCREEN }
	public enum TrackerName { APP_TRACKER }
	public enum AppType { WORDS, PICS }
	public enum LectureType { Simple, Expert, Quiz, Learn, PicLearn, PicExamine, PicQuiz, PicFindPairs }
	public enum FS_CHOICE { VERB, NOUN, ADJECTIVE, ADVERB, PRONOUN, CUSTOM, DICTIONARY }

	/** Set by the subclass in onCreate; static because the callers ask the class. */
	protected static boolean appActionBarLight = true;

	/**
	 * Created in onCreate; null before it.
	 */
	private LogMe logMe;
	/**
	 * Filled by determineSourceLanguage in onCreate; it can change later through setSourceLanguage
	 * or loadInstanceState.
	 */
	private CDef.SourceLanguage sourceLanguage;
	private DeviceType deviceType = DeviceType.PHONE;
	/**
	 * Created lazily by getBaseFilter; the other two filters stay null until they are set or
	 * restored.
	 */
	private Filter baseFilter;
	private Filter workFilter;
	private Filter scdScreenFilter;
	/**
	 * Read by the word-detail fragment when it builds its view; null until setActiveWord is
	 * called.
	 */
	private TWord activeWord;
	private boolean dataBaseReady = false;
	private boolean dataBaseUpdated = false;
	private boolean firstInstall = false;
	private boolean voiceActivated = true;
	private boolean powerLearningRequested = false;
	private boolean ttsEngineAvailable = false;
	private boolean ttsTargetLanguageAvailable = false;
	private boolean ttsSourceLanguageAvailable = false;
	private String ttsDefaultEngine;
	private List<TextToSpeech.EngineInfo> ttsInstalledEngines;
	private String ttsNotification;
	/**
	 * The TtsManager from the last checkForTTS call; it is destroyed before a new one is made.
	 */
	private TtsManager ttsCheck;
	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		logMe = new LogMe("WordApp");
		// This reads the default preferences, so it needs the base Application that super.onCreate
		// sets up first.
		sourceLanguage = determineSourceLanguage();
	}

	// ========================================================
	// values of the app
	public abstract CDef.TargetLanguage getTargetLanguage();
	public abstract Locale getTargetLanguageLocale();
	public abstract String getAppIdentifier();
	public abstract AppType getAppType();
	public abstract String getAppTitle();
	public abstract int getAppTheme();
	public abstract Basket getBasket();
	public abstract String getBase64Key();
	public abstract boolean isStoreEnabled();
	public abstract boolean isTrackerEnabled();
	public abstract boolean isAdEnabled();
	public abstract ArrayList<FS_CHOICE> getFS_Choices();
	public abstract ArrayList<LectureType> getLecturesPossibleLectures();
	/** The lecture type of each level, used until the user edits the list. */
	protected abstract ArrayList<LectureType> getDefaultLectureList();
	public abstract ArrayList<String> getKatRegularityValidValues();
	public abstract ArrayList<String> getKatStateClassificationValidValues();
	public abstract String getPathServerMediaPool();
	public abstract Fragment getDetailFragment();
	public abstract WrdsBullionInterface getWrdsBullion(Context context, TalkManager talkMan, WrdsQuestionnaireFrag frag);

	public static boolean isAppActionBarLight() {
		return appActionBarLight;
	}

	public String getAppPackageName() {
		return getPackageName();
	}

	public boolean isLogScreenActivated() {
		return getPreferences().getBoolean("prefLogScreen", false);
	}

	public boolean isDeveloperMode() {
		// True for debuggable builds, taken from the debuggable flag in the application info.
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** Premium is the purchase state of the basket's root item. */
	public boolean isPremium() {
		// Goes through the subclass's getBasket on each call, so the result follows the root
		// item's current purchase state.
		return getBasket().getRootItem().isBought();
	}

	public Fragment getQuestionnaire() {
		return new WrdsQuestionnaireFrag();
	}

	// ========================================================
	// languages
	public CDef.SourceLanguage getSourceLanguage() {
		return sourceLanguage;
	}

	public void setSourceLanguage(CDef.SourceLanguage sl) {
		sourceLanguage = sl;
	}

	/**
	 * The system language when the user chose it (German, English, Spanish or Bulgarian, else
	 * English), otherwise the language picked in the settings.
	 */
	public CDef.SourceLanguage determineSourceLanguage() {
		SharedPreferences sp = getPreferences();
		String code;
		// Using the system language is the default when the setting was never saved.
		if (sp.getBoolean("prefUseSystemLanguage", true)) {
			// The ISO language code in upper case, so it can be compared with the enum names: "de"
			// becomes "DE".
			code = Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
		} else {
			code = sp.getString("prefLanguage", "EN");
		}
		// Spanish is named SP in SourceLanguage, so its ISO code is mapped before the match.
		if (code.equals("ES")) code = "SP";
		for (CDef.SourceLanguage sl : CDef.SourceLanguage.values()) {
			// RU is skipped, so a Russian system or a stored "RU" ends at the EN fallback: "ru"
			// gives "RU", no other constant matches, and EN is returned.
			if (sl != CDef.SourceLanguage.RU && sl.name().equals(code)) return sl;
		}
		return CDef.SourceLanguage.EN;
	}

	public Locale getSourceLanguageLocale() {
		// RU has a case although determineSourceLanguage never returns it, because
		// setSourceLanguage and loadInstanceState can still set it. Any constant without a case
		// maps to en_US.
		switch (sourceLanguage) {
		case DE: return new Locale("de", "DE");
		case RU: return new Locale("ru", "RU");
		case SP: return new Locale("es", "ES");
		case BG: return new Locale("bg", "BG");
		default: return new Locale("en", "US");
		}
	}

	/** The word's translation into the source language, "" when it has none. */
	public String getTranslation(TWord word) {
		String trans = null;
		if (word instanceof TRuWord) {
			TRuWord w = (TRuWord) word;
			// Only the four source languages that have a column are read; RU or any other language
			// leaves trans null and so gives an empty result.
			switch (sourceLanguage) {
			case DE: trans = w.Wort_DE; break;
			case EN: trans = w.Wort_EN; break;
			case SP: trans = w.Wort_SP; break;
			case BG: trans = w.Wort_BG; break;
			default: break;
			}
		}
		// A stored "-" also counts as no translation.
		if (trans == null || trans.equals("-")) return "";
		return trans;
	}

	// ========================================================
	// directories
	/** Folder of the media files (ends with "/"). */
	public String getPathExtResourceDirectory() throws NoExternalMemoryException {
		return getExternalFolder("media").getAbsolutePath() + "/";
	}

	/** Folder of the exported backups (callers append "/" and the file name). */
	public String getExtBackUpDirectory() throws NoExternalMemoryException {
		return getExternalFolder("backup").getAbsolutePath();
	}

	private File getExternalFolder(String name) throws NoExternalMemoryException {
		// getExternalFilesDir returns null when shared storage is unavailable, so both that case
		// and a missing card lead to the exception.
		File dir = Helper.isSdPresent() ? getExternalFilesDir(name) : null;
		if (dir == null) throw new NoExternalMemoryException("no external memory for " + name);
		// Creates the folder and any missing parent folders; a folder that already exists is left
		// as it is.
		dir.mkdirs();
		return dir;
	}

	// ========================================================
	// lectures
	public ArrayList<LectureType> getLectureList() {
		String stored = getPreferences().getString("prefLecturesStringList", null);
		// When nothing is stored yet, the subclass's default list is used, such as four Simple
		// followed by four Expert in the Russian app.
		if (stored == null) return getDefaultLectureList();
		ArrayList<LectureType> list = new ArrayList<LectureType>();
		// Entries are enum names written by setLectureList; a name that is not a LectureType makes
		// valueOf throw IllegalArgumentException.
		for (String s : Helper.createListOutOfString(stored)) list.add(LectureType.valueOf(s));
		return list;
	}

	public void setLectureList(ArrayList<LectureType> list) {
		ArrayList<String> names = new ArrayList<String>();
		for (LectureType lt : list) names.add(lt.name());
		// Stored as enum names so that getLectureList can rebuild the list with valueOf; commit
		// writes synchronously.
		getPreferences().edit().putString("prefLecturesStringList", Helper.createStringOutOfList(names)).commit();
	}

	public Integer getLectureSize() {
		// Reads and parses the preference again on each call.
		return getLectureList().size();
	}

	// ========================================================
	// filters
	public Filter getBaseFilter() {
		// Created lazily under the identifier "firstScreen", so callers never get a null base
		// filter.
		if (baseFilter == null) baseFilter = new Filter(this, "firstScreen");
		return baseFilter;
	}

	public void setBaseFilter(Filter f) {
		baseFilter = f;
	}

	/**
	 * May be null; unlike the base filter, it has no lazy default.
	 */
	public Filter getWorkFilter() {
		return workFilter;
	}

	public void setWorkFilter(Filter f) {
		workFilter = f;
	}

	public Filter getScdScreenFilter() {
		return scdScreenFilter;
	}

	public void setScdScreenFilter(Filter f) {
		scdScreenFilter = f;
	}

	/** Keeps the app's transient state in a fragment's bundle. */
	public void saveInstanceState(Bundle b) {
		// This key also marks the bundle as written here; without it, loadInstanceState returns at
		// once.
		b.putString("appSourceLanguage", sourceLanguage.name());
		b.putBoolean("appVoiceActivated", voiceActivated);
		b.putBoolean("appPowerLearning", powerLearningRequested);
		// Each filter is saved through a clone named with an "app" prefix, and loadFilter reads it
		// back under that name. getBaseFilter makes sure a base filter exists to save.
		getBaseFilter().clone("appBaseFilter").saveState(b);
		// Null filters are skipped, so their keys may be missing from the bundle.
		if (scdScreenFilter != null) scdScreenFilter.clone("appScdScreenFilter").saveState(b);
		if (workFilter != null) workFilter.clone("appWorkFilter").saveState(b);
	}

	public void loadInstanceState(Bundle b) {
		if (b.getString("appSourceLanguage") == null) return;
		sourceLanguage = CDef.SourceLanguage.valueOf(b.getString("appSourceLanguage"));
		voiceActivated = b.getBoolean("appVoiceActivated");
		powerLearningRequested = b.getBoolean("appPowerLearning");
		// The base filter is always replaced, while the next two lines keep any filter that
		// already exists in memory.
		baseFilter = loadFilter(b, "appBaseFilter", "firstScreen");
		if (scdScreenFilter == null) scdScreenFilter = loadFilter(b, "appScdScreenFilter", "scdScreenFlt");
		if (workFilter == null) workFilter = loadFilter(b, "appWorkFilter", "workFlt");
	}

	/**
	 * The counterpart of saveInstanceState: for example, savedAs "appWorkFilter" with identifier
	 * "workFlt" restores the work filter under its working name.
	 */
	private Filter loadFilter(Bundle b, String savedAs, String identifier) {
		Filter f = new Filter(this, savedAs);
		f.loadState(b);
		return f.clone(identifier);
	}

	// ========================================================
	// state
	public TWord getActiveWord() {
		return activeWord;
	}

	public void setActiveWord(TWord word) {
		activeWord = word;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType dt) {
		deviceType = dt;
	}

	public boolean isDataBaseReady() {
		return dataBaseReady;
	}

	public void setDataBaseReady(boolean ready) {
		dataBaseReady = ready;
	}

	public boolean hasDatabseUpdated() {
		return dataBaseUpdated;
	}

	public void setDataBaseHaseBeenUpdated(boolean updated) {
		dataBaseUpdated = updated;
	}

	public boolean isFirstInstall() {
		return firstInstall;
	}

	public void setIstFirstInstall(boolean first) {
		firstInstall = first;
	}

	public LogMe getLogMe() {
		return logMe;
	}

	public LogMe getLogger() {
		return getLogMe();
	}

	public SharedPreferences getPreferences() {
		// The default preferences file holds every setting read by the pref methods and the
		// lecture list.
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public CDef.LearnMode getLearnMode() {
		return CDef.LearnMode.STANDARD;
	}

	public boolean isVoiceActivated() {
		return voiceActivated;
	}

	public void setVoiceActivated() {
		voiceActivated = true;
	}

	public void setVoiceDeActivated() {
		voiceActivated = false;
	}

	public boolean isPowerLearningRequested() {
		return powerLearningRequested;
	}

	public void setPowerLearningRequested(boolean requested) {
		powerLearningRequested = requested;
	}

	// ========================================================
	// settings
	public int prefDriveModeChallengeSpan() {
		// The span is kept as a string preference and parsed on each call, with "4" as the
		// default; a non-numeric value makes parseInt throw NumberFormatException.
		return Integer.parseInt(getPreferences().getString("prefDriveModeFirstViewSpan", "4"));
	}

	public int prefDriveModeAnswerSpan() {
		return Integer.parseInt(getPreferences().getString("prefDriveModeSecondViewSpan", "4"));
	}

	public String prefDriveModeDesiredAction() {
		return getPreferences().getString("prefDriveModeStandardAnswer", "NOACTION");
	}

	public boolean prefTTSReadDetails() {
		return getPreferences().getBoolean("prefTTSReadDetails", false);
	}

	// ========================================================
	// text to speech
	/**
	 * Checks the TTS engine and languages again, e.g. after the source language changed. Where TTS
	 * is missing and the user asked for it, the app's CheckForTTS offers the installation.
	 */
	public void checkForTTS() {
		// the engine of the previous check is released
		if (ttsCheck != null) ttsCheck.destroy();
		// The callback runs once the new TtsManager finishes initialising; it uses logMe, so
		// onCreate must have run first.
		ttsCheck = new TtsManager(this, new TtsManager.TtsManagerEnabled() {
			@Override
			public void initTtsIsFinished(boolean available) {
				logMe.LogMsg("checkForTTS: tts available: " + available);
				// The prompt appears only when the user turned it on; the preference defaults to
				// false.
				if (!available && getPreferences().getBoolean("prefAskIfTTSNotAvailable", false)) {
					// The action joins the enum names, giving "cc.lorderio.CheckForTTSRUWORDS" for
					// RU and WORDS. NEW_TASK is required because an activity started from an
					// Application context has no task of its own.
					startActivity(new Intent("cc.lorderio.CheckForTTS" + getTargetLanguage() + getAppType())
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		}, logMe);
	}

	public boolean isTtsAvailable() {
		// Speech needs both the engine and the target language; source-language availability does
		// not count here.
		return ttsEngineAvailable && ttsTargetLanguageAvailable;
	}

	public boolean isTtsEngineAvailable() {
		return ttsEngineAvailable;
	}

	public void setTtsEngineAvailable(boolean available) {
		ttsEngineAvailable = available;
	}

	public boolean isTtsTargetLanguageAvailable() {
		return ttsTargetLanguageAvailable;
	}

	/**
	 * Returns the same value as isTtsTargetLanguageAvailable under a second spelling.
	 */
	public boolean isTtsTargetLanguageAvailabe() {
		return isTtsTargetLanguageAvailable();
	}

	public void setTtsTargetLanguageAvailable(boolean available) {
		ttsTargetLanguageAvailable = available;
	}

	public boolean isTtsSourceLanguageAvailable() {
		return ttsSourceLanguageAvailable;
	}

	public boolean isTtsSourceLanguageAvailabe() {
		return isTtsSourceLanguageAvailable();
	}

	public void setTtsSourceLanguageAvailable(boolean available) {
		ttsSourceLanguageAvailable = available;
	}

	public void setTtsDefaultEngine(String engine) {
		ttsDefaultEngine = engine;
	}

	public void setTtsInstalledEngines(List<TextToSpeech.EngineInfo> engines) {
		ttsInstalledEngines = engines;
	}

	public void setTtsNotification(String notification) {
		ttsNotification = notification;
	}

	// ========================================================
	// ads and analytics (services of their own; see README)
	public AdView getAdView(Intents placement) {
		// Each call makes a new AdView bound to the application context.
		return new AdView(this);
	}

	public AdRequest getAdRequest() {
		return new AdRequest.Builder().build();
	}

	public Tracker getTracker(TrackerName name) {
		// Created on first request and kept in the map, so later calls with the same name return
		// the same Tracker.
		if (!trackers.containsKey(name)) trackers.put(name, new Tracker());
		return trackers.get(name);
	}
}
