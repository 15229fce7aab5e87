package com.aldavik.phototanglerlite;

/** The app's state of its in-app purchases. Until something is bought, ads are on and limits locked. */
public class CommonModel {

	public boolean InAppsEnabled = true;
	public boolean AdsEnabled = true;
	public boolean LimitsUnlocked = false;
}
