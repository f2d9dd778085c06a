/*
 * Carries one locally stored theme as five strings and implements Parcelable, so instances can
 * travel through Intents and Bundles. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.jalmelio.launcher.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class T_LocalThemeItem implements Parcelable{

	String themeName;
	String packageName;
	String themeAbultePath;
	String themeTag;
	String haveapkinstall;

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getThemeAbultePath() {
		return themeAbultePath;
	}

	public void setThemePackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getThemePackageName() {
		return packageName;
	}

	public void setThemeAbultePath(String themeAbultePath) {
		this. themeAbultePath =themeAbultePath;
	}

	public String getThemeTag() {
		return themeTag;
	}

	public void setThemeTag(String themeTag) {
		this.themeTag = themeTag;
	}

	public String getHaveapkinstall() {
		return haveapkinstall;
	}

	public void setHaveapkinstall(String haveapkinstall) {
		this.haveapkinstall = haveapkinstall;
	}

	/**
	 * Builds a new instance and copies each of the five references. The strings are immutable, so
	 * this shallow copy cannot be changed through the original, and nothing here throws the
	 * declared exception.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		T_LocalThemeItem copy = new T_LocalThemeItem();
		copy.themeName = this.themeName;
		copy.packageName = this.packageName;
		copy.themeAbultePath = this.themeAbultePath;
		copy.themeTag = this.themeTag;
		copy.haveapkinstall = this.haveapkinstall;
		return copy;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Leaves every field null; clone and the setters fill it afterwards.
	 */
	public T_LocalThemeItem() {
	}

	/**
	 * Reads the five strings in exactly the order writeToParcel writes them; swapping any two
	 * lines silently swaps field values.
	 */
	public T_LocalThemeItem(Parcel in) {
		themeName = in.readString();
		packageName = in.readString();
		themeAbultePath = in.readString();
		themeTag = in.readString();
		haveapkinstall = in.readString();
	}

	/**
	 * Android looks up this public static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<T_LocalThemeItem> CREATOR = new Parcelable.Creator<T_LocalThemeItem>() {

		@Override
		public T_LocalThemeItem createFromParcel(Parcel in) {
			return new T_LocalThemeItem(in);
		}

		@Override
		public T_LocalThemeItem[] newArray(int size) {
			return new T_LocalThemeItem[size];
		}

	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(themeName);
		dest.writeString(packageName);
		dest.writeString(themeAbultePath);
		dest.writeString(themeTag);
		dest.writeString(haveapkinstall);
	}
}
