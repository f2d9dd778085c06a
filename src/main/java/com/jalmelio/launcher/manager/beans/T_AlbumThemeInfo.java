/*
 * Carries one album's display data: ids, owner name and avatar, cover, title and description text,
 * three counts, a creation time and a first-page URL. Besides plain getters and setters it
 * implements Parcelable. writeToParcel writes the eleven fields declared here in a fixed order,
 * the Parcel constructor reads them back in that same order, and CREATOR connects the two. Fields
 * inherited from T_DownElementBean are not written here, so a copy rebuilt from a Parcel does not
 * receive them from the original.
 */
package com.jalmelio.launcher.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class T_AlbumThemeInfo extends T_DownElementBean implements Parcelable {

	public String AlbumId; //专辑id
	public String Author; //专辑的拥有者
	public String AuthorImageUrl; //专辑拥有者的头像图片
	/**
	 * Kept as a long and parceled with writeLong/readLong; changing its type means changing both
	 * parcel methods together.
	 */
	public long AlbumCreateTime;  //专辑的创建时间;
	public String AlbumCoverUrl; //专辑的封面
	public String AlbumTitle;    //专辑的名称
	public String AlbumTitleInfo; //专辑的描述信息
	public int AlbumCollectCount;  //专辑的收藏数
	public int AlbumJoinCount;     //专辑的参与数
	public int AlbumThemeCount;    //专辑的主题总数
	/**
	 * Parceled last in both directions, after the three counts.
	 */
	public String AlbumFirstPageUrl;
	
	
	public String getAlbumId() {
		return AlbumId;
	}
	public void setAlbumId(String albumId) {
		AlbumId = albumId;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getAuthorImageUrl() {
		return AuthorImageUrl;
	}
	public void setAuthorImageUrl(String authorImageUrl) {
		AuthorImageUrl = authorImageUrl;
	}
	public long getAlbumCreateTime() {
		return AlbumCreateTime;
	}
	public void setAlbumCreateTime(long albumCreateTime) {
		AlbumCreateTime = albumCreateTime;
	}
	public String getAlbumCoverUrl() {
		return AlbumCoverUrl;
	}
	public void setAlbumCoverUrl(String albumCoverUrl) {
		AlbumCoverUrl = albumCoverUrl;
	}
	public String getAlbumTitle() {
		return AlbumTitle;
	}
	public void setAlbumTitle(String albumTitle) {
		AlbumTitle = albumTitle;
	}
	public String getAlbumTitleInfo() {
		return AlbumTitleInfo;
	}
	public void setAlbumTitleInfo(String albumTitleInfo) {
		AlbumTitleInfo = albumTitleInfo;
	}
	public int getAlbumCollectCount() {
		return AlbumCollectCount;
	}
	public void setAlbumCollectCount(int albumCollectCount) {
		AlbumCollectCount = albumCollectCount;
	}
	public int getAlbumJoinCount() {
		return AlbumJoinCount;
	}
	public void setAlbumJoinCount(int albumJoinCount) {
		AlbumJoinCount = albumJoinCount;
	}
	public int getAlbumThemeCount() {
		return AlbumThemeCount;
	}
	public void setAlbumThemeCount(int albumThemeCount) {
		AlbumThemeCount = albumThemeCount;
	}
	
	
	public String getAlbumFirstPageUrl() {
		return AlbumFirstPageUrl;
	}
	public void setAlbumFirstPageUrl(String albumFirstPageUrl) {
		AlbumFirstPageUrl = albumFirstPageUrl;
	}
	
	/**
	 * Leaves the fields declared here at null or 0, to be filled through the setters.
	 */
	public T_AlbumThemeInfo(){
		
	}
	
    
	@Override
	public int describeContents() {
		// 0 means the written contents include no file descriptors.
		return 0;
	}

	/**
	 * Android looks up a public static final field named CREATOR to rebuild parceled objects;
	 * createFromParcel delegates to the Parcel constructor and newArray only allocates.
	 */
	public static final Parcelable.Creator<T_AlbumThemeInfo> CREATOR = new Creator<T_AlbumThemeInfo>() {

		@Override
		public T_AlbumThemeInfo createFromParcel(Parcel in) {
			return new T_AlbumThemeInfo(in);
		}

		@Override
		public T_AlbumThemeInfo[] newArray(int size) {
			return new T_AlbumThemeInfo[size];
		}
	};

	/**
	 * Reads must follow writeToParcel exactly: three Strings, a long, three Strings, three ints,
	 * then a String. Swapping two neighbours of the same type silently swaps their values, and a
	 * type mismatch misaligns every later read.
	 */
	public T_AlbumThemeInfo(Parcel in) {
		AlbumId = in.readString();
		Author = in.readString();
		AuthorImageUrl = in.readString();
		AlbumCreateTime = in.readLong();
		AlbumCoverUrl = in.readString();
		AlbumTitle = in.readString();
		AlbumTitleInfo = in.readString();
		AlbumCollectCount = in.readInt();
		AlbumJoinCount = in.readInt();
		AlbumThemeCount = in.readInt();
		AlbumFirstPageUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are allowed here; writeString records a null marker and readString returns
		// null for it.
		dest.writeString(AlbumId);
		dest.writeString(Author);
		dest.writeString(AuthorImageUrl);
		dest.writeLong(AlbumCreateTime);
		dest.writeString(AlbumCoverUrl);
		dest.writeString(AlbumTitle);
		dest.writeString(AlbumTitleInfo);
		dest.writeInt(AlbumCollectCount);
		dest.writeInt(AlbumJoinCount);
		dest.writeInt(AlbumThemeCount);
		dest.writeString(AlbumFirstPageUrl);
	}
}
