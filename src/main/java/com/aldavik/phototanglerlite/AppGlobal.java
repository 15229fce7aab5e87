package com.aldavik.phototanglerlite;

import android.app.Application;

/** The application: holds the app's one model, shared by its screens. */
public class AppGlobal extends Application {

	private final CommonModel m_model = new CommonModel();

	public CommonModel getModel() {
		return m_model;
	}
}
