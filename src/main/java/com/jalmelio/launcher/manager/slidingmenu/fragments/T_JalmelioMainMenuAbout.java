/*
 * Shows an About screen in a fragment hosted by MainActivity. onCreateView casts the host,
 * inflates the about layout and calls init. init puts the app's version name after a localized
 * label and makes the protocol text open HelpAndAboutShared. The lifecycle overrides log their
 * callback names. A FeedBackListener fills and saves the email remark for the feedback screen,
 * using the key "email" in both directions.
 */
package com.jalmelio.launcher.manager.slidingmenu.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.HelpAndAboutShared;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

import java.util.HashMap;
import java.util.Map;

public class T_JalmelioMainMenuAbout extends Fragment{
	MainActivity mActivity;
	private View mainAboutView;	
	/**
	 * Flag value added to the intent that opens HelpAndAboutShared from the protocol text.
	 */
	public final static int PROTOCOLFLAG = 1;


	@Override
	public void onAttach(Activity activity) {
		Log.i("xx", "About=SampleListFragment==onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("xx", "About==SampleListFragment==onCreate");
		super.onCreate(savedInstanceState);
	}		

	@Override
	public void onDestroy() {
		Log.i("xx", "About==SampleListFragment=onDestroy");
		super.onDestroy();
		onDetach();
	}

	@Override
	public void onDetach() {
		Log.i("xx", "About==SampleListFragment=onDetach");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Log.i("xx", "About==SampleListFragment=onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.i("xx", "About==SampleListFragment=onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		Log.i("xx", "About=SampleListFragment==onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.i("xx", "About=SampleListFragment==onStop");
		onDestroy();
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle aBundle){
		// mActivity must be set before init, which uses it for the package lookup and for starting
		// the protocol screen; a host other than MainActivity fails this cast.
		mActivity = (MainActivity) getActivity();
		mainAboutView = inflater.inflate(R.layout.t_market_leftmenu_aboutmain, null);
		init();
		return mainAboutView;
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
	}
	private void init(){
		// Stays empty if the package lookup throws, so the label then shows its prefix alone.
		String versionName="";
		try {
			versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView protocolText = (TextView)mainAboutView.findViewById(R.id.setting_protocol);
		TextView more_versition_number_dip = (TextView)mainAboutView.findViewById(R.id.more_versition_number_name);
		// The shown text is the localized label followed directly by the version name; no
		// separator is added.
		more_versition_number_dip.setText(this.getString(R.string.t_market_jalmelio_homelauncher_versition_information)+versionName);
		
		protocolText.setOnClickListener(BtnItemOnClick);		
	}
	/* 各项响应按钮响应 */
	View.OnClickListener BtnItemOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=null;
			// Only setting_protocol gets this listener in init; any other id falls through to
			// default and does nothing.
			switch (v.getId()) {

			case R.id.setting_protocol:
				intent=new Intent();
				intent.setClass(mActivity, HelpAndAboutShared.class);
				intent.addFlags(PROTOCOLFLAG);
				mActivity.startActivity(intent);
				break;						
			default:
				break;
			}			
		}
	};
	/**
	 * Works on the activity passed in rather than this fragment's view, reading and writing that
	 * activity's feedback_email field.
	 */
	FeedBackListener listener = new FeedBackListener() {
		@Override
		public void onResetFB(Activity activity, Map contactMap, Map remarkMap) {
			
			EditText emailText = (EditText) activity.findViewById(R.id.feedback_email);
			
			// When no remark map is passed, the field is left as it is.
			if (remarkMap != null) {
				emailText.setText(remarkMap.get("email").toString());
			}			
		}
		
		@Override
		public void onSubmitFB(Activity activity) {
			
			EditText emailText = (EditText) activity.findViewById(R.id.feedback_email);
			
			// Each submit sets a fresh map holding only the "email" entry, the same key onResetFB
			// reads back.
			Map<String, String> remarkMap = new HashMap<String, String>();
			remarkMap.put("email", emailText.getText().toString());
			UMFeedbackService.setRemarkMap(remarkMap);
		}
	};

}
