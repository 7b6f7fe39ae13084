/*
 * Creates a non-free store item whose bought flag is saved to and restored from SecurePreferences
 * under the sku followed by "isBought".
 */
package cc.lorderio.lib.billing.store;

/** 
 * Creates a StoreItem that is bought or not bought
 */
public class StoreItemPurchasable extends StoreItem{
	
		
	public StoreItemPurchasable(String sku, String code, StoreItem parent){
		super(sku, code, false, parent);
	}
	
	
	public void saveToCache(SecurePreferences sp){
		sp.edit().putBoolean(getSKU() + "isBought", isBought()).commit();
	}
	
	
	public void loadFromCache(SecurePreferences sp){
		// Items with nothing saved load as not bought.
		setIsBought(sp.getBoolean(getSKU() + "isBought", false));
	}

}
