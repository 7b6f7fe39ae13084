/*
 * Builds the store basket with one purchasable premium item, kept as the inherited root in a
 * freshly created map.
 */
package cc.lorderio;

import cc.lorderio.lib.billing.store.Basket;

import java.util.HashMap;

public class BasketRuWords extends Basket{

	public BasketRuWords()
	{
		createBasket();
	}

	/**
	 * create Basket items
	 */
	private void createBasket()
	{
		this.basket = new HashMap<>(); 
		this.root = addToBasketStoreItemPurchasable("ruwords_s01_premium", "premium", null);
	}

}
