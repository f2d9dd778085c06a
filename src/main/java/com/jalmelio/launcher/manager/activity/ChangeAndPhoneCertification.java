/*
 * Runs one of three account-center screens, chosen by the "from" extra: password change, phone
 * certification, or changing the certified phone. Button clicks check the input on the UI thread,
 * show a managed progress dialog, then start a Runnable on a new Thread that posts form parameters
 * together with the caller-supplied mxauth token. Each worker turns the server reply into a
 * success or fail Message for mhandler. mhandler dismisses the matching progress dialog, shows a
 * toast and, on success, may finish the activity. The phone flows must run in order: a code
 * request has to succeed first, because only that sets regisetCurrentPhoneNumber, which the
 * verification request then sends as the mobile number.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.view.T_ChangePhoneCerDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Callers start it with an Intent whose extras hold "from" (one of the intent_from_ values) and
 * "mxauth". After a successful phone verification it returns RESULT_OK with an empty Intent before
 * finishing.
 */
public class ChangeAndPhoneCertification extends Activity {

	/**
	 * Values expected in the "from" extra. onCreate switches on them, and
	 * PhoneCerficationRequestServer reads them again through intent_from to pick the server
	 * action.
	 */
	public static final int intent_from_changepwd = 0x01;
    public static final int intent_from_phonecertification = 0x02;
    public static final int intent_from_changephonecertification = 0x03;
    
    /**
     * Message.what codes that the workers send to mhandler. A FAIL message may carry the server's
     * failure text under the "dip" key of its data Bundle; an empty FAIL message carries none.
     */
    private static final int GET_CENTERE_CHANGEPWD_SUCCESS = 0x108;
    private static final int GET_CENTERE_CHANGEPWD_FAIL = 0x109;
	  private static final int GET_CENTERE_SMS_SUCCESS = 0x201;
    private static final int GET_CENTERE_SMS_FAIL = 0x202;
    private static final int GET_CENTERE_PHONECER_SUCCESS = 0x203;
    private static final int GET_CENTERE_PHONECER_FAIL = 0x204;
    /*请求服务器短信验证码*/
    private static final int REQUEST_SERVER_SMSNUNBERTAG = 0x00;
    /*请求服务器短信验证码*/
    private static final int REQUEST_SERVER_TESTNUNBERTAG = 0x01;
    /*请求服务器注册*/
    private static final int REQUEST_SERVER_REGIESTTAG = 0x02;   
    
    /*返回按钮*/
    private Button   backBtn;
    /*获取短信验证码*/
	private Button   getSmsNumber;
	/*提交验证码*/
	private Button   immediately_btn;
    private LinearLayout  mainLayout;
    
    /*请求服务器进度条*/
    private ProgressDialog proDialog;
    /*提交验证码到服务器验证*/
    private ProgressDialog proDialogCheck;
    /*请求发送短信验证码*/
    private ProgressDialog proDialogTestNumber;
    
    /*---修改密码参数---*/
    /*修改密码；在账户中心进入 */
	private Button confireBtn;
	/*旧密码输入框*/
	private EditText oldPasswordEdit;
	/*新密码输入框*/
	private EditText  newPasswordEdit;
	/*获取旧密码字符串*/
	private String oldPassWord;
	/*获取新密码字符串*/
	private String newPassWord;
	
	/*---短信认证参数---*/
	private EditText phoneNumberEdit;
	/*用户输入的手机号码*/
	private String   regisetPhoneNumber;
	/*发送短信后的手机号码*/
	private String   regisetCurrentPhoneNumber;
	
	/*短信验证码字符串*/
	private String   regisetTestNumber;
	/*用户输入的短信验证码*/
	private EditText   phoneSmsTestNumber;
	
	/**
	 * Overwritten by every FAIL message the handler reads. A null or empty value means the generic
	 * fail string for that request is shown instead.
	 */
	private String requestfailMsg;
	
	/*修改密码线程*/
	private ChangePasswordRequestServer changePasswordRequest;
	/*短信认证手机号码线程*/
	private PhoneCerficationGetSmsNumber phonecerficationGetSmsNumber;
	/*短信认证验证码线程*/
	private PhoneCerficationRequestServer phonecerficationRequestServer;
	
	/*---参数选择---*/
	private int intent_from;
	/*用户登录成功后，获取服务器的mxauth*/
	private String userMxauth;
	/*进度条显示*/
	private final int DLG_LOADING = 0x03;
	/**
	 * Managed-dialog ids passed to showDialog and handled in onCreateDialog, one per request type,
	 * so each request has its own ProgressDialog field for the handler to check.
	 */
	private final int DLG_LOADING_PHONECER_TESTNUBER = 0x04;
	private final int DLG_LOADING_PHONECER_REQUEST = 0x05;
	
    /**
     * The extras Bundle is used without a null check, so the activity must be started with extras.
     * A "from" value outside the three constants sets no content view and binds no views, leaving
     * only the back key to close it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);	
    	
    	/*初始化view */
    	Bundle bundle = this.getIntent().getExtras();
    	intent_from = bundle.getInt("from");
    	switch (intent_from) {
    	case intent_from_changepwd://修改密码；在账户中心进入
    		
    		// The password layout has different view ids from the phone layout. Only the ids
    		// looked up by the matching initView method exist on screen.
    		this.setContentView(R.layout.t_market_center_change_password);
    		userMxauth = bundle.getString("mxauth"); 
    		initViewChangePwd();
    		break;
    	case intent_from_phonecertification://手机认证；在账户中心进入
    		
    		userMxauth = bundle.getString("mxauth"); 
    		this.setContentView(R.layout.t_market_center_phonecertification);
    		initViewPhoneCertification();
    		break;
    	case intent_from_changephonecertification://修改手机认证；在账户中心进入
    		
    		// Uses the same layout as plain certification. Only the title set in
    		// initViewChangePhoneCertification differs here; the server action is chosen later
    		// from intent_from.
    		this.setContentView(R.layout.t_market_center_phonecertification);
    		userMxauth = bundle.getString("mxauth"); 
    		initViewChangePhoneCertification();
    		break;
    	}
    	
    	// Registered only after the layout and views are set up, under a fixed key shared by all
    	// three modes.
    	T_ActivityTaskManager.getInstance().putActivity("changeandphonecertification", this);
    }
    
    /**
     * 修改密码   view初始化
     * */
    private void initViewChangePwd() {
		// Binds just the back and confirm buttons to the shared listener. The phone-mode buttons
		// and fields stay null in this mode, and their ids cannot fire clicks because they are not
		// in this layout.
		backBtn = (Button) findViewById(R.id.settingtheme_backbtn);
		((TextView) findViewById(R.id.themetab_manage_title)).setText(R.string.t_market_jalmelio_changepassword_passwordset);
		oldPasswordEdit = (EditText) findViewById(R.id.please_enter_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.please_enter_new_password);
		confireBtn = (Button) findViewById(R.id.again_setpassword);
		backBtn.setOnClickListener(btnOnClickListener);
		confireBtn.setOnClickListener(btnOnClickListener);
	}
    
    /**
     * 手机认证   view初始化
     * */
    private void initViewPhoneCertification() {
   	 
   	 // Both phone modes bind the same three buttons. The code-request and submit buttons drive a
   	 // two-step flow: first getSmsNumberByPhone, then getPhoneCertification.
   	 backBtn = (Button) findViewById(R.id.settingtheme_backbtn);
   	 ((TextView) findViewById(R.id.themetab_manage_title)).setText(R.string.t_market_jalmelio_center_phonecertification);
   	 phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
   	 phoneSmsTestNumber = (EditText) findViewById(R.id.sms_have_number);
   	 
   	 getSmsNumber = (Button) findViewById(R.id.PhoneNumber_btn);
		 immediately_btn = (Button) findViewById(R.id.immediately_btn);
   	 mainLayout = (LinearLayout) findViewById(R.id.layout_mainlayout);
   	 
   	 backBtn.setOnClickListener(btnOnClickListener);
   	 getSmsNumber.setOnClickListener(btnOnClickListener);
		 immediately_btn.setOnClickListener(btnOnClickListener);
   }
    
    /**
     * 修改手机认证  view初始化
     * */
    private void initViewChangePhoneCertification() {
 	 
 	 backBtn = (Button) findViewById(R.id.settingtheme_backbtn);
 	 ((TextView) findViewById(R.id.themetab_manage_title)).setText(R.string.t_market_jalmelio_comment_change_phonecercify_title);
 	 phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
 	 phoneSmsTestNumber = (EditText) findViewById(R.id.sms_have_number);
 	 
 	 getSmsNumber = (Button) findViewById(R.id.PhoneNumber_btn);
		immediately_btn = (Button) findViewById(R.id.immediately_btn);
 	 mainLayout = (LinearLayout) findViewById(R.id.layout_mainlayout);
 	 
 	 backBtn.setOnClickListener(btnOnClickListener);
 	 getSmsNumber.setOnClickListener(btnOnClickListener);
		immediately_btn.setOnClickListener(btnOnClickListener);
 }
    
    /**
     * One listener serves every mode and dispatches on the view id. Only ids bound by the active
     * initView method can reach it.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()){
			case R.id.settingtheme_backbtn:
				
				ChangeAndPhoneCertification.this.finish();
				break;
			case R.id.again_setpassword:
				
				changePasswordByOld();
				break;
			case R.id.PhoneNumber_btn:
		          
				getSmsNumberByPhone();
		          break;
			// The same submit button serves both phone modes; the request thread decides which
			// server action to call.
			case R.id.immediately_btn:
		          
				getPhoneCertification(intent_from_changephonecertification);
		          break;
			default:
				break;
			}
		}
	};
    
	/**
	 * 更改密码
	 */
	private void changePasswordByOld() {
		
		// Both fields are read here for validation, and the worker reads them again when it runs.
		// The else-if chain reports only the first problem. With both fields empty, only the
		// old-password message appears. A new password "abc" (3 characters) gets the less-than-six
		// message. Any new password of 6 or more characters passes, whatever it contains.
		oldPassWord = oldPasswordEdit.getText().toString();
		newPassWord = newPasswordEdit.getText().toString();
		
		StringBuilder suggest = new StringBuilder();
		T_Elog.d(this.toString(), "validate");
		if (oldPassWord.length() == 0) {
			suggest.append(getText(R.string.t_market_jalmelio_change_password_old_nonull) + "\n");
		} else if (newPassWord.length() == 0) {
			suggest.append(getText(R.string.t_market_jalmelio_change_password_new_nonull) + "\n");
		}
		else if(newPassWord.length()>0 && newPassWord.length() < 6){
			suggest.append(getText(R.string.t_market_jalmelio_change_password_new_lesssix) + "\n");
		}
		
		if (suggest.length() > 0) {
			// Every message is appended with a trailing newline, so subSequence drops that last
			// character before the toast shows it.
			Toast.makeText(this, suggest.subSequence(0, suggest.length() - 1), Toast.LENGTH_SHORT).show();
		} else {
			// Connectivity is checked before the dialog is shown, so when offline the user gets a
			// toast and no dialog or thread is started.
			boolean bConstatus = T_StaticMethod.getNetworkConnectionStatus(this);
			if(!bConstatus)
			{
			 	Toast.makeText(this,R.string.t_market_jalmelio_give_net_dip,Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The dialog is shown before the thread starts. This order matters because
				// mhandler only toasts while proDialog is showing.
				showDialog(DLG_LOADING);
				changePasswordRequest = new ChangePasswordRequestServer();
				Thread getChangeThread = new Thread(changePasswordRequest);
				getChangeThread.start();
			}
		}
	}
	
	/**
	 * 获取短信验证码
	 */
	private void getSmsNumberByPhone() {
		
		// Only the length is checked. An empty field gets the required message, and "12345" (5
		// characters) gets the format error. Any input of 11 or more characters is sent as it
		// stands, whether or not it is all digits.
		regisetPhoneNumber = phoneNumberEdit.getText().toString();

		if(regisetPhoneNumber.length()==0)
		{
			Toast.makeText(this,this.getString(R.string.t_market_jalmelio_register_checkphonenumber_nonull), Toast.LENGTH_SHORT).show();
		}
		else if(regisetPhoneNumber.length()<11)
		{
			Toast.makeText(this,this.getString(R.string.t_market_jalmelio_login_phonenumber_err_dip), Toast.LENGTH_SHORT).show();
		}
		else
		{
			boolean bConstatus = T_StaticMethod.getNetworkConnectionStatus(this);
			if(!bConstatus)
			{
				Toast.makeText(this, R.string.t_market_jalmelio_give_net_dip,Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The worker copies the number into regisetCurrentPhoneNumber only after the
				// server accepts the request. A rejected or failed request leaves the previous
				// value in place.
				showDialog(DLG_LOADING_PHONECER_TESTNUBER);
				phonecerficationGetSmsNumber = new PhoneCerficationGetSmsNumber();
				Thread smsThread = new Thread(phonecerficationGetSmsNumber);
				smsThread.start();
			}
		}
	}
	
	/**
	 * 提交短信验证码
	 */
	private void getPhoneCertification(int tag) {
		
		// Only emptiness is checked. The code is sent with the number that last received a code,
		// not with whatever the phone field holds now. Editing the number after requesting a code
		// therefore has no effect on verification.
		regisetTestNumber = phoneSmsTestNumber.getText().toString();

		if(regisetTestNumber.length()==0)
		{
			Toast.makeText(this,this.getString(R.string.t_market_jalmelio_register_testnumber_nonull), Toast.LENGTH_SHORT).show();
		}
		else
		{
			boolean bConstatus = T_StaticMethod.getNetworkConnectionStatus(this);
			if(!bConstatus)
			{
				Toast.makeText(this,R.string.t_market_jalmelio_give_net_dip, Toast.LENGTH_SHORT).show();
			}
			else
			{
				showDialog(DLG_LOADING_PHONECER_REQUEST);
				phonecerficationRequestServer = new PhoneCerficationRequestServer();
				Thread phonecerfication = new Thread(phonecerficationRequestServer);
				phonecerfication.start();				
			}
		}
	}
	
	/**
	 * This Handler is created with the activity instance on the main thread, so handleMessage runs
	 * on the UI thread and may touch dialogs and views. Each case toasts only while its dialog is
	 * still showing. If the user cancelled the dialog, the result is silent, but the two success
	 * cases that finish the activity still finish it.
	 */
	Handler mhandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			case GET_CENTERE_CHANGEPWD_SUCCESS:
				
				if(proDialog != null && proDialog.isShowing())
				{
					proDialog.dismiss();
					T_StaticMethod.toast(ChangeAndPhoneCertification.this,getString(R.string.t_market_jalmelio_change_password_success));
				}
				ChangeAndPhoneCertification.this.finish();
				break;
			case GET_CENTERE_CHANGEPWD_FAIL:
				
				 // getData() on a message sent with sendEmptyMessage yields a Bundle without
				 // "dip". getString then returns null, and the generic fail string is shown.
				 Bundle bundlea = msg.getData();
				 requestfailMsg=null;
	             requestfailMsg = bundlea.getString("dip");
	             
				if(proDialog != null && proDialog.isShowing())
				{
					proDialog.dismiss();
					if(requestfailMsg != null && requestfailMsg.length() !=0)
					{
						T_StaticMethod.toast(ChangeAndPhoneCertification.this,requestfailMsg);
					}
					else
					{
						T_StaticMethod.toast(ChangeAndPhoneCertification.this,getString(R.string.t_market_jalmelio_change_password_fail));
					}
				}
				break;
			// SMS success does not finish the activity; the user stays on the screen to type the
			// code they received.
			case GET_CENTERE_SMS_SUCCESS:
				
				if(proDialogTestNumber != null && proDialogTestNumber.isShowing())
				{
					proDialogTestNumber.dismiss();
					T_StaticMethod.toast(ChangeAndPhoneCertification.this,getString(R.string.t_market_jalmelio_phone_sms_certification_success));
				}
				break;
			case GET_CENTERE_SMS_FAIL:
				
				Bundle bundleb = msg.getData();
				requestfailMsg=null;
				requestfailMsg = bundleb.getString("dip");
				
				if(proDialogTestNumber != null && proDialogTestNumber.isShowing())
				{
					proDialogTestNumber.dismiss();
					
					if(requestfailMsg != null && requestfailMsg.length() !=0)
					{
						T_StaticMethod.toast(ChangeAndPhoneCertification.this,requestfailMsg);
					}
					else
					{
						T_StaticMethod.toast(ChangeAndPhoneCertification.this,getString(R.string.t_market_jalmelio_phone_sms_certification_fail));
					}
				}
				break;
			case GET_CENTERE_PHONECER_SUCCESS:
				
				if(proDialogCheck != null && proDialogCheck.isShowing())
				{
					proDialogCheck.dismiss();
					T_StaticMethod.toast(ChangeAndPhoneCertification.this,getString(R.string.t_market_jalmelio_phone_certification_ttsuccess));
					
				}
				// Both branches set RESULT_OK with an empty Intent, so the caller's
				// onActivityResult sees success for either phone mode before finish() closes this
				// screen.
				Intent mIntent = null;
				if(ChangeAndPhoneCertification.this.intent_from == intent_from_changephonecertification)
				{
					try {
						
						mIntent = new Intent();
						Bundle data = new Bundle();
						setResult(RESULT_OK, mIntent);
						
					} catch (Exception e) {
					}
				}
				else
				{
					mIntent = new Intent();
					setResult(RESULT_OK, mIntent);
				}
				finish();
				
				
				break;
			case GET_CENTERE_PHONECER_FAIL:
				
				Bundle bundlec = msg.getData();
				requestfailMsg=null;
				requestfailMsg = bundlec.getString("dip");
				
				if(proDialogCheck != null && proDialogCheck.isShowing())
				{
					proDialogCheck.dismiss();
					if(requestfailMsg != null && requestfailMsg.length() !=0)
					{
						T_StaticMethod.toast(ChangeAndPhoneCertification.this,requestfailMsg);
					}
					else
					{
						T_StaticMethod.toast(ChangeAndPhoneCertification.this,getString(R.string.t_market_jalmelio_phone_certification_ttfail));
					}
				}
				
				break;
			}
		}
	};
	
	/**
	 * The framework calls this on the first showDialog for each id and caches the returned dialog
	 * for later calls. Each ProgressDialog field is therefore assigned once, and it stays the
	 * instance that mhandler checks with isShowing. All three dialogs can be cancelled with back.
	 * Cancelling one does not stop its request; it only makes the later result silent.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		switch(id)
		{
		case DLG_LOADING:

			this.proDialog = new ProgressDialog(this);
			this.proDialog.setOwnerActivity(this);
			this.proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.proDialog.setMessage(getResources().getString(R.string.t_market_jalmelio_phone_register_findpwd_request_dip));
			this.proDialog.setIndeterminate(false);
			this.proDialog.setCancelable(true);
			return (this.proDialog);
		case DLG_LOADING_PHONECER_TESTNUBER:

			proDialogTestNumber = new ProgressDialog(this);
			proDialogTestNumber.setOwnerActivity(this);
			proDialogTestNumber.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			proDialogTestNumber.setMessage(getResources().getString(R.string.t_market_jalmelio_phone_register_findpwd_request_dip));
			proDialogTestNumber.setIndeterminate(false);
			proDialogTestNumber.setCancelable(true);
			return (proDialogTestNumber);
		case DLG_LOADING_PHONECER_REQUEST:

			proDialogCheck = new ProgressDialog(this);
			proDialogCheck.setOwnerActivity(this);
			proDialogCheck.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			proDialogCheck.setMessage(getResources().getString(R.string.t_market_jalmelio_phone_register_findpwd_request_dip));
			proDialogCheck.setIndeterminate(false);
			proDialogCheck.setCancelable(true);
			return (proDialogCheck);
		}

		// Any id other than the three loading ids gets no dialog.
		return null;
	}

	/**
	 * Back dismisses the first progress dialog that is showing, checked in password, SMS, then
	 * verify order. With none showing, back finishes the activity. Returning true in every back
	 * case stops the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (proDialog != null && proDialog.isShowing()) {

				proDialog.dismiss();
				mhandler.removeCallbacks(changePasswordRequest);

			} else if (proDialogTestNumber != null
					&& proDialogTestNumber.isShowing()) {

				proDialogTestNumber.dismiss();
				mhandler.removeCallbacks(phonecerficationGetSmsNumber);
			} else if (proDialogCheck != null && proDialogCheck.isShowing()) {

				proDialogCheck.dismiss();
				mhandler.removeCallbacks(phonecerficationRequestServer);
			} else {

				ChangeAndPhoneCertification.this.finish();
			}
			ret = true;
		} else {

			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	/** 
     * 修改手机认证弹出对话框
     * */
    private void  changePhoneCertification()
    {
    	T_ChangePhoneCerDialog changeDialog = new T_ChangePhoneCerDialog(this);
    	changeDialog.show();
    	changeDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    	{
    		@Override
    		public void onDismiss(DialogInterface dialog) {
    			if(changeDialog.isConfirmed())
    			{
    				ChangeAndPhoneCertification.this.finish();
    			}
    		}
    	});
    }
    
    /**
     * Runs on its own thread and posts mxauth, password_now (the old password) and password (the
     * new one). A status of 200 from getLoginStatusByJson counts as success. Any other parsed
     * status sends a FAIL message carrying getFailMessageByJson's text under "dip".
     */
    class ChangePasswordRequestServer implements Runnable
    {

		@Override
		public void run() {

			oldPassWord = oldPasswordEdit.getText().toString();
			newPassWord = newPasswordEdit.getText().toString();
			 
			 try
			 {
				 List<NameValuePair> params = new ArrayList<NameValuePair>();	  
				 params.add(new BasicNameValuePair("mxauth",userMxauth)); 
		         params.add(new BasicNameValuePair("password_now",oldPassWord)); 
		         params.add(new BasicNameValuePair("password",newPassWord)); 

		         String reply = T_PostMobileAgent.postMobileDataPost("https://mobile.launcher.example/json.php?do=User.Password.Modify&f5=YOUR_F5_KEY", params);
		         
		         T_Elog.i("mm","======mm====change====="+reply);
		            		 
	             Message message = new Message();
				 // A reply that is null or at most two characters long is not parsed. It counts as
				 // failure with no text, so the handler falls back to the generic fail string.
				 if(reply!=null && reply.length()>2)
				 {
				   if(T_StaticMethod.getLoginStatusByJson(reply)== 200){
					
					/*修改成功*/
                     message.what = GET_CENTERE_CHANGEPWD_SUCCESS;
                     mhandler.sendMessage(message);
				   }
					else
					{
						
					    String strdip =T_StaticMethod.getFailMessageByJson(reply);					    
					    Bundle bundlefail = new Bundle();
					    bundlefail.putString("dip", strdip);
					    message.setData(bundlefail);
						message.what = GET_CENTERE_CHANGEPWD_FAIL;
						mhandler.sendMessage(message);
					}	               
				}
				else
				{
					mhandler.sendEmptyMessage(GET_CENTERE_CHANGEPWD_FAIL);
				}
			 }catch(Exception e)
			 {
				 // An exception sends no message, so mhandler never runs for this request. This
				 // block only tries to close the loading dialog, and any error raised while
				 // closing it is printed as well.
				 try{
					 
					 if(proDialog != null)
					 {	
					    ChangeAndPhoneCertification.this.dismissDialog(DLG_LOADING);
					 }
				 }
				 catch(Exception ee)
				 {
					 ee.printStackTrace();
				 }
				e.printStackTrace();				
			}
		}    	
    }
   
    /**
     *根据用户输入的手机号码；服务器发送短信，获取验证密码。
     *
     */
    class PhoneCerficationGetSmsNumber implements Runnable
    {
		/**
		 * Posts mobile and mxauth to ask the server to send a code. The number is reread from the
		 * field at the moment the thread runs.
		 */
		@Override
		public void run() {

			regisetPhoneNumber = phoneNumberEdit.getText().toString();

			 try
			 {
				 List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		         params.add(new BasicNameValuePair("mobile",regisetPhoneNumber));
		         params.add(new BasicNameValuePair("mxauth",userMxauth));
				 						 
		         String reply = T_PostMobileAgent.postMobileDataPost("https://mobile.launcher.example/json.php?do=User.Mobile.Captcha", params);
		         
		         T_Elog.i("mm","======mm====SmsNumber====="+reply);
		            		 
	             Message message = new Message();
				 if(reply!=null && reply.length()>2)
				 {
				   if(T_StaticMethod.getLoginStatusByJson(reply)== 200){
					
					/*获取验证码成功 ，本身手机号码，保存到本地*/
					regisetCurrentPhoneNumber = regisetPhoneNumber;
		            // On success, the number that received the code is kept in
		            // regisetCurrentPhoneNumber for the verify step and saved under
		            // "jalmelio_user_phonenum" in the private preferences file. commit() writes
		            // before returning, and here that happens on the worker thread.
		            SharedPreferences settings =  getSharedPreferences("jalmelio.launcher.manager.preferences", MODE_PRIVATE);
		            settings.edit().putString("jalmelio_user_phonenum", regisetCurrentPhoneNumber).commit();
                    message.what = GET_CENTERE_SMS_SUCCESS;
                    mhandler.sendMessage(message);
                                     
				   }
					else
					{						
						
					    // On a rejected request, the server's failure text travels to the handler
					    // under "dip", and regisetCurrentPhoneNumber keeps whatever it held
					    // before.
					    String strdip =T_StaticMethod.getFailMessageByJson(reply);
					    
					    Bundle bundlefail = new Bundle();
					    bundlefail.putString("dip", strdip);
					    message.setData(bundlefail);
						message.what = GET_CENTERE_SMS_FAIL;
						mhandler.sendMessage(message);
					}	               
				}
				else
				{
					mhandler.sendEmptyMessage(GET_CENTERE_SMS_FAIL);
				}
			 }catch(Exception e)
			 {
				 try{
					 if(proDialogTestNumber != null)
					 { 
					     ChangeAndPhoneCertification.this.dismissDialog(DLG_LOADING_PHONECER_TESTNUBER);
					 }
				 }
				 catch(Exception ee)
				 {
					 ee.printStackTrace();
				 }
				e.printStackTrace();				
			}
		}    	
    }
    
    /**
     *根据输入的手机号码，验证码；服务器进行校验。
     *
     */
    class PhoneCerficationRequestServer implements Runnable
    {
		/**
		 * Posts mobile (the number that last received a code), code and mxauth. intent_from
		 * selects the verify action for plain certification and the modify action when changing
		 * the certified phone.
		 */
		@Override
		public void run() {
			  
			    regisetTestNumber = phoneSmsTestNumber.getText().toString();
  
			    try
				 {
					 List<NameValuePair> params = new ArrayList<NameValuePair>();	    
			         params.add(new BasicNameValuePair("mobile",regisetCurrentPhoneNumber)); 
			         params.add(new BasicNameValuePair("code",regisetTestNumber)); 
			         params.add(new BasicNameValuePair("mxauth",userMxauth));
			         
			         // reply starts as an empty string. If intent_from matches neither phone mode,
			         // no request is made and the short-reply check sends an empty FAIL message.
			         String reply = "";
			         if(ChangeAndPhoneCertification.this.intent_from == intent_from_phonecertification)
					 {
					          
					         reply = T_PostMobileAgent.postMobileDataPost("https://mobile.launcher.example/json.php?do=User.Mobile.Verify", params);
					 }
					 else if(ChangeAndPhoneCertification.this.intent_from == intent_from_changephonecertification)
					 {	          
					         reply = T_PostMobileAgent.postMobileDataPost("https://mobile.launcher.example/json.php?do=User.Mobile.Modify", params);
					 }
			            		 
		             Message message = new Message();
					 if(reply!=null && reply.length()>2)
					 {
					   // A status of 200 sends PHONECER_SUCCESS, which makes the handler set
					   // RESULT_OK and finish. Any other status keeps the screen open and shows
					   // the server's text or the generic failure string.
					   if(T_StaticMethod.getLoginStatusByJson(reply)== 200){

                            message.what = GET_CENTERE_PHONECER_SUCCESS;
                            mhandler.sendMessage(message);
                            
					   }
					   else
						{
						   
						    String strdip =T_StaticMethod.getFailMessageByJson(reply);
						    
						    Bundle bundlefail = new Bundle();
						    bundlefail.putString("dip", strdip);
						    message.setData(bundlefail);
							message.what = GET_CENTERE_PHONECER_FAIL;
							mhandler.sendMessage(message);
						}
					}
					else
					{
						mhandler.sendEmptyMessage(GET_CENTERE_PHONECER_FAIL);
					}
				 }catch(Exception e)
				 {
					// As in the other workers, an exception produces no message. Only the verify
					// dialog is closed here, so the user sees no toast for this request.
					try{
						 
						 if(proDialogCheck != null)
						 {
						     ChangeAndPhoneCertification.this.dismissDialog(DLG_LOADING_PHONECER_REQUEST);
						 }
					 }catch(Exception ee)
					 {
						 ee.printStackTrace();
					 }
					e.printStackTrace();				
				}
		}    	
    }
}
