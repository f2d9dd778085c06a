/*
 * Holds one special message: a resource id, a tag, a title, two description texts, a JSON url, a
 * release value and a switch. Every field is public and also has a plain getter and setter, so
 * callers may use either form. Strings start null and numbers start at 0, except messSwitch.
 */
package com.jalmelio.launcher.manager.services;

public class T_SpecialMessageInfo{

	public int messageResid=0;
	public String messageTag=null;
	public String messageTitle=null;
	public String messDetaildepicts=null;
	public String messAddtionaldepicts=null;
	public String messJsonurl=null;
	public long messRelease=0;
	/**
	 * Starts at -1 while the other numeric fields start at 0, so an unset switch differs from an
	 * explicit 0.
	 */
	public int messSwitch=-1;


	public int getMessageResid() {
		return messageResid;
	}
	public void setMessageResid(int messageResid) {
		this.messageResid = messageResid;
	}
	public String getMessageTag() {
		return messageTag;
	}
	public void setMessageTag(String messageTag) {
		this.messageTag = messageTag;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessDetaildepicts() {
		return messDetaildepicts;
	}
	public void setMessDetaildepicts(String messDetaildepicts) {
		this.messDetaildepicts = messDetaildepicts;
	}
	public String getMessAddtionaldepicts() {
		return messAddtionaldepicts;
	}
	public void setMessAddtionaldepicts(String messAddtionaldepicts) {
		this.messAddtionaldepicts = messAddtionaldepicts;
	}
	public String getMessJsonurl() {
		return messJsonurl;
	}
	public void setMessJsonurl(String messJsonurl) {
		this.messJsonurl = messJsonurl;
	}
	public long getMessRelease() {
		return messRelease;
	}
	public void setMessRelease(long messRelease) {
		this.messRelease = messRelease;
	}
	public int getMessSwitch() {
		return messSwitch;
	}
	public void setMessSwitch(int messSwitch) {
		this.messSwitch = messSwitch;
	}



}
