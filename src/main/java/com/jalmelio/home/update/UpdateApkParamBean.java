/*
 * Carries the settings of an update download, set once by the constructor and read through
 * getters. It crosses a broadcast as a Parcelable. writeToParcel writes the nine fields in
 * constructor order, and CREATOR reads them back in that same order directly into the constructor,
 * so the two methods must always change together.
 */
package com.jalmelio.home.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the update download needs, handed from CheckUpdate to T_SpecialMessageService in the
 * broadcast com.jalmelio.home.service.update (extra "updatebean").
 */
public class UpdateApkParamBean implements Parcelable {

	/** URL of the package */
	private String url;
	/** Folder it is saved in, ending in "/" */
	private String apkSaveFile;
	/** File name without ".apk" */
	private String apkName;
	/** MD5 the server gives for the package */
	private String md5;
	/** Icon of the progress notification */
	private int logoDrawableId;
	/** Ticker of the progress notification */
	private String noti_pro_title;
	/** Name shown in the progress notification */
	private String appName;
	/** Id of the progress notification; CancelDownDialogActivity stops only 100 */
	private int noticeId;
	/** Downloaded on its own on Wi-Fi: the package is kept, not offered for install */
	private boolean autoWifi;

	public UpdateApkParamBean(String url, String apkSaveFile, String apkName, String md5, int logoDrawableId,
			String noti_pro_title, String appName, int noticeId, boolean autoWifi) {
		this.url = url;
		this.apkSaveFile = apkSaveFile;
		this.apkName = apkName;
		this.md5 = md5;
		this.logoDrawableId = logoDrawableId;
		this.noti_pro_title = noti_pro_title;
		this.appName = appName;
		this.noticeId = noticeId;
		this.autoWifi = autoWifi;
	}

	public String getUrl() {
		return url;
	}

	public String getApkSaveFile() {
		return apkSaveFile;
	}

	public String getApkName() {
		return apkName;
	}

	public String getMd5() {
		return md5;
	}

	public int getLogoDrawableId() {
		return logoDrawableId;
	}

	public String getNoti_pro_title() {
		return noti_pro_title;
	}

	public String getAppName() {
		return appName;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public boolean isAutoWifi() {
		return autoWifi;
	}

	@Override
	public int describeContents() {
		// None of the fields is a file descriptor, so no special contents are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(apkSaveFile);
		dest.writeString(apkName);
		dest.writeString(md5);
		dest.writeInt(logoDrawableId);
		dest.writeString(noti_pro_title);
		dest.writeString(appName);
		dest.writeInt(noticeId);
		// autoWifi travels as the int 1 or 0, and CREATOR turns only 1 back into true.
		dest.writeInt(autoWifi ? 1 : 0);
	}

	public static final Parcelable.Creator<UpdateApkParamBean> CREATOR = new Parcelable.Creator<UpdateApkParamBean>() {
		public UpdateApkParamBean createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so these reads follow writeToParcel exactly:
			// four strings, the logo int, two strings, the notice int, then the flag int.
			return new UpdateApkParamBean(in.readString(), in.readString(), in.readString(), in.readString(),
					in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt() == 1);
		}

		public UpdateApkParamBean[] newArray(int size) {
			return new UpdateApkParamBean[size];
		}
	};
}
