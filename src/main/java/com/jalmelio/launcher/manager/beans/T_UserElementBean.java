/*
 * Holds the signed-in user's profile in public fields, some with getters or setters, and
 * implements Parcelable so the whole profile can travel between Android components. writeToParcel
 * flattens the fields, and CREATOR rebuilds them through the Parcel constructor, so these two must
 * keep the same field order.
 */
package com.jalmelio.launcher.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;

/**
 * A signed-in user: id, name, avatar URL, slogan, level, the mxauth token that later requests
 * carry, phone state, unread message count, and how the user signed in (1: QQ).
 */
public class T_UserElementBean implements T_BeanInterface, Parcelable {

	public int jalmelioId;
	public String userName;
	public String avatar;
	public String slogan;
	public String mxauth;
	public int level;
	public int isthird;
	public int mobileVerify;
	public String mobileNum;
	public String passWord;
	public int newTotle; // 未读消息数

	/**
	 * Leaves every field at its default, 0 or null, for a parser to fill.
	 */
	public T_UserElementBean() {
	}

	public int getJalmelioId() {
		return jalmelioId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getMxauth() {
		return mxauth;
	}

	public int getLevel() {
		return level;
	}

	public int getIsthird() {
		return isthird;
	}

	public void setIsthird(int isthird) {
		this.isthird = isthird;
	}

	public void setMobileVerify(int mobileVerify) {
		this.mobileVerify = mobileVerify;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public int getNewTotle() {
		return newTotle;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android looks up this public static field by name to unmarshal the bean; newArray serves
	 * typed arrays of it.
	 */
	public static final Parcelable.Creator<T_UserElementBean> CREATOR = new Creator<T_UserElementBean>() {

		@Override
		public T_UserElementBean createFromParcel(Parcel in) {
			return new T_UserElementBean(in);
		}

		@Override
		public T_UserElementBean[] newArray(int size) {
			return new T_UserElementBean[size];
		}
	};

	/**
	 * Read in the order writeToParcel writes.
	 */
	public T_UserElementBean(Parcel in) {
		// Each read takes the next value in the parcel, so this order and each value's type must
		// match writeToParcel exactly; a field added on one side only shifts every later read onto
		// the wrong bytes.
		jalmelioId = in.readInt();
		userName = in.readString();
		avatar = in.readString();
		slogan = in.readString();
		mxauth = in.readString();
		level = in.readInt();
		isthird = in.readInt();
		mobileVerify = in.readInt();
		mobileNum = in.readString();
		passWord = in.readString();
		newTotle = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(jalmelioId);
		dest.writeString(userName);
		dest.writeString(avatar);
		dest.writeString(slogan);
		dest.writeString(mxauth);
		dest.writeInt(level);
		dest.writeInt(isthird);
		dest.writeInt(mobileVerify);
		dest.writeString(mobileNum);
		dest.writeString(passWord);
		dest.writeInt(newTotle);
	}
}
