/*
 * Shows the user's account page: profile picture, name, level and slogan, plus entries for
 * messages, mood themes, collections, password change, phone rebinding and logout. The profile
 * arrives in one of two ways: as a parcelable in the launching intent after login, registration or
 * third-party login, or from a background profile request whose result returns through
 * appendCachedData. Both paths end in setShareData, which fills the views and writes the user
 * fields to the shared preferences file. Changing the bound phone first checks the password on a
 * worker thread that reports to mhandler. On success the certification screen opens, and its
 * result updates userInfo in onActivityResult; back and logout both leave through changeMenuPage.
 */
package com.jalmelio.launcher.manager.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonThread;
import com.jalmelio.launcher.manager.beans.T_MessagePageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.beans.T_UserElementBean;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.classInterface.T_IconDownloaderCallBack;
import com.jalmelio.launcher.manager.config.T_JalmeLioConfigHelper;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Message_DataSet;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.parsers.T_UserInfoParser;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AsyncImageLoader;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Account page activity; it also acts as the callback for the profile request started in
 * getNetworkData, receiving the parsed bean in appendCachedData.
 */
@SuppressLint({"Registered","SetJavaScriptEnabled","NewApi"})
@TargetApi(7)
public class Center extends Activity implements T_EndlessListCallBack{
	private static String LOG_TAG ="Center";
	
	private Button backbtn,editbtn,exitLoginbtn;
	private ImageView headerImage;
	private TextView nameText;
	private TextView gradeText;
	private TextView signText;
	private TextView text_message;
	private TextView text_mood;
	private TextView text_collect;
	private TextView titleText;
	// Password-change entry; setShareData hides it when the profile's third-party flag is 1.
	public LinearLayout pwSetbLayout = null;
	// Loading layout, made visible just before each profile request and hidden only when
	// appendCachedData runs.
	public LinearLayout pbLayout = null;
	private LinearLayout bottomLayout=null;
	private boolean first = true;
	private boolean fromHomeKey = false;
	private String userIslogin = "";
	
	// Value of the "from" intent extra; when it equals FROMLOGIN, back and logout set RESULT_OK
	// before leaving the page.
	private String fromTag = "";
	// Current profile bean. It is set from the intent extras or from appendCachedData, and the
	// click handlers, mhandler, onActivityResult and the password worker all read it.
	private T_UserElementBean userInfo = null;
	
	
	private static final String LinearLayout =null;
	private static final String FROMMENU = "menu";
	
	private static final String FROMDETAIL = "detail";
	
	// Values the launching intent may put under "from"; register, login and third-party login each
	// supply a "userinfo" parcelable.
	public static final String FROMREGISTER = "register";
	public static final  String FROMLOGIN = "login";
	public static final  String FROMLOGIN_THIRDQQ = "login_qq";
 

	// Request code for the edit screen; a RESULT_OK reply triggers a fresh profile request.
	private static final int REQUEST_EDIT = 0;
	// Request code whose RESULT_OK reply copies the stored phone number into userInfo and marks it
	// verified.
	private static final int REQUEST_CERTIFICATION = 1;
	
	// Message codes the password worker sends to mhandler; failure is success plus one.
	private static final int GET_PHONE_TESTPASSWORD_SUCCESS = 530;
	private static final int GET_PHONE_TESTPASSWORD_FAIL = GET_PHONE_TESTPASSWORD_SUCCESS+1;  //531
	// Spinner shown while the password check runs; mhandler and onKeyDown dismiss it when it is
	// showing.
	private ProgressDialog proDialog_TestPassWord;
	
	// Password prompt for phone rebinding, created anew on each
	// showChangePhoneCertifyPassWordDialog call and dismissed by cancel or by a successful check.
	private Dialog testPassWordDialog;
	// Password typed into the prompt; the worker thread reads this field when it builds the
	// request, so it holds the latest OK press.
	private String keyPassWord = "";
	// Last started password worker, kept so onKeyDown can refer to it when the spinner is closed
	// by back.
	private TestPassWordRequestHandler TestPassWordRequestHandler;
    // Request code for the rebinding certification screen opened after a passed password check.
    private static final int REQUEST_CERTIFICATION_CHANGE = 2;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		T_StaticMethod.displayAvailMemory(this,LOG_TAG,"onCreate()------");
	    setContentView(R.layout.t_market_center);
		
	    pwSetbLayout = (LinearLayout) findViewById(R.id.jalmelio_center_password_setting_layout);
    	pwSetbLayout.setOnClickListener(itemViewOnClick);
    	findViewById(R.id.jalmelio_center_phone_setting_layout).setOnClickListener(itemViewOnClick);
	
		
		pbLayout = (LinearLayout) findViewById(R.id.loading_layout);
		backbtn = (Button) findViewById(R.id.center_backbtn);
		editbtn = (Button) findViewById(R.id.center_edit);
		headerImage = (ImageView) findViewById(R.id.center_header_img);
		nameText = (TextView) findViewById(R.id.center_user_name);
        gradeText = (TextView) findViewById(R.id.center_user_grade);
        signText = (TextView) findViewById(R.id.center_user_sign);
        bottomLayout=(LinearLayout)findViewById(R.id.center_texts);
        titleText=(TextView)findViewById(R.id.center_title);
		
		backbtn.setOnClickListener(itemViewOnClick);
		editbtn.setOnClickListener(itemViewOnClick);
		text_message = (TextView) findViewById(R.id.text_message);
		text_mood = (TextView) findViewById(R.id.text_mood);
		text_collect = (TextView) findViewById(R.id.text_collect);
		exitLoginbtn = (Button) findViewById(R.id.jalmelio_exit_center_login);
		exitLoginbtn.setOnClickListener(itemViewOnClick);
		text_message.setOnClickListener(itemViewOnClick);
		text_mood.setOnClickListener(itemViewOnClick);
		text_collect.setOnClickListener(itemViewOnClick);			
		// With no extras at all, no profile is taken or requested, so the views keep their layout
		// defaults.
		Bundle bundle =  this.getIntent().getExtras();
		if(bundle != null){
		    fromTag = bundle.getString("from");
		    if(FROMLOGIN.equals(fromTag) || FROMREGISTER.equals(fromTag))
		    {
		    	// Login and registration hand over a ready profile, so no network request is made;
		    	// setShareData shows it and persists it.
		    	userInfo =(T_UserElementBean)  bundle.getParcelable("userinfo");
		    	setShareData(userInfo);
		    }
		    else if(FROMLOGIN_THIRDQQ.equals(fromTag))
		    {
		    	userInfo =(T_UserElementBean)  bundle.getParcelable("userinfo");
		    	setShareData(userInfo);
		    }
		    else
		    {
		    	// This file name and its keys must match the ones written
		    	// in setShareData and cleared on logout.
		    	SharedPreferences sharedPreferences = getSharedPreferences("jalmelio.launcher.manager.preferences", MODE_PRIVATE);
				String mMxauth = sharedPreferences.getString("jalmelio_user_mxauth", "");
				T_Elog.d("jalmelio","center mxauth loaded");
				try {
					// The token goes into a query string, so it is URL-encoded first; if encoding
					// fails, the raw token is sent.
					mMxauth = URLEncoder.encode(mMxauth, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// appendCachedData hides the loading layout again when the
				// profile arrives.
				this.pbLayout.setVisibility(View.VISIBLE);
				getNetworkData("https://mobile.launcher.example/json.php?do=User.Profile&f5=F5_KEY_PLACEHOLDER&mxauth="+mMxauth);
		    }
			
		        
		}

		// Runs on every creation, whatever the source of the profile.
		deleteMineCache();
		
		// Registers this activity under "center" in the shared task manager.
		T_ActivityTaskManager.getInstance().putActivity("center", Center.this);
	}
	
	// fetch the user profile in the background
	protected void getNetworkData(String url) {
		try {
			T_GetCommonThread ngt = new T_GetCommonThread(
					Center.this, new T_UserInfoParser(),url,0);
			ngt.start();
		}catch(RejectedExecutionException e) {

		} catch (Exception e) {
		}
	}
	

	
    // Receives the password worker's results. The handler is built in a field initializer while
    // the activity is being constructed, so it posts to that thread's looper, where the dialogs
    // may be touched.
    Handler  mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case GET_PHONE_TESTPASSWORD_SUCCESS:
             	// A passed check closes the password prompt and the spinner, then opens the
             	// certification screen in its phone-change mode with the user's token. The result
             	// comes back as REQUEST_CERTIFICATION_CHANGE.
             	testPassWordDialog.dismiss();
                if(proDialog_TestPassWord != null && proDialog_TestPassWord.isShowing()){
                	proDialog_TestPassWord.dismiss();
                }

                Intent intent = new Intent();
        		intent.setClass(Center.this, ChangeAndPhoneCertification.class);
        		Bundle mBundle = new Bundle();
        		mBundle.putInt("from", ChangeAndPhoneCertification.intent_from_changephonecertification);
        		// userInfo must be non-null here; it was also read by the worker to build the
        		// request.
        		mBundle.putString("mxauth", userInfo.getMxauth());
        		intent.putExtras(mBundle);
        		  startActivityForResult(intent, REQUEST_CERTIFICATION_CHANGE);
        		  break;
            case GET_PHONE_TESTPASSWORD_FAIL:
                if(proDialog_TestPassWord != null && proDialog_TestPassWord.isShowing()){
                	proDialog_TestPassWord.dismiss();
                }
            	 // Messages sent from the worker's exception path or for a null reply carry no data,
            	 // so "dip" is null for them.
            	 String requestfailMsg = msg.getData().getString("dip");
            	 // Shows the server's failure text from "dip".
            	 T_StaticMethod.toast(Center.this, requestfailMsg);
            }
        }
    };	
	

	
	// One listener serves every clickable item, dispatched by view id. Most entries first check
	// network status and show a toast instead of opening a screen when offline.
	View.OnClickListener itemViewOnClick= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			    case R.id.center_backbtn:
			    	// RESULT_OK is reported only when the page was opened from login; other
			    	// sources leave the default result.
			    	if(FROMLOGIN.equals(fromTag))
			    	{
			    		Intent mIntent = new Intent();
			    		Center.this.setResult(RESULT_OK, mIntent);
			    	}
			    	T_StaticMethod.changeMenuPage(Center.this, R.id.center_layout, true);
			    	break;
			    case R.id.center_edit:
			    	boolean isHave = T_StaticMethod.getNetworkConnectionStatus(Center.this);
		    		if(isHave)
		    		{
				    	Intent intent = new Intent();
				    	intent.setClass(Center.this, CenterUserEdit.class);
		
				    	Bundle mBundle = new Bundle();
				    	// The edit screen gets the current bean; a RESULT_OK reply reloads the
				    	// profile from the server rather than reading it back from the intent.
				    	mBundle.putParcelable("userinfo",userInfo );
				    	intent.putExtras(mBundle);
				    	startActivityForResult(intent,REQUEST_EDIT);
		    		}
		    		else
		    		{
		    			Toast.makeText(Center.this, getString(R.string.t_market_net_set), 2000).show();
		    		}
			    	break;
			        
		
				 case R.id.jalmelio_center_phone_setting_layout:
				    // Phone rebinding has no network check here; the check happens when OK is
				    // pressed in the password prompt.
				    showChangePhoneCertifyPassWordDialog();
				    break;
				 case R.id.jalmelio_center_password_setting_layout:  //更改密码
				     // Records an analytics event before the network check, so it is counted even
				     // when offline.
				     MobclickAgent.onEvent(Center.this, "user_enter_changepassword_count");
				    boolean isValid = T_StaticMethod.getNetworkConnectionStatus(Center.this);
		    		if(isValid)
		    		{
				        Intent passwordsentintent = new Intent();
				        passwordsentintent.setClass(Center.this, ChangeAndPhoneCertification.class);
		
				        Bundle mpwdBundle = new Bundle();
					    mpwdBundle.putInt("from", ChangeAndPhoneCertification.intent_from_changepwd);
					    // The token is added only when a profile is loaded; otherwise the extra is
					    // absent. The screen is started without a result request.
					    if(userInfo!=null)
					    {
					    	mpwdBundle.putString("mxauth", userInfo.getMxauth());
					    }
					    
					    passwordsentintent.putExtras(mpwdBundle);
				        
					    startActivity(passwordsentintent);
		    		}
		    		else
		    		{
		    			Toast.makeText(Center.this, getString(R.string.t_market_net_set), 2000).show();
		    		}
				       break;	
				       
			    case R.id.jalmelio_exit_center_login:
			    	// Logout asks for confirmation first; only the positive button changes stored
			    	// state.
			    	new AlertDialog.Builder(Center.this)
					.setTitle(R.string.t_market_jalmelio_center_exit_login)
					.setMessage(R.string.t_market_jalmelio_center_exit_message)
                    .setPositiveButton(R.string.t_market_menu_dialog_OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences settings = Center.this.getSharedPreferences("jalmelio.launcher.manager.preferences",MODE_PRIVATE);
							// Blanks the token, name, avatar URL and slogan keys and sets the
							// login flag to "0". commit writes synchronously before the page is
							// left.
							settings.edit()
							.putString("jalmelio_user_mxauth", "")
							.putString("jalmelio_user_islogin", "0")
							.putString("jalmelio_user_name", "")
							.putString("jalmelio_user_head_url", "")
							.putString("jalmelio_user_sign", "")
							.commit();
							// Third-party login state is handled by the config helper after the
							// shared keys are cleared.
							T_JalmeLioConfigHelper.thirdLoginExitDoString(Center.this);
							
							
					    	if(FROMLOGIN.equals(fromTag))
					    	{
					    		Intent mIntent = new Intent();
					    		Center.this.setResult(RESULT_OK, mIntent);
					    		
					    	}
					    	T_StaticMethod.changeMenuPage(Center.this, R.id.center_layout, true);
						}
					})
                    .setNegativeButton(R.string.t_market_menu_dialog_Cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
					   break; 
		    
			    case R.id.text_message:
			    	boolean isHave1 = T_StaticMethod.getNetworkConnectionStatus(Center.this);
		    		if(isHave1)
		    		{			    	
			    		// Each of these three entries logs its own analytics event only when
			    		// online, then opens its list screen without a result request.
			    		MobclickAgent.onEvent(Center.this, "user_enter_mynews_count");
				    	Intent intent = new Intent();
				    	intent.setClass(Center.this, CenterMineMessage.class);
				    	startActivity(intent);
		    		}
		    		else
		    		{
		    			Toast.makeText(Center.this, getString(R.string.t_market_net_set), 2000).show();
		    		}
			    	break;
			    case R.id.text_mood:
			    	boolean isHave2 = T_StaticMethod.getNetworkConnectionStatus(Center.this);
		    		if(isHave2)
		    		{
			    		MobclickAgent.onEvent(Center.this, "user_enter_mymood_count");
				    	Intent intent = new Intent();
				    	intent.setClass(Center.this, CenterMineThemeMood.class);
				    	startActivity(intent);
		    		}
		    		else
		    		{
		    			Toast.makeText(Center.this, getString(R.string.t_market_net_set), 2000).show();
		    		}
			    	break;
			    case R.id.text_collect:
			    	boolean isHave3 = T_StaticMethod.getNetworkConnectionStatus(Center.this);
		    		if(isHave3)
		    		{
				    	MobclickAgent.onEvent(Center.this, "user_enter_mycollect_count");
				    	Intent intent = new Intent();
				    	intent.setClass(Center.this, CenterMineCollect.class);
				    	startActivity(intent);
		    		}
		    		else
		    		{
		    			Toast.makeText(Center.this, getString(R.string.t_market_net_set), 2000).show();
		    		}
			    	
			    	break;
		     
			}			
			 
		}	
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored for all request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_EDIT:
					SharedPreferences sharedPreferences = getSharedPreferences("jalmelio.launcher.manager.preferences", MODE_PRIVATE);
					// Same token read, encoding and profile request as the no-extras branch of
					// onCreate, so edits are shown as the server returns them.
					String mMxauth = sharedPreferences.getString("jalmelio_user_mxauth", "");
					T_Elog.d("jalmelio","center mxauth loaded");
					try {
						mMxauth = URLEncoder.encode(mMxauth, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					pbLayout.setVisibility(View.VISIBLE);
					getNetworkData("https://mobile.launcher.example/json.php?do=User.Profile&f5=F5_KEY_PLACEHOLDER&mxauth="+mMxauth);
					break;
				case REQUEST_CERTIFICATION:

					// The certification screen stores the new number under jalmelio_user_phonenum.
					// Here it is copied into the bean and the phone is marked verified locally.
					String mobienum = getSharedPreferences(
							"jalmelio.launcher.manager.preferences", MODE_PRIVATE)
							.getString("jalmelio_user_phonenum", "");
					// Verification is set to 1 locally, with no server request, and the views are
					// not redrawn here.
					userInfo.setMobileVerify(1);
					userInfo.setMobileNum(mobienum);
					
					break;
				 case REQUEST_CERTIFICATION_CHANGE:
						// Same handling as REQUEST_CERTIFICATION: the new number is read from
						// preferences and the bean is marked verified.
						String mobienumkk = getSharedPreferences(
								"jalmelio.launcher.manager.preferences", MODE_PRIVATE)
								.getString("jalmelio_user_phonenum", "");
						userInfo.setMobileVerify(1);
						userInfo.setMobileNum(mobienumkk);
					 
				 
				
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes a showing verification progress dialog, reports RESULT_OK if opened
        // from login, and leaves the page before default key handling runs.
        if(keyCode != KeyEvent.KEYCODE_BACK)
        	return super.onKeyDown(keyCode, event);
        // When the spinner is showing, back closes it first; the page is still left below in the
        // same key press.
        if(proDialog_TestPassWord != null && proDialog_TestPassWord.isShowing()){
        	proDialog_TestPassWord.dismiss();
        	if(mhandler !=null && TestPassWordRequestHandler !=null)
        	{
        		mhandler.removeCallbacks(TestPassWordRequestHandler);
        	}
        }
		if(FROMLOGIN.equals(fromTag))
    	{
    		Intent mIntent = new Intent();
    		Center.this.setResult(RESULT_OK, mIntent);
    	}
		// Leaves the page before calling the default handler, which then runs its own back
		// handling too.
		T_StaticMethod.changeMenuPage(Center.this, R.id.center_layout, true);
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onRestart() {
		super.onRestart();
		// Set whenever the activity comes back from the stopped state.
		fromHomeKey = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics sessions are paired with onPause.
		MobclickAgent.onResume(Center.this);
	}
	
	// Empties three cached lists held in shared singletons: one message collection and two theme
	// collections, each fetched by a fixed key. A null page or an empty or missing group is left
	// as is. Each removal takes from the group returned by its getter the entries of the page's
	// public group field.
	private void deleteMineCache()
	{
		T_Message_DataSet messagecollect_DataSet = T_Message_DataSet.getInstance();
		T_MessagePageInfo messageinfo = messagecollect_DataSet.getMessageCollection(String.valueOf(8195));
		
		if(messageinfo!=null && messageinfo.getMessageGroup()!=null && messageinfo.getMessageGroup().size()>0)
		{
			messageinfo.getMessageGroup().removeAll(messageinfo.messageGroup);
		}
		
		T_Theme_DataSet themeMood_DataSet = T_Theme_DataSet.getInstance();
		T_ThemeListPageInfo themeMoodPageInfo = themeMood_DataSet.getThemeCollection(String.valueOf(8196));
		
		if(themeMoodPageInfo!=null && themeMoodPageInfo.getThemeGroup()!=null && themeMoodPageInfo.getThemeGroup().size()>0)
		{
			themeMoodPageInfo.getThemeGroup().removeAll(themeMoodPageInfo.themeGroup);
		}
		
		T_Theme_DataSet collect_DataSet = T_Theme_DataSet.getInstance();
		T_ThemeListPageInfo collectPageInfo = collect_DataSet.getThemeCollection(String.valueOf(8199));
		
		if(collectPageInfo!=null && collectPageInfo.getThemeGroup()!=null && collectPageInfo.getThemeGroup().size()>0)
		{
			collectPageInfo.getThemeGroup().removeAll(collectPageInfo.themeGroup);
		}
		
		
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(Center.this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	

	
	// Displays and persists a profile; a null bean does nothing. Callers pass the userInfo field
	// itself, so the checks on userInfo below refer to the same bean.
	private void setShareData(T_UserElementBean userBean)
	{
		SharedPreferences settings = getSharedPreferences("jalmelio.launcher.manager.preferences",MODE_PRIVATE);
		if(userBean!=null)
		{

			// Local header picture named by user id. For example, id 42 gives <external
			// storage>/jalmelio/picture/moxiuheader42.jpg.
			String dirPath = Environment.getExternalStorageDirectory()+ "/jalmelio/picture";
			String picName = "/moxiuheader"+userBean.getJalmelioId()+".jpg";
			T_Elog.i("main","picName=========="+picName);
			File file = new File(dirPath);
			File imageFile = new File(file, picName);
			// With a bean present, the picture is loaded asynchronously from the avatar URL, keyed
			// by user id. The local file branch applies only when the field is null.
			if(userInfo!=null)
			{
				T_AsyncImageLoader imageLoader = new T_AsyncImageLoader();
				imageLoader.LoadUserIcon(this, userInfo.getAvatar(), String.valueOf(userInfo.getJalmelioId()), new T_IconDownloaderCallBack()
				{
					@Override
					public void iconLoaded(Drawable iconDrawabletmp,String fileId) {
						try {
							T_Elog.i("main","1111=======picName==========");
							 // The callback may run after the page has changed, so a failure to
							 // set the picture is only logged.
							 headerImage.setBackgroundDrawable(iconDrawabletmp);
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}
				});
			}
			else if(imageFile.exists())
			{
				T_Elog.i("main","2222=======picName==========");
				// getSDCardImg may return null, for example on an unreadable file; then the header
				// keeps its current background.
				Bitmap photo =   T_StaticMethod. getSDCardImg(dirPath+picName);
				
             	if(photo != null)
             	{
				     Drawable drawable = new BitmapDrawable(photo);
				     headerImage.setBackgroundDrawable(drawable);
             	}
			     
			}
			
			//第三方登录没有密码
			if(userInfo.getIsthird() == 1)
			{
				pwSetbLayout.setVisibility(View.GONE);
			}
			nameText.setText(userInfo.getUserName());
			// Level 5 shows "LV: 5" followed by the grade suffix string resource.
			gradeText.setText("LV: " + userInfo.getLevel() + getString(R.string.t_market_jalmelio_center_grade));
			signText.setText(userInfo.getSlogan());

			// Writes the same keys that onCreate, onActivityResult and logout read or clear, sets
			// the login flag to "1" and stores the third-party flag as an int.
			settings.edit()
			.putInt("jalmelio_user_id", userBean.getJalmelioId())
			.putString("jalmelio_user_name", userBean.getUserName())
			.putString("jalmelio_user_head_url", userBean.getAvatar())
			.putString("jalmelio_user_sign", userBean.getSlogan())
			.putString("jalmelio_user_mxauth", userBean.getMxauth())
			.putString("jalmelio_user_islogin", "1")
			.putInt("jalmelio_user_isthird", userBean.getIsthird())
			.commit();
		}

	}



	@Override
	public void appendCachedData(T_BeanInterface beanInterface, int typetag) {
		pbLayout.setVisibility(View.GONE);

		userInfo = (T_UserElementBean) beanInterface;
		//第三方登录修改密码提示
		if(userInfo != null) userInfo.setIsthird(T_JalmeLioConfigHelper.getLoginIsThird(Center.this));
		
		if(userInfo != null)
		{
			setShareData(userInfo);
		}
	}

	// asks for the current password before the bound phone number may be changed
	private void showChangePhoneCertifyPassWordDialog()
	{
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// A new dialog is built on every call and stored in testPassWordDialog, which mhandler
		// dismisses after a passed check.
		testPassWordDialog = new Dialog(this);
		// Transparent, so only the inflated layout is visible, not a default
		// dialog frame.
		testPassWordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The content view is set on the window after show.
		testPassWordDialog.show();
		View signView = mLayoutInflater.inflate(R.layout.t_market_changecertify_testpassword, null);
		testPassWordDialog.getWindow().setContentView(signView);
		final EditText editText = (EditText) signView.findViewById(R.id.jalmelio_edit_sign_edittext);
		TextView view = (TextView) signView.findViewById(R.id.jalmelio_edit_sign_last);
		Button cancelBtn = (Button) signView.findViewById(R.id.jalmelio_edit_sign_cancel);
		Button okBtn = (Button) signView.findViewById(R.id.jalmelio_edit_sign_ok);
		// Keeps the latest text in a local field; the OK handler reads the EditText directly
		// instead.
		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				testPassWordDialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty password sends no request and only shows a toast. With no network,
				// nothing is sent either.
				keyPassWord = editText.getText().toString();
				boolean bConstatus = T_StaticMethod.getNetworkConnectionStatus(Center.this);
				if(!bConstatus)
				{
					Toast.makeText(Center.this, R.string.t_market_theme_nonet_pleasecheck, Toast.LENGTH_SHORT).show();
				}
				else if(keyPassWord != null && keyPassWord.length() != 0)
				{
					showDialogTestPassWord();
					// The worker is kept in a field before it starts, so onKeyDown can refer to
					// it; it reads keyPassWord and userInfo when it runs, not when it is created.
					TestPassWordRequestHandler = new TestPassWordRequestHandler();
					Thread testPassWordThread = new Thread(TestPassWordRequestHandler);
					testPassWordThread.start();
				}
				else
				{
					T_StaticMethod.toast(Center.this, getString(R.string.t_market_jalmelio_center_changephone_certify_password_nonull));
				}
			}
		});
	}

	private void showDialogTestPassWord()
	{
		// The dialog is cancelable, so the user can close it while the
		// request is running.
		proDialog_TestPassWord = new ProgressDialog(this);
		proDialog_TestPassWord.setOwnerActivity(this);
		proDialog_TestPassWord.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDialog_TestPassWord.setMessage(getResources().getString(R.string.t_market_jalmelio_phone_register_findpwd_request_dip));
		proDialog_TestPassWord.setIndeterminate(false);
		proDialog_TestPassWord.setCancelable(true);
		// Shown before the worker thread starts, so mhandler always finds it set when a result
		// arrives.
		proDialog_TestPassWord.show();
	}

	// Background password check: posts the token and typed password to the verify endpoint, then
	// sends exactly one message to mhandler. A status of 200 from the reply means success; any
	// other status sends failure with the server's message in "dip".
	class TestPassWordRequestHandler implements Runnable {
        @Override
        public void run() {
            try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("mxauth", userInfo.getMxauth()));
					params.add(new BasicNameValuePair("password", keyPassWord));				
					T_Elog.i("mm", "====cancelCollect=====");
		            // This call blocks, which is why it runs on its own thread and not on the
		            // activity's.
		            String reply = T_PostMobileAgent.postMobileDataPost("https://mobile.launcher.example/json.php?do=User.Password.Verify", params);
				    Message message = new Message();
				    
		            // A null reply, or one of two characters or fewer such as "{}", is reported as
		            // failure with no "dip" text.
		            if(reply != null&&reply.length()>2)
		            {
		            	// For example, a reply whose status parses as 401 goes to the failure
		            	// branch with that reply's failure text.
		            	if(T_StaticMethod.getLoginStatusByJson(reply)==200)
		            	{	                       
				                 message.what = GET_PHONE_TESTPASSWORD_SUCCESS;
					             mhandler.sendMessage(message);
		                 
		            	}
		            	else
		            	{
		            		 
		            		 String strdip = T_StaticMethod.getFailMessageByJson(reply);
		                				            		 
		            		 Bundle bundlefail = new Bundle();
		            		 bundlefail.putString("dip", strdip);
		            		 message.setData(bundlefail);
		                     message.what = GET_PHONE_TESTPASSWORD_FAIL;
				             mhandler.sendMessage(message);
		            	}
			            
		            }     
		            else
		            {
		            	mhandler.sendEmptyMessage(GET_PHONE_TESTPASSWORD_FAIL);
		            }
			} catch (Exception e) {
				// Any exception, including a null userInfo when the token is read, is reported as
				// failure with no message data.
				Message message = new Message();
				message.what =  GET_PHONE_TESTPASSWORD_FAIL;
			    mhandler.sendMessage(message);
			    e.printStackTrace();
			}
            	
        }
    }	
}
