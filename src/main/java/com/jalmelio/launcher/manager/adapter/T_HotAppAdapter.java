/*
 * Shows a list of hot apps as logo tiles with names, backed by a caller-supplied ArrayList that
 * addObject can replace as a whole. Every getView inflates a new item view, sizes the logo, its
 * background and the name width from the display width, and sends the logo URL to a T_ImageLoader.
 * The context must be an Activity, because it is cast to one for the image load.
 */
package com.jalmelio.launcher.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_AppPageInfo;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_ImageLoader;

import java.util.ArrayList;

public class T_HotAppAdapter extends BaseAdapter{
	private Context context;
	ArrayList<T_AppPageInfo> list;
	private T_ImageAndTextClass viewCache = null;
	public T_ImageLoader imageLoader;
	private String  logoUrlTemp;
	
	public T_HotAppAdapter(Context context, ArrayList<T_AppPageInfo> mAppGroup){
		this.context = context;
		list =  mAppGroup;
		imageLoader = new T_ImageLoader(context.getApplicationContext());
		imageLoader.setIsInHome(2);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int location) {
		
		return  list.get(location);
	}

	@Override
	public long getItemId(int position) {
		
		// The position itself serves as the item id.
		return position;
	}
	
	/**
	 * Swaps in the caller's list by reference and asks the view to redraw all rows.
	 */
	public void addObject(ArrayList<T_AppPageInfo> mAppGroup) {
        list = mAppGroup;
        notifyDataSetChanged();
    }
	

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates and sizes a new view.
		View view = LayoutInflater.from(context).inflate(R.layout.t_market_hot_app_item, null);
		viewCache = new T_ImageAndTextClass();
		viewCache.imageView = (ImageView) view.findViewById(R.id.app_logo);
		ImageView imageView = (ImageView) view.findViewById(R.id.app_logo_bg);
		TextView text = (TextView) view.findViewById(R.id.app_name);
		
		final Display displaey = T_StaticMethod.getDisplay(context);
		 // The tile edge is 0.15625 of the display width, truncated to an int; for example, a
		 // width of 1080 px gives 168.75, which becomes 168 px.
		 float heightTemp = displaey.getWidth()*0.15625f;
		 int height = (int)heightTemp;
		  ViewGroup.LayoutParams logoParams = viewCache.imageView.getLayoutParams();
		  logoParams.width = height;
		  logoParams.height = height;
		  viewCache.imageView.setLayoutParams(logoParams);  
		
		  ViewGroup.LayoutParams logoBgParams = imageView.getLayoutParams();
		  logoBgParams.width = height;
		  logoBgParams.height = height;
		  imageView.setLayoutParams(logoBgParams); 
		  
		  // The name keeps its height but gets the same width as the logo, so it lines up under
		  // the tile.
		  ViewGroup.LayoutParams nameParams = text.getLayoutParams();
		  nameParams.width = height;
		  text.setLayoutParams(nameParams);
		T_AppPageInfo info = list.get(location);
		logoUrlTemp = list.get(location).getLogoUrl().toString();
		imageLoader.DisplayImage(logoUrlTemp, (Activity) context, viewCache.imageView);
		text.setText(list.get(location).getName().toString());
		return view ;
	}

}
