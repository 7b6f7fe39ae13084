/*
 * Stand-in for the in-app billing helper cc.lorderio.lib.billing.IabHelper. Play's billing
 * service is not rebuilt here, so this helper binds no service and answers as if nothing was
 * ever paid:
 * - startSetup reports success (response 0);
 * - both queryInventoryAsync forms report success with an Inventory that holds no purchase,
 *   and, when SKU details are asked for, plain SkuDetails for the asked SKUs;
 * - launchPurchaseFlow ends without a purchase: its listener gets a failure (response 1,
 *   user cancelled) and a null Purchase;
 * - consumeAsync reports success.
 * Every listener is called on the main thread, through a Handler on the main Looper, after the
 * call that started it has returned (Store's constructor, for one, must finish before its
 * setup listener runs). dispose drops the answers not yet delivered.
 *
 * Test hook: OWNED_SKUS_FOR_TESTS is empty and only test code may fill it; the app never
 * touches it. A SKU in it is reported as bought: inventory queries return a Purchase for it,
 * a purchase flow for it succeeds (response 0, a Purchase for the SKU), and consumeAsync of
 * its Purchase removes it from the set again.
 */
package cc.lorderio.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    /** SKUs reported as bought. Set only by tests; empty otherwise. */
    public static final Set<String> OWNED_SKUS_FOR_TESTS = new HashSet<String>();

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLog = false;

    // the running purchase flow; purchaseListener is null when none runs
    private OnIabPurchaseFinishedListener purchaseListener = null;
    private int purchaseRequestCode;
    private String purchaseSku;
    private String purchasePayload;
    private Runnable purchaseRunnable = new Runnable() {
        public void run() {
            finishPurchaseFlow();
        }
    };

    public IabHelper(Context ctx, String base64PublicKey) {
        this.context = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("startSetup");
        handler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(0, "Setup successful (no billing service here)."));
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        logDebug("queryInventoryAsync");
        handler.post(new Runnable() {
            public void run() {
                Inventory inventory = new Inventory();
                for (String sku : OWNED_SKUS_FOR_TESTS) {
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, sku, context.getPackageName(), ""));
                }
                if (querySkuDetails) {
                    if (moreItemSkus != null) {
                        for (String sku : moreItemSkus) {
                            inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, sku));
                        }
                    }
                    if (moreSubsSkus != null) {
                        for (String sku : moreSubsSkus) {
                            inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_SUBS, sku));
                        }
                    }
                }
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        logDebug("consumeAsync " + purchase.getSku());
        handler.post(new Runnable() {
            public void run() {
                OWNED_SKUS_FOR_TESTS.remove(purchase.getSku());
                listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    /**
     * Starts no Play screen: the flow ends by itself on the main thread, or earlier when
     * handleActivityResult gets its request code. Only one flow runs at a time.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        if (purchaseListener != null) {
            throw new IabAsyncInProgressException("a purchase flow for " + purchaseSku + " is still running");
        }
        logDebug("launchPurchaseFlow " + sku);
        purchaseListener = listener;
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        purchasePayload = extraData;
        handler.post(purchaseRunnable);
    }

    /**
     * @return true if requestCode belongs to the running purchase flow, which then ends here
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        finishPurchaseFlow();
        return true;
    }

    public void dispose() throws IabAsyncInProgressException {
        logDebug("dispose");
        handler.removeCallbacksAndMessages(null);
        purchaseListener = null;
    }

    private void finishPurchaseFlow() {
        handler.removeCallbacks(purchaseRunnable);
        if (purchaseListener == null) {
            return;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;

        if (OWNED_SKUS_FOR_TESTS.contains(purchaseSku)) {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"),
                    new Purchase(ITEM_TYPE_INAPP, purchaseSku, context.getPackageName(), purchasePayload));
        } else {
            listener.onIabPurchaseFinished(new IabResult(1, "User cancelled: billing is not available here."), null);
        }
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d("IabHelper", msg);
        }
    }
}
