/*
 * Stand-in for cc.lorderio.lib.billing.Inventory, part of the in-app billing helper; Play's
 * billing service is not rebuilt here.
 * Holds the purchases and SKU details that IabHelper (the stand-in) reports; null when absent.
 */
package cc.lorderio.lib.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    private Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

    Inventory() {
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
