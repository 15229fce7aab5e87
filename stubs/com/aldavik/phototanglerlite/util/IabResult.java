// Stand-in for the in-app billing service, which can't be had here.
package com.aldavik.phototanglerlite.util;

/** The outcome of a billing call. */
public class IabResult {

	private final boolean m_success;

	public IabResult(boolean success) {
		m_success = success;
	}

	public boolean isSuccess() {
		return m_success;
	}

	public boolean isFailure() {
		return !m_success;
	}
}
