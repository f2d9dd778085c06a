/*
 * Carries one theme through the app: it is filled from the server, read and changed through
 * getters and setters, passed between Android components as a Parcelable and copied with clone.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order and with
 * the same types. A new field must therefore be added at the same place in both, or every later
 * field is read into the wrong slot.
 */
package com.jalmelio.launcher.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

/**
 * One online theme: ids, texts, counts, image URLs and the download URL of its file.
 */
public class T_ThemeItemInfo implements T_BeanInterface, Parcelable, Cloneable {

	public String cateid; // 主题id
	public String name;
	public String tag;
	public String description;
	/**
	 * An int, kept apart from filesize, which is a long and travels through the parcel as a long.
	 */
	public int size;
	public int down; // 下载次数
	/**
	 * Kept as the server's text and never parsed.
	 */
	public String realse; // 发布时间
	public int rate;
	public String writer;
	public String related;
	public String packageName;
	public String dynamic;
	public String thumbUrl;
	public String spicMainUrl;
	public String bpicSecondUrl;
	public String loadItemUrl; // 主题文件下载地址
	public int themeRecommend; // 1 编辑推荐, 1309 大赛
	public String eventTitle;
	public String eventImageUrl;
	public String eventWebUrl;
	public String themeOrgin;
	public String moodId; // 心情(评论)id
	public long filesize;

	public T_ThemeItemInfo() {
	}

	/**
	 * The accessors below plainly read and write the public fields with no checks, so the fields
	 * may be set either way.
	 */
	public String getCateid() {
		return cateid;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getDown() {
		return down;
	}

	public void setDown(int down) {
		this.down = down;
	}

	public String getRealse() {
		return realse;
	}

	public void setRealse(String realse) {
		this.realse = realse;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getRelated() {
		return related;
	}

	public void setRelated(String related) {
		this.related = related;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDynamic() {
		return dynamic;
	}

	public void setDynamic(String dynamic) {
		this.dynamic = dynamic;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getSpicMainUrl() {
		return spicMainUrl;
	}

	public void setSpicMainUrl(String spicMainUrl) {
		this.spicMainUrl = spicMainUrl;
	}

	public String getBpicSecondUrl() {
		return bpicSecondUrl;
	}

	public void setBpicSecondUrl(String bpicSecondUrl) {
		this.bpicSecondUrl = bpicSecondUrl;
	}

	public String getLoadItemUrl() {
		return loadItemUrl;
	}

	public void setLoadItemUrl(String loadItemUrl) {
		this.loadItemUrl = loadItemUrl;
	}

	public int getThemeRecommend() {
		return themeRecommend;
	}

	public void setThemeRecommend(int themeRecommend) {
		this.themeRecommend = themeRecommend;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public String getEventImageUrl() {
		return eventImageUrl;
	}

	public void setEventImageUrl(String eventImageUrl) {
		this.eventImageUrl = eventImageUrl;
	}

	public String getEventWebUrl() {
		return eventWebUrl;
	}

	public void setEventWebUrl(String eventWebUrl) {
		this.eventWebUrl = eventWebUrl;
	}

	public String getThemeOrgin() {
		return themeOrgin;
	}

	public void setThemeOrgin(String themeOrgin) {
		this.themeOrgin = themeOrgin;
	}

	public String getMoodId() {
		return moodId;
	}

	public void setMoodId(String moodId) {
		this.moodId = moodId;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	/**
	 * Object.clone makes a field-by-field copy. Every field is a primitive or an immutable String,
	 * so changing a field on the copy leaves the original unchanged. Since the class implements
	 * Cloneable, the exception is not thrown here.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * Android finds this field by name to rebuild instances from a Parcel, so it must stay public,
	 * static and named CREATOR.
	 */
	public static final Parcelable.Creator<T_ThemeItemInfo> CREATOR = new Creator<T_ThemeItemInfo>() {

		@Override
		public T_ThemeItemInfo createFromParcel(Parcel in) {
			return new T_ThemeItemInfo(in);
		}

		@Override
		public T_ThemeItemInfo[] newArray(int size) {
			// Returns an array of nulls for the parcel reader to fill.
			return new T_ThemeItemInfo[size];
		}
	};

	/**
	 * Read in the order writeToParcel writes.
	 */
	public T_ThemeItemInfo(Parcel in) {
		// readString gives back null for a string written as null, so null fields survive the
		// round trip.
		cateid = in.readString();
		name = in.readString();
		tag = in.readString();
		description = in.readString();
		// size, down, rate and themeRecommend are the four ints and must be read with readInt at
		// exactly these positions.
		size = in.readInt();
		down = in.readInt();
		realse = in.readString();
		rate = in.readInt();
		writer = in.readString();
		related = in.readString();
		packageName = in.readString();
		dynamic = in.readString();
		thumbUrl = in.readString();
		spicMainUrl = in.readString();
		bpicSecondUrl = in.readString();
		loadItemUrl = in.readString();
		themeRecommend = in.readInt();
		eventTitle = in.readString();
		eventImageUrl = in.readString();
		eventWebUrl = in.readString();
		themeOrgin = in.readString();
		moodId = in.readString();
		// The only long, read last because it is written last.
		filesize = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the format the Parcel constructor reads: cateid comes first and filesize
		// last, for 23 values in all (18 strings, 4 ints and 1 long). The flags are not used.
		dest.writeString(cateid);
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeString(description);
		dest.writeInt(size);
		dest.writeInt(down);
		dest.writeString(realse);
		dest.writeInt(rate);
		dest.writeString(writer);
		dest.writeString(related);
		dest.writeString(packageName);
		dest.writeString(dynamic);
		dest.writeString(thumbUrl);
		dest.writeString(spicMainUrl);
		dest.writeString(bpicSecondUrl);
		dest.writeString(loadItemUrl);
		dest.writeInt(themeRecommend);
		dest.writeString(eventTitle);
		dest.writeString(eventImageUrl);
		dest.writeString(eventWebUrl);
		dest.writeString(themeOrgin);
		dest.writeString(moodId);
		dest.writeLong(filesize);
	}
}
