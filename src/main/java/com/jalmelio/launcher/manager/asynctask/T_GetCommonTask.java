/*
 * Runs one request for the URL given to execute through T_JalmelioNetWork with the given parser.
 * On the UI thread it then passes the parsed bean and the request tag to the screen's
 * appendCachedData. The context must implement T_EndlessListCallBack, and the tag lets one screen
 * tell apart several kinds of request that share that single callback.
 */
package com.jalmelio.launcher.manager.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.network.error.T_JalmelioException;
import com.jalmelio.launcher.manager.network.http.T_JalmelioNetWork;
import com.jalmelio.launcher.manager.parsers.T_BaseParser;

import java.io.IOException;

/**
 * The AsyncTask form of T_GetCommonThread: fetches and parses the URL given to execute, then
 * hands the bean (null on any request error) to the context's callback on the UI thread.
 */
public class T_GetCommonTask extends AsyncTask<String, Void, T_BeanInterface> {

	private T_EndlessListCallBack callback;
	private T_BaseParser<? extends T_BeanInterface> parser;
	private int typeTAG;

	/**
	 * @param context 实现 T_EndlessListCallBack 的界面
	 * @param parser  解析parser
	 * @param tag     回传给界面的请求类型
	 */
	public T_GetCommonTask(Context context, T_BaseParser<? extends T_BeanInterface> parser, int tag) {
		// The cast is made at construction, so a context without the interface fails here, before
		// any request is sent.
		this.callback = (T_EndlessListCallBack) context;
		this.parser = parser;
		this.typeTAG = tag;
	}

	@Override
	protected T_BeanInterface doInBackground(String... urls) {
		try {
			// Only the first URL passed to execute is used.
			return new T_JalmelioNetWork().requestCommonContent(urls[0], parser);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (T_JalmelioException e) {
			e.printStackTrace();
		}
		// Network and server errors both end up here, so the callback receives null and must
		// handle it.
		return null;
	}

	@Override
	protected void onPostExecute(T_BeanInterface result) {
		callback.appendCachedData(result, typeTAG);
	}
}
