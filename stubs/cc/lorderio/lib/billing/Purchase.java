/*
 * Stand-in for cc.lorderio.lib.billing.Purchase, part of the in-app billing helper; Play's
 * billing service is not rebuilt here.
 * Only IabHelper (the stand-in) makes one, and only for a SKU a test has marked as owned.
 */
package cc.lorderio.lib.billing;

public class Purchase {
    private String itemType;
    private String sku;
    private String packageName;
    private String developerPayload;
    private long purchaseTime;

    Purchase(String itemType, String sku, String packageName, String developerPayload) {
        this.itemType = itemType;
        this.sku = sku;
        this.packageName = packageName;
        this.developerPayload = developerPayload;
        this.purchaseTime = System.currentTimeMillis();
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return "standin." + sku;
    }

    public String getToken() {
        return "standin." + sku;
    }

    public String getSignature() {
        return "";
    }

    /** 0 = purchased */
    public int getPurchaseState() {
        return 0;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "): " + sku;
    }
}
