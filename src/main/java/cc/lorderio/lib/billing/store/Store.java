package cc.lorderio.lib.billing.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.IabHelper;
import cc.lorderio.lib.billing.IabResult;
import cc.lorderio.lib.billing.Inventory;
import cc.lorderio.lib.billing.Purchase;
import cc.lorderio.lib.billing.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The Store class holding the Basket which is containing all the store items
 * and remembers if they were purchased.
 * <strong>mHelper</strong> is the in-app billing helper used for all store requests.
 *
 */
public class Store {
    public static final int ACT_INAPP_CHECK_CODE = 12354;

    class MyConsumeListener implements IabHelper.OnConsumeFinishedListener{
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            logBill.LogMsg("Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mHelper == null) {
                return;
            }

            if (result.isSuccess()) {
                // successfully consumed, do something here if concumption information is interesting!
                logBill.LogMsg("consumption succesfull for, set it to locked" + purchase.getSku());

                //set it locked....
                StoreItemPurchasable purch = basket.getStoreItemPurchaseable(purchase.getSku());

                purch.setIsBought(false);
                purch.saveToCache(prefs);
            } else {
                logBill.LogMsg("consumption not succesfull for " + purchase.getSku() );
            }
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    private class InventoryConsumeListener implements IabHelper.QueryInventoryFinishedListener {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            logBill.LogMsg("entering onQueryInventoryFinished() for consuming");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) {
                logBill.LogMsg("onQueryInventoryFinished(): mHelper has been disposed, returning");
                return;
            }

            // we have the inventory
            Toast.makeText(context,"InventoryQuery finished, received: " + result.getMessage(), Toast.LENGTH_SHORT).show();


            // Is it a failure?
            if (result.isFailure()) {
                logBill.LogMsg("onQueryInventoryFinished(): failed to query inventory: " + result);
                Toast.makeText(context,"failed to query inventory, should use cached information!",Toast.LENGTH_SHORT).show();

                logBill.LogMsg("onQueryInventoryFinished(): using cached information");
                notifyStoreListeners(new StoreEvent(instance,StoreEvent.Event.RETRIEVED));

                return;
            }

            logBill.LogMsg("onQueryInventoryFinished(): query inventory was successful.");

            // consume every purchased item found in the inventory
            logBill.LogMsg("onQueryInventoryFinished(): checking for SKU's");
            for (String  itemEntry: basket.getPurchaseableItemsSkuList()){
                Purchase purch= inventory.getPurchase(itemEntry);
                logBill.LogMsg("onQueryInventoryFinished(): querying for: " + itemEntry);
                if (purch != null){
                    logBill.LogMsg(itemEntry + " consuming");
                    try {
                        mHelper.consumeAsync(purch, new MyConsumeListener());
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        // another async operation is running, skip this one
                    }

                }
            }

            logBill.LogMsg("onQueryInventoryFinished(): caching information");
            //caching prefs is done when the object is changed!
            notifyStoreListeners(new StoreEvent(instance,StoreEvent.Event.RETRIEVED));
        }
    }


    // Listener that's called when we finish querying the items and subscriptions we own
    private class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            logBill.LogVerbose("entering onQueryInventoryFinished()");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) {
                logBill.LogVerbose("onQueryInventoryFinished(): mHelper has been disposed, returning");
                return;
            }

            // we have the inventory
            // Is it a failure?
            if (result.isFailure()) {
                logBill.LogWarn("onQueryInventoryFinished(): failed to query inventory: " + result);
                notifyStoreListeners(new StoreEvent(instance,StoreEvent.Event.RETRIEVED));
                return;
            }

            logBill.LogMsg("onQueryInventoryFinished(): query inventory was successful.");
            //using the returned iabInventory

            logBill.LogMsg("onQueryInventoryFinished(): checking for SKU's");
            for(StoreItemPurchasable itemEntry : basket.getStoreItemsPurchaseable()){
                String itemSku = itemEntry.getSKU();
                logBill.LogMsg("onQueryInventoryFinished(): ------- " + itemSku);
                Purchase purch= inventory.getPurchase(itemSku);

                SkuDetails skuDet = inventory.getSkuDetails(itemSku);

                if (skuDet != null){
                    logBill.LogMsg("onQueryInventoryFinished(): skuDet: "+skuDet.getDescription() );
                    logBill.LogMsg("onQueryInventoryFinished(): skuDet: "+skuDet.getSku() );
                    logBill.LogMsg("onQueryInventoryFinished(): skuDet: "+skuDet.getPrice() );
                    logBill.LogMsg("onQueryInventoryFinished(): skuDet: "+skuDet.getTitle() );
                    logBill.LogMsg("onQueryInventoryFinished(): skuDet: "+skuDet.getType() );

                    //using the information saved to the itemEntry...
                    itemEntry.setPrice (skuDet.getPrice());
                    itemEntry.setDescription(skuDet.getDescription());

                    if (purch != null){
                        itemEntry.setIsBought(true);
                        logBill.LogMsg("onQueryInventoryFinished(): purch : is bought");
                    } else {
                        itemEntry.setIsBought(false);
                        logBill.LogMsg("onQueryInventoryFinished(): purch : not bought");  //TODO: wait for confirmation.... potential problem in whole store
                    }

                    itemEntry.setHasDetails(true);
                    itemEntry.saveToCache(prefs);
                } else {
                    itemEntry.setHasDetails(false);
                    logBill.LogWarn("onQueryInventoryFinished(): skuDet: is not existing");
                }
            }

            // informing listeners about that:
            notifyStoreListeners(new StoreEvent(instance,StoreEvent.Event.RETRIEVED));
        }
    }

    // Listener that's called when we finish a purchase
    private class MyPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            logBill.LogMsg("Purchase finished: " + result.getMessage() + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) {
                return;
            }

            if (result.isFailure()) {
                logBill.LogMsg("Error purchasing: " + result);
                //todo: this is senseless this way
                return;
            }

            logBill.LogMsg("--------------------");
            logBill.LogMsg("Purchase successful.");

            logBill.LogMsg("Payload: " + purchase.getDeveloperPayload() );
            logBill.LogMsg("ItemTyp: " + purchase.getItemType() );
            logBill.LogMsg("OrderId: " + purchase.getOrderId() );
            logBill.LogMsg("Package: " + purchase.getPackageName() );
            logBill.LogMsg("Signatu: " + purchase.getSignature() );
            logBill.LogMsg("SKU:     " + purchase.getSku() );
            // the purchase token is a credential and is not written to the log
            logBill.LogMsg("Token:   " + (purchase.getToken() != null ? "<hidden>" : null) );
            logBill.LogMsg("State:   " + Integer.toString(purchase.getPurchaseState()) );
            logBill.LogMsg("Time:    " + Long.toString(purchase.getPurchaseTime()) );
            logBill.LogMsg("--------------------");

            StoreItemPurchasable purchasedItem = basket.getStoreItemPurchaseable(purchase.getSku());

            if (purchasedItem !=null){

                purchasedItem.setIsBought(true);
                purchasedItem.saveToCache(prefs);

            }


            // notify the listeners also about that:
            // todo: check in before and also check a local file and verify signature
            notifyStoreListeners(new StoreEvent(instance,StoreEvent.Event.PURCHASED));
        }
    }

    ////////////////

    private WordApplication app=null;
    private SecurePreferences prefs;

    private Store instance;
    /** to be used as the toast context **/
    private Context context=null;

    /** accessing the point of the list of the services using the callback**/
    private ArrayList<StoreListener> storeListeners=null;

    /* reference to the myInAppHelper used for doing the purchase */
    private IabHelper mHelper = null;

    /** standard constructor with one listener and a default log */
    public Store(Context cont, StoreListener sl, Basket basket){
        this(cont,sl,basket,new LogMe("store","Store"));
    }

    /** standard constructor setting on which activity you are in... */
    public Store(Context cont, StoreListener sl, Basket basket, LogMe parLog){
        this.context = cont;

        if (basket == null) throw new IllegalArgumentException("need a basket other than null");

        this.logBill = new LogMe("Store",parLog);
        logBill.LogMsg("setting up store");

        this.basket = basket;

        storeListeners = new ArrayList<StoreListener>();
        if (sl != null){
            storeListeners.add(sl);
        }
        this.instance = this;
        this.app = (WordApplication) cont.getApplicationContext();
        this.prefs = new SecurePreferences(this.app);

        /*
         * Next time, we will not ask the store whether the things are purchased, but we will simply look into our local sharedPreferences here...
         */
        this.retrieveInformationFromCache(); //inflate the information with values
        //tell the services that there is new information
        this.notifyStoreListeners(new StoreEvent(this.instance,StoreEvent.Event.RETRIEVED));


        // do the Inapp stuff and ask the store for the prices and stuff and also the purchased items
        mHelper = new IabHelper(cont, app.getBase64Key());
        mHelper.enableDebugLogging(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener(){
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh no, there was a problem.
                    logBill.LogWarn("problem setting up In-app Billing: " + result.getMessage());
                } else {
                    //setup successful
                    logBill.LogUser("success in setting up In-app Billing: " + result.getMessage());

                    notifyStoreListeners(new StoreEvent(instance,StoreEvent.Event.INITIALIZED));
                }
            }
        });
    }

    public Basket getBasket(){
        return basket;
    }

    private Basket basket=null;

    public void startInventoryQuery(){
        logBill.LogMsg("startInventoryQuery(): starting to query AppStore for inventory ");

        List<String> addSkus = basket.getPurchaseableItemsSkuList();

        if (mHelper != null) {
            try {
                mHelper.queryInventoryAsync(true,addSkus, null, new InventoryListener());
            } catch (IabHelper.IabAsyncInProgressException e) {
                // another async operation is running, skip this query
            }
        }
    }

    /** checks if all the consumable things are consumed **/
    public void startConsumeQuery(){
        if (mHelper != null) {

            logBill.LogMsg("startConsumeQuery(): starting to consume paid items");

            try {
                mHelper.queryInventoryAsync(new InventoryConsumeListener());
            } catch (IabHelper.IabAsyncInProgressException e) {
                // another async operation is running, skip this query
            }
        }
    }
    
    /*initiatePurchaseFlow*/
    public void purchaseItem(String sku){
        //starting the purchase flow
        if (mHelper != null){
            try {
                mHelper.launchPurchaseFlow((Activity)context, sku, ACT_INAPP_CHECK_CODE, new MyPurchaseListener(), "");
            } catch (IabHelper.IabAsyncInProgressException e) {
                // another async operation is running, purchase not started
            }
        }
    }

    public void dispose(){
        if (mHelper != null){
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                // ignored, the helper is dropped anyway
            }
        }

        mHelper= null;
        instance = null;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        // Pass on the activity result to the helper for handling
        if (mHelper == null) return;
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            logBill.LogMsg("onActivityResult invoking handleResult");
        }
        else {
            logBill.LogMsg("onActivityResult already handled by IABUtil.");
        }
    }


    //////////// LOG Stuff
    private LogMe logBill;

    /* handling the prefs stuff */

    /** Retrieving the states of the information: i.e. is the item bought
     * when the lock has expired or not **/
    private void retrieveInformationFromCache(){
        List<StoreItemPurchasable> list= basket.getStoreItemsPurchaseable();
        for (StoreItemPurchasable i: list){
            i.loadFromCache(prefs);
        }
    }

    ////////////// STORE LISTENERS
    public StoreListener addStoreListener(StoreListener l){
        storeListeners.add(l);
        return l;
    }
    public void removeStoreListener(StoreListener l){
        storeListeners.remove(l);
    }

    public void notifyStoreListeners(StoreEvent se){
        for(StoreListener l: storeListeners){
            l.getChoice(se);
        }
    }

}
