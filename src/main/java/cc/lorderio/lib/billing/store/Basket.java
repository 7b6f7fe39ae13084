package cc.lorderio.lib.billing.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Basket {
    protected StoreItem root=null;
    protected HashMap<String, StoreItem> basket = new HashMap<String, StoreItem>();

    //helper method, to build tree
    protected StoreItemPurchasable addToBasketStoreItemPurchasable(String SKU, String orderCode, StoreItem parent){
        StoreItem found = basket.get(orderCode);
        if (found!=null){
            throw new IllegalArgumentException("each code can be defined exactly one time!");
        } else {
            StoreItemPurchasable storeItemPurchasable = new StoreItemPurchasable(SKU, orderCode, parent);
            basket.put(orderCode, storeItemPurchasable);

            return storeItemPurchasable;
        }
    }
    //helper method, to build tree
    protected StoreItemFree addToBasketStoreItemFree(String SKU, String orderCode, StoreItem parent){
        StoreItem found = basket.get(orderCode);
        if (found!=null){
            throw new IllegalArgumentException("each code can be defined exactly one time!");
        } else {
            StoreItemFree storeItemFree = new StoreItemFree(SKU, orderCode, parent);
            basket.put(orderCode, storeItemFree);
            return storeItemFree;
        }
    }

    //from here, method to retrieve the basket:

    /**
     * get the root item
     * @return
     */
    public StoreItem getRootItem(){
        return root;
    }

    /**
     * returns a list with all {@link cc.lorderio.lib.billing.store.StoreItem}
     * independent if it is a purchaseable item or not
     * @return
     */
    public List<StoreItem> getStoreItems(){
        ArrayList<StoreItem> retList= new ArrayList<StoreItem>();

        //for loop through items and return StoreItems
        for(Map.Entry<String, StoreItem> s : basket.entrySet()){
            retList.add(s.getValue());
        }

        return retList;
    }
    /**
     * returns simply the StoreItem defined by orderCode
     * @return
     */
    public StoreItem getStoreItem(String orderCode){
        return basket.get(orderCode);
    }

    /**
     * returns just a List with plain SKUs
     * @return
     */
    public List<String> getPurchaseableItemsSkuList(){
        ArrayList<String> retList = new ArrayList<String>();

        // for loop through, and just add the SKUs of purchaseable items
        for(Map.Entry<String, StoreItem> s : basket.entrySet()){
            StoreItem checkItem = s.getValue();
            if (checkItem instanceof StoreItemPurchasable){
                retList.add(checkItem.getSKU());
            }
        }

        return retList;
    }

    /**
     * returns a list of all purchaseable items!
     * @return
     */
    public List<StoreItemPurchasable> getStoreItemsPurchaseable(){
        ArrayList<StoreItemPurchasable> retList = new ArrayList<StoreItemPurchasable>();

        // for loop through StoreItems and just add the purchaseable ones
        for(Map.Entry<String, StoreItem> s : basket.entrySet()){
            StoreItem checkItem = s.getValue();
            if (checkItem instanceof StoreItemPurchasable){
                retList.add((StoreItemPurchasable) checkItem);
            }
        }

        return retList;
    }

    /**
     * return the Purchasable item which matches the sku, using null when nothing found
     * @param SKU
     * @return
     */
    public StoreItemPurchasable getStoreItemPurchaseable(String SKU){
        for(Map.Entry<String, StoreItem> s : basket.entrySet()){
            StoreItem checkItem = s.getValue();
            if (checkItem instanceof StoreItemPurchasable){
                if (checkItem.getSKU().equals(SKU)){
                    return (StoreItemPurchasable) checkItem;
                }
            }
        }

        return null;
    }
}
