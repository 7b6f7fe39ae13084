package cc.lorderio.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class ResFileBaseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Items go one after another into the .wrf and read back by key; closing stores the CRC32 of the .wrf in the .wrc header. */
	@Test
	public void packReadsBackItsItemsAndChecksum() throws Exception {
		String dir = folder.getRoot() + "/";
		ResFileBase pack = new ResFileBase("V001", dir);
		pack.addSoundToResource("WortRU", new byte[] {1, 2, 3});
		pack.addImageToResource("PIC", new byte[] {7, 8});
		assertFalse(pack.addSoundToResource("WortRU", new byte[] {9}));
		assertEquals(-1, pack.getCheckSum());
		pack.close();

		byte[] wrf = Files.readAllBytes(Path.of(dir, "V001.wrf"));
		assertArrayEquals(new byte[] {1, 2, 3, 7, 8}, wrf);
		CRC32 crc = new CRC32();
		crc.update(wrf);

		ResFileBase read = new ResFileBase("V001", dir);
		assertArrayEquals(new byte[] {1, 2, 3}, read.getItemFromResource("WortRU"));
		assertArrayEquals(new byte[] {7, 8}, read.getItemFromResource("PIC"));
		assertNull(read.getItemFromResource("WortDE"));
		assertEquals(crc.getValue(), read.getCheckSum());

		// the header the media-pool server's packs share: "wrc" in chars, version, language, key, checksum, item count
		try (DataInputStream wrc = new DataInputStream(new FileInputStream(dir + "V001.wrc"))) {
			assertEquals("wrc", "" + wrc.readChar() + wrc.readChar() + wrc.readChar());
			assertEquals(1, wrc.readShort());
			assertEquals("RU", wrc.readUTF());
			assertEquals("V001", wrc.readUTF());
			assertEquals(crc.getValue(), wrc.readLong());
			assertEquals(2, wrc.readLong());
		}
	}
}
