package cc.lorderio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.speech.tts.TextToSpeech;

import cc.lorderio.AppRunner;
import cc.lorderio.MediaHost;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;
import cc.lorderio.lib.words.words.TRuVerb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TtsTest {

	private final WordApplication app = (WordApplication) RuntimeEnvironment.getApplication();

	/** Expert cards for every level, with their forms read aloud (the settings' "read details"). */
	@Before
	public void setUp() {
		MediaHost.phone();
		app.setLectureList(new ArrayList<>(Collections.nCopies(8, WordApplication.LectureType.Expert)));
		app.getPreferences().edit().putBoolean("prefTTSReadDetails", true).commit();
	}

	/** With the engine the code asks for, turning an expert verb card speaks its forms in Russian. */
	@Test
	public void expertCardSpeaksTheFormsWithTheEngine() throws Exception {
		PackageInfo engine = new PackageInfo();
		engine.packageName = "com.svox.classic";
		shadowOf(app.getPackageManager()).installPackage(engine);
		ShadowTextToSpeech.addLanguageAvailability(new Locale("ru", "RU"));
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		TextToSpeech tts = engineReady();
		assertTrue(app.isTtsTargetLanguageAvailable());

		WrdsQuestionnaireFrag cards = MediaHost.openFlashCards(activity, 0);
		TRuVerb verb = (TRuVerb) cards.getQuest().getCurrentWord();
		AppRunner.showAnswer(cards.getView());
		AppRunner.waitFor(() -> shadowOf(tts).getSpokenTextList().size() == 12);
		List<String> spoken = shadowOf(tts).getSpokenTextList();
		assertEquals("Я " + verb.Dekl_Pers_1.replace("\u0301", ""), spoken.get(0));
		assertEquals("Вы " + verb.Imp_II.replace("\u0301", ""), spoken.get(11));
		assertEquals(new Locale("ru", "RU"), shadowOf(tts).getCurrentLanguage());
	}

	/** A queued item in the source language is spoken in that language, and its end is reported so the queue goes on. */
	@Test
	public void sourceLanguageItemIsSpokenAndReportsItsEnd() throws Exception {
		PackageInfo engine = new PackageInfo();
		engine.packageName = "com.svox.classic";
		shadowOf(app.getPackageManager()).installPackage(engine);
		ShadowTextToSpeech.addLanguageAvailability(app.getSourceLanguageLocale());
		TalkManager talkMan = AppRunner.startAtHome().get().getTalkManger();
		TextToSpeech tts = engineReady();
		assertTrue(app.isTtsSourceLanguageAvailable());

		List<TalkManagerEvent.TalkManEvent> results = Collections.synchronizedList(new ArrayList<>());
		talkMan.queueJobFromTTS("Haus", TalkManager.Language.SL, 0, event -> results.add(event.getTalkManEvent()));
		AppRunner.waitFor(() -> results.contains(TalkManagerEvent.TalkManEvent.FINISHED));
		assertEquals(List.of("Haus"), shadowOf(tts).getSpokenTextList());
		assertEquals(app.getSourceLanguageLocale(), shadowOf(tts).getCurrentLanguage());
	}

	/** Texts spoken to files go each to its own file in the folder given. */
	@Test
	public void textsSpokenToFilesGoEachToItsOwnFile() throws Exception {
		File folder = Files.createTempDirectory("tts").toFile();
		new TtsManager(app, success -> {}).speakTLToFile(new String[] {"да", "не\u0301т"}, folder);
		assertEquals(List.of("да"), Files.readAllLines(new File(folder, "sound0.wav").toPath()));
		assertEquals(List.of("нет"), Files.readAllLines(new File(folder, "sound1.wav").toPath()));
	}

	/** Without it, the availability flags say so and the card speaks nothing. */
	@Test
	public void withoutTheEngineNothingIsSpoken() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		TextToSpeech tts = engineReady();
		assertFalse(app.isTtsEngineAvailable());
		assertFalse(app.isTtsTargetLanguageAvailable());

		WrdsQuestionnaireFrag cards = MediaHost.openFlashCards(activity, 0);
		AppRunner.showAnswer(cards.getView());
		Thread.sleep(500);
		AppRunner.settle();
		assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
	}

	/** The engine the app bound reports that it is ready (Robolectric's never does by itself). */
	private static TextToSpeech engineReady() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}
}
