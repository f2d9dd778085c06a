/*
 * Runs one download on its own thread through a T_Http instance and reports the outcome to a
 * Handler as a Message whose what field is one of three codes. The tag chosen at construction
 * selects downloadHomeOrOther (tag 1000) or duandianxuchuan (any other tag). A positive result
 * maps to done, -2 to cancel-done, and any other result, or a null or empty URL, to error. Other
 * threads can only set the cancel flag on the shared T_Http object.
 */
package com.jalmelio.launcher.manager.model.download;

import android.os.Handler;
import android.os.Message;

import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.classInterface.T_ThemeProgressCallBack;
import com.jalmelio.launcher.manager.util.T_Elog;

public class T_DownloadThread extends Thread{
	/**
	 * These three values are the only codes run puts in Message.what.
	 */
	public static final int DOWNLOADTHREAD_DOWNLOAD_DONE = 0x111;
	public static final int DOWNLOADTHREAD_DOWNLOAD_ERR = 0x110;
	public static final int DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE = 0x112;
	
	//================= Data Memebers =================
	
	private String urlString = null;
	private T_ThemeProgressCallBack progressCallBack = null;
	private String savePath = null;
	private Handler msgHandle = null;
	private T_ThemeItemInfo jalmelioItemInfo = null;
	/**
	 * Each thread owns its own T_Http, so setting isCancel affects only this download.
	 */
	private T_Http http=new T_Http();
	/**
	 * Stays 0 with the five-argument constructor, which sends run down the resumable branch.
	 */
	private int isnoThemeDownloadTag=0;
	
	//================= Construction =================
	
	public T_DownloadThread(String urlStr, T_ThemeProgressCallBack proCallBack, 
			String savePathStr, Handler handler, T_ThemeItemInfo moxiuiteminfo){
		this.urlString = urlStr;
		this.progressCallBack = proCallBack;
		this.savePath = savePathStr;
		this.msgHandle = handler;
		this.jalmelioItemInfo=moxiuiteminfo;
	}
	
	public T_DownloadThread(String urlStr, T_ThemeProgressCallBack proCallBack, 
			String savePathStr, Handler handler, T_ThemeItemInfo moxiuiteminfo,int homeLoadTag){
		this.urlString = urlStr;
		this.progressCallBack = proCallBack;
		this.savePath = savePathStr;
		this.msgHandle = handler;
		this.jalmelioItemInfo=moxiuiteminfo;
		this.isnoThemeDownloadTag=homeLoadTag;
	}
	
	//================= Public Methods =================
	public void registProgressCallBack(T_ThemeProgressCallBack progressCallBack){
		// Updates both the field that run passes to the download call and the T_Http object, so a
		// callback swapped in after start still reaches it.
		this.progressCallBack = progressCallBack;
		if(http != null){
			http.registProgressCallBack(this.progressCallBack);
		}
	}
	
	public void closeDownLoad(){
		// Only raises the flag; run keeps going until the T_Http call returns.
		http.isCancel=true;
	}
	public void setHttpCancel(){
		http.isCancel=true;
	}
	
	//============== Controllers ==============
	public void run(){
		super.run();
		
		// tag 1000 marks a non-theme download
		if(isnoThemeDownloadTag==1000){
			// A new Message is built per run, and exactly one is sent on every path.
			Message m = new Message();
			if(urlString != null && urlString.length() > 0){
				T_Elog.i("homejosn", ">>>>>>>>>>>======\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04b5\ufffd\ufffd\ufffd>>>>>>>>>>>>>>"+urlString);
				long res = http.downloadHomeOrOther(savePath, urlString, this.progressCallBack, jalmelioItemInfo);
				  // For example, a result of 0 is neither positive nor -2, so it is reported as an
				  // error.
				  if(res>0){
					  T_Elog.i("homejosn", ">>>>>>>>>>>1>>>>>>>>>>>>>>"+urlString);
					  /*download done*/
					  m.what = DOWNLOADTHREAD_DOWNLOAD_DONE;
					  msgHandle.sendMessage(m);
				  }else if(res == -2){
					  T_Elog.i("homejosn", ">>>>>>>>>>>2>>>>>>>>>>>>>>"+urlString);
					  /*cancel done*/
					 
					  m.what = DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE;
					  msgHandle.sendMessage(m);
				  }else{
					  T_Elog.i("homejosn", ">>>>>>>>>>>3>>>>>>>>>>>>>>"+urlString);
					  /*download failure*/
					  m.what = DOWNLOADTHREAD_DOWNLOAD_ERR;
					  msgHandle.sendMessage(m);
				  }
				
			}
			else{
				T_Elog.i("data", "2<<<<<<<<<<<<<<<<<<<<<<<<");
				/*no url*/
				 m.what = DOWNLOADTHREAD_DOWNLOAD_ERR;
				 msgHandle.sendMessage(m);
			}
		}
		else {
			 Message m = new Message();
			// A null or empty URL skips the network call and is reported as an error.
			if(urlString!=null && urlString.length() > 0){
				  /*resumable download*/
				long res = http.duandianxuchuan(savePath, urlString, this.progressCallBack, jalmelioItemInfo);
				 
				  if(res>0){
					  /*download done*/
					  m.what = DOWNLOADTHREAD_DOWNLOAD_DONE;
					  msgHandle.sendMessage(m);
				  }else if(res == -2){
					  /*cancel done*/
					  m.what = DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE;
					  msgHandle.sendMessage(m);
				  }else{
					  /*download failure*/
					  m.what = DOWNLOADTHREAD_DOWNLOAD_ERR;
					  msgHandle.sendMessage(m);
				  }
				}
			else{
				T_Elog.i("data", "2<<<<<<<<<<<<<<<<<<<<<<<<");
				/*no url*/
				 m.what = DOWNLOADTHREAD_DOWNLOAD_ERR;
				 msgHandle.sendMessage(m);
			}
		}
	}
}
