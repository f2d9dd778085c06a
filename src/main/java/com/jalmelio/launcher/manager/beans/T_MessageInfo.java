/*
 * Holds one message's fields, set directly and read through getters, with no logic.
 */
package com.jalmelio.launcher.manager.beans;

/**
 * One message to the user: id, type (1: from the system), time text, whether it is unread, and
 * its text.
 */
public class T_MessageInfo {

	public int id;
	public int type;
	/**
	 * The time is kept as the server's text and never parsed.
	 */
	public String timestamp;
	/**
	 * True while the message is unread.
	 */
	public boolean isNew;
	public String contenStr;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public boolean getIsNew() {
		return isNew;
	}

	public String getContenStr() {
		return contenStr;
	}
}
