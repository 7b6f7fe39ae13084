/*
 * Stand-in for cc.lorderio.lib.billing.SkuDetails, part of the in-app billing helper; Play's
 * billing service is not rebuilt here.
 * IabHelper (the stand-in) gives each asked SKU a plain title, price and description.
 */
package cc.lorderio.lib.billing;

public class SkuDetails {
    private String type;
    private String sku;

    SkuDetails(String type, String sku) {
        this.type = type;
        this.sku = sku;
    }

    public String getType() {
        return type;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getPrice() {
        return "0.00";
    }

    public String getDescription() {
        return sku + " (billing is not available here)";
    }
}
