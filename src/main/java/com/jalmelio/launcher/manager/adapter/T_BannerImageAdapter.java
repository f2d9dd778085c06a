/*
 * Feeds banner images to an adapter view in one of two modes, fixed at construction by type. Type
 * 0 shows placeholder loading images in an endless, cycling sequence, with a toast on tap. Any
 * other type shows the real banners of bannerInfoList, fetching each image URL through a
 * T_ImageLoader. getCount, getItem and getView all branch on the same mtype, so the mode and the
 * supplied list must agree for positions to stay in range.
 */
package com.jalmelio.launcher.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.CateSingleItemActivity;
import com.jalmelio.launcher.manager.activity.Refer;
import com.jalmelio.launcher.manager.activity.Theme_OnlineDetail;
import com.jalmelio.launcher.manager.beans.T_BannerInfo;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_ImageLoader;

public class T_BannerImageAdapter extends BaseAdapter {

	/**
	 * These are the placeholder resources for type 0. getView picks one by position modulo the
	 * array length, so position 7 uses index 1.
	 */
	private static final int[] ids = {R.drawable.t_market_banner_loading_image,
									R.drawable.t_market_banner_loading_image,
									R.drawable.t_market_banner_loading_image};

	/** My context object */
	private Context mContext;

	private LayoutInflater mInflater;
	
	public T_Group<T_BannerInfo> bannerInfoList=new T_Group<T_BannerInfo>();

	private T_ImageAndTextClass viewCache=null;
	/**
	 * Mode flag read by getCount, getItem and getView. 0 selects placeholders, and any other value
	 * selects the real banner list.
	 */
	private int mtype=0;
	public T_ImageLoader imageLoader;
	
	public T_BannerImageAdapter(Context context,T_Group<T_BannerInfo> mBannerInfoList,int type) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mtype=type;
		bannerInfoList=mBannerInfoList;
		
		
		imageLoader = new T_ImageLoader(mContext.getApplicationContext());		
		imageLoader.setIsInHome(6);
	}
	
	/**
	 * Only swaps the list reference. Callers must call notifyDataSetChanged for shown views to
	 * pick up the new data. In type 0 the list is not read by getCount or getView at all.
	 */
	public void setCateListData(T_Group<T_BannerInfo> mBannerInfoList){
		bannerInfoList=mBannerInfoList;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getCount() {
		// Type 0 reports Integer.MAX_VALUE items so the view can keep scrolling without reaching
		// an end. Other types report the real list size.
		return mtype==0 ? Integer.MAX_VALUE : bannerInfoList.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getItem(int position) {
		// In type 0 the position itself, boxed as an Integer, is returned as the item, since no
		// banner data is read in that mode.
		return mtype==0 ? position : bannerInfoList.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflated against the parent without attaching, so the parent's layout params apply. The
		// holder in the tag lets recycled views skip findViewById.
		if (convertView == null) {  
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.t_market_banner_image_item, parent,false);
			viewCache = new T_ImageAndTextClass();
			viewCache.imageView=(ImageView)convertView.findViewById(R.id.imgView);
			convertView.setTag(viewCache);  
		} else {  
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		} 
		
		// The listener is replaced on every bind; it needs only the context and shows a short
		// toast from a string resource. In this mode the image is chosen purely by position,
		// whatever the list holds.
		if(mtype==0){
			viewCache.imageView.setImageResource(ids[position % ids.length]);
			viewCache.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, mContext.getString(R.string.t_market_home_banner_loadafter), Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		else{
			// Requires position to be within bannerInfoList, or get throws. The image URL is
			// passed to the loader as given.
			String mapAddress = bannerInfoList.get(position).getImgImageUrl();
			String filepath=mapAddress.substring(0, mapAddress.lastIndexOf("/")+1);
			String s= "banner" + mapAddress.substring(filepath.length() + 1, mapAddress.length());
			// The cast requires the context to be an Activity, otherwise it throws
			// ClassCastException.
			imageLoader.DisplayImage(mapAddress, (Activity)mContext, viewCache.imageView);
		}
		
		
		return convertView;
	}
	
	//根据不同的tag跳到相应的activity
	private void setJumpActivityByTag(String type,int position){
		
        T_Elog.i("erye", "type=========" + type);
		
		if(type.equals("cate") || type.equals("topic") || type.equals("album")){
			Intent intent = new Intent(mContext, CateSingleItemActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", bannerInfoList.get(position).getBannerTitle());
			bundle.putString("dataurl", bannerInfoList.get(position).getBannerDataUrl());
			bundle.putString("tag", bannerInfoList.get(position).getBannerTypeTag());
			bundle.putInt("from", CateSingleItemActivity.comefromBanner);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}else if(type.equals("url")){
			String url=bannerInfoList.get(position).getBannerDataUrl();
			
			Intent urlIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));   
			mContext.startActivity(urlIntent);
		}else if(type.equals("theme")){
			try {
				
	    		T_BannerInfo bannerInfo = bannerInfoList.get(position);
	    		T_ThemeItemInfo themeitemInfo = bannerInfo.getThemeItemList().get(0);
	    		if(themeitemInfo != null){
	    			Bundle bundle = new Bundle();
		    		Intent toThemeDetail = new Intent();
		    		toThemeDetail.setClass(mContext, Theme_OnlineDetail.class);
		    		String typetag = "bannerZhiToTheme";
		    		bundle.putInt("position", 0);
					bundle.putString("tag",typetag);
					bundle.putString("umengtongjitag", typetag);
					bundle.putString("umengtongjitagother", typetag);
					bundle.putParcelable("themeinfo", themeitemInfo);
					toThemeDetail.putExtras(bundle);
					mContext.startActivity(toThemeDetail);
	    		}else{
	    			Intent intent = new Intent(mContext, Refer.class);
	    		 	Bundle cBundle = new Bundle();
	    		 	cBundle.putInt("fromtag", 12288);
	    		 	intent.putExtras(cBundle);
	    		 	mContext.startActivity(intent);
	    		}
	    		
	    		
			} catch (Exception e) {
				
			}
		}else{
			Intent intent = new Intent(mContext, Refer.class);
		 	Bundle cBundle = new Bundle();
		 	cBundle.putInt("fromtag", 12288);
		 	intent.putExtras(cBundle);
		 	mContext.startActivity(intent);
		}
	}
	
}
