/*
 * Saves drawables as image files and reads them back as BitmapDrawables; the two save methods
 * differ in format, in how they handle the destination and in whether they overwrite.
 */
package com.jalmelio.launcher.manager.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class T_LocalMemoryDrawable {
	
	public static final String PORTRAIT = "jalmelio/pic";
	public static final String PRE = "jalmelio/pre";
	
	public static void saveDrawable(BitmapDrawable bmDrawable,String fileName,String cate){

		// Any storage state other than unmounted counts as writable, and cate is used as a
		// directory path as given, not resolved under the storage root as in getDrawable.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED))
		{
			File path=new File(cate);
			if(!path.exists()){
				path.mkdirs();
			}
			
			T_Elog.d("jalmelio", "save path = "+path+fileName);
			File file = new File(path,fileName);
			
			// An existing file is kept as it is, so a second save under the same name changes
			// nothing.
			if(!file.exists()){
				try {	
					file.createNewFile();
					FileOutputStream fOut = new FileOutputStream(file);
					// PNG is lossless, so the quality hint of 60 is ignored; flush runs only when
					// compression succeeds.
					if(bmDrawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 60, fOut)){
						fOut.flush();
					}
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Resolves cate under the external storage root, for example PRE gives
	 * <root>/jalmelio/pre/<fileName>. Returns null when storage is unmounted or the file is missing.
	 */
	public static BitmapDrawable getDrawable(String fileName,String cate){
		BitmapDrawable bd;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED))
		{
			return null;
		}else
		{
			String str = Environment.getExternalStorageDirectory().getAbsolutePath();
			
			File file = new File(str+"/"+cate+"/"+fileName);
			if (file.exists()) {
				try {
					FileInputStream in = new FileInputStream(file);
					bd=new BitmapDrawable(in);
					in.close();
					return bd;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
		
	}
	
	public static void saveDrawabletoSdk(Drawable PicMap, String picPath) {

		File iamgeFile = new File(picPath); 

		if (PicMap != null) {
			if (!iamgeFile.exists()) {
				try {
					iamgeFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(iamgeFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Because of the cast, PicMap must be a BitmapDrawable; any other Drawable throws
			// ClassCastException.
			BitmapDrawable bd = (BitmapDrawable) PicMap;
			Bitmap bm = bd.getBitmap();
			try {
				if (bm != null && fOut != null) {
					// Unlike saveDrawable, this overwrites an existing file and writes JPEG at
					// full quality.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
					fOut.close();
				}
				else {
					// 如果Bitmap为空或无法写入则删除该文件
					iamgeFile.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
