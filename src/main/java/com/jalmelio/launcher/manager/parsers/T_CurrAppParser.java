/*
 * Builds the recommended-app list: each list entry becomes a T_AppPageInfo holding its name and
 * logo URL, in server order.
 */
package com.jalmelio.launcher.manager.parsers;

import com.jalmelio.launcher.manager.beans.T_AppPageInfo;
import com.jalmelio.launcher.manager.beans.T_AppPageListPageInfo;
import com.jalmelio.launcher.manager.beans.T_Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recommended apps: data { list: [{ name, logoUrl }] }.
 */
public class T_CurrAppParser extends T_BaseParser<T_AppPageListPageInfo> {

	@Override
	public T_AppPageListPageInfo parse(JSONObject data) throws JSONException {
		T_AppPageListPageInfo page = new T_AppPageListPageInfo();
		page.appGroup = new T_Group<T_AppPageInfo>();
		JSONArray list = data.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			T_AppPageInfo app = new T_AppPageInfo();
			// Both keys are required. An entry missing either one aborts the whole page with a
			// JSONException, which the base class turns into a parse failure.
			app.name = list.getJSONObject(i).getString("name");
			app.logoUrl = list.getJSONObject(i).getString("logoUrl");
			page.appGroup.add(app);
		}
		return page;
	}
}
