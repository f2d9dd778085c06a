/*
 * Shows a grid of collected themes whose thumbnails load through a T_ImageLoader. Each position
 * has a selection mark driven by a boolean array the caller supplies. changeState flips a
 * position's mark in edit mode and redraws, and getmThemesSelected hands the same array back so
 * the caller can read the choices. loadImage offers a second path: it uses a cached drawable from
 * T_AsyncImageLoader, or else starts a T_BitmapWorkerTask.
 */
package com.jalmelio.launcher.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.asynctask.T_BitmapWorkerTask;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.util.T_AsyncDrawable;
import com.jalmelio.launcher.manager.util.T_AsyncImageLoader;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_ImageLoader;
import com.jalmelio.launcher.manager.view.T_ExtendsImageView;

import java.util.concurrent.RejectedExecutionException;

public class T_CollectAdapter extends T_BaseGroupAdapter<T_ThemeItemInfo>{
	
	private T_ImageAndTextClass viewCache=null;
	private Context mContext=null;
	public T_ImageLoader imageLoader;
	private boolean isToEdit=false;
	/**
	 * Owned by the caller through setmThemesSelected. It must be set before the first getView and
	 * hold at least one entry per item, because getView indexes it for every position.
	 */
	private boolean[] mThemesSelected;
	
	public T_CollectAdapter(Context mvContext,boolean isToEdit) {
		super(mvContext);
		mContext=mvContext;
		this.isToEdit=isToEdit;
		imageLoader = new T_ImageLoader(mContext);		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no bounds or null check here, so position must be inside group.
		T_ThemeItemInfo collectInfo=group.get(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.t_market_maintab_new_girditem, null);
			viewCache = new T_ImageAndTextClass();
			viewCache.imageView=(ImageView)convertView.findViewById(R.id.imgTheme);
			viewCache.selectedMark=(ImageView)convertView.findViewById(R.id.imgTheme_bg);
			viewCache.linearLayout=(LinearLayout)convertView.findViewById(R.id.jalmelio_detail_display);
			convertView.setTag(viewCache);
		} else {
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		}
		
		if(isToEdit){
			if(collectInfo!=null){
				if(mThemesSelected[position]){
					viewCache.selectedMark.setVisibility(View.VISIBLE);
				}else{
					viewCache.selectedMark.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		if(collectInfo!=null){
			imageLoader.DisplayImage(collectInfo.getThumbUrl(), (Activity)mContext, viewCache.imageView);
		}
		
		// The mark is set for every position from mThemesSelected, in or out of edit mode, so a
		// recycled cell never keeps another item's mark.
		if (mThemesSelected[position]) {
			viewCache.selectedMark.setVisibility(View.VISIBLE);
		} else {
			viewCache.selectedMark.setVisibility(View.INVISIBLE);
		}
		
		LayoutParams txt_params=new LayoutParams(
				new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT)
				);
		// Alignment follows the column: position 6 (6 % 3 = 0) aligns right, 7 centers, and 8
		// aligns left. New params are set on every bind so recycled cells take their new column's
		// alignment.
		if (position % 3 == 0) {
			txt_params.gravity = Gravity.RIGHT
					| Gravity.CENTER_VERTICAL;
			viewCache.linearLayout.setLayoutParams(txt_params);
			
		} else if(position % 3 == 2){
			txt_params.gravity = Gravity.LEFT
					| Gravity.CENTER_VERTICAL;
			viewCache.linearLayout.setLayoutParams(txt_params);
		}else{
			txt_params.gravity = Gravity.CENTER
					| Gravity.CENTER_VERTICAL;
			viewCache.linearLayout.setLayoutParams(txt_params);
		}
		
		return convertView;
	}
	
	/**
	 * Toggles only in edit mode, but always calls notifyDataSetChanged, so the grid rebinds and
	 * shows the current marks.
	 */
	public void changeState(int position) {
		if(isToEdit){
			mThemesSelected[position] = !mThemesSelected[position];
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live array rather than a copy, so changes made through changeState are visible
	 * to the caller.
	 */
	public boolean[] getmThemesSelected() {
		return mThemesSelected;
	}

	public void setmThemesSelected(boolean[] mAppsSelected) {
		this.mThemesSelected = mAppsSelected;
	}
	
	public void loadImage(T_ThemeItemInfo themeInfo, T_ExtendsImageView imageView){
		
		T_Elog.d("jalmelio","getthumb url = "+themeInfo.getThumbUrl());
		String url=themeInfo.getThumbUrl();
		// Uses the static lookup on T_AsyncImageLoader, with the key "theme" + cateid + "@" + name
		// that is also handed to excuxeTask.
		Drawable localDrawable = T_AsyncImageLoader.loadDrawbleFromMemoryAndCache(url,
				"theme"+themeInfo.getCateid()+"@"+themeInfo.getName());
		if(localDrawable!=null){
			imageView.setImageDrawable(localDrawable);
		}
		else{
			// On a cache miss the default thumbnail is set as the background, so it stays visible
			// behind the placeholder drawable that excuxeTask puts in the foreground.
			imageView.setBackgroundResource(R.drawable.t_market_preview_thumb_default);
			excuxeTask(mContext,url,"theme"+themeInfo.getCateid()+"@"+themeInfo.getName(),imageView);
		}
	}
	
	private void excuxeTask(Context mContext,String url,String name,
			T_ExtendsImageView imageView){
		// Starts a decode only when cancelPotentialWork returns true. Failures during setup or
		// execution, including RejectedExecutionException, are swallowed and leave the placeholder
		// in place.
		if (T_BitmapWorkerTask.cancelPotentialWork(url, imageView)) {
			try {
				T_BitmapWorkerTask asyncDecodeTask = new T_BitmapWorkerTask(
						mContext,imageView,name);
				
				T_AsyncDrawable asyncDrawable = new T_AsyncDrawable(
						mContext.getResources(), null, asyncDecodeTask);
				imageView.setImageDrawable(asyncDrawable);
				
				asyncDecodeTask.execute(url);
			} catch (RejectedExecutionException e) {
			} catch (Exception e) {
			}
		}
	}
}
