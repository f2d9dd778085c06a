/*
 * Tracks one theme download and ties together a background download thread, a stored database
 * record, a list-row view and package broadcasts. The constructor works out the starting percent
 * from the partial ".tmp" file, and start, resume, pause and cancel drive T_DownloadThread while
 * keeping the stored status in step. The thread reports through setCallBack, which posts messages
 * to a Handler; the handler updates the row and the registered progress callback, and on
 * completion moves the finished theme into the local list. install registers this object as a
 * receiver, and onReceive with getIsInstall moves the status to Installed or back to Planned. The
 * row views exist only after getListItem has run, which is why the handler checks the progress bar
 * for null.
 */
package com.jalmelio.launcher.manager.model.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;
import com.jalmelio.launcher.manager.activity.Local;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.classInterface.T_InstallStatusCallBack;
import com.jalmelio.launcher.manager.classInterface.T_ThemeProgressCallBack;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.model.dao.T_ThemeDBHelper;
import com.jalmelio.launcher.manager.model.dao.T_ThemeUnitRecord;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_Tool;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own download thread's progress callback (startThread passes this) and as the
 * receiver for package broadcasts once install registers it.
 */
public class T_DownloadUnit extends BroadcastReceiver implements T_ThemeProgressCallBack {
	private T_ThemeItemInfo downloadtheme;
	/**
	 * The constructor does not set this. setUnitStatus must be called before the click handler or
	 * setListViewItemByStatus runs, because a switch on a null enum throws NullPointerException.
	 */
	private UnitStatusEnum        unitStatus;
	/**
	 * Prefix of the path handed to the download thread. The .tmp and .mx lookups use the folder
	 * constant directly, so these two must name the same folder.
	 */
	private String                savePath    = T_StaticConfig.JALMELIO_FOLDER_THEME;

	public boolean                hasNewVersion;
	
	private IntentFilter packageFilter; 

	private T_InstallStatusCallBack installStatusCB = null;
	private T_ThemeProgressCallBack progressCB      = null;
	/**
	 * Replaced on every startThread; stopDownload only reaches the most recent thread.
	 */
	private T_DownloadThread      downloadThread;

	private View                  listItem;
	private LayoutInflater        mLayoutInflater;
	/**
	 * Inner container inside listItem; createListItemViewByStatus empties it and adds one freshly
	 * inflated row each time.
	 */
	private ViewGroup              mLayout;

	private ImageButton           pauseButton;
	private ImageButton           deleteButton;
	private Button                image_logo;
	private TextView              softName;
	private TextView              progresscount;
	private ProgressBar           progressBar;
	private int themeID = 0;
	
	/**
	 * Text in the form downloaded/total, e.g. "1MB/6MB". It and the percent below are kept on the
	 * unit, so a row rebuilt later shows the last values.
	 */
	public String progressSize;
	public int downloadProgerss;
	
	/**
	 * What the button does depends on the status. Downloading pauses, Err and Pause resume,
	 * Planned and Update start from zero, DownloadNotInstall installs, and Installed does nothing.
	 */
	private View.OnClickListener btn_pause_onListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (unitStatus) {
				case Downloading:
					pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_resume_btn));
					T_DownManager.getInstance();
					downloadtheme.getCateid();
					pause();
					break;

				case Err:
					// The returned status is not checked, and there is no break, so Err runs the
					// same resume path as Pause whatever the network state.
					T_StaticMethod.getNetworkConnectionStatus(T_StaticMethod.mContext);
					// 出错后与暂停一样继续下载
				case Pause:
					
						pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_pause_btn));
						resume();

					break;

				case Planned:
				case Update:
					
						pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_pause_btn));
						progressBar.setProgress(0);
						progressBar.setVisibility(View.VISIBLE);
						// start deletes any .mx and .tmp files first, so this path always begins a
						// fresh download and inserts a new record.
						start();
					
					break;
				case DownloadNotInstall:
					install();
					break;

				default:
					break;
			}
		}

	};

	private View.OnClickListener btn_delete_onListener = new View.OnClickListener() {
		public void onClick(View v) {
			downloadtheme.getCateid();
		}

	};

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the unit; that
	 * thread needs a Looper. setCallBack runs on the download thread and reaches the views only
	 * through messages sent here.
	 */
	private Handler     myMessageHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle aBundle = null;
			int progress = 0;
			String fileprogress = "";
			switch (msg.what) {
				// A finished download: the unit leaves the download list and the theme
				// is added to the local list.
				case T_DownloadThread.DOWNLOADTHREAD_DOWNLOAD_DONE: {
					MobclickAgent.onEvent(T_StaticMethod.mContext, "theme_download_oksuccess");
					// The status is not written to the database here, because
					// removeFromDBAndRefreshAdapter below drops this unit's record.
					unitStatus = UnitStatusEnum.DownloadNotInstall;

					if(progressBar != null){
						progressBar.setVisibility(View.GONE);
					}

					if (progressBar != null) {
						progressBar.setProgress(100);
					}

					if (progressCB != null) {
						progressCB.setCallBack(100, 0, true, downloadtheme);
					}
					// Failures in the notification or the counter are swallowed, so the removal
					// and local-list step below still runs.
					try{
						T_Elog.i("dawei", "downloadtheme.getName()==================" + downloadtheme.getName());
						//显示通知
						T_StaticMethod.showDownSuccessNotification(T_StaticMethod.mContext, downloadtheme.getName());
						MainActivity.noApplyCount += 1;
					}catch(Exception e){}
					
					removeFromDBAndRefreshAdapter();
				}
				break;

				// A failed download: the bar is hidden but the partial file is kept, so
				// resume continues from it.
				case T_DownloadThread.DOWNLOADTHREAD_DOWNLOAD_ERR: { 
					// Only the in-memory status becomes Err. The stored record keeps the
					// Downloading status that startThread wrote.
					unitStatus = UnitStatusEnum.Err;
					if (installStatusCB != null) {
						installStatusCB.httpErr();
					}

					if(progressBar != null){
						progressBar.setVisibility(View.GONE);
					}
				}
				break;

				// The what-code posted by setCallBack; the bundle carries "DOWNLOAD" as the
				// percent and "fileprogress" as the size text.
				case 1280:
					aBundle = msg.getData();
					progress = aBundle.getInt("DOWNLOAD");
					
					fileprogress = aBundle.getString("fileprogress");
					T_Elog.i("test", "11>>>>>>>>>>>>progress>>>>>>>>>=================" + progress); 
					// Stored even when no row exists yet, so getListItem can later show the
					// current value.
					downloadProgerss = progress;
					progressSize = fileprogress;
					if (progressBar != null) {
						progresscount.setText(progress+"%");
						progressBar.setProgress(progress);
					}

					if (progressCB != null) {
						progressCB.setCallBack(progress, 0, false, downloadtheme);
					}

					break;
			}
		}

	};

	/**
	 * Lets the first setCallBack store the total size the thread reports.
	 */
	private Boolean isFirstCallBack   = true;

	/**
	 * 构造函数
	 * @param moxiuiteminfo 下载项目的信息
	 * @param savePath 未使用，始终保存到默认主题目录
	 */
	public T_DownloadUnit(T_ThemeItemInfo moxiuiteminfo, String savePath) {
		try {
			this.downloadtheme = (T_ThemeItemInfo) moxiuiteminfo.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		String allsize = null;
		try{
			// A null item here means clone failed; the NullPointerException is caught and allsize
			// stays null.
			allsize = String.valueOf(downloadtheme.getSize());
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		long allSize = 1L;
		long hasDownload = getDownloadTmpFileSize();
		
		// With no size text, allSize stays 1 and hasDownload becomes 1, so the percent computes as
		// 100. Non-numeric text makes Integer.valueOf throw NumberFormatException, which is not
		// caught.
		if(allsize != null && allsize.length() != 0){
			allSize = Integer.valueOf(allsize);
		}else{
			hasDownload = 1L;
		}
		
		// Keeps the division below from dividing by zero.
		if(allSize == 0){
			allSize = 1L;
		}
		
		// The multiply happens first in long arithmetic, so small fractions don't truncate to 0.
		// Example: 3,145,728 of 6,291,456 bytes gives 314572800/6291456 = 50.
		downloadProgerss = (int)(100*hasDownload/allSize);
		
		String downloadedUnit = "KB";
		// Anything over 1 MiB is shown in whole MB (truncated), otherwise in whole KB. So
		// 1,572,864 bytes shows "1MB", and exactly 1,048,576 bytes shows "1024KB".
		if (hasDownload != 0 && hasDownload > (1024 * 1024)) {
			downloadedUnit = "MB";
			hasDownload = hasDownload / (1024 * 1024);
		}else{
			hasDownload = hasDownload / (1024);
		}
		String downloadedText = String.valueOf(hasDownload) + downloadedUnit;
		String totalUnit = "KB";
		long allSizeInUnit;
		if (allSize != 0 && allSize > (1024 * 1024)) {
			totalUnit = "MB";
			allSizeInUnit = allSize / (1024 * 1024);
		}else{
			allSizeInUnit = allSize / (1024);
		}
		String totalText = String.valueOf(allSizeInUnit) + totalUnit;
		
		progressSize = downloadedText + "/" + totalText;
		T_Elog.i("jalmelio", "allSize===============" + allSize + "========pkg=======" + this.getDownloadtheme().getPackageName());
		
		T_Elog.i("dbtong", "downloadProgerss===============" + downloadProgerss);
	}
	
	public T_ThemeItemInfo getThemeItem() {
		return downloadtheme;
	}

	public void start() {

		removeDownloadFile();
		startThread(true);
	}
	 /**
	  * Size of name+cateid+".tmp" in the theme folder. Returns 0 when the file is absent and -1 if
	  * an exception occurs, which the percent math then treats as a negative size.
	  */
	 public long getDownloadTmpFileSize() {	        
	    	long length = 0; 
	    	try{
	    		String fileName = downloadtheme.getName();
		    	fileName = fileName + downloadtheme.getCateid();
			        File f = new File(T_StaticConfig.JALMELIO_FOLDER_THEME + fileName + ".tmp");
			        if (f.exists()) {
			        	length = f.length();
			        }
	    	}catch (Exception e) {
				e.printStackTrace();
				length = -1;
			} 
			return length;
		}

	/**
	 * Unlike start, no files are deleted and the existing record is updated rather than inserted.
	 */
	public void resume() {
		if (unitStatus == UnitStatusEnum.Err && progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		startThread(false);
	}

	/**
	 * The Pause status is stored before the thread is asked to close.
	 */
	public void pause() {
		unitStatus = UnitStatusEnum.Pause;
		updateUnitStatusToDB();
		stopDownload();
	}

	/**
	 * Leaves the unit in the manager, with no files and a stored status of Planned.
	 */
	public void cancel() {
		stopDownload();
		removeDownloadFile();
		setUnitStatus(UnitStatusEnum.Planned);
		updateUnitStatusToDB();

	}

	/**
	 * Removes whichever unit the manager finds for this cateid, in memory and in storage. With an
	 * empty or null cateid, only the files are removed.
	 */
	public void delete() {
		stopDownload();
		removeDownloadFile();
		
		T_DownManager manager = T_DownManager.getInstance();
		String fileid = downloadtheme.getCateid(); 
		if(fileid != null && fileid.length() != 0){
			T_DownloadUnit aUnit = manager.getUnitByFileId(fileid);
			if(aUnit != null){
				manager.removeUnit(aUnit);
				manager.removeUnitFromDB(aUnit);
			}
		}
	}

	/**
	 * With no finished .mx file, the status drops back to Planned so the button will start a new
	 * download. Otherwise it waits for package broadcasts, keeping DownloadNotInstall until
	 * onReceive confirms the install.
	 */
	public void install() {
		if (!isApkExist()) {
			unitStatus = UnitStatusEnum.Planned;
			updateUnitStatusToDB();
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
		} else {
			
				packageFilter = new IntentFilter("DOWNLOAD_INTENTFILTER"); 				  
		        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		        // Package broadcasts carry package: data URIs, so a filter without this scheme
		        // would not match them.
		        packageFilter.addDataScheme("package");
				T_StaticMethod.mContext.registerReceiver(this, packageFilter);
		}
	}
	
	/**
	 * The finished download: name + cateid + ".mx" in the theme folder.
	 */
	public boolean isApkExist() {
		boolean isExist = false;
		String downloadUrl = downloadtheme.getLoadItemUrl();
		String fileName = downloadtheme.getName() + downloadtheme.getCateid() + ".mx";
		if (fileName == null || fileName.length() == 0)
			isExist = false;
		else{ 
			File f_apk_test = new File(T_StaticConfig.JALMELIO_FOLDER_THEME +fileName);
				if(f_apk_test.exists()){
					isExist = true;
				}
		}
		return isExist;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// For a downloaded but not installed unit, any package add or replace triggers a scan of
		// the installed packages; errors from the scan are swallowed.
		if (unitStatus == UnitStatusEnum.DownloadNotInstall
				&& (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()))) {
			 
				try {
					getIsInstall();
				} catch (Exception e) {
					e.printStackTrace();
				}
			
		}
		if(unitStatus == UnitStatusEnum.Installed && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
		{
			// Planned is set first. getIsInstall sets Installed again if the theme's package is
			// still present, and uninstall() is reported only when it does not.
			unitStatus = UnitStatusEnum.Planned;
			getIsInstall();
				// Stores whichever status getIsInstall left, Installed or Planned.
				updateUnitStatusToDB(); 
				if (unitStatus == UnitStatusEnum.Planned && installStatusCB != null) {
					installStatusCB.uninstall();
				}
				// getIsInstall may already have unregistered this receiver, and unregisterReceiver
				// throws IllegalArgumentException for a receiver that is not registered.
				try{
					T_StaticMethod.mContext.unregisterReceiver(this);
				}catch(Exception e){e.printStackTrace();}
		} 
	}

	public void refreshListItem() {
		createListItemViewByStatus();
	}

	/**
	 * Requires getListItem to have set mLayout and mLayoutInflater. Re-inflating points
	 * pauseButton, progressBar and progresscount at the newest row.
	 */
	private void createListItemViewByStatus() {
		mLayout.removeAllViews();
		
			View tmp = mLayoutInflater.inflate(R.layout.t_market_downloadlistitem, null);
			tmp.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			softName = (TextView) tmp.findViewById(R.id.TextView_download_softname);
			try{
				String softNameStr = downloadtheme.getName();
				softName.setText(softNameStr);
			}catch (Exception e) {
				e.printStackTrace();
			}
			progressBar = (ProgressBar) tmp.findViewById(R.id.Progressbar_download_v);
			progresscount = (TextView) tmp.findViewById(R.id.TextView_newversion);
			progressBar.setProgress(downloadProgerss);
			progresscount.setText(downloadProgerss + "%");
			pauseButton = (ImageButton) tmp.findViewById(R.id.Button_download_pause);
			pauseButton.setOnClickListener(this.btn_pause_onListener);
			// Must run after pauseButton and progressBar are assigned above, since it uses both.
			setListViewItemByStatus();
			mLayout.addView(tmp);
		

	}

	/**
	 * 根据下载状态刷新界面
	 */
	public void setListViewItemByStatus() {
		// Only Downloading and DownloadNotInstall show the pause drawable. The bar is visible only
		// for Downloading, Pause and Err.
		switch (unitStatus) {
			case Downloading:
				pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_pause_btn));
				progressBar.setVisibility(View.VISIBLE);
				break;
			case Pause:
				pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_resume_btn));
				progressBar.setProgress(downloadProgerss);
				progressBar.setVisibility(View.VISIBLE);
				break;
			case Installed:
				pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_resume_btn));
				progressBar.setVisibility(View.GONE);
				break;
			case DownloadNotInstall:
				pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_pause_btn));
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
				break;
			case Planned:
				pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_resume_btn));
				progressBar.setVisibility(View.GONE);
				break;
			case Update:
				pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_resume_btn));
				progressBar.setVisibility(View.GONE);
				break;
			case Err:
				pauseButton.setImageDrawable(T_StaticMethod.mContext.getResources().getDrawable(R.drawable.t_market_manage_resume_btn));
				progressBar.setProgress(downloadProgerss);
				progressBar.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Builds the outer container, keeps the inflater for later rebuilds, and tags the view with
	 * the list position as its id.
	 */
	public View getListItem(Context aContext, int position) {
		mLayoutInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listItem = mLayoutInflater.inflate(R.layout.t_market_downloadvlistcontainer, null);
		

		mLayout = (LinearLayout) listItem.findViewById(R.id.downloadvlist_container);

		createListItemViewByStatus();

		listItem.setId(position);
		listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		return listItem;
	}

	public T_ThemeItemInfo getDownloadtheme() {
		return downloadtheme;
	}

	public void setDownloadTheme(T_ThemeItemInfo downloadTheme) {
		this.downloadtheme = downloadTheme;
	}

	/**
	 * 启动线程
	 * @param addNewToDB 是否新插入下载项
	 */
	private void startThread(boolean addNewToDB) {
		// The status is set before the database write, so the inserted or updated record stores
		// Downloading.
		unitStatus = UnitStatusEnum.Downloading;
		if (addNewToDB)
			addToDB();
		else
			updateUnitStatusToDB();
		Object u = downloadtheme.getLoadItemUrl();
		String urlStr = null;
		if (u != null)
			urlStr = u.toString();
		// The stem name+cateid is the same one used by getDownloadTmpFileSize, isApkExist and
		// removeDownloadFile.
		String fileLoclpath = savePath + downloadtheme.getName() + downloadtheme.getCateid();
		
		
		String loadurl = T_StaticMethod.setReplace(urlStr); 
		
		
		
		downloadThread = new T_DownloadThread(loadurl, this, fileLoclpath, myMessageHandler, downloadtheme);
		
		u = downloadtheme.getCateid();
		String fileId = null;
		if (u != null)
			fileId = u.toString();
		// Names the thread after the cateid when there is one.
		if (fileId != null && !fileId.equals(""))
			downloadThread.setName(fileId);
		downloadThread.start();
	}

	public void stopDownload() {
		
		// A thread that has already finished is left alone.
		if (downloadThread != null && downloadThread.isAlive())
			downloadThread.closeDownLoad();
	}

	@Override
	public void setCallBack(long countInBit, long allSize, boolean isFinish, T_ThemeItemInfo moxiuiteminfo) {
		Thread aThread = Thread.currentThread();
		String name = aThread.getName();
		 
		String size = String.valueOf(downloadtheme.getSize());
		long realSize = Long.valueOf(size);
		
		// On the first call, the thread's reported total becomes filesize and is stored.
		// updateUnitStatusToDB writes the size only when it is above 0.
		if(isFirstCallBack){
			downloadtheme.setFilesize(allSize);
			isFirstCallBack = false;
			updateUnitStatusToDB();
		}
		
		if (isFinish) {
			if (progressBar != null) {
				progressBar.setProgress(100);
			}
		} else {
				long hasDownload = getDownloadTmpFileSize();
				
				// allSize must be non-zero here, or the long division throws ArithmeticException.
				// It is still in bytes at this point, since it is rescaled to display units only
				// below.
				int pro = (int)(100*hasDownload/allSize);
				
				String downloadedUnit = "KB";
				long hasDownloadInUnit;
				if (hasDownload != 0 && hasDownload > (1024 * 1024)) {
					downloadedUnit = "MB";
					hasDownloadInUnit = hasDownload / (1024 * 1024);
				}else{
					hasDownloadInUnit = hasDownload / (1024);
				}
				String downloadedText = String.valueOf(hasDownloadInUnit) + downloadedUnit;
				String totalUnit = "KB";
				if (allSize != 0 && allSize > (1024 * 1024)) {
					totalUnit = "MB";
					allSize = allSize / (1024 * 1024);
				}else{
					allSize = allSize / (1024);
				}
				String totalText = String.valueOf(allSize) + totalUnit;
				
				String strprogressSize = downloadedText + "/" + totalText;
				
				// Caps the value because the file on disk may exceed the reported total.
				if(pro > 100){
					pro = 100;
				}
				
				T_Elog.i("test", ">>>>>>>>>>>>progressBar>>>>>>>>>=================" + hasDownload +"===pro===" +pro);
				
				// 每 5% 或前 5% 内通知界面刷新
				if((pro % 5 == 0)|| pro < 5){
					Bundle aBundle = new Bundle();
					aBundle.putInt("DOWNLOAD", pro);
					aBundle.putString("fileprogress", strprogressSize);
					Message msg = new Message();
					msg.what = 1280; 
					msg.setData(aBundle); 
					
					myMessageHandler.sendMessage(msg);
					Thread.yield();
				}
		}
	}

	public UnitStatusEnum getUnitState() {
		return unitStatus;
	}

	public void setUnitStatus(UnitStatusEnum unitStatus) {
		this.unitStatus = unitStatus;
	}

	/**
	 * Codes 5, 6 and any unknown value map to Planned, so a stored Update or Err comes back as
	 * Planned.
	 */
	public void setUnitStatus(int unitStatus) {
		this.unitStatus = UnitStatusEnum.getEnumByValue(unitStatus);
	}

	/**
	 * Non-numeric text throws NumberFormatException from parseInt.
	 */
	public void setUnitStatus(String unitStatus) {
		this.unitStatus = UnitStatusEnum.getEnumByValue(Integer.parseInt(unitStatus));
	}



	/**
	 * Compares installed package names with the theme's package name. On the first match it marks
	 * the unit Installed, deletes the downloaded files and stops listening.
	 */
	public void getIsInstall() {
		List<PackageInfo> packs = T_StaticMethod.mContext.getPackageManager().getInstalledPackages(0);
		String str_packagenamefromnet = null;
		for (int i = 0; i < packs.size(); i++) {
			android.content.pm.PackageInfo packinfo = packs.get(i);
			String str_packagename = packinfo.applicationInfo.packageName;
			try {
				// If the theme's package name is null, equals never matches and the status is left
				// unchanged.
				str_packagenamefromnet = downloadtheme.getPackageName();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (!str_packagename.equals(str_packagenamefromnet))
			{
				continue;
			}else {

				unitStatus = UnitStatusEnum.Installed;
				removeDownloadFile();
				updateUnitStatusToDB();
				if (installStatusCB != null) {
					installStatusCB.installed();
				}
				// Not wrapped in a try. When called from onReceive, the try there catches a
				// failure; other callers get the exception if this receiver is not registered.
				T_StaticMethod.mContext.unregisterReceiver(this);
				break;
			}
		}
	}

	/**
	 * Re-checks Installed and DownloadNotInstall units against the package manager. If the theme
	 * is not installed, the status falls to DownloadNotInstall when the .mx file exists, otherwise
	 * to Planned. The new status is not stored, and the row views must exist.
	 */
	public void updataStatus() {
		String packageName;
		if (unitStatus == UnitStatusEnum.Installed || unitStatus == UnitStatusEnum.DownloadNotInstall) {

			 packageName = downloadtheme.getPackageName();
			if (!T_Tool.getIsInstallStatus(packageName)) {
				if (!isApkExist()) {
					this.unitStatus = UnitStatusEnum.Planned;
				} else {
					this.unitStatus = UnitStatusEnum.DownloadNotInstall;
				}
				setListViewItemByStatus();
			}
		}
		setListViewItemByStatus();
	}

	/**
	 * Deletes both the finished .mx file and the partial .tmp file; File.delete just returns false
	 * when a file is absent.
	 */
	public void removeDownloadFile() {
		try {
			String fileName = this.downloadtheme.getName();
			String fileNamePath = (T_StaticConfig.JALMELIO_FOLDER_THEME + fileName) + downloadtheme.getCateid();
			String tmpFileNamePath = fileNamePath + ".tmp";
			        File file = new File(fileNamePath + ".mx");
			        file.delete();

			        File tmpFile = new File(tmpFileNamePath);
			        tmpFile.delete();

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从下载管理器中移除该下载项
	 */
	public void removeFromDownloadManager() {
		T_DownManager dm = T_DownManager.getInstance();
		dm.removeUnit(this);
	}

	/**
	 * 更新主题下载状态到数据库。
	 */
	public int updateUnitStatusToDB() {
		T_ThemeUnitRecord unit = new T_ThemeUnitRecord();

		Object o = downloadtheme.getCateid();
		if (o != null)
			unit.cateid = o.toString();
		o = unitStatus.value;
		if (o != null)
			unit.unitStatus = o.toString();
		
		if (downloadtheme.getFilesize()>0)
			unit.size = String.valueOf(downloadtheme.getFilesize());

		T_ThemeDBHelper themeDbHelper = new T_ThemeDBHelper(T_StaticMethod.mContext);
		themeDbHelper.updateUnitStatus(unit);

		return 0;
	}

	/**
	 * Inserts a full snapshot of the theme fields. The size comes from getSize here, while updates
	 * use getFilesize.
	 */
	public int addToDB() {
		T_ThemeUnitRecord unit = new T_ThemeUnitRecord();
		unit.cateid = downloadtheme.getCateid();
		unit.name = downloadtheme.getName();
		unit.tag = downloadtheme.getTag();
		unit.description = downloadtheme.getDescription();
		unit.packageName = downloadtheme.getPackageName();

		unit.size = String.valueOf(downloadtheme.getSize());
		unit.rate = downloadtheme.getRate();
		unit.down = downloadtheme.getDown();
		unit.dynamic = downloadtheme.getDynamic();
		unit.thumbUrl = downloadtheme.getThumbUrl();
		unit.spicMainUrl = downloadtheme.getSpicMainUrl();
		unit.bpicSecondUrl = downloadtheme.getBpicSecondUrl();
		unit.loadItemUrl = downloadtheme.getLoadItemUrl();
		unit.writer = downloadtheme.getWriter();
		unit.unitStatus = Integer.valueOf(unitStatus.value).toString();

		T_ThemeDBHelper themeDbHelper = new T_ThemeDBHelper(T_StaticMethod.mContext);
		themeDbHelper.saveUnitRecord(unit);

		return 0;

	}

	public long removeFromDB() {
		String themeId = null;
		Object o = downloadtheme.getCateid();
		if (o != null)
			themeId = o.toString();

		T_ThemeDBHelper themeDbHelper = new T_ThemeDBHelper(T_StaticMethod.mContext);
		themeDbHelper.DelLocalTheme(themeId);

		return 0;
	}
	
	/**
	 * First drops this cateid's unit from the manager and storage. Then it reads the finished .mx
	 * file as a local theme and puts it at index 0, so the newest appears first.
	 */
	public  long removeFromDBAndRefreshAdapter() {
		T_DownManager manager = T_DownManager.getInstance();
		String fileid = downloadtheme.getCateid();
		T_Elog.i("test", "11remove===========" + fileid); 
		if (fileid != null && fileid.length() != 0) {
			T_Elog.i("test", "22remove===========" + fileid);
			T_DownloadUnit aUnit = manager.getUnitByFileId(fileid);
			if (aUnit != null) {
				T_Elog.i("test", "33remove===========" + fileid);
				manager.removeUnit(aUnit);
				manager.removeUnitFromDB(aUnit);
				
			} else{
				T_Elog.i("test", "44remove===========" + fileid);
				
				
			}
				
		}
		
		String fileName = downloadtheme.getName() + downloadtheme.getCateid()+ ".mx";
		T_LocalThemeItem localthemeitem = null;
		File themefile = new File(T_StaticConfig.JALMELIO_FOLDER_THEME + fileName);
		localthemeitem = T_ActivityMarket_Theme_Util.getLocalThemeByFilePath(T_StaticMethod.mContext, themefile.getAbsolutePath());
		if(localthemeitem != null)
		{
			if(ForeignMainActivity.mainlocalthemeitemList != null)
				ForeignMainActivity.mainlocalthemeitemList.add(0, localthemeitem);
			else
			{
				ForeignMainActivity.mainlocalthemeitemList = new ArrayList<T_LocalThemeItem>();
				ForeignMainActivity.mainlocalthemeitemList.add(0, localthemeitem);
			}
			Local.refreshAdapter();
		}
		// Wallpaper extraction runs even when no local item was read, and its errors are ignored.
		try{
			T_ActivityMarket_Theme_Util.saveWallPaperByTheme(T_StaticMethod.mContext, T_StaticConfig.JALMELIO_FOLDER_THEME + fileName,
                localthemeitem);
		}catch (Exception e) {
		}
		return 0;
	}

	
	 /**
	  * Returns false whenever the cateid is null, even if aFileId is null too.
	  */
	 public boolean checkByFileId(String aFileId) {
	        boolean rtPass = false;
	        String fileId = null;
	        Object o = downloadtheme.getCateid();
	        if (o != null)
	        	fileId = o.toString();
	        if (fileId != null)
	            rtPass = fileId.equals(aFileId);
	        return rtPass;
	    }



	public String getProgressSize() {
		return progressSize;
	}

	public void setProgressSize(String progressSize) {
		this.progressSize = progressSize;
	}

	public int getDownloadProgerss() {
		return downloadProgerss;
	}

	public void setDownloadProgerss(int downloadProgerss) {
		this.downloadProgerss = downloadProgerss;
	}

	/**
	 * Each callback slot holds one listener; registering again replaces the previous one.
	 */
	public void registerInstallStatus(T_InstallStatusCallBack installCB) {
		installStatusCB = installCB;
	}

	public void unRegisterInstallStatus() {
		installStatusCB = null;
	}

	public void registerProgress(T_ThemeProgressCallBack progressAndCB) {
		progressCB = progressAndCB;
	}

	public void unRegisterProgress() {
		progressCB = null;
	}

	public enum UnitStatusEnum {
		/**
		 * The value codes are what the database stores as status text.
		 */
		Downloading(0), Pause(1), Installed(2), DownloadNotInstall(3), Planned(4), Update(5), Err(6);
		private UnitStatusEnum(int value) {
			this.value = value;
		}

		/**
		 * Only 0 to 4 map back directly; 5, 6 and anything else become Planned.
		 */
		public static UnitStatusEnum getEnumByValue(int value) {
			UnitStatusEnum use;
			switch (value) {
				case 0:
					use = Downloading;
					break;
				case 1:
					use = Pause;
					break;
				case 2:
					use = Installed;
					break;
				case 3:
					use = DownloadNotInstall;
					break;
				case 4:
					use = Planned;
					break;
				default:
					use = Planned;
					break;
			}
			return use;
		}

		public int value;
	}
}
