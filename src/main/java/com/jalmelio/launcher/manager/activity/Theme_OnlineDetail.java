/*
 * Resolves the theme from the intent, logs an analytics event, fills in the texts, loads both
 * previews and wires every button to one shared listener. The state of the download button comes
 * from disk and T_DownManager: a theme file already on disk offers apply, a running unit is
 * attached again for progress, and otherwise a tap starts a new unit. Progress arrives in
 * setCallBack. Applying runs on a worker thread and enables the button again through applyHandler.
 * Collect and comment post on worker threads with the stored mxauth, and onDestroy detaches from
 * any running download.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.classInterface.T_ThemeProgressCallBack;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.model.download.T_DownManager;
import com.jalmelio.launcher.manager.model.download.T_DownloadUnit;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;
import com.jalmelio.launcher.manager.util.T_ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One online theme: the item at "position" of the T_Theme_DataSet list under "tag" (a String key,
 * or the int key of the shares list), or the Parcelable "themeinfo" for a banner theme. Shows its
 * previews (a tap opens LocalFullScreen), downloads it through T_DownManager with progress,
 * applies it once downloaded, and collects or comments on it for a signed-in user; otherwise it
 * opens Login (from 1 to collect, 2 to comment).
 */
public class Theme_OnlineDetail extends Activity implements T_ThemeProgressCallBack {

	/** The theme shown. */
	private T_ThemeItemInfo themeInfo;
	/** The download of this theme, when one is under way. */
	private T_DownloadUnit downloadUnit;
	private Button downButton;
	private ProgressBar downProgress;
	private TextView downRatio;
	private EditText commentEdit;

	/** applyThemeNew sends message 2 when it is done. */
	private final Handler applyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other message code is ignored, and the button stays disabled until 2 arrives.
			if (msg.what == 2) {
				downButton.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_onlinetheme_detail);
		Bundle bundle = getIntent().getExtras();
		int position = bundle.getInt("position");
		// Read without a type because callers put either a String or an Integer under "tag".
		Object tag = bundle.get("tag");
		// Comparing from the constant's side keeps a missing tag from throwing here; a null tag
		// falls through to the String branch.
		if ("bannerZhiToTheme".equals(tag)) {
			themeInfo = bundle.getParcelable("themeinfo");
		} else if (tag instanceof Integer) {
			themeInfo = T_Theme_DataSet.getInstance().getSoftItemFromCache((Integer) tag, position);
		} else {
			themeInfo = T_Theme_DataSet.getInstance().getSoftItemFromCache((String) tag, position);
		}
		// A position no longer in the cache, or a missing themeinfo, leaves nothing to show, so
		// the activity closes at once.
		if (themeInfo == null) {
			finish();
			return;
		}
		Map<String, String> event = new HashMap<String, String>();
		event.put("from", bundle.getString("umengtongjitag"));
		event.put("channel", bundle.getString("umengtongjitagother"));
		// The event records where the user came from and through which channel, taken from the
		// caller's two analytics extras.
		MobclickAgent.onEvent(this, "theme_detail_enter_count", event);

		((TextView) findViewById(R.id.themetab_manage_title)).setText(themeInfo.getName());
		((TextView) findViewById(R.id.downsizeandsize)).setText(getString(R.string.t_market_onlinetheme_detail_themewriter)
				+ themeInfo.getWriter() + "  " + getString(R.string.t_market_onlinetheme_detail_themesize)
				+ themeInfo.getSize() / 1024 + "KB  " + getString(R.string.t_market_onlinetheme_detail_themedownloads)
				+ themeInfo.getDown());
		((TextView) findViewById(R.id.jalmelio_detail_display)).setText(themeInfo.getDescription());
		T_ImageLoader imageLoader = new T_ImageLoader(this);
		ImageView preview1 = (ImageView) findViewById(R.id.onlinedetail_preview1);
		ImageView preview2 = (ImageView) findViewById(R.id.onlinedetail_preview2);
		imageLoader.DisplayImage(themeInfo.getSpicMainUrl(), this, preview1);
		imageLoader.DisplayImage(themeInfo.getBpicSecondUrl(), this, preview2);
		// Both previews share the listener, which opens the full-screen view at the preview that
		// was tapped.
		preview1.setOnClickListener(onClick);
		preview2.setOnClickListener(onClick);
		findViewById(R.id.settingtheme_backbtn).setOnClickListener(onClick);
		findViewById(R.id.onlinedetail_collectbtn).setOnClickListener(onClick);
		findViewById(R.id.addcomment).setOnClickListener(onClick);
		commentEdit = (EditText) findViewById(R.id.comment_edittext_addedit);
		downProgress = (ProgressBar) findViewById(R.id.download_progress);
		downRatio = (TextView) findViewById(R.id.downloadratio);
		downButton = (Button) findViewById(R.id.onlinedetail_downbtn);
		downButton.setOnClickListener(onClick);

		// Looking the unit up by the theme's id lets a download started earlier, from this screen
		// or elsewhere, be attached again instead of started twice.
		downloadUnit = T_DownManager.getInstance().getUnitByFileId(themeInfo.getCateid());
		// A finished file takes priority over a running unit, so the button offers apply.
		if (themeFile().exists()) {
			downButton.setText(R.string.t_market_theme_detail_applybtn);
		} else if (downloadUnit != null) {
			downloadUnit.registerProgress(this);
			// Replays the unit's current progress at once, so the bar does not start from zero
			// when the screen is opened again.
			setCallBack(downloadUnit.getDownloadProgerss(), 0, false, themeInfo);
		}
	}

	/** Where T_DownloadUnit leaves the finished theme. */
	private File themeFile() {
		// The path is the folder, then the theme name, then the id, then ".mx": name Ocean with id
		// 42 gives JALMELIO_FOLDER_THEME + "Ocean42.mx". Whether this file exists decides between
		// apply and download.
		return new File(T_StaticConfig.JALMELIO_FOLDER_THEME + themeInfo.getName() + themeInfo.getCateid() + ".mx");
	}

	private final View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settingtheme_backbtn:
				finish();
				break;
			case R.id.onlinedetail_preview1:
			case R.id.onlinedetail_preview2:
				Intent full = new Intent(Theme_OnlineDetail.this, LocalFullScreen.class);
				full.putExtra("FROM", 1);
				full.putExtra("preview1", themeInfo.getSpicMainUrl());
				full.putExtra("preview2", themeInfo.getBpicSecondUrl());
				// Tells the full-screen view which preview to show first: 0 for the first, 1 for
				// the second.
				full.putExtra("imageposition", v.getId() == R.id.onlinedetail_preview1 ? 0 : 1);
				startActivity(full);
				break;
			case R.id.onlinedetail_downbtn:
				downloadOrApply();
				break;
			case R.id.onlinedetail_collectbtn:
				if (signedIn(Login.LOGIN_FROM_OLINEDETAIL)) {
					post(T_StaticConfig.JALMELIO_TYPE_THEME_URL_COLLECT, null,
							R.string.t_market_jalmelio_onlinedetail_collect_success,
							R.string.t_market_jalmelio_onlinedetail_collectfail_bynonet);
				}
				break;
			case R.id.addcomment:
				String content = commentEdit.getText().toString().trim();
				// An empty or whitespace-only comment is refused before the sign-in check, so no
				// login screen is opened for it.
				if (content.length() == 0) {
					Toast.makeText(Theme_OnlineDetail.this, R.string.t_market_jalmelio_comment_please_edittext_mooddip,
							Toast.LENGTH_SHORT).show();
				} else if (signedIn(Login.LOGIN_FROM_OLINEDETAIL_COMMENT)) {
					post(T_StaticConfig.JALMELIO_URL_THEMECOMMENT_ADD, content,
							R.string.t_market_jalmelio_onlinedetail_recomment_success,
							R.string.t_market_jalmelio_onlinedetail_recomment_fail);
				}
				break;
			}
		}
	};

	/**
	 * Applies the downloaded theme, or starts its download.
	 */
	private void downloadOrApply() {
		final File file = themeFile();
		if (file.exists()) {
			// Disabled so a second apply cannot start while this one runs; applyHandler or the
			// error path below enables it again.
			downButton.setEnabled(false);
			new Thread() {
				@Override
				public void run() {
					// The theme file is read off the UI thread; a null item means it could not be
					// read as a theme.
					T_LocalThemeItem item = T_ActivityMarket_Theme_Util.getLocalThemeByFilePath(Theme_OnlineDetail.this,
							file.getAbsolutePath());
					if (item == null) {
						// A worker thread cannot touch views, so the reset and the toast go
						// through runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								downButton.setEnabled(true);
								T_StaticMethod.toast(Theme_OnlineDetail.this,
										getString(R.string.t_market_jalmelio_online_apply_theme_error));
							}
						});
					} else {
						// On success the button stays disabled until applyThemeNew's message
						// reaches applyHandler.
						T_StaticMethod.applyThemeNew(Theme_OnlineDetail.this, item, applyHandler, false);
					}
				}
			}.start();
		} else if (!T_StaticMethod.getNetworkConnectionStatus(this)) {
			T_StaticMethod.toast(this, getString(R.string.t_market_net_set));
		} else if (downloadUnit == null) {
			downloadUnit = new T_DownloadUnit(themeInfo, T_StaticConfig.JALMELIO_FOLDER_THEME);
			T_DownManager.getInstance().addUnit(downloadUnit);
			downloadUnit.registerProgress(this);
			downloadUnit.start();
			// Shows the bar at 0% and the downloading label at once, before the first progress
			// report arrives.
			setCallBack(0, 0, false, themeInfo);
		}
	}

	/**
	 * Progress of the download in percent, on the UI thread; at the end the button offers to apply.
	 */
	@Override
	public void setCallBack(long countInBit, long allSize, boolean isFinish, T_ThemeItemInfo item) {
		// countInBit is used as a percentage for both the bar and the label, so 37 shows "37%".
		downProgress.setVisibility(isFinish ? View.GONE : View.VISIBLE);
		downProgress.setProgress((int) countInBit);
		downRatio.setText(isFinish ? "" : countInBit + "%");
		// The button can be used only at the end, when it turns into apply.
		downButton.setEnabled(isFinish);
		downButton.setText(isFinish ? R.string.t_market_theme_detail_applybtn : R.string.t_market_themetab_manage_downloading);
		if (isFinish) {
			// Dropping the finished unit means a later tap takes the file-exists branch and
			// applies the theme.
			downloadUnit = null;
		}
	}

	/**
	 * True for a signed-in user; otherwise opens Login with the given "from".
	 */
	private boolean signedIn(int from) {
		// Signed in means the stored flag is exactly "1"; a missing value reads as empty and
		// counts as signed out.
		if ("1".equals(getSharedPreferences("jalmelio.launcher.manager.preferences", Context.MODE_PRIVATE).getString("jalmelio_user_islogin", ""))) {
			return true;
		}
		Intent login = new Intent(this, Login.class);
		login.putExtra("from", from);
		startActivity(login);
		// false makes the caller skip its post; Login gets from to know which action opened it.
		return false;
	}

	/**
	 * Posts this theme's id (and the comment, when there is one) with the user's mxauth, then
	 * shows the success or the failure text.
	 */
	private void post(final String url, final String content, final int success, final int fail) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mxauth",
				getSharedPreferences("jalmelio.launcher.manager.preferences", Context.MODE_PRIVATE).getString("jalmelio_user_mxauth", "")));
		// The theme's cateid is sent as id, the same value that names its download unit and its
		// file.
		params.add(new BasicNameValuePair("id", themeInfo.getCateid()));
		if (content != null) {
			params.add(new BasicNameValuePair("content", content));
		}
		new Thread() {
			@Override
			public void run() {
				// The post blocks, so it runs on this worker thread, and only its result goes back
				// to the UI.
				final boolean done = T_PostMobileAgent.postSucceeds(url, params);
				runOnUiThread(new Runnable() {
					public void run() {
						// The comment box is cleared only after an accepted comment; a failed one
						// keeps the text for another try.
						if (done && content != null) {
							commentEdit.setText("");
						}
						Toast.makeText(Theme_OnlineDetail.this, done ? success : fail, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so the analytics library can measure time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this screen from the running download so it no longer reports into destroyed
		// views; the unit itself stays with T_DownManager.
		if (downloadUnit != null) {
			downloadUnit.unRegisterProgress();
		}
	}
}
