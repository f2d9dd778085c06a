/*
 * Binds album entries from the inherited group into list rows, each showing a cover image and a
 * title. Each row's child views are reused through a T_ImageAndTextClass holder stored as the
 * row's tag. Cover images go through a T_ImageLoader that is created once per adapter. The
 * separate loadImage path first asks T_AsyncImageLoader for a ready drawable, and only on a miss
 * starts a T_BitmapWorkerTask whose placeholder drawable is attached to the target view.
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
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.asynctask.T_BitmapWorkerTask;
import com.jalmelio.launcher.manager.beans.T_AlbumThemeInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.util.T_AsyncDrawable;
import com.jalmelio.launcher.manager.util.T_AsyncImageLoader;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_ImageLoader;
import com.jalmelio.launcher.manager.view.T_ExtendsImageView;

import java.util.concurrent.RejectedExecutionException;

public class T_AlbumCateAdapter extends T_BaseGroupAdapter<T_AlbumThemeInfo>{

	private T_ImageAndTextClass viewCache=null;
	private Context mContext=null;
	public T_ImageLoader imageLoader;	
	
	public T_AlbumCateAdapter(Context mvContext) {
		super(mvContext);
		mContext=mvContext;
		// One loader per adapter serves every row, and it receives this adapter's own setIsInHome
		// value before any row is drawn.
		imageLoader = new T_ImageLoader(mContext.getApplicationContext());		
		imageLoader.setIsInHome(5);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		T_AlbumThemeInfo albumInfo=null;
		// Guards against a null or empty group and against positions past its end. In those cases
		// albumInfo stays null, the binding step below is skipped, and the row's image and title
		// are left as they were.
		if(group != null && group.size() > 0
				&& position < group.size())
			albumInfo=group.get(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.t_market_leftmenu_albumcateitem, null);
			// A holder is created only for a newly inflated row. Recycled rows reuse the holder
			// saved in their tag, so the view lookups run once per row.
			viewCache = new T_ImageAndTextClass();
			viewCache.linearLayout=(LinearLayout)convertView.findViewById(R.id.themetab_albumcate_itemlayout);
			viewCache.imageView=(ImageView)convertView.findViewById(R.id.themetab_albumcate_image);
			viewCache.titleText=(TextView)convertView.findViewById(R.id.themetab_albumcate_title);
			
			convertView.setTag(viewCache);
		} else {
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		}
		
		LayoutParams txt_params=new LayoutParams(
				new ViewGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT)
				);
		// Alignment alternates by parity: position 4 is aligned right and position 5 left. New
		// params are set on every bind because a recycled row may last have held the other parity.
		if (position % 2 == 0) {
			txt_params.gravity = Gravity.RIGHT
					| Gravity.CENTER_VERTICAL;
			viewCache.linearLayout.setLayoutParams(txt_params);
			
		} else{
			txt_params.gravity = Gravity.LEFT
					| Gravity.CENTER_VERTICAL;
			viewCache.linearLayout.setLayoutParams(txt_params);
		}
		
		if(albumInfo != null){
			// The cast requires the adapter's context to be an Activity, otherwise it throws
			// ClassCastException. A fixed suffix is appended to the cover URL before it is loaded.
			imageLoader.DisplayImage(albumInfo.getAlbumCoverUrl()+"/196_196_1", (Activity)mContext, viewCache.imageView);
			viewCache.titleText.setText(albumInfo.getAlbumTitle());
		}
			
		return convertView;
	}
	
	public void loadImage(T_ThemeItemInfo themeInfo, T_ExtendsImageView imageView){
		String url=themeInfo.getThumbUrl();
		
		// The cache key combines category id and name, so cateid 7 and name "Ocean" give
		// "theme7@Ocean". The same key is passed on to the worker task on a miss.
		Drawable localDrawable=T_AsyncImageLoader.getInstance(mContext).loadDrawbleFromMemoryAndCache(url,
				"theme"+themeInfo.getCateid()+"@"+themeInfo.getName());
		if(localDrawable!=null){
			imageView.setImageDrawable(localDrawable);
		}
		else{
			excuxeTask(mContext,url,"theme"+themeInfo.getCateid()+"@"+themeInfo.getName(),imageView);
		}
	}
	
	private void excuxeTask(Context mContext,String url,String name,
			T_ExtendsImageView imageView){
		// A task starts only when cancelPotentialWork returns true for this URL and view. The
		// T_AsyncDrawable put on the view carries the task, so the view references its pending
		// decode. A RejectedExecutionException from execute, or any other failure, is swallowed,
		// and the view keeps that placeholder.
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
