/*
 * Scans the theme folder on a background thread that the constructor starts. Theme files are
 * renamed to a .mx extension, then the absolute paths of the sorted theme archives are appended to
 * the static filespath list. When there are no archives and MainActivity.ishavedefault is false,
 * the bundled default_theme.mx asset is copied in first. Installed themes then fill the names,
 * labels and paths lists, and the combined result is published in
 * ForeignMainActivity.mainlocalthemeitemList.
 */
package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class T_LoadLocalTheme {

	private Context mcontext;
	private boolean isloaded;
	private File[] files = T_StaticMethod.getFilterJalmelioTheme();
	private File[] filesZip = T_StaticMethod.getFilterJalmelioThemeByZip();

    private List<String> names = new ArrayList<String>();
    private List<String> labels = new ArrayList<String>();
    private List<String> paths = new ArrayList<String>();
    
    /**
     * Static, so every instance shares it; run() appends to it and never clears it.
     */
    public static List<String> filespath = new ArrayList<String>();

	public T_LoadLocalTheme(Context context, boolean isloaded){	
		this.mcontext = context;
		this.isloaded = isloaded;
		// The thread can use getLocalTheme here because field initializers run before the
		// constructor body, even though the field is declared below it.
		new Thread(getLocalTheme).start();
	}
		private Runnable getLocalTheme = new Runnable() {			
			@Override
			public void run() {
				{
				{
					T_Elog.i("json", "111==filespath.size==============");
					//将主题文件的扩展名改为.mx
					if(files != null){
						files = null;
						files = T_StaticMethod.sort(T_StaticMethod.getFilterJalmelioTheme());
						if (files != null && files.length > 0) {
							for (File f : files) {
								String oldName = f.getName();
								// For example, blue.apk becomes <theme folder>/blue.mx; if the
								// rename fails, the file keeps its old name.
								String newPath = T_StaticConfig.JALMELIO_FOLDER_THEME+ getNameNoFamatApk(oldName) + ".mx";
								File newFile = new File(newPath);
								Boolean success = f.renameTo(newFile);
							}
						} 
					}
				}
				{
					T_Elog.i("json", "222==filespath.size==============");
					//重新获取并排序主题压缩包
					if(filesZip != null){
						filesZip = null;
						filesZip = T_StaticMethod.sort(T_StaticMethod.getFilterJalmelioThemeByZip());
					}
				}
				T_Elog.i("json", "333==filespath.size==============");
				//获取所有可以导入的主题
				if (filesZip != null && filesZip.length > 0) {
					for (File f : filesZip) {
						String pa = "";
						try {
							pa = f.getAbsolutePath();
						} catch (Exception e) {
						}
						filespath.add(pa);
					}
					T_Elog.i("json", "4444filespath.size=============="+filespath.size());
				} else {
					T_Elog.i("json", "5555filespath.size=============="+filespath.size());
					//复制默认主题
					if (!MainActivity.ishavedefault) {
						try {
							File sdkFile = new File(T_StaticConfig.JALMELIO_FOLDER_THEME+"default_theme.mx");
							InputStream is = mcontext.getAssets().open("default_theme.mx");
							T_ImportApkMathod.copyAssetsToSdk(is, sdkFile, true);
						} catch (IOException e) {
							e.printStackTrace();
						}
						filesZip = null;
						File[] currentfiles = null;
						// This fallback reads the folder through getFilterJalmelioTheme rather
						// than the zip filter, and its sorted result also replaces filesZip for
						// the getLocalTheme call below.
						if((currentfiles =T_StaticMethod.getFilterJalmelioTheme())!=null){
							filesZip = T_StaticMethod.sort(currentfiles);
							for(File f:filesZip){
								String pa = f.getAbsolutePath();
								filespath.add(pa);
							}
						}
					}
				}
				names.clear();
				labels.clear();
				paths.clear();
				// Initialises T_StaticMethod with the application context when it has none,
				// because both calls below are passed T_StaticMethod.mContext.
				if (T_StaticMethod.mContext == null) {
					T_StaticMethod.initSetting(mcontext.getApplicationContext());
				}
				T_Elog.i("json", "6666filespath.size=============="+filespath.size());
				// getLocalTheme then combines these refilled lists with filesZip, which may be
				// null or empty here.
				T_ActivityMarket_Theme_Util.getInstallTheme(T_StaticMethod.mContext,names,labels,paths);
				ForeignMainActivity.mainlocalthemeitemList = T_ActivityMarket_Theme_Util.getLocalTheme(
						T_StaticMethod.mContext, filesZip, names, labels, paths);}
			}
		};
		    
		/**
		 * Describes this app itself as a theme item, with its installed APK path, its app-name
		 * string and its package name; the path stays unset if the package lookup fails.
		 */
		private T_LocalThemeItem getDefaultTheme(Context context) {
			T_LocalThemeItem defaultitem = new T_LocalThemeItem();
			String defaultpackagename = context.getApplicationContext()
					.getPackageName();
			try {
				PackageInfo defaultPI = context.getPackageManager()
						.getPackageInfo(defaultpackagename, 0);
				String defaultPath = defaultPI.applicationInfo.sourceDir;
				defaultitem.setThemeAbultePath(defaultPath);
			} catch (PackageManager.NameNotFoundException e) {
			}
			defaultitem.setThemeName(context
					.getString(R.string.t_market_jalmelio_manager_app_name));
			defaultitem.setThemePackageName(defaultpackagename);
			return defaultitem;
		}
		/**
		 * Drops the text from the last dot onward: blue.apk gives blue and a.b.c gives a.b; null,
		 * empty or dot-free names come back unchanged.
		 */
		public static String getNameNoFamatApk(String orginString) {
			if (!TextUtils.isEmpty(orginString)) {
				int location = orginString.lastIndexOf(".");
				if (location > -1) {
					if (location < orginString.length()) {
						orginString = orginString.substring(0, location);
					}
				}
			}
			return orginString;
		}

}
