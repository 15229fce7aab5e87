// Stand-in for the in-app billing service, which can't be had here.
package com.aldavik.phototanglerlite.util;

/** A bought product with the payload sent in its request. */
public class Purchase {

	private final String m_sku;
	private final String m_developerPayload;

	public Purchase(String sku, String developerPayload) {
		m_sku = sku;
		m_developerPayload = developerPayload;
	}

	public String getSku() {
		return m_sku;
	}

	public String getDeveloperPayload() {
		return m_developerPayload;
	}
}
