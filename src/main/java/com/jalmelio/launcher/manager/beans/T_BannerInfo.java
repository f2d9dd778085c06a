/*
 * Describes one banner: its image URL, type, title, type tag, a data URL and a T_Group of
 * T_ThemeItemInfo items. writeToParcel writes the five strings and then the item list as a typed
 * list. The Parcel constructor reads them back in that order and rebuilds each item through
 * T_ThemeItemInfo.CREATOR.
 */
package com.jalmelio.launcher.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

public class T_BannerInfo implements T_BeanInterface,Parcelable {
	/**
	 * The Parcel constructor always replaces this with a new, possibly empty T_Group; otherwise it
	 * stays null until setThemeItemList is called.
	 */
	public T_Group<T_ThemeItemInfo> ThemeItemList = null;
	public String imgImageUrl = null;
	public String bannerType = null;
	public String bannerTitle = null;
	public String bannerTypeTag;
	public String bannerDataUrl;
	
	
	
	public T_BannerInfo(){
		
	}

	public T_Group<T_ThemeItemInfo> getThemeItemList() {
		return ThemeItemList;
	}

	public void setThemeItemList(T_Group<T_ThemeItemInfo> themeItemList) {
		ThemeItemList = themeItemList;
	}

	public String getImgImageUrl() {
		return imgImageUrl;
	}

	public void setImgImageUrl(String imgImageUrl) {
		this.imgImageUrl = imgImageUrl;
	}

	public String getBannerType() {
		return bannerType;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public String getBannerTypeTag() {
		return bannerTypeTag;
	}

	public void setBannerTypeTag(String bannerTypeTag) {
		this.bannerTypeTag = bannerTypeTag;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	public String getBannerDataUrl() {
		return bannerDataUrl;
	}

	public void setBannerDataUrl(String bannerDataUrl) {
		this.bannerDataUrl = bannerDataUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<T_BannerInfo> CREATOR = new Creator<T_BannerInfo>() {

		@Override
		public T_BannerInfo createFromParcel(Parcel in) {
			return new T_BannerInfo(in);
		}

		@Override
		public T_BannerInfo[] newArray(int size) {
			return new T_BannerInfo[size];
		}
	};

	public T_BannerInfo(Parcel in) {
		imgImageUrl = in.readString();
		bannerType = in.readString();
		// Parcel order differs from declaration order here: bannerTypeTag is read before
		// bannerTitle, matching writeToParcel, so both methods must change together.
		bannerTypeTag = in.readString();
		bannerTitle = in.readString();
		bannerDataUrl = in.readString();
		ThemeItemList = new T_Group<T_ThemeItemInfo>();
		in.readTypedList(ThemeItemList, T_ThemeItemInfo.CREATOR);
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgImageUrl);
		dest.writeString(bannerType);
		dest.writeString(bannerTypeTag);
		dest.writeString(bannerTitle);
		dest.writeString(bannerDataUrl);
		// Must stay last on both sides, because the reader takes the list only after all five
		// strings.
		dest.writeTypedList(ThemeItemList);
	}
	
}
