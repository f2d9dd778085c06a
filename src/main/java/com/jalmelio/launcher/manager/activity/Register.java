/*
 * Runs a three-step phone registration: the user requests an SMS code for a phone number, submits
 * the code for verification, and then fills a nickname and password form that completes the
 * account. Each step checks its input on the UI thread, checks connectivity, shows its own
 * progress dialog through showDialog, and starts a new thread running one of the inner Runnables
 * that POST to the server. The Runnables report back only through mhandler, using success and fail
 * message codes, and put any failure text from the server under the "dip" key. The handler
 * dismisses the matching dialog, shows a toast and moves the flow on. The steps must run in order,
 * because the verify and finish requests send whichPhoneGetNumber, which is set only when the code
 * request succeeds, and because the finish form's fields exist only after verification succeeds.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_UserElementBean;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.parsers.T_UserInfoParser;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 魔秀帐号注册页面
 */

public class Register extends Activity {

	public static final String FROMLOGIN = "login";
	/** 获取校验码成功 */
	private static final int GET_REGISTER_SMS_SUCCESS = 0x108;
	/** 获取校验码失败 */
	private static final int GET_REGISTER_SMS_FAIL = 0x109;
	/** 认证手机号成功 */
	private static final int GET_REGISTER_VERIFICATION_SUCCESS = 0x201;
	/** 认证手机号失败 */
	private static final int GET_REGISTER_VERIFICATION_FAIL = 0x202;
	/** 完成注册成功 */
	private static final int GET_REGISTER_COMPELETE_SUCCESS = 0x203;
	/** 完成注册失败 */
	private static final int GET_REGISTER_COMPELETE_FAIL = 0x204;
	private static final int REQUEST_SERVER_SMSNUNBERTAG = 0;
	private static final int REQUEST_SERVER_TESTNUNBERTAG = 1;
	private static final int REQUEST_SERVER_REGIESTTAG = 2;

	/**
	 * 返回按钮
	 */
	private Button backBtn;
	/**
	 * 手机号
	 */
	private EditText phoneNumberEdit;
	/**
	 * 校验码
	 */
	private EditText phoneSmsTestNumber;
	/**
	 * 获取校验码
	 */
	private Button getSmsNumber;
	/**
	 * 确认校验
	 */
	private Button immediately_btn;
	/**
	 * 注册主布局
	 */
	private LinearLayout mainLayout;
	/**
	 * 昵称
	 */
	private EditText userPetNameEdit;
	/**
	 * 密码
	 */
	private EditText userPassWordEdit;
	/**
	 * 完成注册
	 */
	private Button confirmRegister;
	/**
	 * 请求手机认证码线程
	 */
	private SmsRequestServer smsrequestRunnable;
	/**
	 * 请求校验码线程
	 */
	private CheckTestNumberRequestServer CheckTestRunnable;
	/**
	 * 完成注册线程
	 */
	private CompleteRegisterRequestServer CompleteRegisterRunnable;
	/**
	 * 请求进度条
	 */
	private ProgressDialog proDialog;
	/**
	 * 申请注册用户输入手机号
	 */
	private String regisetPhoneNumber;
	/**
	 * 申请注册成功后申请手机号
	 */
	private String whichPhoneGetNumber;
	/**
	 * 申请注册用户校验码
	 */
	private String regisetTestNumber;
	/**
	 * 申请注册用户昵称
	 */
	private String registerPetName;
	/**
	 * 申请注册用户密码
	 */
	private String registerPassword;
	/**
	 * 失败原因
	 */
	private String requestfailMsg;
	/**
	 * 认证过程进度框
	 */
	private ProgressDialog checkDialog;
	/**
	 * 申请相关用户信息
	 */
	private T_UserElementBean userInfo;
	private T_UserInfoParser userInfoParser;
	/**
	 * Spinner for the finish step. It is created in onCreateDialog for COMPLETE_LOADING and
	 * dismissed by the handler on either result, or by the worker's catch block.
	 */
	private ProgressDialog completeDialog;
	/**
	 * 登录类别
	 */
	private int loginFromWhich;
	/**
	 * 从哪个页面进入
	 */
	private String fromWhich;
	/**
	 * Request code checked in onActivityResult; a RESULT_OK for it closes this screen.
	 */
	private static final int REQUEST_REGISTER = 1;
	/**
	 * Dialog ids passed to showDialog. onCreateDialog maps each to its own field (3 to proDialog,
	 * 4 to checkDialog, 5 to completeDialog), so the handler and the back key can tell which step
	 * is pending by which dialog is showing.
	 */
	private final int DLG_LOADING = 3;
	private final int CHECK_LOADING = 4;
	private final int COMPLETE_LOADING = 5;
	/**
	 * One listener serves every button. complete_btn exists only after setMainViewByServerStatus
	 * inflates the second form, so that case can only be reached after verification has succeeded.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.settingtheme_backbtn:
					finish();
					break;
				case R.id.PhoneNumber_btn:
					MobclickAgent.onEvent(Register.this, "user_register_click_sendtest");
					getSmsNumberByPhone();
					break;
				case R.id.immediately_btn:
					checkTestNumber();
					break;
				case R.id.complete_btn:
					completeRegister();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch views. Each
	 * case dismisses its dialog and toasts only if that dialog is still showing. Any follow-up
	 * work, such as swapping the form or finishing, runs regardless of whether the dialog was
	 * showing.
	 */
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				case GET_REGISTER_SMS_SUCCESS:
					if (proDialog != null && proDialog.isShowing()) {
						proDialog.dismiss();
						T_StaticMethod.toast(Register.this,
								getString(R.string.t_market_jalmelio_register_gettestnumber_successdip));

					}

					break;
				case GET_REGISTER_SMS_FAIL:
					// Cleared first so that a message sent with sendEmptyMessage, which carries no
					// "dip" text, reads null and falls back to the generic failure string.
					requestfailMsg = null;
					requestfailMsg = msg.getData().getString("dip");// 得到从服务端返回的失败原因
					if (proDialog != null && proDialog.isShowing()) {
						proDialog.dismiss();
						if (requestfailMsg != null && requestfailMsg.length() != 0) {
							T_StaticMethod.toast(Register.this,requestfailMsg);

						} else {
							T_StaticMethod.toast(Register.this,
									getString(R.string.t_market_jalmelio_register_gettestnumber_faildip));

						}
					}

					break;
				case GET_REGISTER_VERIFICATION_SUCCESS:
					if (checkDialog != null && checkDialog.isShowing()) {
						checkDialog.dismiss();
						T_StaticMethod.toast(Register.this,
								getString(R.string.t_market_jalmelio_register_testnumber_checksuccess));


					}
					// Outside the showing check, so the second form replaces the first even if the
					// user already dismissed the dialog with the back key.
					setMainViewByServerStatus();
					break;
				case GET_REGISTER_VERIFICATION_FAIL:
					requestfailMsg = null;
					requestfailMsg = msg.getData().getString("dip");// 得到从服务端返回的失败原因
					if (checkDialog != null && checkDialog.isShowing()) {
						checkDialog.dismiss();
						if (requestfailMsg != null && requestfailMsg.length() != 0) {
							T_StaticMethod.toast(Register.this,requestfailMsg);

						} else {
							T_StaticMethod.toast(Register.this,
									getString(R.string.t_market_jalmelio_register_testnumber_checkfail));

						}
					}
					break;
				case GET_REGISTER_COMPELETE_SUCCESS:
					if (completeDialog != null && completeDialog.isShowing()) {
						completeDialog.dismiss();
						T_StaticMethod.toast(Register.this,
								getString(R.string.t_market_jalmelio_register_register_registersuccess));

					}
					MobclickAgent.onEvent(Register.this, "user_register_success");
					// Both branches store userInfo in preferences when it is non-null. Only the
					// branch that is not the detail case also sets RESULT_OK for the caller.
					if (loginFromWhich == Login.LOGIN_FROM_OLINEDETAIL && userInfo != null) {

						setShareData(Register.this, userInfo);

					} else {
						if (userInfo != null) {
							Register.setShareData(Register.this, userInfo);

						}
						try{
							Intent mIntent = new Intent();
							setResult(RESULT_OK, mIntent);
						}catch(Exception e){}
					}

					// The screen closes after every successful registration. Any Center screen
					// started by the worker thread has already been launched by this point.
					finish();
					break;
				case GET_REGISTER_COMPELETE_FAIL:
					requestfailMsg = null;
					requestfailMsg = msg.getData().getString("dip");// 得到从服务端返回的失败原因
					if (completeDialog != null && completeDialog.isShowing()) {
						completeDialog.dismiss();
						if (requestfailMsg != null && requestfailMsg.length() != 0) {
							T_StaticMethod.toast(Register.this,requestfailMsg);

						} else {
							T_StaticMethod.toast(Register.this,
									getString(R.string.t_market_jalmelio_register_fail_faildip));
						}

					}
					break;

				default:
					break;
			}

		}

	};

	/**
	 * The launching intent must carry extras, because the bundle is dereferenced directly.
	 * "loginfrom" later decides whether Center is opened and whether RESULT_OK is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_register);
		Bundle bundle = this.getIntent().getExtras();
		this.fromWhich = bundle.getString("from");
		this.loginFromWhich = bundle.getInt("loginfrom");
		// 初始化控件
		initView();

		// 加入管理栈
		T_ActivityTaskManager activityManager = T_ActivityTaskManager.getInstance();
		activityManager.putActivity("register", this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// Binds only the first-step views. The nickname field, the password field and the complete
		// button are bound in setMainViewByServerStatus, so userPetNameEdit and userPassWordEdit
		// stay null until verification succeeds.
		this.backBtn = (Button) findViewById(R.id.settingtheme_backbtn);

		((TextView) findViewById(R.id.themetab_manage_title))
				.setText(R.string.t_market_jalmelio_login_findpassword_register);
		this.phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
		this.phoneSmsTestNumber = (EditText) findViewById(R.id.sms_have_number);
		this.getSmsNumber = (Button) findViewById(R.id.PhoneNumber_btn);
		this.immediately_btn = (Button) findViewById(R.id.immediately_btn);
		this.mainLayout = (LinearLayout) findViewById(R.id.layout_mainlayout);
		this.backBtn.setOnClickListener(btnOnClickListener);
		this.getSmsNumber.setOnClickListener(btnOnClickListener);
		this.immediately_btn.setOnClickListener(btnOnClickListener);
		this.userInfoParser = new T_UserInfoParser();

	}

	/**
	 * 获取校验码
	 */
	private void getSmsNumberByPhone() {

		// The checks run in order: empty, then shorter than 11 characters, then connectivity. Only
		// the length is tested, so "12345678901" passes and a 10-character entry gets the format
		// message. The worker thread reads the field again before sending.
		regisetPhoneNumber = this.phoneNumberEdit.getText().toString();
		if (regisetPhoneNumber.length() == 0) {
					Toast.makeText(Register.this, getString(R.string.t_market_jalmelio_register_checkphonenumber_nonull),Toast.LENGTH_SHORT).show();

		} else if (regisetPhoneNumber.length() < 11) {
					Toast.makeText(Register.this, getString(R.string.t_market_jalmelio_login_phonenumber_err_dip),Toast.LENGTH_SHORT).show();

		} else {
			boolean bConstatus = T_StaticMethod.getNetworkConnectionStatus(Register.this);
			if (!bConstatus) {
				Toast.makeText(Register.this, R.string.t_market_jalmelio_give_net_dip,
						Toast.LENGTH_SHORT).show();
			} else {
				getRegisterSmsServer();

			}

		}

	}

	/**
	 * 校验验证码
	 */
	private void checkTestNumber() {

		// Only emptiness is checked here; whether the code is correct is decided by the server's
		// reply.
		regisetTestNumber = phoneSmsTestNumber.getText().toString();
		if (regisetTestNumber.length() == 0) {
					Toast.makeText(Register.this, getString(R.string.t_market_jalmelio_register_testnumber_nonull),Toast.LENGTH_SHORT).show();

		} else {

			boolean bConstatus = T_StaticMethod
					.getNetworkConnectionStatus(Register.this);
			if (!bConstatus) {
				Toast.makeText(Register.this, R.string.t_market_jalmelio_give_net_dip,
						Toast.LENGTH_SHORT).show();
			} else {
				getCheckTestNumberServer();// 校验认证码
			}

		}

	}

	/**
	 * 完成注册
	 */
	private void completeRegister() {

		registerPetName = userPetNameEdit.getText().toString();
		registerPassword = userPassWordEdit.getText().toString();
		StringBuilder suggest = new StringBuilder();
		T_Elog.d(toString(), "validate");

		// The else-if chain reports only the first problem it finds. For example, the nickname
		// "abc" (3 characters) yields only the short-nickname message, even when the password is
		// empty. Each message ends in "\n", which is trimmed off before the toast.
		if (registerPetName.length() == 0) {
			suggest.append(getText(R.string.t_market_jalmelio_register_pet_length_nonull) + "\n");
		} else if (registerPetName.length() > 0 && registerPetName.length() < 4) {
			suggest.append(getText(R.string.t_market_jalmelio_register_pet_length_lessfour) + "\n");
		} else if (registerPassword.length() == 0) {
			suggest.append(getText(R.string.t_market_jalmelio_register_pet_password_nonull) + "\n");
		} else if (registerPassword.length() > 0 && registerPassword.length() < 6) {
			suggest.append(getText(R.string.t_market_jalmelio_register_pet_password_lesssix) + "\n");
		}

		if (suggest.length() > 0) {
					// subSequence drops the trailing newline. For a message of 12 characters
					// including "\n", characters 0 to 10 are shown.
					Toast.makeText(Register.this, suggest.subSequence(0, suggest.length() - 1),Toast.LENGTH_SHORT).show();

		} else {

			boolean bConstatus = T_StaticMethod
					.getNetworkConnectionStatus(Register.this);
			if (!bConstatus) {
				Toast.makeText(Register.this, R.string.t_market_jalmelio_give_net_dip,
						Toast.LENGTH_SHORT).show();
			} else {
				getCompeleteRegisterServer();// 完成注册

			}

		}

	}

	/**
	 * 请求获取验证码服务器
	 */
	private void getRegisterSmsServer() {

		// On first use, showDialog makes onCreateDialog build proDialog and store it in the field.
		// Later calls reuse that dialog. The handler and onKeyDown use its showing state to know
		// that the code request is pending.
		showDialog(DLG_LOADING);
		smsrequestRunnable = new SmsRequestServer();
		Thread smsThread = new Thread(smsrequestRunnable);
		smsThread.start();
	}

	/**
	 * 请求校验验证码服务器
	 */
	private void getCheckTestNumberServer() {

		// Same pattern as the code request, but it uses checkDialog, which the verification cases
		// of the handler look at.
		showDialog(CHECK_LOADING);
		CheckTestRunnable = new CheckTestNumberRequestServer();
		Thread CheckTestThread = new Thread(CheckTestRunnable);
		CheckTestThread.start();
	}

	/**
	 * 完成注册
	 */

	private void getCompeleteRegisterServer() {

		// Uses completeDialog. The completion cases of the handler and the worker's catch block
		// both dismiss this dialog.
		showDialog(COMPLETE_LOADING);
		CompleteRegisterRunnable = new CompleteRegisterRequestServer();
		Thread CompleteRegisterThread = new Thread(CompleteRegisterRunnable);
		CompleteRegisterThread.start();
	}

	/**
	 * 获取校验码成功后加载完成注册布局
	 */
	private void setMainViewByServerStatus() {

		// Replaces the phone and code form inside mainLayout with the nickname and password form
		// and binds its fields. After this, completeRegister can read them and the complete button
		// is wired to the shared listener.
		mainLayout.removeAllViews();
		View view = View.inflate(this, R.layout.t_market_register_main, null);
		this.userPetNameEdit = (EditText) view.findViewById(R.id.nick_name_edit);
		this.userPassWordEdit = (EditText) view
				.findViewById(R.id.set_your_password_edittext);
		this.confirmRegister = (Button) view.findViewById(R.id.complete_btn);
		this.confirmRegister.setOnClickListener(btnOnClickListener);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.FILL_PARENT));
		mainLayout.addView(view);

	}

	/**
	 * 从登录页传过来的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK for REQUEST_REGISTER closes this screen; other request codes and results
		// are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_REGISTER:

					finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// This local shadows the proDialog field. Each case sets the matching field and also
		// returns it, so an unknown id returns null.
		ProgressDialog proDialog = null;

		switch (id) {
			case DLG_LOADING:
				this.proDialog = new ProgressDialog(this);
				this.proDialog.setOwnerActivity(this);
				this.proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.proDialog.setMessage(getResources().getString(
						R.string.t_market_jalmelio_phone_register_dialog_request_dip));
				this.proDialog.setIndeterminate(false);
				this.proDialog.setCancelable(true);
				proDialog = this.proDialog;
				break;
			case CHECK_LOADING:
				this.checkDialog = new ProgressDialog(this);
				this.checkDialog.setOwnerActivity(this);
				this.checkDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.checkDialog.setMessage(getResources().getString(
						R.string.t_market_jalmelio_phone_register_dialog_cerficationing));
				this.checkDialog.setIndeterminate(false);
				this.checkDialog.setCancelable(true);
				proDialog = this.checkDialog;
				break;

			case COMPLETE_LOADING:
				this.completeDialog = new ProgressDialog(this);
				this.completeDialog.setOwnerActivity(this);
				this.completeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.completeDialog
						.setTitle(R.string.t_market_jalmelio_phone_register_dialog_title);
				this.completeDialog.setMessage(getResources().getString(
						R.string.t_market_jalmelio_phone_register_dialog_register_dip));
				this.completeDialog.setIndeterminate(false);
				this.completeDialog.setCancelable(true);
				proDialog = this.completeDialog;
				break;
			default:
				break;

		}

		return proDialog;
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first dismisses whichever progress dialog is showing, checked in the order code,
		// verify, finish, and closes the screen only when none is showing. Other keys get the
		// default handling. The worker thread keeps running, and its message still reaches the
		// handler, which then skips the toast because the dialog is no longer showing.
		boolean dret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.proDialog != null && this.proDialog.isShowing()) {
				proDialog.dismiss();
				mhandler.removeCallbacks(smsrequestRunnable);
			} else if (this.checkDialog != null && this.checkDialog.isShowing()) {
				checkDialog.dismiss();
				mhandler.removeCallbacks(CheckTestRunnable);
			} else if (this.completeDialog != null && this.completeDialog.isShowing()) {
				completeDialog.dismiss();
				mhandler.removeCallbacks(CompleteRegisterRunnable);
			} else {
				finish();
			}
		} else {
			dret = super.onKeyDown(keyCode, event);
		}

		return dret;
	}

	/**
	 * Runs on its own thread and posts the phone number. A null reply, or one of two characters or
	 * fewer, is sent as an empty fail message with no server text. Status 200 from
	 * getLoginStatusByJson means success and records the number for the later steps.
	 */
	class SmsRequestServer implements Runnable {

		public void run() {

			// The field is read again here, so the value sent is whatever the field holds when the
			// thread runs.
			regisetPhoneNumber = phoneNumberEdit.getText().toString();

			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", regisetPhoneNumber));
				String reply = T_PostMobileAgent
						.postMobileDataPost("http://api.launcher.example/json.php?do=User.Register.Captcha", params);
				T_Elog.i("mm", "======mm====SmsRequest=====" + reply);
				Message message = new Message();
				if (reply != null && reply.length() > 2) {

					if (T_StaticMethod.getLoginStatusByJson(reply) == 200) {
						// Set before the success message is sent, so verification and completion
						// later use the number that actually received a code, even if the phone
						// field is edited afterwards.
						whichPhoneGetNumber = regisetPhoneNumber;
						message.what = GET_REGISTER_SMS_SUCCESS;
						mhandler.sendMessage(message);

					} else {
						String strdip = T_StaticMethod.getFailMessageByJson(reply);
						Bundle bundlefail = new Bundle();
						bundlefail.putString("dip", strdip);
						message.setData(bundlefail);
						message.what = GET_REGISTER_SMS_FAIL;
						mhandler.sendMessage(message);

					}
				} else {
					mhandler.sendEmptyMessage(GET_REGISTER_SMS_FAIL);
				}

			} catch (Exception e) {
				// When an exception occurs, no message reaches the handler, so the dialog is
				// closed here with the same id that opened it. Any error from that dismissal is
				// only printed.
				try {
					if (proDialog != null) {
						Register.this.dismissDialog(DLG_LOADING);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				e.printStackTrace();

			}

		}
	}

	/**
	 * Sends whichPhoneGetNumber together with the typed code. The code is therefore checked
	 * against the number that last got a code successfully, not against the current contents of
	 * the phone field.
	 */
	class CheckTestNumberRequestServer implements Runnable {

		public void run() {

			regisetTestNumber = phoneSmsTestNumber.getText().toString();

			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", whichPhoneGetNumber));
				params.add(new BasicNameValuePair("code", regisetTestNumber));
				String reply = T_PostMobileAgent
						.postMobileDataPost("http://api.launcher.example/json.php?do=User.Register.Verify", params);
				T_Elog.i("mm", "======mm====CheckTest=====" + reply);
				Message message = new Message();
				if (reply != null && reply.length() > 2) {

					// Status 200 leads the handler to swap in the second form. Any other status
					// passes on the server's failure text, read by getFailMessageByJson.
					if (T_StaticMethod.getLoginStatusByJson(reply) == 200) {
						message.what = GET_REGISTER_VERIFICATION_SUCCESS;
						mhandler.sendMessage(message);

					} else {
						String strdip = T_StaticMethod.getFailMessageByJson(reply);
						Bundle bundlefail = new Bundle();
						bundlefail.putString("dip", strdip);
						message.setData(bundlefail);
						message.what = GET_REGISTER_VERIFICATION_FAIL;
						mhandler.sendMessage(message);

					}
				} else {
					mhandler.sendEmptyMessage(GET_REGISTER_VERIFICATION_FAIL);
				}

			} catch (Exception e) {
				try {
					if (Register.this.checkDialog != null) {
						Register.this.dismissDialog(CHECK_LOADING);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();

			}

		}
	}

	/**
	 * Posts the recorded number, nickname and password. On status 200 it parses the reply into
	 * userInfo, attaches the typed password, and then starts Center with the bean, unless
	 * loginFromWhich is the comment case. Only after that is the success message sent.
	 */
	class CompleteRegisterRequestServer implements Runnable {

		public void run() {

			registerPetName = userPetNameEdit.getText().toString();
			registerPassword = userPassWordEdit.getText().toString();

			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", whichPhoneGetNumber));
				params.add(new BasicNameValuePair("username", registerPetName));
				params.add(new BasicNameValuePair("password", registerPassword));
				String reply = T_PostMobileAgent
						.postMobileDataPost("https://api.launcher.example/json.php?do=User.Register.Finish", params);
				// 响应中含有登录凭证，不写入日志
				T_Elog.i("mm", "======mm====CompleteRegister=====");
				Message message = new Message();
				if (reply != null && reply.length() > 2) {

					if (T_StaticMethod.getLoginStatusByJson(reply) == 200) {

						// userInfo is written on this worker thread before the success message is
						// sent, and the handler reads it after it receives that message.
						userInfo = userInfoParser.parseUser(reply);
						userInfo.setPassWord(registerPassword);
						if (Register.this.loginFromWhich != Login.LOGIN_FROM_OLINEDETAIL_COMMENT) {
							Intent intent = new Intent();// 跳转到个人中心页面
							intent.setClass(Register.this, Center.class);
							Bundle mBundle = new Bundle();
							// Center receives "from" set to "register" and the user bean under
							// "userinfo".
							mBundle.putString("from", "register");
							mBundle.putParcelable("userinfo", userInfo);
							intent.putExtras(mBundle);
							Register.this.startActivity(intent);
						}
						message.what = GET_REGISTER_COMPELETE_SUCCESS;
						mhandler.sendMessage(message);

					} else {
						String strdip = T_StaticMethod.getFailMessageByJson(reply);
						Bundle bundlefail = new Bundle();
						bundlefail.putString("dip", strdip);
						message.setData(bundlefail);
						message.what = GET_REGISTER_COMPELETE_FAIL;
						mhandler.sendMessage(message);

					}

				} else {
					mhandler.sendEmptyMessage(GET_REGISTER_COMPELETE_FAIL);
				}

			} catch (Exception e) {
				try {
					// When an exception occurs, no result message is sent, so the finish dialog is
					// closed here. Registration then neither finishes nor stores any preferences.
					if (Register.this.completeDialog != null) {
						Register.this.dismissDialog(COMPLETE_LOADING);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				e.printStackTrace();
			}

		}
	}

	/**
	 * 将用户信息存放到SharedPreferences
	 * @param ctx
	 * @param bean
	 */
	public static void setShareData(Context ctx,T_UserElementBean bean){
		// Writes the user's id, name, avatar URL, slogan, mxauth, a login flag of "1" and the
		// new-message total to the private preferences file in a single commit. A null bean writes
		// nothing. The method is static and needs only a Context.
		SharedPreferences settings = ctx.getSharedPreferences("jalmelio.launcher.manager.preferences", Context.MODE_PRIVATE);
		if(bean != null){
			settings.edit().putInt("jalmelio_user_id", bean.getJalmelioId()).
			putString("jalmelio_user_name", bean.getUserName()).
			putString("jalmelio_user_head_url", bean.getAvatar()).
			putString("jalmelio_user_sign", bean.getSlogan())
			.putString("jalmelio_user_mxauth", bean.getMxauth())
			.putString("jalmelio_user_islogin", "1")
			.putInt("jalmelio_user_message_newtotal", bean.getNewTotle())
			.commit();
		}
		
	}
}
