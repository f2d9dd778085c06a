/*
 * Holds paging metadata for a category digest: previous and next page URLs, a type tag, a count
 * and the current page id. All of them are public and also reachable through getters and setters.
 * It declares Parcelable support with a CREATOR that builds instances through its Parcel
 * constructor.
 */
package com.jalmelio.launcher.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

public class T_DigestCateInfoBean implements T_BeanInterface, Parcelable {
	/**
	 * Both URLs start as null until set, so code reading them has to handle null.
	 */
	public String prePageUrl = null;
	public String nextPageUrl = null;
	/**
	 * A String here, unlike the int tag passed to the fetch threads.
	 */
	public String type_tag;
	public int count;
    public int curr_pageid;

	
	
	
	public T_DigestCateInfoBean(){
		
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCurr_pageid() {
		return curr_pageid;
	}

	public void setCurr_pageid(int curr_pageid) {
		this.curr_pageid = curr_pageid;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * createFromParcel delegates entirely to the Parcel constructor below, and newArray only
	 * allocates an array of nulls.
	 */
	public static final Parcelable.Creator<T_DigestCateInfoBean> CREATOR = new Creator<T_DigestCateInfoBean>() {

		@Override
		public T_DigestCateInfoBean createFromParcel(Parcel in) {
			return new T_DigestCateInfoBean(in);
		}

		@Override
		public T_DigestCateInfoBean[] newArray(int size) {
			return new T_DigestCateInfoBean[size];
		}
	};

	public T_DigestCateInfoBean(Parcel in) {
		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
}
