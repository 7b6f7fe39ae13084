package cc.lorderio.lib.pics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import cc.lorderio.AppRunner;
import cc.lorderio.lib.CDef;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.pics.questionnaire.QuestActivity;
import cc.lorderio.lib.pics.questionnaire.QuestFragment;
import cc.lorderio.lib.pics.questionnaire.QuestPagerAdapter;
import cc.lorderio.lib.words.database.Filter;

/**
 * Does a host's part for the picture screens: PicsHost shows PicsFirstScreenFrag (its first start
 * installs the word database and unpacks the noun pictures into the media folder), then a work
 * filter on the nouns is set and QuestActivity is started explicitly. It prints the texts of the
 * first screen and of each page and saves screenshots to target/pics-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class StartPics {

	@Test
	public void start() throws Exception {
		PicsHost host = showFirstScreen();
		print(host, host.findViewById(R.id.frame_container), "first");
		QuestActivity quest = startQuest(host);
		ViewPager pager = quest.findViewById(R.id.pager);
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page);
			AppRunner.settle();
			QuestFragment shown = (QuestFragment) ((QuestPagerAdapter) pager.getAdapter()).getRegisteredFragment(page);
			print(quest, shown.thisView, pager.getAdapter().getPageTitle(page).toString());
		}
	}

	/** A device with its media folder; PicsHost with the first screen's tiles shown. */
	static PicsHost showFirstScreen() throws InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PicsHost host = Robolectric.buildActivity(PicsHost.class).setup().get();
		AppRunner.waitFor(() -> ((GridView) host.findViewById(R.id.pics_frstscrvw_gridview)).getCount() > 0);
		AppRunner.settle();
		return host;
	}

	/** Sets the work filter to the nouns and starts QuestActivity from the host. */
	static QuestActivity startQuest(PicsHost host) {
		WordApplication app = (WordApplication) host.getApplication();
		Filter work = app.getBaseFilter().clone("workFlt");
		work.getFilterWordType().setFilterValue(CDef.SelectionType.NOUNLIST);
		app.setWorkFilter(work);
		host.startActivity(new Intent(host, QuestActivity.class));
		Intent started = shadowOf(host).getNextStartedActivity();
		QuestActivity quest = Robolectric.buildActivity(QuestActivity.class, started).setup().get();
		AppRunner.settle();
		return quest;
	}

	private static void print(android.app.Activity activity, View shown, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/pics-" + name.replace(' ', '_') + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(name + ": " + AppRunner.texts(shown));
	}
}
