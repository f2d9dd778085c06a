/*
 * The check runs in three stages. On the calling thread it tests the network and starts the push
 * service. A background thread then fetches the update address and the version JSON. The result is
 * posted to the main looper, compared with this package's versionCode, and a newer version is
 * offered in a dialog. Only a tap in that dialog sends the prepared download parameters.
 */
package com.jalmelio.home.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.parsers.T_JsonUtils;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;

import org.json.JSONObject;

import java.io.File;

/**
 * The launcher's self-update. The check asks the update address of the home document
 * (Upgrade.Luncher) for the newest version; a newer one than this is offered in a
 * JalmelioUpdateDialog, and its download is handed to T_SpecialMessageService by the local (in-app)
 * broadcast com.jalmelio.home.service.update. installApk opens the package installer.
 */
public class CheckUpdate {

	public static final String ACTION_UPDATE = "com.jalmelio.home.service.update";
	/** Id of the download's notification, the one CancelDownDialogActivity stops */
	public static final int UPDATE_NOTICE_ID = 100;
	/** Name of the downloaded package in T_StaticConfig.JALMELIO_MARKET_UNPDATE */
	public static final String APK_NAME = "jalmelio_launcher";

	private Context mContext;
	/** fromtag of the broadcast: 0 for this launcher */
	private int fromTag;
	/**
	 * Bound to the main looper, so showResult and the dialog and toasts it creates run on the UI
	 * thread wherever the check was started.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public CheckUpdate(Context context, int fromTag) {
		this.mContext = context;
		this.fromTag = fromTag;
	}

	/**
	 * isAuto 0: asked by the user, who is told when the check fails or finds nothing newer.
	 */
	public void autoCheckUpdateSoft(final int isAuto) {
		if (!T_StaticMethod.getNetworkConnectionStatus(mContext)) {
			tell(isAuto, R.string.t_market_jalmelio_setting_update_app_nonetdip);
			return;
		}
		// the download's receiver lives in the push service
		T_SpecialMessageService.actionStart(mContext);
		tell(isAuto, R.string.t_market_jalmelio_setting_update_app_dip);
		// Both network calls run here, off the UI thread: first the update address, then its
		// content.
		new Thread() {
			public void run() {
				JSONObject data = null;
				try {
					String url = T_JsonUtils.getUpdateUrlByJson(mContext, T_StaticConfig.JALMELIO_ONLINE_MAIN_URL);
					JSONObject answer = new JSONObject(T_JsonUtils.getContent(url));
					// Only code 200 counts; any other code, a JSON error or a network exception
					// leaves data null, which showResult reports as a failed check.
					if (answer.getInt("code") == 200) {
						data = answer.getJSONObject("data");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the posted Runnable can capture it.
				final JSONObject version = data;
				mHandler.post(new Runnable() {
					public void run() {
						showResult(version, isAuto);
					}
				});
			}
		}.start();
	}

	private void showResult(JSONObject version, final int isAuto) {
		if (version == null) {
			tell(isAuto, R.string.t_market_update_check_fail);
			return;
		}
		int current = 0;
		try {
			// If this package's own info cannot be read, current stays 0 and any positive
			// versionCode counts as newer.
			current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		// A missing versionCode reads as 0 and is never newer. Example: server 12 against
		// installed 11 opens the dialog; 11 against 11 reports nothing new.
		if (version.optInt("versionCode") <= current) {
			tell(isAuto, R.string.t_market_update_nonew_tips);
			return;
		}
		// Everything the download needs is fixed here, before the dialog is shown, so the click
		// only has to send it.
		final UpdateApkParamBean bean = new UpdateApkParamBean(version.optString("url"),
				T_StaticConfig.JALMELIO_MARKET_UNPDATE, APK_NAME, version.optString("md5"),
				R.drawable.t_market_service_notification_logo,
				mContext.getString(R.string.t_market_jalmelio_update_downloadapk_notificationtitle),
				mContext.getString(R.string.application_name), UPDATE_NOTICE_ID, false);
		new JalmelioUpdateDialog(mContext, version.optString("versionName"), version.optString("desc"),
				new View.OnClickListener() {
					public void onClick(View v) {
						startDownload(bean);
					}
				}).show();
	}

	private void startDownload(UpdateApkParamBean bean) {
		Intent intent = new Intent(ACTION_UPDATE);
		Bundle bundle = new Bundle();
		bundle.putInt("fromtag", fromTag);
		bundle.putParcelable("updatebean", bean);
		intent.putExtras(bundle);
		// LocalBroadcastManager delivers only to receivers registered in this process; if none is
		// registered for ACTION_UPDATE, the broadcast goes nowhere.
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	private void tell(int isAuto, int textId) {
		if (isAuto == 0) {
			Toast.makeText(mContext, textId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the package installer on a downloaded package.
	 */
	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the view intent to the installer; NEW_TASK is
		// needed because context need not be an activity.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
