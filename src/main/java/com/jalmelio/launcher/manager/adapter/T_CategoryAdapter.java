/*
 * Shows theme categories from a list of string maps keyed "title", "count" and "preview"; each row
 * has a preview image, a title and an item count. Text depends on the device locale. Country CN
 * uses the map's own title and count, while other countries prefer a localized title array indexed
 * by position. The static getLocalImageName derives a filtered file name from an image URL.
 */
package com.jalmelio.launcher.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_ImageLoader;
import com.jalmelio.launcher.manager.view.T_ExtendsImageView;

import java.util.List;
import java.util.Map;

public class T_CategoryAdapter extends BaseAdapter {
	private LayoutInflater mytypeinflater;
	private int[] mytypeitems_logo;
	private Context mContext;
	private List<Map<String,String>> mCateListMapHaveMap=null;
	
	private T_ImageAndTextClass viewCache=null;
	
	public T_ImageLoader imageLoader;
	
	private String[]  cate_title=null;	

	public T_CategoryAdapter(Context context,List<Map<String, String>> cateListData) {
		mContext = context;
		mytypeinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCateListMapHaveMap = cateListData;
		
		imageLoader = new T_ImageLoader(mContext.getApplicationContext());		
		imageLoader.setIsInHome(1);
		
		// Localized titles are matched to rows by position only, so their order must follow the
		// order of cateListData.
		cate_title=context.getResources().getStringArray(R.array.t_market_themetab_categorynew_title);
	}

	public int getCount() {
		return mCateListMapHaveMap.size();
	}

	public Object getItem(int position) {
		return mCateListMapHaveMap.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.t_market_categoryitm, null);
			
			viewCache = new T_ImageAndTextClass();
			viewCache.imageView=(T_ExtendsImageView)convertView.findViewById(R.id.themetab_category_imagelogo);
			viewCache.titleText=(TextView)convertView.findViewById(R.id.cate_title);
			viewCache.timeText=(TextView)convertView.findViewById(R.id.week_new_themes_count);
			
			convertView.setTag(viewCache);
		} else {
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		}
		// Country CN shows the map's count followed by the character 套 and the map's own title, so
		// count "12" becomes "12套".
		if (mContext.getResources().getConfiguration().locale
				.getCountry().equals("CN")) {
			viewCache.timeText
					.setText(mCateListMapHaveMap.get(position).get("count")
							+ "套");

			viewCache.titleText
					.setText(mCateListMapHaveMap.get(position).get("title"));
		} else {
			// When the array has fewer entries than the list, indexing throws and the map's own
			// title is used instead.
			try {
				viewCache.titleText.setText(cate_title[position]);
			} catch (Exception e) {
				viewCache.titleText
				.setText(mCateListMapHaveMap.get(position).get("title"));
			}

			// Outside CN, the count follows a prefix taken from a string resource rather than the
			// 套 suffix.
			viewCache.timeText.setText(mContext.getResources().getString(R.string.t_market_jalmelio_catenewitem_themecount)
					+mCateListMapHaveMap.get(position).get("count"));

		}
		
		// The "preview" value is the image URL. The context must be an Activity for the cast.
		imageLoader.DisplayImage(mCateListMapHaveMap.get(position).get("preview"), (Activity)mContext, viewCache.imageView);
		
		return convertView;
	}
	
	/**
	 * Drops the last eight characters, keeps the part from the last slash onward, and runs it
	 * through StringFilterByRegEx. For example, "/img/photo1_196_196" loses "_196_196" to give
	 * "/img/photo1", the slash is at index 4, and "/photo1" is filtered. Empty or null input is
	 * returned unchanged, as is input whose trimmed part has no slash. Input shorter than eight
	 * characters makes substring throw.
	 */
	public static String getLocalImageName(String orginString){
		String imageName=orginString;
		if(!TextUtils.isEmpty(orginString)){
			imageName=orginString.substring(0,(orginString.length()-8));
			int indexFlag=imageName.lastIndexOf("/");
			if(indexFlag>-1 && indexFlag <orginString.length()){
				imageName=T_StaticMethod.StringFilterByRegEx(imageName.substring(indexFlag, imageName.length()));
				T_Elog.i("guanjia", "=========getLocalImageName===imageName===" + imageName);
				return imageName;
			}	
		}
		return orginString;
	}
}
