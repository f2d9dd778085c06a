/*
 * Backs a list of running downloads by reading T_StaticMethod's downloading list on every call, so
 * it keeps no copy and the count and items follow that shared list. Each row view is built by the
 * download unit itself, for its position.
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.download.T_DownloadUnit;

/**
 * The downloads in progress, one row each (T_DownloadUnit's own row view).
 */
public class T_DownLoadAdatper extends BaseAdapter {
	private Context context;

	public T_DownLoadAdatper(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Read afresh on each call, so the list must be told through notifyDataSetChanged when the
		// shared list grows or shrinks.
		return T_StaticMethod.getDownloadingList().size();
	}

	@Override
	public T_DownloadUnit getItem(int position) {
		return T_StaticMethod.getDownloadingList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call builds a new row from the unit.
		return getItem(position).getListItem(context, position);
	}
}
