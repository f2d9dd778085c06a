/*
 * Plain holder of the child views of a list or grid row, looked up once when the row is inflated
 * and reused when the row is recycled.
 */
package com.jalmelio.launcher.manager.util;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmelio.launcher.manager.view.T_MyGridView;

/**
 * View holder of a list or grid row: each adapter fills the fields that its layout has and keeps
 * the holder in the row's tag.
 */
public class T_ImageAndTextClass {
	/**
	 * Fields a layout lacks stay null, so an adapter must touch only the ones it filled.
	 */
	public LinearLayout linearLayout;
	public LinearLayout linelayoutRecommend;
	public ImageView imageView;
	public ImageView imageView3;
	public ImageView selectedMark;
	public TextView titleText;
	public TextView timeText;
	public TextView descripeText;
	public TextView mdescripeText;
	public TextView writerName;
	public TextView joinCount;
	public TextView themeCount;
	public T_MyGridView mygirdview;
	public CheckBox delCheckBox;
}
