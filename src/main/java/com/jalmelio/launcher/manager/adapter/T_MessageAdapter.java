/*
 * Binds personal-center messages, held in the base class's `group` list, to rows with a type
 * title, timestamp, content and a delete checkbox. Text colors depend on whether a message is new,
 * and the checkbox is shown only when the adapter was built in edit mode. Checkbox states come
 * from a static map keyed by row position, which initIsSelected fills with false for each message.
 * In edit mode that must be called before the list binds, because getView unboxes the map entry
 * for every position.
 */
package com.jalmelio.launcher.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_MessageInfo;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;

import java.util.HashMap;

/**
 *
 * 功  能：  个人中心的Message的Adapter
 *
 */
public class T_MessageAdapter extends T_BaseGroupAdapter<T_MessageInfo >{

	/**
	 * Static, so every instance shares the same map; entries follow row positions, not message
	 * ids.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();// 用来控制CheckBox的选中状况	
	private Context mContext;
	private T_ImageAndTextClass   viewCache =null;
	/**
	 * Fixed at construction; switching edit mode requires a new adapter.
	 */
	private boolean isToEdit = false;
	private boolean first;
	@SuppressLint("UseSparseArrays") 
	public T_MessageAdapter(Context mContext, boolean isToEdit){
		super(mContext);
		this.mContext = mContext;
		this.isToEdit = isToEdit;
		
		first = true;
	}
	public  View getView(final int position, View convertView, ViewGroup parent){
		
		// Reads the message first, so the id is known before any inflating.
		T_MessageInfo messageInfo = group.get(position);
		T_Elog.d("jalmelio", "messageInfo id = " + messageInfo.getId());
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t_market_center_messagelist_item, null);
			viewCache =new T_ImageAndTextClass();
			viewCache.delCheckBox = (CheckBox) convertView.findViewById(R.id.edit_delete_check);
			viewCache.titleText =(TextView)convertView.findViewById(R.id.center_message_title);
			viewCache.timeText=(TextView)convertView.findViewById(R.id.center_message_info);
			viewCache.descripeText =(TextView)convertView.findViewById(R.id.center_message_content);
			
			T_Elog.d("jalmelio", "titletext = " + messageInfo.getType() + ", timestamp = " + messageInfo.getTimestamp());
			convertView.setTag(viewCache);
		}
		else{
			viewCache =(T_ImageAndTextClass)convertView.getTag();
		}
		
		// INVISIBLE still takes up layout space, so rows keep the same text position whether or
		// not edit mode is on.
		if(isToEdit){
			viewCache.delCheckBox.setVisibility(View.VISIBLE);
		}else{
			viewCache.delCheckBox.setVisibility(View.INVISIBLE);
		}
		
		// New messages get highlight colors; read messages use one muted color for all three text
		// views.
		if(messageInfo.getIsNew()){
			viewCache.titleText.setTextColor(mContext.getResources().getColor(R.color.t_market_detail_themename));
			viewCache.timeText.setTextColor(mContext.getResources().getColor( R.color.t_market_home_themecate_dipcolor));
			viewCache.descripeText.setTextColor(mContext.getResources().getColor(R.color.t_market_detail_themename));

		}else{
			viewCache.titleText.setTextColor(mContext.getResources().getColor(R.color.t_market_menutocate_themecount));
			viewCache.timeText.setTextColor(mContext.getResources().getColor(R.color.t_market_menutocate_themecount));
			viewCache.descripeText.setTextColor(mContext.getResources().getColor(R.color.t_market_menutocate_themecount));
		}

		// A new no-op listener is set on every bind before setChecked runs below, so restoring the
		// check state triggers no action.
		viewCache.delCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			}
			
		});
		
		// Only system messages (type 1) have a title. Other types clear the one a recycled row shows.
		if(messageInfo.getType() == 1){//系统消息
			viewCache.titleText.setText(mContext.getResources().getString(R.string.t_market_jalmelio_center_message_system_title));
		}else{
			viewCache.titleText.setText("");
		}
		viewCache.timeText.setText(messageInfo.getTimestamp());
		viewCache.descripeText.setText(messageInfo.getContenStr());
		// getIsSelected().get(position) is unboxed to a boolean, so a position without an entry
		// would throw here.
		if(isToEdit){
			viewCache.delCheckBox.setChecked(getIsSelected().get(position));
		}
		
		return convertView;
	}
	
	/**
	 * Gives callers the shared map so they can flip entries when rows are checked or cleared.
	 */
	public static HashMap<Integer, Boolean> getIsSelected(){
		return isSelected;
	}
	
	public void initIsSelected(){
		
			// Puts false for keys 0 to size−1 only; keys beyond the current size stay in the map,
			// for example keys 3 and 4 after the list shrinks from 5 items to 3.
			if(group != null){
				int count = group.size();
				T_Elog.d("jalmelio", "messageAdapter initIsSelected count = " + count);
				for(int i = 0; i < count; i++){
					isSelected.put(i, false);
				}
			}
			
	}
	public void setFirst(boolean first){
		this.first = first;
	}
}
