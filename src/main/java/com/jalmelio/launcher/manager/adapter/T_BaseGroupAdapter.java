/*
 * Backs a list view with one T_Group that subclasses read directly through the protected field.
 * Count, item and id are looked up by position in that group, and setAllGroup replaces the whole
 * group and redraws the list.
 */
package com.jalmelio.launcher.manager.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.jalmelio.launcher.manager.beans.T_Group;

/**
 * An adapter over a T_Group of beans; the subclass binds the rows in getView. setAllGroup swaps
 * the whole group and refreshes the list.
 */
public abstract class T_BaseGroupAdapter<T> extends BaseAdapter {

	/**
	 * Null until setAllGroup runs, and getCount then reports 0 rows.
	 */
	protected T_Group<T> group = null;

	/**
	 * The context is not kept here; each subclass stores its own.
	 */
	public T_BaseGroupAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public Object getItem(int position) {
		return group.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so the same item gets a new id when the group changes.
		return position;
	}

	public void setAllGroup(T_Group<T> g) {
		group = g;
		notifyDataSetChanged();
	}

	public T_Group<T> getGroup() {
		return group;
	}
}
