package cc.lorderio.lib.billing.store;

/**
 * A StoreItem without parent that only holds dummy values and is not sellable,
 * i.e. for categories.
 */
public class StoreItemDummy extends StoreItem{

	/**
	 * Parent is always null and isFree always false, so a dummy is always a root and never free by
	 * itself.
	 */
	public StoreItemDummy(String sku, String code) {
		super(sku, code, false, null);
	}

}
