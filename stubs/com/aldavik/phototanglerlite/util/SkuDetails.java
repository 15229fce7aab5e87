// Stand-in for the in-app billing service, which can't be had here.
package com.aldavik.phototanglerlite.util;

/** A product's details as the store lists them. */
public class SkuDetails {

	private final String m_price;

	public SkuDetails(String price) {
		m_price = price;
	}

	public String getPrice() {
		return m_price;
	}
}
