/*
 * Follows the same fetch-then-deliver flow as the Activity-based thread, but the callback is a
 * Fragment and the UI thread is reached through fragment.getActivity(). The constructor casts the
 * fragment to T_EndlessListCallBack and creates the network helper. run() fetches url with parser,
 * stores the bean, then posts appendCachedData(bean, typeTAG) to the activity's UI thread. Any of
 * the listed failures, NullPointerException included, leaves the bean null, and that null is still
 * delivered when the fragment has an activity.
 */
package com.jalmelio.launcher.manager.asynctask;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.network.error.T_JalmeLioParseException;
import com.jalmelio.launcher.manager.network.error.T_JalmelioCredentialsException;
import com.jalmelio.launcher.manager.network.error.T_JalmelioException;
import com.jalmelio.launcher.manager.network.http.T_JalmelioNetWork;
import com.jalmelio.launcher.manager.parsers.T_BaseParser;

import java.io.IOException;

public class T_GetFragmentThread extends Thread {
	
	private Context context;
	private Fragment fragment;
	private T_EndlessListCallBack callback;
	private T_BeanInterface jalmelioBeanInterface = null;
	private T_BaseParser<? extends T_BeanInterface> parser;
	private int typeTAG;
	private String url;

	private T_JalmelioNetWork jalmelioNetWork;

	/**
	 * 构造函数
	 * @param fragment                          回调所在的Fragment
	 * @param parser                            解析parser
	 * @param url                               请求URL
	 * @param tag                               请求URL中的type关键字段
	 */
	public T_GetFragmentThread(Fragment fragment,
			T_BaseParser<? extends T_BeanInterface> parser, String url, int tag) {
		// The fragment must implement T_EndlessListCallBack, or construction throws
		// ClassCastException.
		callback = (T_EndlessListCallBack) fragment;
		this.parser = parser;
		this.fragment = fragment;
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
			jalmelioBeanInterface = jalmelioNetWork.requestCommonContent(url, parser);
		} catch (T_JalmelioCredentialsException e) {
			e.printStackTrace();
		} catch (T_JalmeLioParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (T_JalmelioException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// Also reached if the T_JalmelioNetWork constructor threw earlier, because the field
			// then stays null and the request call dereferences it.
			e.printStackTrace();
		}
		
		try {
			// When the activity lookup or the posting throws, the thread ends without ever calling
			// appendCachedData, so a started thread does not guarantee a delivery.
			fragment.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					System.gc();
					callback.appendCachedData(jalmelioBeanInterface , typeTAG);
				}
		    });
		} catch (Exception e) {
			// the fragment may no longer be attached to an activity
		}
		
	}

}
