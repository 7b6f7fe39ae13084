package cc.lorderio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import mediapool.MediaPoolServer;

/**
 * Starts the app as the launcher does: RuWrdsMainActivity under its application class. It waits
 * for the word database's first install, saves a screenshot to target/start.png and prints the
 * texts on the screen, with the first install's question about the download of the media files
 * from the stub media-pool server it started. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// the media pool the app downloads from (R.string.media_pool_server), on a phone with storage and Wi-Fi
		MediaPoolServer server = new MediaPoolServer(8089, new File(MediaPoolServer.CONTENT));
		MediaHost.phone();
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();

		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
		for (String text : AppRunner.texts(decor)) System.out.println(text);

		// the first install's question before the download of the media files
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		for (String text : AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())) System.out.println(text);
		server.stop();
	}
}
