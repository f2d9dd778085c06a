/*
 * Keeps one process-wide cache of page data, keyed by tag, so one screen can leave large lists for
 * another instead of passing them along. Each collection getter looks the tag up in its own map
 * and, on a miss, stores a new empty page object and returns it. Every later caller with the same
 * tag therefore shares that one instance and sees changes made through it. The item and count
 * helpers go through the theme getters, so asking about an unseen tag also creates an entry for
 * it.
 */
package com.jalmelio.launcher.manager.data;

import com.jalmelio.launcher.manager.beans.T_AlbumThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_AppPageListPageInfo;
import com.jalmelio.launcher.manager.beans.T_SpecialThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.beans.T_makerStarPageInfo;
import com.jalmelio.launcher.manager.util.T_Elog;

import java.util.HashMap;
import java.util.Map;

/**
 * 从界面传递进来的数据保存在这里,不适合<code>Intent</code>直接传递的数据,或数据量比较大的建议在转到另一个界面前加入该列表
 */
public class T_Theme_DataSet {
	
	
	/**
	 * The initializer builds the instance when the class loads. The field is public and not final,
	 * so getInstance only rebuilds it if some caller has set it to null.
	 */
	public static T_Theme_DataSet uniqueShopDataSet = new T_Theme_DataSet();

	/**
	 * Int and String theme tags use separate maps, so getThemeCollection(5) and
	 * getThemeCollection("5") return different objects.
	 */
	private  Map<Integer, T_ThemeListPageInfo> themeCachePool = new HashMap<Integer, T_ThemeListPageInfo>();
	private  Map<String, T_ThemeListPageInfo> themeCacheStrPool = new HashMap<String, T_ThemeListPageInfo>();
	private  Map<String, T_SpecialThemePageInfo> specailCacheStrPool = new HashMap<String, T_SpecialThemePageInfo>();
	private  Map<String, T_AlbumThemePageInfo> albumCacheStrPool = new HashMap<String, T_AlbumThemePageInfo>();
	private  Map<String, T_makerStarPageInfo> makerStarCacheStrPool = new HashMap<String, T_makerStarPageInfo>();
	private  Map<String, T_AppPageListPageInfo> appCacheStrPool = new HashMap<String, T_AppPageListPageInfo>();


	/**
	 * Private, so new instances come only from this class, through the field initializer or
	 * getInstance.
	 */
	private T_Theme_DataSet() {

	}

	public static T_Theme_DataSet getInstance() {
		if (uniqueShopDataSet==null) {
			T_Elog.i("test", "22>>>>>>>>>>>>>>init<<<<<<<<<<<<<<<<<<<");
			uniqueShopDataSet = new T_Theme_DataSet();
		}
		return uniqueShopDataSet;
	}
	/**
	 * 明星列表缓存，不存在时新建
	 */
	public  T_makerStarPageInfo getMakerStarCollection(String tag) {
		// HashMap accepts a null key, so a null tag maps to one shared entry rather than failing.
		T_makerStarPageInfo res = makerStarCacheStrPool.get(tag);
		if (res == null) {
			makerStarCacheStrPool.put(tag, new T_makerStarPageInfo());
			res = makerStarCacheStrPool.get(tag);
		}
		return res;

	}
	/**
	 * This getter never returns null: on a miss it stores a new page object and then reads that
	 * same object back.
	 */
	public  T_ThemeListPageInfo getThemeCollection(int tag) {
		T_ThemeListPageInfo res = themeCachePool.get(tag);
		if (res == null) {
			themeCachePool.put(tag, new T_ThemeListPageInfo());
			res = themeCachePool.get(tag);
		}
		return res;
	}
	public  T_ThemeListPageInfo getThemeCollection(String tag) {
		T_ThemeListPageInfo res = themeCacheStrPool.get(tag);
		if (res == null) {
			themeCacheStrPool.put(tag, new T_ThemeListPageInfo());
			res = themeCacheStrPool.get(tag);
		}
		return res;
	}
	public  T_SpecialThemePageInfo getSpecialCollection(String tag) {
		T_SpecialThemePageInfo res = specailCacheStrPool.get(tag);
		if (res == null) {
			specailCacheStrPool.put(tag, new T_SpecialThemePageInfo());
			res = specailCacheStrPool.get(tag);
		}
		return res;
	}
	public  T_AlbumThemePageInfo getAlbumCollection(String tag) {
		T_AlbumThemePageInfo res = albumCacheStrPool.get(tag);
		if (res == null) {
			albumCacheStrPool.put(tag, new T_AlbumThemePageInfo());
			res = albumCacheStrPool.get(tag);
		}
		return res;
	}

	/**
	 * 得到列表位置为postionInCache的Bean
	 * 
	 * @param tag
	 *            列表
	 * @param postionInCache
	 *            列表中位置
	 * @return softItem
	 */
	public  T_ThemeItemInfo getSoftItemFromCache(int tag, int postionInCache) {
		T_ThemeListPageInfo themePageInfo;
		int size;
		// Because the lookup creates a missing entry, asking for an item under an unknown tag
		// leaves an empty page object in the pool.
		themePageInfo = this.getThemeCollection(tag);
		if (themePageInfo == null || themePageInfo.getThemeGroup() == null) {
			return null;
		}
		size = themePageInfo.getThemeGroup().size();
		// With a size of 3, positions 0 to 2 return items and position 3 returns null. A negative
		// position is not caught by this check.
		if (size <= 0 || size <= postionInCache) {
			return null;
		} else {

			return themePageInfo.getThemeGroup().get(postionInCache);
		}
	}

	/**
	 * 得到位置为postionInCache的Bean
	 * 
	 * @param tag
	 *            String 列表
	 * @param postionInCache
	 *            int 列表中位置
	 * @return SoftItem
	 */
	public  T_ThemeItemInfo getSoftItemFromCache(String tag, int postionInCache) {
		T_ThemeListPageInfo themePageInfo;
		int size;
		themePageInfo = this.getThemeCollection(tag);
		if (themePageInfo == null) {
			return null;
		}
		// This logs the tag and position before the group is checked, so misses are logged as
		// well.
		T_Elog.i("dawei", "softcache========uuuuuuuuuuu=====tag=" + tag
				+ "========position=====" + postionInCache);
		if (themePageInfo.getThemeGroup() == null) {
			return null;
		}
		size = themePageInfo.getThemeGroup().size();
		if (size <= 0 || size <= postionInCache) {
			return null;
		} else {
			return themePageInfo.getThemeGroup().get(postionInCache);
		}
	}

	/**
	 * Same create-on-miss pattern, in a pool kept only for app list pages.
	 */
	public  T_AppPageListPageInfo getAppCollection(String tag) {
		T_AppPageListPageInfo res = appCacheStrPool.get(tag);
		if (res == null) {
			appCacheStrPool.put(tag, new T_AppPageListPageInfo());
			res = appCacheStrPool.get(tag);
		}
		return res;
	}



	/**
	 * 寻找主题缓存中key为tag的扩展索引内容个数的size
	 * 
	 * @param tag
	 *            int 缓存key
	 * @return int tag为key的主题size
	 */
	public  int getThemeByTagCacheCount(int tag) {
		int count = 0;
		T_ThemeListPageInfo coll = this.getThemeCollection(tag);
		if (coll!=null) {
			// Called for a new tag, this adds an entry to the int theme pool as a side effect of
			// counting.
			count = coll.getThemeGroup().size();
		}else {
			count=0;
		}
		return count;
	}



}
