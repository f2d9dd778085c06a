/*
 * Binds a list of maker-star theme records to list rows. Each getView call takes the record for
 * the position from the inherited group, reuses or inflates a row whose child views are cached in
 * its tag, fills the text fields, and starts two image loads, one for the avatar and one for the
 * cover. Large counts are shortened to ten-thousands with one decimal. The context passed in must
 * be an Activity, because both loaders receive it cast to one.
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
import com.jalmelio.launcher.manager.beans.T_MakerStarThemeInfo;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_ImageCutloader;
import com.jalmelio.launcher.manager.util.T_ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class T_HomeMakerStarListViewAdapter extends T_BaseGroupAdapter<T_MakerStarThemeInfo> {
	public T_ImageCutloader imageLoader;
	public T_ImageLoader makerImageLoader;
	private Context mContext;
	/**
	 * Shared field that is overwritten on every getView; the holder that belongs to each row lives
	 * in that row's tag.
	 */
	private T_ImageAndTextClass viewCache = null;

	public T_HomeMakerStarListViewAdapter(Context context) {
		super(context);
		mContext = context;
		// The two loaders use different setIsInHome values: makerImageLoader fills the avatar and
		// imageLoader fills the cover image.
		makerImageLoader = new T_ImageLoader(mContext.getApplicationContext());
		makerImageLoader.setIsInHome(2);
		imageLoader = new T_ImageCutloader(mContext.getApplicationContext());
		imageLoader.setIsInHome(1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T_MakerStarThemeInfo makerStarThemeInfo = null;
		// The record stays null when the group is null or empty, or when the position is past its
		// end.
		if (group != null && group.size() > 0 && position < group.size()) {
			makerStarThemeInfo = group.get(position);
		}
		// A new row looks up its views once and stores them as its tag, and a recycled row reads
		// them back, so setTag must come after the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t_market_maker_recommend_item, null);
			viewCache = new T_ImageAndTextClass();
			viewCache.imageView3 = (ImageView) convertView.findViewById(R.id.userimgView);
			viewCache.writerName = (TextView) convertView.findViewById(R.id.market_recommend_writername);
			viewCache.mdescripeText = (TextView) convertView.findViewById(R.id.market_recommend_createtime);
			viewCache.imageView = (ImageView) convertView.findViewById(R.id.market_recommenditem_similar);
			viewCache.titleText = (TextView) convertView.findViewById(R.id.market_recommenditem_titleinfo);
			viewCache.descripeText = (TextView) convertView.findViewById(R.id.recommenditem_theme_sum_tv);
			viewCache.joinCount = (TextView) convertView.findViewById(R.id.recommenditem_popularity_sum_tv);
			viewCache.themeCount = (TextView) convertView.findViewById(R.id.recommenditem_download_sum_tv);
			convertView.setTag(viewCache);
		} else {
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		}

		makerImageLoader.DisplayImage(makerStarThemeInfo.getMakerStarImageUrl(), (Activity) mContext,
				viewCache.imageView3);// 头像图片url
		viewCache.writerName.setText(makerStarThemeInfo.getMakerStarTitle());
		viewCache.mdescripeText.setText(String.valueOf(makerStarThemeInfo.getMakerStarLevel()));
		viewCache.titleText.setText(makerStarThemeInfo.getMakerStarIntroduce());
		// A count whose string has seven or more characters (at least 1000000 when it is not
		// negative) is divided by 10000 and shown with one decimal and 万. For example, 1234567
		// gives 123.4567, which is formatted as "123.5万"; 999999 is shown unchanged.
		final DecimalFormat df = new DecimalFormat("0.0");
		final int unit = 10000;
		String descripeTextTemp = String.valueOf(makerStarThemeInfo.getMakerThemeCount());
		String joinCountTemp = String.valueOf(makerStarThemeInfo.getMakerPoperCount());
		String themeCountTemp = String.valueOf(makerStarThemeInfo.getMakerThemeDownCount());
		viewCache.descripeText
				.setText(descripeTextTemp.length() >= 7 ? df.format((float) makerStarThemeInfo.getMakerThemeCount()
						/ unit) + "万" : descripeTextTemp);
		viewCache.joinCount
				.setText(joinCountTemp.length() >= 7 ? df.format((float) makerStarThemeInfo.getMakerPoperCount() / unit)
						+ "万" : joinCountTemp);
		viewCache.themeCount
				.setText(themeCountTemp.length() >= 7 ? df.format((float) makerStarThemeInfo.getMakerThemeDownCount()
						/ unit) + "万" : themeCountTemp);
		imageLoader.DisplayImage(makerStarThemeInfo.getMakerStarCoverImageUrl(), (Activity) mContext,
				viewCache.imageView);

		return convertView;
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd in the default time zone. A new formatter is built
	 * on each call, so no SimpleDateFormat state is shared between calls.
	 */
	public static String getSpecialTimeToForm(long longtime) {// 毫秒值转换成标准格式日期字符窜
		SimpleDateFormat dTimeDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date cDate = new Date(longtime);
		String specialEditTime = dTimeDateFormat.format(cDate);
		return specialEditTime;
	}

}
