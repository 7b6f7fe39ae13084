package cc.lorderio.mediaPoolUpdater;

import static org.junit.Assert.assertEquals;

import cc.lorderio.AppRunner;
import cc.lorderio.MediaHost;
import cc.lorderio.lib.ResFileBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MPUCheckLocalFilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The check lists the free words whose pack is missing or whose .wrc checksum differs from
	 * the database's; a premium word's missing pack is not listed for a user without premium.
	 */
	@Test
	public void listsMissingAndChangedPacks() throws Exception {
		String dir = folder.getRoot() + "/";
		MediaHost.copyPacks(dir);
		new File(dir, "V001.wrc").delete();
		new File(dir, "V006.wrc").delete();
		new File(dir, "N002.wrf").delete();
		new File(dir, "N002.wrc").delete();
		ResFileBase changed = new ResFileBase("A003", dir);
		changed.addSoundToResource("WortSP", new byte[] {1});
		changed.close();

		HashMap<?, ?>[] listed = new HashMap[1];
		new MPUCheckLocalFiles(AppRunner.startAtHome().get(), dir, result -> listed[0] = result.getResult()).execute();
		AppRunner.waitFor(() -> listed[0] != null);
		assertEquals(Set.of("V001", "N002", "A003"), listed[0].keySet());
	}

	/** A pack whose .wrc was cut short (a download broken off) is listed for the update. */
	@Test
	public void listsAPackWithADamagedIndex() throws Exception {
		String dir = folder.getRoot() + "/";
		MediaHost.copyPacks(dir);
		File wrc = new File(dir, "V002.wrc");
		Files.write(wrc.toPath(), Arrays.copyOf(Files.readAllBytes(wrc.toPath()), (int) wrc.length() - 5));

		HashMap<?, ?>[] listed = new HashMap[1];
		new MPUCheckLocalFiles(AppRunner.startAtHome().get(), dir, result -> listed[0] = result.getResult()).execute();
		AppRunner.waitFor(() -> listed[0] != null);
		assertEquals(Set.of("V002"), listed[0].keySet());
	}
}
