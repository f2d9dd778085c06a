/*
 * Holds one maker's record as public fields that are set directly and read back through getters.
 * There are no setters and no logic.
 */
package com.jalmelio.launcher.manager.beans;

/**
 * One theme maker (达人): avatar, name, level, introduction, cover, counts of themes, popularity
 * and downloads, and the URL of the first page of the maker's themes.
 */
public class T_MakerStarThemeInfo {

	public String makerStarId;
	public String makerStarTitle;
	public String makerStarIntroduce;
	/**
	 * The level and the three counts below are plain ints and stay 0 when the server gives none.
	 */
	public int makerStarLevel;
	public String makerStarImageUrl;
	public String makerStarCoverImageUrl;
	public int makerThemeCount;
	public int makerPoperCount;
	public int makerThemeDownCount;
	/**
	 * URL of the first page of this maker's theme list.
	 */
	public String makerStarFirstPageUrl;

	public String getMakerStarId() {
		return makerStarId;
	}

	public String getMakerStarTitle() {
		return makerStarTitle;
	}

	public String getMakerStarIntroduce() {
		return makerStarIntroduce;
	}

	public int getMakerStarLevel() {
		return makerStarLevel;
	}

	public String getMakerStarImageUrl() {
		return makerStarImageUrl;
	}

	public String getMakerStarCoverImageUrl() {
		return makerStarCoverImageUrl;
	}

	public int getMakerThemeCount() {
		return makerThemeCount;
	}

	public int getMakerPoperCount() {
		return makerPoperCount;
	}

	public int getMakerThemeDownCount() {
		return makerThemeDownCount;
	}

	public String getMakerStarFirstPageUrl() {
		return makerStarFirstPageUrl;
	}
}
