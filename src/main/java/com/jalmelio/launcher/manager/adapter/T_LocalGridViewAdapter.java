/*
 * Supplies the cells of a three-column grid of local theme thumbnails. getView reuses a view
 * holder kept in each cell's tag and aligns the cell's detail layout by its column. It shows a
 * thumbnail file cached under the theme picture folder if one exists; otherwise it takes a
 * drawable from T_ActivityMarket_Theme_Util and hands it to T_AsyncImageSaver so later binds find
 * the file. With tag 1001 the adapter tracks a selected flag per position, toggled by changeState
 * and shown as a mark. With any other tag, tapping a thumbnail opens LocalDetail for that theme.
 */
package com.jalmelio.launcher.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.LocalDetail;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;
import com.jalmelio.launcher.manager.util.T_AsyncImageSaver;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_LocalImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功  能： LocalTab的GridView的适配器
 *
 */
public class T_LocalGridViewAdapter extends BaseAdapter {

	/**
	 * Backing list; the constructor and setters store the caller's reference instead of copying
	 * it.
	 */
	private List<T_LocalThemeItem> mlocalthemeitemList = new ArrayList<T_LocalThemeItem>();
	private LinearLayout mlayoutloading;
	private Context tcontext = null;
	/**
	 * 1001 selects selection mode; any other value (the list adapter passes 1000) selects browse
	 * mode, where thumbnails open the detail screen.
	 */
	private int AdapterTag = 0;
	/**
	 * Holder of the cell being bound, reassigned on every getView call from a fresh inflate or
	 * from the recycled view's tag.
	 */
	private T_ImageAndTextClass viewCache = null;
	
	
	private LayoutInflater mInflater;
	public T_LocalImageLoader imageLoader;
	public T_LocalGridViewAdapter(Context ncontext, List<T_LocalThemeItem > localthemeitems, int tag){
		tcontext = ncontext;
		mlocalthemeitemList = localthemeitems;
		mInflater = LayoutInflater.from(tcontext);
		// The loader is built on the application context rather than the passed context.
		imageLoader = new T_LocalImageLoader(ncontext.getApplicationContext());
		AdapterTag = tag;
		// The selection array is created only in 1001 mode and sized to the list given here;
		// replacing the list later does not resize it.
		if(AdapterTag == 1001){
			mThemesSelected = new boolean[localthemeitems.size()];
			for(int i = 0; i < localthemeitems.size(); i++){
				mThemesSelected[i] = false;
			}
		}
	}
	/**
	 * Swaps the data without calling notifyDataSetChanged, so the caller must refresh the grid.
	 */
	public void setLocalThemeList(List<T_LocalThemeItem> localthemelist){
		this.mlocalthemeitemList = localthemelist;
	}
	public int getCount() {
		
		return mlocalthemeitemList.size();
	}

	public Object getItem(int position) {

		return mlocalthemeitemList.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new cell is inflated only when there is no view to recycle; its child views are looked
		// up once and kept in the tag.
		if(convertView ==null)
		{
			convertView = LayoutInflater.from(tcontext).inflate(
					R.layout.t_market_maintab_new_girditem, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			viewCache =new T_ImageAndTextClass();
			viewCache.imageView3 =(ImageView)convertView.findViewById(R.id.imgTheme);
			viewCache.selectedMark =(ImageView)convertView.findViewById(R.id.imgTheme_bg);
			viewCache.linearLayout =(LinearLayout)convertView.findViewById(R.id.jalmelio_detail_display);
			convertView.setTag(viewCache);
		}
		else{
			viewCache =(T_ImageAndTextClass)convertView.getTag();
			}
		
		 T_LocalThemeItem localthemeitem = new T_LocalThemeItem();
		
		 localthemeitem = mlocalthemeitemList.get(position);
		 // Fresh layout params are built on every bind so that the gravity chosen below is not
		 // shared between cells.
		 LinearLayout.LayoutParams txt_params= new LinearLayout.LayoutParams(new  	
	 		AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		 // Column index is position % 3: position 3 (column 0) gets RIGHT, position 4 (column 1)
		 // gets CENTER, position 5 (column 2) gets LEFT.
		 if(position % 3 == 0){
	 		txt_params.gravity = Gravity.RIGHT | Gravity.CENTER;
	 		viewCache.linearLayout.setLayoutParams(txt_params);
	 	}else if(position % 3 == 2){
	 		txt_params.gravity = Gravity.LEFT | Gravity.CENTER;
	 		viewCache.linearLayout.setLayoutParams(txt_params);
	 	}
	 	else
	 	{
	 		txt_params.gravity = Gravity.CENTER | Gravity.CENTER;
	 		viewCache.linearLayout.setLayoutParams(txt_params);
	 	}

		 if(AdapterTag == 1001){
			if(localthemeitem != null){
				
				// Cache file name, e.g. package "com.a.b" gives "com.a.b_jalmelio_preview_thumb.jpg"
				// inside the theme picture folder.
				String mapname = localthemeitem.getThemePackageName() + "_jalmelio_preview_thumb.jpg";
				// The same folder and file name are used for the existence check and for saving,
				// so a thumbnail saved on one bind is found on the next.
				String dirPath = T_StaticConfig.JALMELIO_FOLDER_THEME_PIC;
				File file = new File(dirPath);
				File imageFile = new File(file, mapname);
				T_Elog.d("jalmelio", "theme name = " + localthemeitem.getThemeName());
				if(imageFile.exists()){
					// The context is cast to Activity here, so this adapter must be built with an
					// Activity context.
					imageLoader.DisplayImage(mapname, (Activity)tcontext, viewCache.imageView3);

				}else{
					Drawable mDrawable;
					// "havenointall" marks a theme that is not installed; its preview is read from
					// the theme's file path, while an installed theme's preview is read by package
					// name.
					if("havenointall".equals(localthemeitem.getHaveapkinstall())){//表示没有安装
						mDrawable=	T_ActivityMarket_Theme_Util.getUnsDrawableGrid(tcontext, localthemeitem.getThemeAbultePath());	
					}	
					else
					{
						mDrawable=	T_ActivityMarket_Theme_Util.getInsDrawableGrid(tcontext, localthemeitem.getThemePackageName());


					}
					viewCache.imageView3.setImageDrawable(mDrawable);

					// Queues the drawable to be written as the cache file; the cast requires the
					// util to return a BitmapDrawable.
					T_AsyncImageSaver.getInstance().saveImage((BitmapDrawable) mDrawable, mapname, dirPath); 				
				}	
				T_Elog.d("jalmelio", "viewCache.imageView3 loading success.");
				// Visibility is set in both branches so a recycled cell does not keep the mark of
				// the position it showed before.
				if(mThemesSelected[position]){
					viewCache.selectedMark.setVisibility(View.VISIBLE);
				}else{
					viewCache.selectedMark.setVisibility(View.INVISIBLE);
				}
				
			}	
		 }else{
			 if(localthemeitem != null){
		
				String mapname = localthemeitem.getThemePackageName() + "_jalmelio_preview_thumb.jpg";
				String dirPath = T_StaticConfig.JALMELIO_FOLDER_THEME_PIC;
				File file = new File(dirPath);
				File imageFile = new File(file, mapname);
				if(imageFile.exists()){
					imageLoader.DisplayImage(mapname, (Activity) tcontext, viewCache.imageView3);
				}else{
					// In browse mode, exceptions from the util are caught and ignored, leaving the
					// drawable null so the image view is cleared.
					Drawable mtDrawable=null;					
					if("havenointall".equals(localthemeitem.getHaveapkinstall())){//表示没有安装
						try {
						  mtDrawable=	T_ActivityMarket_Theme_Util.getUnsDrawableGrid(tcontext, localthemeitem.getThemeAbultePath());	
						} catch (Exception e) {

						}
					}	
					else
					{
						try {
							mtDrawable=	T_ActivityMarket_Theme_Util.getInsDrawableGrid(tcontext, localthemeitem.getThemePackageName());	
						} catch (Exception e) {

						}


					}
					viewCache.imageView3.setImageDrawable(mtDrawable);

					T_AsyncImageSaver.getInstance().saveImage((BitmapDrawable)mtDrawable , mapname, dirPath); 
				}					
			}						
			// Only browse mode gets the click listener. The position is stored as a string in the
			// image's tag because onClick reads it back from there.
			viewCache.imageView3.setOnClickListener(gridViewOnClick); //为viewCache.imageView实现OnClickListener 点击监听
			viewCache.imageView3.setTag(String.valueOf(position)); //记录位置，点击时取出
		 }
		return convertView;

	}	
	
	/**
	 * Toggles the flag only in 1001 mode; in every mode it triggers a redraw.
	 */
	public void changeState(int position) {
		if(AdapterTag == 1001){
			mThemesSelected[position] = !mThemesSelected[position];
		}
	    notifyDataSetChanged();
	}

	/**
	 * Message 0 hides mlayoutloading when one is set. Other codes are ignored.
	 */
	Handler upDateThemeHandler = new  Handler () {
		
		@Override
		public void  handleMessage(Message msg) {
			switch  (msg.what) {
			
			case  0 :
				if (mlayoutloading != null)
					mlayoutloading.setVisibility(View.GONE);
				break ;
				
			}
		}
		
	};
	//监听
	@SuppressWarnings("static-access")
	private View.OnClickListener gridViewOnClick = new View.OnClickListener(){

		public void onClick(View v) {

			// Parses the position string that getView put in the tag, then reads that item's
			// package name and install status into the bundle.
			int position = Integer.valueOf((String) v.getTag());	
			Bundle bundle	  =   new Bundle ();
			bundle.putInt("position", position);
			bundle.putString("packagename", mlocalthemeitemList.get(position).getThemePackageName().toString());
			bundle.putString("themestaus", mlocalthemeitemList.get(position).getHaveapkinstall().toString());
			// Passes LocalDetail.local_tiaozhuan under the key "iscoming".
			bundle.putInt("iscoming",  LocalDetail.local_tiaozhuan);
			Intent intent =	new Intent();
			intent.putExtras(bundle);
			intent.setClass(tcontext, LocalDetail.class);
			tcontext.startActivity(intent);

		}

	};	
	
	/**
	 * One flag per position, read by getView in 1001 mode, so it must be at least as long as the
	 * list there.
	 */
	public  boolean[]  mThemesSelected;
	
	public  boolean[] getmThemesSelected(){
		return mThemesSelected;
	}
	

	/**
	 * Replaces the array reference outright; the caller is responsible for its length matching the
	 * list.
	 */
	public  void setmThemesSelected(boolean[] mAppsSelected){
		this.mThemesSelected = mAppsSelected;
	}
	
	private List<T_LocalThemeItem> getMlocalthemeitemList() {
		return mlocalthemeitemList;
	}
	public void setMlocalthemeitemList(List<T_LocalThemeItem> mlocalthemeitemList) {
		this.mlocalthemeitemList = mlocalthemeitemList;
	}
}
