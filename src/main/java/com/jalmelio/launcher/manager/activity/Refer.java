/*
 * Sets up an empty grid adapter and starts a T_GetCommonThread that fetches the recommended list
 * with T_CurrAppParser. It passes on the caller's fromtag, or 0 when the extra is absent. The
 * thread reports back through appendCachedData, which replaces the loading text with the apps or
 * with a failure message.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_HotAppAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonThread;
import com.jalmelio.launcher.manager.beans.T_AppPageInfo;
import com.jalmelio.launcher.manager.beans.T_AppPageListPageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.parsers.T_CurrAppParser;

import java.util.ArrayList;

/**
 * 应用推荐: the recommended apps from the server (Tool.Soft.Out), opened with the extra "fromtag"
 * by the home banners.
 */
public class Refer extends Activity implements T_EndlessListCallBack {
	/** The apps' grid adapter. */
	private T_HotAppAdapter appAdapter;
	/** Loading text, then the failure text. */
	private TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_myrefer);
		loadingText = (TextView) findViewById(R.id.theme_fetch_loading);
		appAdapter = new T_HotAppAdapter(this, new ArrayList<T_AppPageInfo>());
		((GridView) findViewById(R.id.gridview)).setAdapter(appAdapter);
		new T_GetCommonThread(this, new T_CurrAppParser(), T_StaticConfig.JALMELIO_URL_REFER,
				getIntent().getIntExtra("fromtag", 0)).start();
	}

	@Override
	public void appendCachedData(T_BeanInterface t, int typetag) {
		// A null bean means the fetch or the parse failed; the loading text then stays visible and
		// shows the failure text.
		if (t == null) {
			loadingText.setText(R.string.t_market_listloading_fail);
		} else {
			loadingText.setVisibility(View.GONE);
			// The bean is cast to T_AppPageListPageInfo, the type expected from T_CurrAppParser,
			// and its appGroup goes to the adapter.
			appAdapter.addObject(((T_AppPageListPageInfo) t).appGroup);
		}
	}
}
