/*
 * Downloads an update APK described by an UpdateApkParamBean, starting as soon as an instance is
 * built with a Context that must be a Service. downLoadApk checks the network and the static
 * isloading flag, then reuses or deletes earlier .apk and .tmp files based on the stored MD5. It
 * then shows a progress notification, registers a stop receiver and starts a T_DownloadThread that
 * reports back through setCallBack. setCallBack throttles notification updates and, on finish,
 * posts message 1280 to updateDownloadHandler. The handler clears the notification, unregisters
 * the receiver and verifies the MD5 before installing. Finishing, an error, a cancel or a matching
 * stop broadcast all reset isloading.
 */
package com.jalmelio.launcher.manager.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalmelio.home.Launcher;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.classInterface.T_ThemeProgressCallBack;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.download.T_DownloadThread;
import com.jalmelio.home.main.util.Elog;
import com.jalmelio.home.update.CancelDownDialogActivity;
import com.jalmelio.home.update.CheckUpdate;
import com.jalmelio.home.update.FileMd5Util;
import com.jalmelio.home.update.JalmelioPreferenceParam;
import com.jalmelio.home.update.JalmelioUpdateDialog;
import com.jalmelio.home.update.MyDialog;
import com.jalmelio.home.update.UpdateApkParamBean;
import com.jalmelio.launcher.manager.util.T_Elog;

import java.io.File;
import java.io.IOException;

public class T_Service_GetUpdateApk implements
		T_ThemeProgressCallBack {
	private static final int REQUEST_INSTALL = 0;
	/**
	 * The constructor casts its Context to Service, so passing any other Context throws
	 * ClassCastException.
	 */
	private Service context;
	private Notification notification;
	private PendingIntent mcontentIntent;
	public NotificationManager nm;
	private T_DownloadThread updateDownloadThread;
	/**
	 * The flag is static, so while it is true a download started by any instance blocks new ones
	 * from every instance.
	 */
	public static boolean isloading=false;//保证只能下载1个
	private JalmelioUpdateDialog updateDialog;
	private MyDialog myDialog;
	private boolean autoUpdate=false;
	private stopUpdate stopUpdatereceive;
	private UpdateApkParamBean updateBean;
	/**
	 * Holds the last percentage pushed to the notification, so setCallBack redraws only after a
	 * jump of more than 2 points.
	 */
	int lastPro=0;
	/**
	 * The download begins inside the constructor, so updateBean must already carry the url, save
	 * directory, apk name, MD5 and notice id.
	 */
	public T_Service_GetUpdateApk(Context context,UpdateApkParamBean updateBean) {
		this.context=(Service) context;
		T_Elog.i("xx", "onCreate>>>>>>>>>>T_Service_GetUpdateApk>>>>>>>>");	
		nm = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		this.updateBean=updateBean;
		downLoadApk(updateBean.getUrl());
	}

	/**
	 * Returns unless resultCode is 0; for REQUEST_INSTALL it opens the Launcher activity from the
	 * service context.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != 0) {
			return;
		}
		switch (requestCode) {
 		case REQUEST_INSTALL:
 			Intent intent = new Intent();
			intent.setClass(context, Launcher.class);
			context.startActivity(intent);
 			break;
 		}
	}

	/**
	 * down loading apk method
	 */
	protected void downLoadApk(String url) {
		boolean samemd5=true;
		T_Elog.i("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>111");	
		T_StaticMethod.NetStatus netstate = T_StaticMethod.getCurNetWorkForWifiOrG(context.getApplicationContext());
		// With no network it only shows a toast; isloading stays unchanged and nothing is
		// downloaded.
		if (netstate == T_StaticMethod.NetStatus.noNetStatus) {
			 Toast.makeText(context,context.getString(R.string.t_market_jalmelio_give_net_dip), Toast.LENGTH_SHORT).show();
		}else if(isloading){
			T_Elog.i("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>222");	
			Toast.makeText(context,context.getString(R.string.t_market_update_downloading), Toast.LENGTH_SHORT).show();
			return;
		}else{
			isloading=true;
			// The file names below are appended to this string directly, so it needs a trailing
			// separator for the files to land inside this directory.
			File filePath = new File(updateBean.getApkSaveFile());
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			
			// apk_md5 holds the MD5 of the last download started; samemd5 is true only when that
			// value is non-empty and equals the bean's MD5.
			final String oldMd5=JalmelioPreferenceParam.getJalmelioSharePreference(context).getString("apk_md5", "");
			if(!oldMd5.equals("")&& oldMd5.equals(updateBean.getMd5())){
				samemd5=true;
			}else{
				samemd5=false;
			}
			File fileItem = new File(updateBean.getApkSaveFile() + updateBean.getApkName()+ ".apk");
			File filetemp = new File(updateBean.getApkSaveFile() + updateBean.getApkName()+ ".tmp");
			
				// A leftover .tmp is kept only when the MD5 matches and is deleted otherwise; in
				// both cases any .apk beside it is deleted, so the check below finds no .apk.
				if(filetemp.exists()){
					if(samemd5==true){
						Elog.i("apply4", "filetemp.exists()"+samemd5);
					}else{
						filetemp.delete();
					}
					
					if(fileItem.exists()){
						fileItem.delete();
						Elog.i("apply4", "fileItem.delete();"+samemd5);
					}
				}
			// An existing .apk with the same stored MD5 is hashed again and installed without
			// downloading if it matches. If the hash fails, it falls through to a fresh download
			// without deleting the file. If the stored MD5 differs, the file is deleted first.
			if(fileItem.exists()){
				if(samemd5==true){
				if(checkFilemd5(fileItem)){
					showDialogWhenAutoDown(context, fileItem);
					isloading=false;
					return;
				}
				}else{
					fileItem.delete();
				}
			}
			// This resets the field pro; setCallBack uses its own local pro, not this field.
			pro=0;
			Toast.makeText(context, context.getString(R.string.t_market_jalmelio_update_downloadapk_startdip), Toast.LENGTH_SHORT).show();
			showNotification(updateBean.getLogoDrawableId(),updateBean.getNoti_pro_title(), updateBean.getAppName() ,  "0%",updateBean.getNoticeId(),context);
  			// The stop receiver stays registered until unregistBroadcastReceiver runs on finish,
  			// error, cancel or a late progress callback.
  			stopUpdatereceive = new stopUpdate();
  			IntentFilter filter = new IntentFilter();
  			filter.addAction("com.jalmelio.service.stopupdate");
  			context.registerReceiver(stopUpdatereceive, filter);
			T_ThemeItemInfo unpdateAppinfo = new T_ThemeItemInfo();
			unpdateAppinfo.setName(updateBean.getApkName());
			unpdateAppinfo.setDynamic("1");
			T_Elog.i("xx", "onCreate>>>>>>>>>>downLoadApk>>>>>>>>666666");	
			// The handler is a field initializer, so it already exists here even though
			// downLoadApk runs from the constructor.
			updateDownloadThread = new T_DownloadThread(url, this, updateBean.getApkSaveFile()+ updateBean.getApkName(),updateDownloadHandler,unpdateAppinfo);
			updateDownloadThread.start();
			// The MD5 is saved after the thread starts, so the next call compares against this
			// download.
			JalmelioPreferenceParam.getJalmelioSharePreferenceEditor(context)
			.putString("apk_md5", updateBean.getMd5()).commit();
			
		}
		 
	}
	/**
	 * Receives message 1280 from setCallBack and the error and cancel codes from T_DownloadThread,
	 * and runs them on the looper of the thread that built this object.
	 */
	public  Handler updateDownloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			receiveDownloadMessage(msg);
			super.handleMessage(msg);
		}

		private void receiveDownloadMessage(Message msg) {
			Bundle b = null;
			switch (msg.what) {
			// Only the isFinish flag acts here; cleanup runs before ShowInsatallApp so the
			// notification and receiver are gone even if verification fails.
			case 1280: // 任务更新
				b = msg.getData();
				b.getInt("DOWNLOAD"); // 进度
				boolean isFinish = b.getBoolean("isFinish");
				if (isFinish) {
					nm.cancel(updateBean.getNoticeId());
					isloading = false;
					unregistBroadcastReceiver();
					ShowInsatallApp();
				}
				break;
			// Error and cancel share the same cleanup but never install.
			case T_DownloadThread.DOWNLOADTHREAD_DOWNLOAD_ERR: // 任务失败
			case T_DownloadThread.DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE: // 任务停止
				isloading = false;
				nm.cancel(updateBean.getNoticeId());
				unregistBroadcastReceiver();
				break;
			default:
				break;
			}
		}
	};
	 int pro=0;

	@Override
	public void setCallBack(long countInBit, long allSize, boolean isFinish,
			T_ThemeItemInfo moxiutiteminfo) {
		long hasDownload = countInBit;
		// Integer percentage; for example 512 of 2048 bytes gives 25. An allSize of 0 throws
		// ArithmeticException.
		int pro = (int) (hasDownload * 100 / allSize);
		// With lastPro at 25, the next redraw needs 28 or more; a finish always passes whatever
		// the percentage.
		if(pro>(lastPro+2) || isFinish ){
			lastPro=pro;
			if (!isFinish) {
				T_Elog.i("dadi","close Down=====102");
				// If isloading was cleared, for example by the stop broadcast, a late progress
				// call closes the thread and removes the notification.
				if(!isloading){
		    		  Elog.i("xx", "close Down");
		    		  updateDownloadThread.closeDownLoad();
		    		  nm.cancel(updateBean.getNoticeId());
		    		  unregistBroadcastReceiver();
	    		  }else{
	    			  notification.contentView.setTextViewText(R.id.content_view_text1,
							 pro+"%");
					
	    			  notification.contentView.setProgressBar(R.id.content_view_progress, 100, pro, false);
	    			  // Notifying again with the same id replaces the shown notification instead
	    			  // of adding another.
	    			  nm.notify(updateBean.getNoticeId(), notification);
	    		  }
			} else {
				T_Elog.i("dadi","close Down=====103");
				// Completion goes through updateDownloadHandler, so cleanup and install run on the
				// handler's looper rather than the callback's thread.
				Bundle aBundle = new Bundle();
				aBundle.putBoolean("isFinish", isFinish);
				aBundle.putInt("DOWNLOAD", pro);
				Message m = new Message();
				m.what = 1280;
				m.setData(aBundle);
				updateDownloadHandler.sendMessage(m);
				// 释放CPU
				Thread.yield();

			}
		}

	}
	/**
	 * Tapping the notification opens CancelDownDialogActivity with down=11 and notice_id. Using
	 * the notice id as the request code with FLAG_UPDATE_CURRENT keeps one PendingIntent per
	 * notice id.
	 */
	private void showNotification(int icon, String tickerText, String contentTitle,  String contentText,int id,Context mcontext) {
		T_Elog.i("dadi","close Down=====101");
		notification = new Notification(icon, tickerText,System.currentTimeMillis());
		Intent downloadIntentNew = new Intent(context,CancelDownDialogActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("down", 11);
		mBundle.putInt("notice_id", updateBean.getNoticeId());
		downloadIntentNew.putExtras(mBundle);
		mcontentIntent = PendingIntent.getActivity(context,updateBean.getNoticeId(), downloadIntentNew,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.tickerText = tickerText;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.market_update_content_view);
		notification.contentView.setTextViewText(R.id.content_view_textupdate, 
				 updateBean.getAppName()+context.getResources().getString(R.string.t_market_jalmelio_update_downloadapk_progress_downing));
		notification.contentView.setImageViewResource(R.id.content_view_image, icon);
		notification.contentIntent = mcontentIntent;
		nm.notify(id, notification);
	}
	
	/**
	 * Waits 200 ms before hashing; a file whose MD5 does not match is deleted and nothing is
	 * installed.
	 */
	private void ShowInsatallApp() {
		File fileUpdate = new File(updateBean.getApkSaveFile() + updateBean.getApkName()+".apk");
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if( checkFilemd5(fileUpdate)==false){
			fileUpdate.delete();
		}else{
			showDialogWhenAutoDown(context, fileUpdate);
		}
	}
	/**
	 * An IOException leaves fileMd5 empty, so the method returns false; it returns true only for a
	 * non-empty hash equal to the bean's MD5. The timing is only logged.
	 */
	private boolean checkFilemd5(File fileItem){
		String fileMd5 = "";
 		try {
 			
 			long startTime = System.currentTimeMillis();                        //获取开始时间
 			fileMd5 = FileMd5Util.getFileMD5String(fileItem);
 			
 			long endTime = System.currentTimeMillis();                          //获取结束时间   

 			Elog.i("nimei","mimeimeimei"+ (endTime-startTime)+"");      
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!fileMd5.equals("") && fileMd5.equals(updateBean.getMd5())) {
		 return true;
		}else{
			return false;
		}
	}
	/**
	 * Installs only when isAutoWifi is false; otherwise the verified file stays on disk without an
	 * install.
	 */
	private void showDialogWhenAutoDown(Context context, File fileUpdate){
		if(!updateBean.isAutoWifi()){
			CheckUpdate.installApk(context, fileUpdate);
		}
	}
	
	/**
	 * The null check makes repeated calls harmless, since several cleanup paths may reach it for
	 * one download.
	 */
	private void unregistBroadcastReceiver(){
		if (stopUpdatereceive != null) {
			context.unregisterReceiver(stopUpdatereceive);
			stopUpdatereceive = null;
		}
	}
	/**
	 * Acts only when the noticeId extra equals this bean's notice id, so broadcasts meant for
	 * other downloads are ignored. Any exception, such as missing extras, is swallowed.
	 */
	private class stopUpdate extends BroadcastReceiver {
  		@Override
  		public void onReceive(Context context, Intent intent) {
  			Bundle bundle = intent.getExtras();
  			String action = intent.getAction();
  			try {
  				if ("com.jalmelio.service.stopupdate".equals(action)) {
  					int id = bundle.getInt("noticeId");
  					if (id == updateBean.getNoticeId()) {
  						isloading = false;
  						updateDownloadThread.closeDownLoad();
  						nm.cancel(updateBean.getNoticeId());
  					}
  				}
  			} catch (Exception e) {
  			}
  		}
  	}

}
