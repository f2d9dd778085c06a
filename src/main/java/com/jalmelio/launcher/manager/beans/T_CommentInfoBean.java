/*
 * Carries one comment: ids for the comment and its theme, the text, author name and avatar URL, a
 * theme image URL, a time as a long, and two ints for author mood and birth year. It is a plain
 * bean with getters and setters plus Parcelable support. Its Parcel constructor and writeToParcel
 * must walk the nine fields in the same order.
 */
package com.jalmelio.launcher.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

public class T_CommentInfoBean implements T_BeanInterface, Parcelable {

	private String comment_id;
	private String comment_content;
	private String comment_themeid;
	private String comment_authorname;
	/**
	 * Parceled with writeLong between the author name and the author image URL; reading it with
	 * readInt would shift every later field.
	 */
	private long comment_time;
	private String comment_authorimage_url;
	private String comment_themeimage_url;
	/**
	 * Stored as a bare int; nothing in this class gives meaning to particular values.
	 */
	private int comment_authormood;
	/**
	 * Last field in both parcel methods.
	 */
	private int birth_year;
	

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public long getComment_time() {
		return comment_time;
	}

	public void setComment_time(long comment_time) {
		this.comment_time = comment_time;
	}

	public String getComment_authorimage_url() {
		return comment_authorimage_url;
	}

	public void setComment_authorimage_url(String comment_authorimage_url) {
		this.comment_authorimage_url = comment_authorimage_url;
	}
	
	
	public int getBirth_year() {
		return birth_year;
	}

	public void setBirth_year(int birth_year) {
		this.birth_year = birth_year;
	}

	public int getComment_authormood() {
		return comment_authormood;
	}

	public void setComment_authormood(int comment_authormood) {
		this.comment_authormood = comment_authormood;
	}

	public String getComment_themeid() {
		return comment_themeid;
	}

	public void setComment_themeid(String comment_themeid) {
		this.comment_themeid = comment_themeid;
	}

	public String getComment_authorname() {
		return comment_authorname;
	}

	public void setComment_authorname(String comment_authorname) {
		this.comment_authorname = comment_authorname;
	}

	public String getComment_themeimage_url() {
		return comment_themeimage_url;
	}

	public void setComment_themeimage_url(String comment_themeimage_url) {
		this.comment_themeimage_url = comment_themeimage_url;
	}

	/**
	 * Leaves every field null or 0 until the setters fill it.
	 */
	public T_CommentInfoBean() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this public static final CREATOR to rebuild these objects from a Parcel,
	 * including inside typed lists.
	 */
	public static final Parcelable.Creator<T_CommentInfoBean> CREATOR = new Creator<T_CommentInfoBean>() {

		@Override
		public T_CommentInfoBean createFromParcel(Parcel in) {
			return new T_CommentInfoBean(in);
		}

		@Override
		public T_CommentInfoBean[] newArray(int size) {
			return new T_CommentInfoBean[size];
		}
	};

	/**
	 * Order: four Strings, a long, two Strings, two ints. For example, a comment written with time
	 * 0 and mood 2 reads time back from the fifth slot and mood from the eighth.
	 */
	public T_CommentInfoBean(Parcel in) {
		comment_id = in.readString();
		comment_content = in.readString();
		comment_themeid = in.readString();
		comment_authorname = in.readString();
		comment_time = in.readLong();
		comment_authorimage_url = in.readString();
		comment_themeimage_url = in.readString();
		comment_authormood = in.readInt();
		birth_year = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(comment_id);
		dest.writeString(comment_content);
		dest.writeString(comment_themeid);
		dest.writeString(comment_authorname);
		dest.writeLong(comment_time);
		dest.writeString(comment_authorimage_url);
		dest.writeString(comment_themeimage_url);
		dest.writeInt(comment_authormood);
		dest.writeInt(birth_year);
	}

}
