/*
 * Holds one theme category: a numeric id, name, tag, description, creation-time text, a cover and
 * several URLs, and a count of newly added items. clone() builds an independent copy by copying
 * every field into a new instance. Parcelable support writes and reads the ten fields in a fixed
 * order through CREATOR. The fields are private, so outside code reaches them only through the
 * getters and setters.
 */
package com.jalmelio.launcher.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

public class T_CateInfo implements T_BeanInterface, Parcelable {

	private int cateId; // 主题分类id
	private String name; // 主题分类名称
	private String catetag; // 主题标签名
	private String catedesc; // 主题分类描述
	/**
	 * Kept as a String, unlike the long timestamps of the album and comment beans, and parceled
	 * with writeString.
	 */
	private String cateCreateTime; // 创建时间
	private String cateCoverMap; // 主题封面地址
	private String cateDownUrl; // 分类题下载地址
	private String cateAllTheme; // 分类下所有主题地址
	private String cateWeekTheme; // 分类下周推荐主题
	/**
	 * Parceled last in both directions, as an int.
	 */
	private int CateNewCount; // 当前分类下新增推荐个数

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCatetag() {
		return catetag;
	}

	public void setCatetag(String catetag) {
		this.catetag = catetag;
	}

	public String getCatedesc() {
		return catedesc;
	}

	public void setCatedesc(String catedesc) {
		this.catedesc = catedesc;
	}

	public String getCateCreateTime() {
		return cateCreateTime;
	}

	public void setCateCreateTime(String cateCreateTime) {
		this.cateCreateTime = cateCreateTime;
	}

	public String getCateCoverMap() {
		return cateCoverMap;
	}

	public void setCateCoverMap(String cateCoverMap) {
		this.cateCoverMap = cateCoverMap;
	}

	public String getCateDownUrl() {
		return cateDownUrl;
	}

	public void setCateDownUrl(String cateDownUrl) {
		this.cateDownUrl = cateDownUrl;
	}

	public String getCateAllTheme() {
		return cateAllTheme;
	}

	public void setCateAllTheme(String cateAllTheme) {
		this.cateAllTheme = cateAllTheme;
	}

	public String getCateWeekTheme() {
		return cateWeekTheme;
	}

	public void setCateWeekTheme(String cateWeekTheme) {
		this.cateWeekTheme = cateWeekTheme;
	}

	public int getCateNewCount() {
		return CateNewCount;
	}

	public void setCateNewCount(int cateNewCount) {
		CateNewCount = cateNewCount;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Does not call super.clone(), so it never throws CloneNotSupportedException even though
		// the signature allows it; the copy shares the same String references, which neither
		// object can change because strings are immutable.
		T_CateInfo cateInfoBean = new T_CateInfo();
		cateInfoBean.cateId = cateId;
		cateInfoBean.name = name;
		cateInfoBean.catetag = catetag;
		cateInfoBean.catedesc = catedesc;
		cateInfoBean.cateCreateTime = cateCreateTime;
		cateInfoBean.cateCoverMap = cateCoverMap;
		cateInfoBean.cateDownUrl = cateDownUrl;
		cateInfoBean.cateAllTheme = cateAllTheme;
		cateInfoBean.cateWeekTheme = cateWeekTheme;
		cateInfoBean.CateNewCount = CateNewCount;
		// The return type is Object, so a caller needs a cast to T_CateInfo; for example, cloning
		// a bean with cateId 5 yields a different instance that also has cateId 5.
		return cateInfoBean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public T_CateInfo() {

	}

	/**
	 * CREATOR is the field Android looks up to rebuild these objects; createFromParcel delegates
	 * to the Parcel constructor below.
	 */
	public static final Parcelable.Creator<T_CateInfo> CREATOR = new Creator<T_CateInfo>() {

		@Override
		public T_CateInfo createFromParcel(Parcel in) {
			return new T_CateInfo(in);
		}

		@Override
		public T_CateInfo[] newArray(int size) {
			return new T_CateInfo[size];
		}
	};

	/**
	 * Reads an int, eight Strings, then an int, matching writeToParcel, with cateId first and
	 * CateNewCount last.
	 */
	public T_CateInfo(Parcel in) {
		cateId = in.readInt();
		name = in.readString();
		catetag = in.readString();
		catedesc = in.readString();
		cateCreateTime = in.readString();
		cateCoverMap = in.readString();
		cateDownUrl = in.readString();
		cateAllTheme = in.readString();
		cateWeekTheme = in.readString();
		CateNewCount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cateId);
		dest.writeString(name);
		dest.writeString(catetag);
		dest.writeString(catedesc);
		dest.writeString(cateCreateTime);
		dest.writeString(cateCoverMap);
		dest.writeString(cateDownUrl);
		dest.writeString(cateAllTheme);
		dest.writeString(cateWeekTheme);
		dest.writeInt(CateNewCount);
	}

}
