/*
 * Fills a list of search tags from a list of string maps. Each row shows the value under the key
 * "tagname", and its background alternates between two drawables by row parity. Rows reuse a view
 * holder stored in the view's tag.
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;

import java.util.List;
import java.util.Map;

public class T_MainHomeSearchTagAdapter  extends BaseAdapter {	  

	private Context mContext;
	private LayoutInflater mytypeinflater;
	/**
	 * Each map is expected to carry a "tagname" entry; the constructor reads its size, so the list
	 * must not be null.
	 */
	private List<Map<String, String>> mSearChListMapHaveMap=null;      //搜索标签集合
	private T_ImageAndTextClass   viewCache =null; 

	public   T_MainHomeSearchTagAdapter(Context context,List<Map<String, String>> cateListData){
		mContext = context;	
		mytypeinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mSearChListMapHaveMap=cateListData;	
         T_Elog.i("wei","=============tagname====="+"size===="+mSearChListMapHaveMap.size());

	}	


	public int getCount() {

		return mSearChListMapHaveMap.size();
	}

	public Object getItem(int position) {
		return mSearChListMapHaveMap.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row is inflated only when there is no view to recycle, and its holder is kept in the
		// tag for later binds.
		if(convertView ==null)
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.t_market_mainhome_searchkey_item, null);
			viewCache =new T_ImageAndTextClass();
			viewCache.imageView =(ImageView)convertView.findViewById(R.id.search_tagitem_imageview);
			viewCache.titleText =(TextView)convertView.findViewById(R.id.search_tagitem_text);
			convertView.setTag(viewCache);
		}
		else{

			viewCache =(T_ImageAndTextClass)convertView.getTag();
		}
		T_Elog.i("wei","=============tagname========="+mSearChListMapHaveMap.get(position).get("tagname"));

		viewCache.titleText.setText(mSearChListMapHaveMap.get(position).get("tagname"));
		
		// Even positions (0, 2, 4…) get the first background and odd positions get the second;
		// both branches set a background, so recycled rows never keep the wrong one.
		if(position%2==0)
		{
			convertView.setBackgroundResource(R.drawable.t_market_main_home_keyite_jishubg);				
		}
		else{
			convertView.setBackgroundResource(R.drawable.t_market_main_home_keyite_oushubg);
		}
		return convertView;
	}

}
