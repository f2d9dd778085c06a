/*
 * Holds one topic's server fields, filled directly through the public fields and read through
 * getters. There are no setters.
 */
package com.jalmelio.launcher.manager.beans;

/**
 * One topic (专题): id, title, description, image, theme count, time added (epoch ms) and the
 * URL of its first page of themes.
 */
public class T_SpecialThemeInfo {

	public String specialId;
	public String specialTitle;
	public String specialTitleInfo;
	public String specialImageUrl;
	/**
	 * The count and the add time stay 0 when not set; the add time is a long, so epoch
	 * milliseconds fit.
	 */
	public int specailCount;
	public long specailAddTime;
	public String specailFirstPageUrl;

	public String getSpecialId() {
		return specialId;
	}

	public String getSpecialTitle() {
		return specialTitle;
	}

	public String getSpecialTitleInfo() {
		return specialTitleInfo;
	}

	public String getSpecialImageUrl() {
		return specialImageUrl;
	}

	public int getSpecailCount() {
		return specailCount;
	}

	public long getSpecailAddTime() {
		return specailAddTime;
	}

	public String getSpecailFirstPageUrl() {
		return specailFirstPageUrl;
	}
}
