/*
 * Binds special-topic theme records to list rows. getView takes the record for the position from
 * the inherited group, reuses or inflates a row whose child views are cached in its tag, fills the
 * title, detail, count and a yyyy-MM-dd add date, and passes the image URL to a T_ImageLoader. The
 * context must be an Activity, because it is cast to one for the image load.
 */
package com.jalmelio.launcher.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_SpecialThemeInfo;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class T_HomeSpecilListViewAdapter extends T_BaseGroupAdapter<T_SpecialThemeInfo> {

	public T_ImageLoader imageLoader;
	private Context mContext;
	private T_ImageAndTextClass viewCache = null;

	public T_HomeSpecilListViewAdapter(Context context) {
		super(context);
		mContext = context;
		imageLoader = new T_ImageLoader(mContext.getApplicationContext());
		imageLoader.setIsInHome(1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T_SpecialThemeInfo specialThemeInfo = null;
		// The record stays null if the group is null or empty or the position is out of range.
		if (group != null && group.size() > 0 && position < group.size()) {
			specialThemeInfo = group.get(position);
		}

		// Views are looked up only when a row is inflated; recycled rows get them back from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t_market_homelistviewitem, null);
			viewCache = new T_ImageAndTextClass();
			viewCache.imageView = (ImageView) convertView.findViewById(R.id.imgView);
			viewCache.titleText = (TextView) convertView.findViewById(R.id.theme_cate_title);
			viewCache.descripeText = (TextView) convertView.findViewById(R.id.theme_cate_title_detail);
			viewCache.timeText = (TextView) convertView.findViewById(R.id.market_theme_count_text);
			viewCache.mdescripeText = (TextView) convertView.findViewById(R.id.market_theme_date_text_dip);
			convertView.setTag(viewCache);
		} else {
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		}
		// The add time is read as epoch milliseconds and turned into a date string; for example, 0
		// gives 1970-01-01 in a UTC time zone.
		String edittime = getSpecialTimeToForm(specialThemeInfo.getSpecailAddTime());
		viewCache.titleText.setText(specialThemeInfo.getSpecialTitle());
		viewCache.descripeText.setText(specialThemeInfo.getSpecialTitleInfo());
		viewCache.timeText.setText(String.valueOf(specialThemeInfo.getSpecailCount()));
		viewCache.mdescripeText.setText(edittime);
		imageLoader.DisplayImage(specialThemeInfo.getSpecialImageUrl(), (Activity) mContext, viewCache.imageView);
		return convertView;
	}

	/**
	 * Uses a new SimpleDateFormat on each call and the default time zone.
	 */
	public static String getSpecialTimeToForm(long longtime) {// 毫秒值转换成标准格式日期字符窜
		SimpleDateFormat dTimeDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date cDate = new Date(longtime);
		String specialEditTime = dTimeDateFormat.format(cDate);
		return specialEditTime;
	}

}
