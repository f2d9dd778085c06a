/*
 * Binds theme beans to rows showing thumbnail, name and description, reusing recycled rows through
 * a holder kept in the tag. The checked state of each row lives in a static map from row position
 * to Boolean that every instance and subclass shares. setAllGroup refills that map in edit mode,
 * getView reads it to set each checkbox, and other code changes it through getIsSelected.
 */
package com.jalmelio.launcher.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.util.T_ImageAndTextClass;
import com.jalmelio.launcher.manager.util.T_ImageLoader;

import java.util.HashMap;

/**
 * The user's comments, each shown as the theme it is on (thumbnail, name, the comment's text); in
 * edit mode each row has a checkbox, whose state the static map keeps by row position.
 */
public class T_ThemeMoodAdapter extends T_BaseGroupAdapter<T_ThemeItemInfo> {

	/**
	 * Keyed by row position rather than by theme, so after a new group is set each key refers to
	 * whatever theme now sits at that position. Being static, one map serves every instance.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private Context mContext;
	private boolean isToEdit;
	private T_ImageLoader imageLoader;

	public T_ThemeMoodAdapter(Context context, boolean isToEdit) {
		super(context);
		mContext = context;
		this.isToEdit = isToEdit;
		// One loader per adapter, used for every row's thumbnail.
		imageLoader = new T_ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T_ThemeItemInfo item = group.get(position);
		T_ImageAndTextClass holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t_market_center_sharelist_item, null);
			holder = new T_ImageAndTextClass();
			holder.delCheckBox = (CheckBox) convertView.findViewById(R.id.edit_delete_check);
			holder.imageView = (ImageView) convertView.findViewById(R.id.center_share_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.center_share_title);
			holder.descripeText = (TextView) convertView.findViewById(R.id.center_share_info);
			convertView.setTag(holder);
		} else {
			holder = (T_ImageAndTextClass) convertView.getTag();
		}
		holder.delCheckBox.setVisibility(isToEdit ? View.VISIBLE : View.GONE);
		// A missing key or a null value counts as unchecked. Outside edit mode the box is always
		// cleared, so a recycled row never keeps an old check.
		holder.delCheckBox.setChecked(isToEdit && Boolean.TRUE.equals(isSelected.get(position)));
		holder.titleText.setText(item.getName());
		holder.descripeText.setText(item.getDescription());
		// The context is cast to Activity, so this adapter must be built with an Activity or the
		// cast throws on the first row.
		imageLoader.DisplayImage(item.getThumbUrl(), (Activity) mContext, holder.imageView);
		return convertView;
	}

	/** In edit mode every row starts unchecked. */
	@Override
	public void setAllGroup(T_Group<T_ThemeItemInfo> g) {
		// The group is swapped first so that initIsSelected sizes the map from the new group.
		super.setAllGroup(g);
		if (isToEdit) {
			initIsSelected();
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/** One unchecked entry per row, and no others. */
	public void initIsSelected() {
		isSelected.clear();
		// A null group leaves the map empty. A group of 3 gives keys 0, 1 and 2, all false, and
		// any keys from a longer earlier group are gone.
		for (int i = 0; group != null && i < group.size(); i++) {
			isSelected.put(i, false);
		}
	}
}
