/*
 * Holds one theme row as public fields, each followed by a TAG_ constant naming its column in
 * theme_table. T_ThemeDBHelper builds its CREATE TABLE from these constants, writes records
 * through the getters and fills the fields directly when reading. Changing a TAG_ value therefore
 * changes the column names the helper creates and queries. String fields start null and int fields
 * start 0.
 */
package com.jalmelio.launcher.manager.model.dao;

public class T_ThemeUnitRecord {
	/**
	 * saveUnitRecord never writes this; readUnitRecord fills it from the _id column as text.
	 */
	public String ID = null;
	public static final String TAG_ID = "_id";
	/**
	 * The key the helper matches on for updates and deletes, through the theme_cateid column.
	 */
	public String cateid = null;
	public static final String TAG_themeId = "theme_cateid";
	public String name = null;
	public static final String TAG_name = "theme_name";
	public String tag = null;
	public static final String TAG_cateTag = "theme_flag"; //标签
	public String description = null;
	public static final String TAG_deccrip ="description";
	public String packageName = null;
	public static final String TAG_packageName ="packageName";
	public String size = null;
	public static final String TAG_size ="size";
	/**
	 * The int fields default to 0, so an unset rate or down is saved as 0.
	 */
	public int rate = 0;
	public static final String TAG_rate = "rate";
	public int down = 0;
	public static final String TAG_down = "down";
	public String dynamic = null;
	public static final String TAG_dynamic = "dynamic";
	public String thumbUrl = null;
	public static final String TAG_thumbUrl = "thumbUrl";
	public String spicMainUrl = null;
	public static final String TAG_spicMainUrl = "spicMainUrl";
	public String bpicSecondUrl = null;
	public static final String TAG_bpicSecondUrl = "bpicSecondUrl";
	public String loadItemUrl = null;
	public static final String TAG_loadItemUrl = "loadItemUrl";
	public String writer = null;
	public static final String TAG_writer = "writer";
	/**
	 * Stored under the column named by TAG_position; the accessors keep the field's spelling,
	 * getPositon and setPositon.
	 */
	public int positon= 0 ;
	public String getID() {
		return ID;
	}
	public static final String TAG_position = "position";
	/**
	 * No initializer, so it starts null like the other strings; updateUnitStatus writes it even
	 * when null.
	 */
	public String unitStatus ;
	public static final String TAG_unitStatus = "unitStatus";
	
	
	public void setID(String iD) {
		ID = iD;
	}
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
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getSize() {
		return size;
	}
	/**
	 * updateUnitStatus writes size only when this is non-null, so setting it to null there keeps
	 * the stored value.
	 */
	public void setSize(String size) {
		this.size = size;
	}
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public int getDown() {
		return down;
	}
	public void setDown(int down) {
		this.down = down;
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
	public String getWriter() {
		return writer;
	}
	public void setWriter(String writer) {
		this.writer = writer;
	}
	public int getPositon() {
		return positon;
	}
	public void setPositon(int positon) {
		this.positon = positon;
	}
	public String getUnitStatus() {
		return unitStatus;
	}
	public void setUnitStatus(String unitStatus) {
		this.unitStatus = unitStatus;
	}

}
