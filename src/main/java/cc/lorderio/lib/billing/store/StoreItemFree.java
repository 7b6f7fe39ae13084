package cc.lorderio.lib.billing.store;

/**
 * creates a StoreItem that is automatically free
 */
public class StoreItemFree extends StoreItem {
	
	/**
	 * isFree is fixed to true, so isImplicitFree is true for this item and every item below it.
	 */
	public StoreItemFree(String sku, String code, StoreItem parent){
		super(sku, code, true, parent);
	}
}
