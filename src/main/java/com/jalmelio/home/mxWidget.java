/*
 * Describes a type-24 widget item whose string resource id selects its cell span and icon. Static
 * lookups map known ids to fixed spans and drawables, and unknown ids default to a 2x2 span and
 * the time icon. Saving adds the widget id to the values the parent class writes.
 */
package com.jalmelio.home;

import android.content.ContentValues;

public class mxWidget extends ItemInfo {

	public int widgetID = -1;
	int cellX = -1;
	int cellY = -1;

	public mxWidget(int id, int widgettype) {
		itemType = 24;
		widgetID = id;
		widgetViewType = widgettype;
		// cellX and cellY hold the span, which PendingAddWidgetInfoCom copies
		cellX = getWidgetCell(id)[0];
		cellY = getWidgetCell(id)[1];
	}
	
	/**
	 * Returns {x span, y span}; for example, the switch id gives {4, 1}, while the system and
	 * feedback ids each take one cell.
	 */
	public static int[] getWidgetCell(int id){
		
		int[] back = new int[2];
		switch (id) {
		default:
			back[0] = 2;
			back[1] = 2;
			break;
		case R.string.jalmelio_widget_switch:
			back[0] = 4;
			back[1] = 1;
			break;
		case R.string.jalmelio_widget_system:
			back[0] = 1;
			back[1] = 1;
			break;
		case R.string.jalmelio_widget_feedback:
			back[0] = 1;
			back[1] = 1;
			break;
		}
		return back;
	}
	
	public static int getDrable(int id){
		
		int back = -1;
		switch (id) {
		default:
			back = R.drawable.widget_time_icom;
			break;
		case R.string.jalmelio_widget_switch:
			back = R.drawable.widget_switch_icon;
			break;
		case R.string.jalmelio_widget_system:
			back = R.drawable.widget_system_icon;
			break;
		case R.string.jalmelio_widget_feedback:
			back = R.drawable.ic_launcher_home;
			break;
		}
		return back;
	}
	
	/**
	 * The id comes back unchanged, since it already is the label's string resource.
	 */
	public static int getText(int id){
		
		return id;
	}

	@Override
	final void onAddToDatabase(ContentValues values) {
		values.put("appWidgetId", widgetID);
		super.onAddToDatabase(values);
	}

	@Override
	final void unbind() {
		super.unbind();
	}

	@Override
	public final String toString() {
		return "AppWidget(id=" + Integer.toString(widgetID) + ")";
	}
}
