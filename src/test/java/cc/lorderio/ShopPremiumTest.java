/*
 * Drives the shop dialog from the drawer, the premium purchase and the developer consume, each
 * from a fresh start at the home screen. Whether billing reports a purchase depends on the static
 * IabHelper.OWNED_SKUS_FOR_TESTS set, which every test fills as needed and the @After method
 * empties. A purchase is also cached in the "securePrefs" preferences under the SKU plus
 * "isBought", and the tests check that cache alongside WordApplication.isPremium().
 */
package cc.lorderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.IabHelper;
import cc.lorderio.lib.billing.store.Store;
import cc.lorderio.lib.words.secondscreen.SecondScreenFrag;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/** The drawer's shop, the premium purchase through the billing stand-in, and the developer consume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ShopPremiumTest {

	/**
	 * Also the prefix of the cached purchase key read by cachedPurchase.
	 */
	private static final String SKU = "ruwords_s01_premium";

	@After
	public void unpaid() {
		// The set is static and outlives a test, so an owned SKU left in it would make the next
		// test start premium.
		IabHelper.OWNED_SKUS_FOR_TESTS.clear();
	}

	@Test
	public void shopShowsFreeAndAllWordsPerTypeAndTheFreeStatus() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		// Drawer item 6 is the consume entry, expected only when the app runs debuggable.
		assertNull("consume only in developer mode", drawer(activity).findItem(6));

		AlertDialog shop = openShop(activity);
		// Per word type the shop lists the free count, then the count of all words, for example 6
		// free of 9 nouns.
		assertEquals(Arrays.asList("Whats the difference?", "Free", "Premium", "Nouns", "6", "9", "Verbs", "5", "7",
				"Adjectives", "5", "7", "Adverbs", "5", "7", "Pronouns", "5", "7", "your version", "Cancel", "Get Premium"),
				AppRunner.texts(shop.getWindow().getDecorView()));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.sd_appstatusfree).getVisibility());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.sd_appstatuspremium).getVisibility());
	}

	@Test
	public void getPremiumEndsUnpaidAndTheAppStaysFree() throws Exception {
		RuWrdsMainActivity activity = AppRunner.startAtHome().get();
		WordApplication app = (WordApplication) activity.getApplication();
		assertTrue("the inventory was queried", app.getBasket().getRootItem().hasDetails());

		// The SKU is not in the owned set, so the purchase flow ends without a purchase.
		openShop(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.settle();
		assertFalse(app.isPremium());
		assertFalse(cachedPurchase(activity));
		assertEquals(View.VISIBLE, openShop(activity).findViewById(R.id.sd_appstatusfree).getVisibility());
	}

	@Test
	public void paidPurchaseOpensPremiumAndSurvivesARestart() throws Exception {
		ActivityController<RuWrdsMainActivity> controller = AppRunner.startAtHome();
		RuWrdsMainActivity activity = controller.get();
		WordApplication app = (WordApplication) activity.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With the SKU owned, the purchase started by the shop button is reported as paid.
		IabHelper.OWNED_SKUS_FOR_TESTS.add(SKU);

		openShop(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the button: upgradeToPremium starts the purchase flow
		// Delivers the billing result by hand under the store's request code, which is where the
		// purchase gets applied.
		activity.onActivityResult(Store.ACT_INAPP_CHECK_CODE, Activity.RESULT_OK, null);
		assertTrue("the result went to the store", app.isPremium());
		assertTrue(cachedPurchase(activity));
		assertFalse(app.isAdEnabled());

		// PURCHASED: the home tiles count all words, the media update for the upgrade asks
		String upgrade = activity.getString(R.string.mpu_dlg_upgrade_title);
		// Waits for the dialog whose first text starts with the upgrade title of the media update.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).startsWith(upgrade));
		String home = AppRunner.texts(activity.findViewById(R.id.frame_container)).toString();
		// Each tile now shows all words of its type, for example 9/9 nouns instead of the free 6.
		assertTrue(home, home.startsWith("[Verbs, 7/7, Nouns, 9/9, Adjectives, 7/7, Adverbs, 7/7, Pronouns, 7/7"));
		ShadowDialog.getLatestDialog().dismiss();

		// a second screen brings neither an ad nor the rating count
		GridView tiles = activity.findViewById(R.id.fsv_gridview);
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		AppRunner.settle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SecondScreenFrag);
		// The second screen's container holds only its one child, so no ad view was added.
		assertEquals("no ad below the groups", 1, ((ViewGroup) activity.findViewById(R.id.secondscreen)).getChildCount());
		// No launch_count in the "apprater" preferences means the rating counter was not started.
		assertFalse(activity.getSharedPreferences("apprater", 0).contains("launch_count"));
		assertEquals(View.VISIBLE, openShop(activity).findViewById(R.id.sd_appstatuspremium).getVisibility());

		// restart: a new process starts with a fresh basket; the Store reads the cached purchase before billing answers
		controller.pause().stop().destroy();
		// Clearing the bought flag mimics the fresh basket; premium must then come back from the
		// cached purchase alone.
		app.getBasket().getRootItem().setIsBought(false);
		// Only create() runs, so isPremium is checked before the later lifecycle steps of the new
		// activity.
		Robolectric.buildActivity(RuWrdsMainActivity.class).create();
		assertTrue(app.isPremium());
	}

	@Test
	public void consumeInDeveloperModeMakesTheAppFreeAgain() throws Exception {
		ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
		// The debuggable flag turns on developer mode with its consume item; the finally block
		// clears it because the application info outlives this test.
		info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		try {
			// Added before the start so the inventory queried at startup already reports the
			// purchase.
			IabHelper.OWNED_SKUS_FOR_TESTS.add(SKU);
			RuWrdsMainActivity activity = AppRunner.startAtHome().get();
			WordApplication app = (WordApplication) activity.getApplication();
			assertTrue("the inventory reports the purchase", app.isPremium());

			assertEquals("consume", drawer(activity).findItem(6).getTitle().toString());
			drawer(activity).performIdentifierAction(6, 0);
			AppRunner.settle();
			assertFalse(app.isPremium());
			assertFalse(cachedPurchase(activity));
			// Consuming removes the SKU from the owned set as well as from the cache.
			assertTrue(IabHelper.OWNED_SKUS_FOR_TESTS.isEmpty());
		} finally {
			info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
		}
	}

	private static Menu drawer(RuWrdsMainActivity activity) {
		return ((NavigationView) activity.findViewById(R.id.list_slidermenu)).getMenu();
	}

	private static AlertDialog openShop(RuWrdsMainActivity activity) {
		// Drawer item 5 opens the shop, a dialog fragment tagged "ff".
		drawer(activity).performIdentifierAction(5, 0);
		AppRunner.settle();
		return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ff")).getDialog();
	}

	private static boolean cachedPurchase(Activity activity) {
		return activity.getSharedPreferences("securePrefs", 0).getBoolean(SKU + "isBought", false);
	}
}
