/*
 * Binds theme items to grid cells laid out three per row. getView takes the item for the position
 * from the inherited group, reuses or inflates a cell with its views cached in the tag, aligns the
 * detail block by column, loads the thumbnail, and shows or hides a recommendation badge.
 * loadImage together with excuxeTask is a separate path for T_ExtendsImageView targets: it tries a
 * memory and cache lookup keyed by category and name, and otherwise starts a T_BitmapWorkerTask
 * whose placeholder drawable ties the view to that task.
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

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.asynctask.T_BitmapWorkerTask;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.util.T_AsyncDrawable;
import com.jalmelio.launcher.manager.util.T_AsyncImageLoader;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_ImageLoader;
import com.jalmelio.launcher.manager.view.T_ExtendsImageView;

import java.text.DecimalFormat;
import java.util.concurrent.RejectedExecutionException;

/**
 * Theme Adapter
 * 
 */
public class T_ListThemeDataAdapter extends T_BaseGroupAdapter<T_ThemeItemInfo> {
	public T_ImageLoader imageLoader;
	/**
	 * Set only by the two-argument constructor; it defaults to false.
	 */
	boolean downlineV = false;
	private Context mContext;
	private T_ImageAndTextClass viewCache = null;

	public T_ListThemeDataAdapter(Context context) {
		super(context);
		this.mContext = context;
		imageLoader = new T_ImageLoader(context.getApplicationContext());
	}

	public T_ListThemeDataAdapter(Context context, boolean downline) {
		super(context);
		this.mContext = context;
		this.downlineV = downline;
		imageLoader = new T_ImageLoader(context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T_ThemeItemInfo themeInfo = null;
		// The item stays null if the group is null or empty or the position is past its end.
		if (group != null && group.size() > 0 && position < group.size()) {
			themeInfo = group.get(position);
		}
		// A new cell caches its views in its tag; recycled cells read them back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t_market_themelist_griditem, null);
			viewCache = new T_ImageAndTextClass();
			viewCache.linearLayout = (LinearLayout) convertView.findViewById(R.id.jalmelio_detail_display);
			viewCache.linelayoutRecommend = (LinearLayout) convertView.findViewById(R.id.t_iseditorRecommend);
			viewCache.imageView = (ImageView) convertView.findViewById(R.id.imgTheme);
			convertView.setTag(viewCache);
		} else {
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		}
		LinearLayout.LayoutParams txt_params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams txt_params2 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The column is chosen by position mod 3: 0 aligns right, 2 aligns left, and 1 is centred.
		// For example, position 4 is centred, 5 is left and 6 is right.
		if (position % 3 == 0) {
			txt_params.gravity = Gravity.CENTER_VERTICAL
					| Gravity.RIGHT;
			viewCache.linearLayout.setLayoutParams(txt_params);
		} else if (position % 3 == 2) {
			txt_params.gravity = Gravity.CENTER_VERTICAL
					| Gravity.LEFT;
			viewCache.linearLayout.setLayoutParams(txt_params);
		} else {
			txt_params.gravity = Gravity.CENTER_VERTICAL
					| Gravity.CENTER_HORIZONTAL;
			viewCache.linearLayout.setLayoutParams(txt_params);
		}
		txt_params2.gravity = Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL;
		T_Elog.i("diushi", "position==================" + position + "====title===" + (themeInfo == null ? null : themeInfo.getName()));
		// With a null item nothing is bound, so the cell's image and badge stay as they were.
		if (themeInfo != null) {
			imageLoader.DisplayImage(themeInfo.getThumbUrl(), (Activity) mContext, viewCache.imageView);
			if (themeInfo.getDown() > 0) {
				final DecimalFormat df = new DecimalFormat("0.0");
				String.valueOf(themeInfo.getDown());
			}
			// A positive value shows the badge. A value of 1 and a value of 1309 each pick their
			// own background, and any other positive value keeps the badge's current background.
			if (themeInfo.getThemeRecommend() > 0) {
				viewCache.linelayoutRecommend.setVisibility(View.VISIBLE);
				if (themeInfo.getThemeRecommend() == 1) {
					viewCache.linelayoutRecommend.setBackgroundResource(R.drawable.t_market_editor_recommend);
				} else if (themeInfo.getThemeRecommend() == 1309) {
					viewCache.linelayoutRecommend.setBackgroundResource(R.drawable.t_market_theme_makedasai);// 达赛荣
				}
			} else {
				viewCache.linelayoutRecommend.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * Tries the memory and disk lookup first, with a key built as "theme" + cateid + "@" + name
	 * (for example, cateid 5 and name Ocean give theme5@Ocean). Only on a miss does it start
	 * background work under the same key.
	 */
	public void loadImage(T_ThemeItemInfo themeInfo, T_ExtendsImageView imageView) {
		String url = themeInfo.getThumbUrl();
		// The instance is requested first but its result is discarded; the lookup below is static.
		T_AsyncImageLoader.getInstance(mContext);
		final Drawable localDrawable = T_AsyncImageLoader.loadDrawbleFromMemoryAndCache(url, "theme"
				+ themeInfo.getCateid() + "@" + themeInfo.getName());
		if (localDrawable != null) {
			imageView.setImageDrawable(localDrawable);
		} else {
			excuxeTask(mContext, url, "theme" + themeInfo.getCateid() + "@" + themeInfo.getName(), imageView);
		}
	}

	private void excuxeTask(Context mContext, String url, String name, T_ExtendsImageView imageView) {

		// A new task is created only when cancelPotentialWork returns true for this URL and view.
		if (T_BitmapWorkerTask.cancelPotentialWork(url, imageView)) {
			try {
				final T_BitmapWorkerTask task = new T_BitmapWorkerTask(mContext, imageView, name);
				// The placeholder drawable holds the task and is set on the view before execute,
				// so later calls can find the work tied to this view.
				final T_AsyncDrawable asyncDrawable = new T_AsyncDrawable(mContext.getResources(), null, task);
				imageView.setImageDrawable(asyncDrawable);
				// Any exception while creating or starting the task, including a rejected
				// execution, is caught and ignored.
				task.execute(url);
			} catch (RejectedExecutionException e) {

			} catch (Exception e) {

			}
		}

	}

}
