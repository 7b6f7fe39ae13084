/*
 * Checks how a word's recording reaches the MediaPlayer: from the word's pack on a flash card,
 * through the play and slow-play buttons, after an unreadable file, with the storage removed and
 * back, and for two files queued on a MediaManager. Robolectric's MediaPlayer shadow asks a media
 * info provider for each data source it is given. Each test installs a provider that appends the
 * source to played, and that list counts the plays. waitForPlays waits on the list and then
 * settles the UI.
 */
package cc.lorderio.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import cc.lorderio.AppRunner;
import cc.lorderio.MediaHost;
import cc.lorderio.R;
import cc.lorderio.RuWrdsMainActivity;
import cc.lorderio.lib.words.questionnaire.WrdsQuestionnaireFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WordAudioTest {

	/** What the host's MediaPlayer was given to play. */
	private final List<DataSource> played = Collections.synchronizedList(new ArrayList<>());

	/**
	 * A flash card reads its word from the word's pack; the play button plays it again, the slow
	 * one a stretched WAV. With the voice toggled off, turning the card reads nothing.
	 */
	@Test
	public void playButtonsPlayTheWordsRecording() throws Exception {
		MediaHost.phone();
		MediaHost.copyPacks(MediaHost.mediaDir());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Duration and preparation delay are 0, unlike the 1000 ms in the queue test, so a
			// play ends as soon as the looper runs.
			return new ShadowMediaPlayer.MediaInfo(0, 0);
		});
		WrdsQuestionnaireFrag cards = MediaHost.openFlashCards(AppRunner.startAtHome().get(), 0);
		DataSource mp3 = DataSource.toDataSource(MediaHost.mediaDir() + "temp.mp3");
		waitForPlays(1);
		assertEquals(mp3, played.get(0));
		// The player gets temp.mp3, whose bytes must equal the WortRU item of the current word's
		// pack. So the card plays the pack's recording after writing it out to that file.
		assertArrayEquals(new ResFileBase(cards.getQuest().getCurrentWord().Key, MediaHost.mediaDir()).getItemFromResource("WortRU"),
				Files.readAllBytes(Path.of(MediaHost.mediaDir(), "temp.mp3")));

		cards.getView().findViewById(R.id.nu_ru_quest_ib_speak).performClick();
		waitForPlays(2);
		assertEquals(mp3, played.get(1));

		cards.getView().findViewById(R.id.nu_ru_quest__speakslow).performClick();
		waitForPlays(3);
		File cache = cards.getContext().getCacheDir();
		// The slow play leaves two cache files, the decoded audio and the stretched one. Only the
		// stretched file is played, and it must be more than 1.15 times the size of the decoded
		// one.
		File decoded = cache.listFiles((dir, name) -> name.startsWith("audioUtilTmp"))[0];
		File stretched = cache.listFiles((dir, name) -> name.startsWith("audioUtilStrectchedTmp"))[0];
		assertEquals(DataSource.toDataSource(stretched.getAbsolutePath()), played.get(2));
		// 0.8 of the speed: about a quarter longer
		assertTrue(stretched.length() + " vs " + decoded.length(), stretched.length() > decoded.length() * 1.15);

		shadowOf(cards.getActivity()).clickMenuItem(2); // voice output off
		AppRunner.showAnswer(cards.getView());
		Thread.sleep(500);
		AppRunner.settle();
		// Still three plays: with the voice off, showAnswer adds none, and the 500 ms sleep gives
		// a late play time to appear.
		assertEquals(3, played.size());
	}

	/** A recording the player can't read plays nothing, yet the play button plays the word afterwards. */
	@Test
	public void playButtonPlaysAfterAnUnreadableRecording() throws Exception {
		MediaHost.phone();
		MediaHost.copyPacks(MediaHost.mediaDir());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Returning null for the first source makes the player unable to read it; every later
			// source gets normal media info.
			return played.size() == 1 ? null : new ShadowMediaPlayer.MediaInfo(0, 0);
		});
		WrdsQuestionnaireFrag cards = MediaHost.openFlashCards(AppRunner.startAtHome().get(), 0);
		waitForPlays(1);

		cards.getView().findViewById(R.id.nu_ru_quest_ib_speak).performClick();
		waitForPlays(2);
		assertEquals(DataSource.toDataSource(MediaHost.mediaDir() + "temp.mp3"), played.get(1));
	}

	/** A tap while the storage is away fails; once it is back, the play button plays again. */
	@Test
	public void playButtonPlaysAgainOnceTheStorageIsBack() throws Exception {
		MediaHost.phone();
		MediaHost.copyPacks(MediaHost.mediaDir());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(0, 0);
		});
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		WrdsQuestionnaireFrag cards = MediaHost.openFlashCards(activity, 0);
		TalkManager talkMan = activity.getTalkManger();
		waitForPlays(1);
		AppRunner.waitFor(() -> !talkMan.isPlaying()); // the card's first reading has ended
		List<TalkManagerEvent.TalkManEvent> results = Collections.synchronizedList(new ArrayList<>());
		TalkManagerEventListener listener = event -> results.add(event.getTalkManEvent());
		talkMan.addTalkManagerEventListener(listener);

		// With external storage reported as removed, the tap must end in a FAILURE event and add
		// no play, so played stays at one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		cards.getView().findViewById(R.id.nu_ru_quest_ib_speak).performClick();
		AppRunner.waitFor(() -> results.contains(TalkManagerEvent.TalkManEvent.FAILURE));
		talkMan.removeTalkManagerEventListener(listener);
		assertEquals(1, played.size());

		// Calling MediaHost.phone again is how this test brings the storage back; the next tap
		// must then give the second play.
		MediaHost.phone();
		cards.getView().findViewById(R.id.nu_ru_quest_ib_speak).performClick();
		waitForPlays(2);
	}

	/** Two queued files play one after the other: the second starts once the first has ended. */
	@Test
	public void queuedFilesPlayOneAfterTheOther() throws Exception {
		MediaHost.phone();
		String dir = MediaHost.mediaDir();
		Files.write(Path.of(dir, "one.mp3"), new byte[] {1});
		Files.write(Path.of(dir, "two.mp3"), new byte[] {2});
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// A 1000 ms duration keeps the first file playing, so the 300 ms sleep confirms the
			// second has not started.
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		MediaManager medMan = new MediaManager(RuntimeEnvironment.getApplication());
		medMan.queueJobFromFile(1, dir, "one.mp3", 0);
		medMan.queueJobFromFile(2, dir, "two.mp3", 0);
		AppRunner.waitFor(() -> played.size() >= 1);
		Thread.sleep(300);
		assertEquals(1, played.size());

		// Advancing the main looper by one second lets the first file's 1000 ms run out; only then
		// may two.mp3 start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppRunner.waitFor(() -> played.size() == 2);
		assertEquals(DataSource.toDataSource(dir + "two.mp3"), played.get(1));
		medMan.destroy();
	}

	/**
	 * Waits until at least count sources have been given, then settles the UI so the card's state
	 * has caught up.
	 */
	private void waitForPlays(int count) throws InterruptedException {
		AppRunner.waitFor(() -> played.size() >= count);
		AppRunner.settle();
	}
}
