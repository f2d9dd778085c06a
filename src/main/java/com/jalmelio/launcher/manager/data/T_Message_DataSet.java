/*
 * Keeps one message page bean per tag in a process-wide singleton, so a message list reopened
 * under the same tag finds its pages again.
 */
package com.jalmelio.launcher.manager.data;

import com.jalmelio.launcher.manager.beans.T_MessagePageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Message pages kept between screens, like T_Theme_DataSet's theme pages.
 */
public class T_Message_DataSet {

	private static T_Message_DataSet uniqueDataSet = new T_Message_DataSet();

	private Map<String, T_MessagePageInfo> messageCacheStrPool = new HashMap<String, T_MessagePageInfo>();

	private T_Message_DataSet() {
	}

	public static T_Message_DataSet getInstance() {
		return uniqueDataSet;
	}

	/**
	 * 消息列表缓存，不存在时新建
	 */
	public T_MessagePageInfo getMessageCollection(String tag) {
		// A missing tag gets a new empty bean, and it is stored, so that tag returns the same
		// object on every later call.
		T_MessagePageInfo res = messageCacheStrPool.get(tag);
		if (res == null) {
			res = new T_MessagePageInfo();
			messageCacheStrPool.put(tag, res);
		}
		return res;
	}
}
