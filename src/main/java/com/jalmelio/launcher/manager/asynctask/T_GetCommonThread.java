/*
 * Runs one network request off the UI thread and hands its result back on the UI thread. The
 * constructor takes the Context both as the callback target and as the Activity whose
 * runOnUiThread is used later, then creates a T_JalmelioNetWork. run() asks that network object to
 * fetch url and parse it with parser, and keeps the bean in a field. It then posts one Runnable
 * that passes the bean and typeTAG to appendCachedData. Call start() so that the fetch happens on
 * the new thread.
 */
package com.jalmelio.launcher.manager.asynctask;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.network.error.T_JalmeLioParseException;
import com.jalmelio.launcher.manager.network.error.T_JalmelioCredentialsException;
import com.jalmelio.launcher.manager.network.error.T_JalmelioException;
import com.jalmelio.launcher.manager.network.http.T_JalmelioNetWork;
import com.jalmelio.launcher.manager.parsers.T_BaseParser;

import java.io.IOException;

public class T_GetCommonThread extends Thread {
	
	private Context context;
	private T_EndlessListCallBack callback;
	private T_BeanInterface jalmelioBeanInterface = null;
	private T_BaseParser<? extends T_BeanInterface> parser;
	/**
	 * Passed back unchanged with the result, so one callback that receives several requests'
	 * results can tell them apart by tag.
	 */
	private int typeTAG;
	private String url;

	private T_JalmelioNetWork jalmelioNetWork;

	/**
	 * 构造函数
	 * @param context                           上下文
	 * @param parser                            解析parser
	 * @param url                               请求URL
	 * @param tag                               请求URL中的type关键字段
	 */
	public T_GetCommonThread(Context context,
			T_BaseParser<? extends T_BeanInterface> parser, String url, int tag) {
		// The context must implement T_EndlessListCallBack, or this cast throws ClassCastException
		// in the constructor, on the caller's thread.
		callback = (T_EndlessListCallBack) context;
		this.parser = parser;
		this.context = context;
		this.typeTAG = tag;
		this.url = url;
		try {
			if (jalmelioNetWork == null) {
				jalmelioNetWork = new T_JalmelioNetWork();
			}
		} catch (Exception e) {
			Log.i("xx", e.toString());
		}
	}

	@Override
	public void run() {
		super.run();
		try {
			// When one of the exceptions below is caught, jalmelioBeanInterface stays null and that
			// null is what gets delivered.
			jalmelioBeanInterface = jalmelioNetWork.requestCommonContent(url, parser);
		} catch (T_JalmelioCredentialsException e) {
			e.printStackTrace();
		} catch (T_JalmeLioParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (T_JalmelioException e) {
			e.printStackTrace();
		}
		((Activity)context).runOnUiThread(new Runnable() {
				
			// This Runnable is posted through the context cast to Activity, so the context must
			// also be an Activity; that cast runs on the worker thread, and if it fails nothing is
			// delivered.
			@Override
			public void run() {
				System.gc();
				// Reads the field the worker thread wrote before posting; a failed request
				// delivers null here, so appendCachedData has to accept a null bean.
				callback.appendCachedData(jalmelioBeanInterface , typeTAG);
			}
	    });
		
	}

}
