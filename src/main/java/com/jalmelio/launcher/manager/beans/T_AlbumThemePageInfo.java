/*
 * Holds one page of album results together with its paging data: previous and next page URLs, a
 * type tag, page count, current page id, total and a result flag. The page's albums live in a
 * T_Group of T_AlbumThemeInfo that is parceled as a typed list. Each album is therefore written
 * and read by T_AlbumThemeInfo's own parcel code through its CREATOR. The Parcel constructor and
 * writeToParcel must stay in the same field order.
 */
package com.jalmelio.launcher.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

public class T_AlbumThemePageInfo implements T_BeanInterface,Parcelable{
	
	/**
	 * T_Group must be a List, since it is passed to readTypedList and writeTypedList; it stays
	 * null until it is set or built by the Parcel constructor.
	 */
	public T_Group<T_AlbumThemeInfo> pageAlbumThemeItemList = null;
	public String prePageUrl = null;
	public String nextPageUrl = null;
	public String type_tag;
	public int pagecount;
	public int curr_pageid;
	public int total;
	public boolean result;
	
	
	
	public T_AlbumThemePageInfo(){
		
	}
	
	public T_Group<T_AlbumThemeInfo> getPageAlbumThemeItemList() {
		return pageAlbumThemeItemList;
	}

	public void setPageAlbumThemeItemList(
			T_Group<T_AlbumThemeInfo> pageAlbumThemeItemList) {
		this.pageAlbumThemeItemList = pageAlbumThemeItemList;
	}

	public String getPrePageUrl() {
		return prePageUrl;
	}

	public void setPrePageUrl(String prePageUrl) {
		this.prePageUrl = prePageUrl;
	}

	public String getNextPageUrl() {
		return nextPageUrl;
	}

	public void setNextPageUrl(String nextPageUrl) {
		this.nextPageUrl = nextPageUrl;
	}

	public String getType_tag() {
		return type_tag;
	}

	public void setType_tag(String type_tag) {
		this.type_tag = type_tag;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getCurr_pageid() {
		return curr_pageid;
	}

	public void setCurr_pageid(int curr_pageid) {
		this.curr_pageid = curr_pageid;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<T_AlbumThemePageInfo> CREATOR = new Creator<T_AlbumThemePageInfo>() {

		@Override
		public T_AlbumThemePageInfo createFromParcel(Parcel in) {
			return new T_AlbumThemePageInfo(in);
		}

		@Override
		public T_AlbumThemePageInfo[] newArray(int size) {
			return new T_AlbumThemePageInfo[size];
		}
	};

	/**
	 * The order must match writeToParcel: three strings, four ints (the last is result), then the
	 * typed list last.
	 */
	public T_AlbumThemePageInfo(Parcel in) {
		prePageUrl = in.readString();
		nextPageUrl = in.readString();
		type_tag = in.readString();
		pagecount = in.readInt();
		curr_pageid = in.readInt();
		total = in.readInt();
		// The boolean travels as an int: a page written with result true carries 1, which reads
		// back as true, and 0 reads back as false.
		result = in.readInt() != 0;
		// A fresh empty group is needed because readTypedList fills the list it is given; a list
		// written as null arrives as this empty group rather than as null.
		pageAlbumThemeItemList = new T_Group<T_AlbumThemeInfo>();
	    in.readTypedList(pageAlbumThemeItemList, T_AlbumThemeInfo.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(prePageUrl);
		dest.writeString(nextPageUrl);
		dest.writeString(type_tag);
		dest.writeInt(pagecount);
		dest.writeInt(curr_pageid);
		dest.writeInt(total);
		dest.writeInt(result ? 1 : 0);
		// Writes the item count and then each album's own fields in turn; a null list is written
		// as a null-list marker.
		dest.writeTypedList(pageAlbumThemeItemList);
	}
	
}
