// Stand-in for the in-app billing service, which can't be had here.
package com.aldavik.phototanglerlite.util;

import java.util.HashMap;
import java.util.Map;

/** Product details and owned purchases, by product id. */
public class Inventory {

	private final Map<String, SkuDetails> m_details = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> m_purchases = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return m_details.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return m_purchases.get(sku);
	}

	public void addSkuDetails(String sku, SkuDetails details) {
		m_details.put(sku, details);
	}

	public void addPurchase(Purchase purchase) {
		m_purchases.put(purchase.getSku(), purchase);
	}
}
