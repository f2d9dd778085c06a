/*
 * Hosts two CenterMineMoodList screens in a TabHost, one started with intent flag 1 and one with
 * flag 2, and switches between them from a RadioGroup instead of the tab widget. onCreate builds
 * the tabs in initView before tabButtonChange attaches the radio listener, because that listener
 * drives tabHost. The edit button opens EditDelListItem with mine=minemood and a "from" value that
 * names the visible tab.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;

public class CenterMineMood extends ActivityGroup {

	private RadioGroup center_mood_Goup;
	private RadioButton center_mood_fromme;
	private RadioButton center_mood_tome;
	private TabHost tabHost;
	private static final String MOOD_FROM_ME = "mood_fromme";
	private static final String MOOD_TO_ME = "mood_tome";
	private static final String LOG_TAG = "CenterMineMood";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_center_mine_mood_layout);

		TextView titleText = (TextView) findViewById(R.id.center_title);
		titleText.setText(R.string.t_market_jalmelio_center_mood);

		Button backBtn = (Button) findViewById(R.id.center_backbtn);
		Button editBtn = (Button) findViewById(R.id.center_edit);
		backBtn.setOnClickListener(btnOnClick);
		editBtn.setOnClickListener(btnOnClick);

		initView();
		tabButtonChange();
		T_ActivityTaskManager activityManager = T_ActivityTaskManager
				.getInstance();
		// Registers this screen with T_ActivityTaskManager under "centerminemood".
		activityManager.putActivity("centerminemood", CenterMineMood.this);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		center_mood_Goup = (RadioGroup) findViewById(R.id.center_mood_radiogroup);
		center_mood_fromme = (RadioButton) findViewById(R.id.center_mood_fromme_radio);
		center_mood_tome = (RadioButton) findViewById(R.id.center_mood_tome_radio);

		tabHost = (TabHost) findViewById(R.id.mytabhost);
		// Tabs whose content is an Intent need the ActivityGroup's LocalActivityManager passed to
		// setup.
		tabHost.setup(this.getLocalActivityManager());
		tabHost.getTabWidget();

		TabHost.TabSpec tab1 = tabHost.newTabSpec(MOOD_FROM_ME);
		// The indicator text doubles as the tab tag, and the edit button's "from" extra uses the
		// same constants.
		tab1.setIndicator(MOOD_FROM_ME);
		// Both tabs start the same activity and differ only by the flag added to the intent.
		tab1.setContent(new Intent(this, CenterMineMoodList.class)
				.addFlags(1));
		tabHost.addTab(tab1);

		TabHost.TabSpec tab2 = tabHost.newTabSpec(MOOD_TO_ME);
		tab2.setIndicator(MOOD_TO_ME);
		tab2.setContent(new Intent(this, CenterMineMoodList.class)
				.addFlags(2));
		tabHost.addTab(tab2);

		tabHost.setCurrentTab(0);

	}

	/**
	 * 改变tabButton
	 */
	public void tabButtonChange() {
		center_mood_Goup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.center_mood_fromme_radio:
							// Radio ids map to tab indexes: fromme to 0 and tome to 1.
							tabHost.setCurrentTab(0);

							break;

						case R.id.center_mood_tome_radio:
							tabHost.setCurrentTab(1);

							break;
						default:
							break;
						}

					}
				});

		// Called after the listener is registered, so the check also selects tab 0.
		center_mood_Goup.check(R.id.center_mood_fromme_radio);

	}

	View.OnClickListener btnOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.center_backbtn:
				CenterMineMood.this.finish();
				break;
			case R.id.center_edit:
				Intent intent = new Intent(CenterMineMood.this,
						EditDelListItem.class);

				// 创建Bundle对象
				Bundle bundle = new Bundle();
				bundle.putString("mine", "minemood");
				// Only tab indexes 0 and 1 exist; any other index would send no "from" extra.
				if (tabHost.getCurrentTab() == 0) {
					bundle.putString("from", MOOD_FROM_ME);
				} else if (tabHost.getCurrentTab() == 1) {
					bundle.putString("from", MOOD_TO_ME);
				}

				// 将Bundle对象添加到Intent中
				intent.putExtras(bundle);

				// Started without a result, so nothing here reloads after an edit.
				startActivity(intent);
				overridePendingTransition(R.anim.t_market_zoom_in,
						R.anim.t_market_zoom_out);

				break;
			}
		}

	};

}
