/*
 * Shows a confirmation dialog for cancelling the download task whose notification id arrives in
 * the launching intent. Confirming sends a stop broadcast that carries that id, unless the id is
 * 101. The broadcast action and the fromtag value depend on whether the id equals
 * CheckUpdate.UPDATE_NOTICE_ID. Every way of leaving the dialog finishes the activity: either
 * button, the Back key or any other dismissal.
 */
package com.jalmelio.home.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jalmelio.home.LauncherApplication;
import com.jalmelio.home.R;
import com.jalmelio.home.main.util.Elog;
import com.jalmelio.launcher.manager.util.T_Elog;

/**
 * 
 * 对话框 用于取消下载
 * 
 */
public class CancelDownDialogActivity extends Activity {
	private LauncherApplication mApplicaton = null;
    private int notice_id;
    public final static String NEW_DESK_MANANGE = "com.jalmelio.deskmanage.desk";
	int isRestart = 0;
	private AlertDialog dlg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApplicaton = (LauncherApplication) getApplication();
		int down = 0;
		// Without extras the id stays 0, which reaches the dialog and falls into the "other"
		// broadcast branch.
		notice_id = 0;
		
		// 读取要取消的下载任务的通知ID
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				down = bundle.getInt("down");
				notice_id = bundle.getInt("notice_id");
				Elog.i("dadi", notice_id+"===" +notice_id+"bundle======down=" + down);
			}
			show(notice_id);
		} catch (Exception e) {
			finish();
		}


	}


	/**
	 * 
	 * @param notice_id
	 *            下载任务的通知ID
	 */
	private void show(final int notice_id) {
		dlg = new AlertDialog.Builder(this)
				.setTitle(R.string.exit_program_warning)
				.setMessage(getResources().getString(R.string.jalmelio_cancel_down_task))
				.setPositiveButton(R.string.aiJalmeLio_httpbutton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						try {
							NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							// The app's own update sends fromtag 0 on the stopupdate action. Id
							// 101 only logs. Every other id sends fromtag 1 on stopupdateother.
							// Both broadcasts carry the id as noticeId.
							if(notice_id == CheckUpdate.UPDATE_NOTICE_ID)
							{
								T_Elog.i("dadi", "close Down=====100");
							    Intent intent = new Intent();
						        Bundle cBundle = new Bundle();
								cBundle.putInt("fromtag",0);
								cBundle.putInt("noticeId",notice_id);
								intent.putExtras(cBundle);
						        intent.setAction("com.jalmelio.service.stopupdate");
							    sendBroadcast(intent);
							}
							else if(notice_id == 101)
							{
								T_Elog.i("dadi", "close Down=====101");
							}
							else{
								T_Elog.i("dadi", "=======++++++noticeId===" +notice_id);
							    Intent intent = new Intent();
						        Bundle cBundle = new Bundle();
								cBundle.putInt("fromtag",1);
								cBundle.putInt("noticeId",notice_id);
								intent.putExtras(cBundle);
							    intent.setAction("com.jalmelio.service.stopupdateother");
								sendBroadcast(intent);
							}

							dialog.dismiss();
							finish();
						} catch (Exception e) {
							dialog.dismiss();
							finish();
						}
					
					}
				})
				.setNegativeButton(R.string.aiJalmeLio_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* User clicked Cancel */
						dialog.dismiss();
						finish();
					}
				}).create();
		dlg.show();

		// Registered after show, this listener still fires for later dismissals, including
		// dismissals from the buttons and the Back key.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// dlg is null if onCreate failed before show, and the resulting exception is
				// swallowed here.
				dlg.dismiss();
				finish();
			} catch (Exception e) {
			}

		}
		// The default Back handling still runs afterwards.
		return super.onKeyDown(keyCode, event);
	}

}
