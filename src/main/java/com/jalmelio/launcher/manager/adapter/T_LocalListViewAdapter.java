/*
 * Supplies the rows of a list that groups local themes by date, each row holding a date header and
 * a nested three-column grid. mTimeList fixes the order of the date keys, and mItemList maps each
 * key to that day's themes. Each bind builds a new T_LocalGridViewAdapter in browse mode (tag
 * 1000) for the row's themes and stores it in the static gridviewadapter, which therefore always
 * refers to the most recently bound row. The header shows a localized "today" label when the key
 * equals today's formatted date.
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.view.T_MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 功  能：LocalTab的ListView的Adapter
 *
 */
public class T_LocalListViewAdapter extends BaseAdapter{

	private List<T_LocalThemeItem> mlocalthemeitemList = new ArrayList<T_LocalThemeItem>();
	/**
	 * Keyed by the date strings that appear in mTimeList.
	 */
	private Map<String, List<T_LocalThemeItem>> mItemList = new HashMap<String, List<T_LocalThemeItem>>();
	/**
	 * getCount uses the map's size while getItem and getView index this list, so both must hold
	 * the same keys in the same number.
	 */
	private List<String> mTimeList;
	private LinearLayout mlayoutloading;
	private Context tcontext = null;
	private int AdapterTag = 0;
	/**
	 * Tag passed to every nested grid; because it is not 1001, each grid runs in browse mode and
	 * its thumbnails open the detail screen.
	 */
	private  int  localAdapterTag  =  1000;
	private T_ImageAndTextClass viewCache = null;
	
	private LayoutInflater mInflater;
	/**
	 * Static and overwritten on each getView, so it is shared by all instances and follows
	 * whichever row was bound last.
	 */
	public  static  T_LocalGridViewAdapter  gridviewadapter =null;
	
	public T_LocalListViewAdapter(Context ncontext, List<String> timelist, Map<String, List<T_LocalThemeItem>> dateItems, List<T_LocalThemeItem > localthemeitems, int tag){
		tcontext = ncontext;
		mTimeList = timelist;
		mlocalthemeitemList = localthemeitems;
		mItemList = dateItems;
		mInflater = LayoutInflater.from(tcontext);
		AdapterTag = tag;
		if(AdapterTag == 1001){
			mThemesSelected = new boolean[localthemeitems.size()];
			for(int i = 0; i < localthemeitems.size(); i++){
				mThemesSelected[i] = false;
			}
		}
	}
	public void setLocalThemeList(List<T_LocalThemeItem> localthemelist){
		this.mlocalthemeitemList = localthemelist;
	}
	@Override
	public int getCount() {
		int count = mItemList.size();
		T_Elog.d("jalmelio", "mItemList count = " + count);
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {

		return mItemList.get(mTimeList.get(position));
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView ==null)
		{
			convertView = LayoutInflater.from(tcontext).inflate(
					R.layout.t_market_maintab_new_listitem, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			
			viewCache =new T_ImageAndTextClass();
			viewCache.mygirdview=(T_MyGridView) convertView.findViewById(R.id.managetheme_shop_theme_gridview);
			viewCache.titleText =(TextView)convertView.findViewById(R.id.market_local_date);
			convertView.setTag(viewCache);
		}
		else{
			viewCache =(T_ImageAndTextClass)convertView.getTag();
			}
		
		List<T_LocalThemeItem> mItemLists = new ArrayList<T_LocalThemeItem>();
		// Looks up the row's themes by the date key at this position in mTimeList.
		mItemLists = mItemList.get(mTimeList.get(position));
		
		// A new grid adapter is created on every bind, including rebinds of recycled rows.
		gridviewadapter =  new T_LocalGridViewAdapter(tcontext,mItemLists,localAdapterTag);
		viewCache.mygirdview.setAdapter(gridviewadapter);	   

		viewCache.mygirdview.setNumColumns(3);//每行显示3列
		int h = 0;
		int count;
		// The number of grid rows is size / 3 rounded up: 7 items give 7 % 3 = 1, so 7 / 3 + 1 = 3
		// rows; 6 items give exactly 2.
		int y = mItemLists.size() % 3;
		if(y == 0){
			count = mItemLists.size() / 3;
		}else{
			count = mItemLists.size() / 3 + 1;
		}
		// Converts 172 dp to pixels using the screen density; at density 2.0 this is 344 px, and
		// the 15 dp spacing on the next line is 30 px.
		h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 172, tcontext.getResources().getDisplayMetrics());
		int gd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, tcontext.getResources().getDisplayMetrics());// 每行间距 
		
		T_Elog.d("jalmelio", "gridview h = " + h);
		
		// The title's view id is set to the row position.
		viewCache.titleText.setId(position);
		String timeStr = mTimeList.get(position);
		// Today's group shows the localized "today" label instead of its day key.
		if(todayDateStr().equals(timeStr)){
			viewCache.titleText.setText(tcontext.getResources().getString(R.string.t_market_jalmelio_today_date));
		}else{
			viewCache.titleText.setText(timeStr);
		}


		return convertView;

	}
	
	
	
	/**
	 * Builds a two-layer drawable with the theme bitmap at the bottom and a selected or normal
	 * checkbox on top. Later array entries draw above earlier ones.
	 */
	private LayerDrawable makeBmp(BitmapDrawable bitmapdrawable, boolean isChosen){
		Bitmap mainBmp = bitmapdrawable.getBitmap();
		Bitmap selectedBmp;
		if(isChosen){
			selectedBmp = BitmapFactory.decodeResource(tcontext.getResources(), R.drawable.t_market_checkbox_selected);
		}else{
			selectedBmp = BitmapFactory.decodeResource(tcontext.getResources(), R.drawable.t_market_checkbox_normal);
		}
		
		Drawable[] array = new Drawable[2];
		array[0] = new BitmapDrawable(mainBmp);    
		array[1] = new BitmapDrawable(selectedBmp);   //前后数组的顺序就是显示层次顺序, 显示在上面，所以最后的才设置为可见
		LayerDrawable la = new LayerDrawable(array);
		la.setLayerInset(0, 0, 0, 0, 0); 
		// The insets are raw pixels (left 100, top -10, right -10, bottom 180), so the checkbox is
		// drawn toward the upper right of the thumbnail and does not scale with density.
		la.setLayerInset(1, 100, -10, -10, 180);      //以像素为单位，自行计算
		return la;
	}
	
	/**
	 * Formats the current time with the same helper that produces the date keys, so today's group
	 * is matched by exact string equality.
	 */
	private String todayDateStr(){
		return T_StaticMethod.getSpecialTimeToForm(System.currentTimeMillis());
	}
	
	/**
	 * Flips the flag only in 1001 mode, then refreshes the list in either mode.
	 */
	public void changeState(int position) {
		if(AdapterTag == 1001){
			mThemesSelected[position] = !mThemesSelected[position];
		}
	    notifyDataSetChanged();
	}

	/**
	 * Created in the constructor only when the tag is 1001, with one entry per theme in the flat
	 * list and not per date group.
	 */
	private  boolean[]  mThemesSelected;
	
	public  boolean[] getmThemesSelected(){
		return mThemesSelected;
	}
	

	public  void setmThemesSelected(boolean[] mAppsSelected){
		this.mThemesSelected = mAppsSelected;
	}
	
	public  Map<String, List<T_LocalThemeItem>> getMlocalthemeitemList() {
		return mItemList;
	}
	public void setMlocalthemeitemList(Map<String, List<T_LocalThemeItem>> mItemList) {
		this.mItemList = mItemList;
	}
}
