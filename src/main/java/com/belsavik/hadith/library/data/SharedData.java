/*
 * Holds app-wide settings in one lazily created instance that the rest of the app reads through
 * getInstance. It stores font size, notes visibility, ad removal and rate-dialog flags, plus
 * database name fields, each with a getter and setter.
 */
package com.belsavik.hadith.library.data;

public class SharedData {
	private static SharedData mSharedData;

	private int fontSize;
	private boolean showNotes;

	private boolean removeAds;
	private boolean showRateDialog;

	// for database
	public String databaseName;
	public String databaseFileName;

	/**
	 * The defaults are: font size 20, notes shown, ads not removed and rate dialog shown.
	 */
	private SharedData() {
		fontSize = 20;
		showNotes = true;
		removeAds = false;
		showRateDialog = true;
	}

	/**
	 * Creates the instance on first call. Later calls return that same object until setmSharedData
	 * replaces it.
	 */
	public static SharedData getInstance() {

		if (mSharedData == null) {
			mSharedData = new SharedData();
		}
		return mSharedData;
	}

	/**
	 * Unlike getInstance, this never creates the instance, so it returns null before the first
	 * getInstance call.
	 */
	public static SharedData getmSharedData() {
		return mSharedData;
	}

	/**
	 * Passing null makes the next getInstance call build a fresh instance with the default values.
	 */
	public static void setmSharedData(SharedData mSharedData) {
		SharedData.mSharedData = mSharedData;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isShowNotes() {
		return showNotes;
	}

	public void setShowNotes(boolean showNotes) {
		this.showNotes = showNotes;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseFileName() {
		return databaseFileName;
	}

	public void setDatabaseFileName(String databaseFileName) {
		this.databaseFileName = databaseFileName;
	}

	public boolean isRemoveAds() {
		return removeAds;
	}

	public void setRemoveAds(boolean removeAds) {
		this.removeAds = removeAds;
	}

	public boolean isShowRateDialog() {
		return showRateDialog;
	}

	public void setShowRateDialog(boolean showRateDialog) {
		this.showRateDialog = showRateDialog;
	}

}
