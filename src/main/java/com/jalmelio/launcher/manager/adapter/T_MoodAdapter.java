/*
 * Binds each comment bean in the group to a row showing author, time and text. Recycled rows are
 * reused, and a view holder stored in the row's tag saves the view lookups. In edit mode each row
 * also shows a delete checkbox, but this adapter never sets whether it is checked.
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_CommentInfoBean;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Comments the user sent or received: author, time and text.
 */
public class T_MoodAdapter extends T_BaseGroupAdapter<T_CommentInfoBean> {

	private Context mContext;
	/**
	 * Fixed at construction: shows or hides the delete checkbox on every row.
	 */
	private boolean isToEdit;

	public T_MoodAdapter(Context context, boolean isToEdit) {
		super(context);
		mContext = context;
		this.isToEdit = isToEdit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T_CommentInfoBean comment = group.get(position);
		T_ImageAndTextClass holder;
		// A row is inflated and its views looked up only when no recycled row is offered; a
		// recycled row brings its holder back through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t_market_center_mine_mood_list_item, null);
			holder = new T_ImageAndTextClass();
			holder.delCheckBox = (CheckBox) convertView.findViewById(R.id.edit_delete_check);
			holder.titleText = (TextView) convertView.findViewById(R.id.center_message_title);
			holder.timeText = (TextView) convertView.findViewById(R.id.center_message_info);
			holder.descripeText = (TextView) convertView.findViewById(R.id.center_message_content);
			convertView.setTag(holder);
		} else {
			holder = (T_ImageAndTextClass) convertView.getTag();
		}
		holder.delCheckBox.setVisibility(isToEdit ? View.VISIBLE : View.GONE);
		holder.titleText.setText(comment.getComment_authorname());
		// The comment time is read as epoch milliseconds and shown to the minute on a 24-hour
		// clock in the device's time zone; a new formatter is made for each row.
		holder.timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.getComment_time())));
		holder.descripeText.setText(comment.getComment_content());
		return convertView;
	}
}
