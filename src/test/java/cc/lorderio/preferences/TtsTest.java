package cc.lorderio.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cc.lorderio.AppRunner;
import cc.lorderio.CheckForTTS;
import cc.lorderio.R;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.SettingsRunner;
import cc.lorderio.lib.WordApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TtsTest {

	/** The engine of the last TextToSpeech reports that it is ready. */
	private static void engineReady() {
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		AppRunner.settle();
	}

	private static boolean ticked(View dialog, int id) {
		return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_checkmark;
	}

	/** The status dialog shows what the app found: the engine and Russian, but no English voice. */
	@Test
	public void statusShowsTheVoicesFound() throws Exception {
		PackageInfo svox = new PackageInfo();
		svox.packageName = "com.svox.classic";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(svox);
		ShadowTextToSpeech.addLanguageAvailability(new Locale("ru", "RU"));
		RuWrdsMainActivity main = SettingsRunner.home();
		engineReady();

		Preferences prefs = SettingsRunner.settings(main);
		SettingsRunner.click(prefs, "prefTTSStatus");
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ttsstat_nw_message).getRootView();
		assertTrue(ticked(dialog, R.id.dlg_ttsstat_nw_iv_ttsengine));
		assertTrue(ticked(dialog, R.id.dlg_ttsstat_nw_iv_tLang));
		assertFalse(ticked(dialog, R.id.dlg_ttsstat_nw_iv_sLang));
		assertEquals("Source language: EN", ((TextView) dialog.findViewById(R.id.dlg_ttsstat_nw_tv_sLang)).getText().toString());
		assertEquals("Target language: RU", ((TextView) dialog.findViewById(R.id.dlg_ttsstat_nw_tv_tLang)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.dlg_ttsstat_nw_message).getVisibility());
	}

	/** With no voices and "ask" set, a language change brings up CheckForTTS, whose button stores the answer. */
	@Test
	public void languageChangeWithoutVoicesAsksToInstall() throws Exception {
		RuWrdsMainActivity main = SettingsRunner.home();
		WordApplication app = (WordApplication) main.getApplication();
		Preferences prefs = SettingsRunner.settings(main);
		CheckForTTS check = askToInstall(prefs);
		CheckBox askAgain = check.findViewById(R.id.m_dlg_tts_nw_cb_remember);
		assertTrue(askAgain.isChecked());
		askAgain.performClick();
		check.findViewById(R.id.m_dlg_tts_nw_bt_no).performClick();
		assertTrue(check.isFinishing());
		assertFalse(app.getPreferences().getBoolean("prefAskIfTTSNotAvailable", true));

		SettingsRunner.choose(prefs, "prefLanguage", 1);
		engineReady();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** Install on a phone where nothing handles the voice installer or the store link: the dialog just closes. */
	@Test
	public void installWithoutAStoreClosesTheDialog() throws Exception {
		RuWrdsMainActivity main = SettingsRunner.home();
		CheckForTTS check = askToInstall(SettingsRunner.settings(main));
		shadowOf(main.getApplication()).checkActivities(true);
		check.findViewById(R.id.m_dlg_tts_nw_bt_yes).performClick();
		assertTrue(check.isFinishing());
	}

	/** Asks for an install when TTS is missing, then changes the language while no voice is there: CheckForTTS starts. */
	private CheckForTTS askToInstall(Preferences prefs) throws Exception {
		SettingsRunner.click(prefs, "prefAskIfTTSNotAvailable");
		SettingsRunner.click(prefs, "prefUseSystemLanguage");
		SettingsRunner.choose(prefs, "prefLanguage", 0);
		engineReady();
		return SettingsRunner.start(CheckForTTS.class, shadowOf(prefs.getApplication()).getNextStartedActivity()).get();
	}
}
