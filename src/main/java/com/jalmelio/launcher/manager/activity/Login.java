/*
 * Provides a sign-in screen with two paths. The first posts the typed account name and password to
 * a server on a worker thread. The second authorizes through the shared QQ client
 * MainActivity.mTencent, fetches the simple user info and then posts the open id and access token
 * to a bind endpoint. Both paths parse the reply with userInfoParser, route the user by
 * login_from, and send a result code to loginHandler, which closes the matching progress dialog,
 * shows a toast and finishes on success. The password path uses the managed dialog proDialog,
 * while the QQ path uses mProgressDialog.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_UserElementBean;
import com.jalmelio.launcher.manager.config.T_JalmeLioConfigHelper;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.parsers.T_UserInfoParser;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {
	/**
	 * Comma-separated permission list passed to mTencent.login; BaseApiListener starts with its
	 * own copy of the same list as its default mScope for reAuth.
	 */
	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,"
			+ "get_app_friends,upload_photo,add_share,add_topic,"
			+ "list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info";

	private static final int REQUEST_UPLOAD_PIC = 1000;
	private static final int REQUEST_LOGIN = 0;
	/**
	 * Taken from the "from" extra and compared with the LOGIN_FROM_* values to decide where a
	 * logged-in user goes; stays 0 (LOGIN_FROM_CENTER) when the extra is missing.
	 */
	private int login_from;
	private static final int REQUEST_REGISTER = 1;

	private static final int REQUEST_REGISTER_RECOMMENT = 2;

	private static final int REQUEST_SET_AVATAR = 2;

	private ProgressDialog proDialog;

	/**
	 * Id passed to showDialog; onCreateDialog builds proDialog for it.
	 */
	private final int DLG_LOADING = 1;
	private EditText userNameEdit;

	private EditText passWordEdit;

	private Button loginBtn;

	private Button backBtn;
	private Button registerBtn;
	private LinearLayout mainLayoutLogin;
	private TextView loginTitle;
	private String userName;
	private String password;

	private final String is_username = "406";
	private final String is_password = "407";
	/**
	 * The GET_LOGIN_* pair reports the password path and makes the handler close proDialog; the
	 * THIRDQQ pair reports the QQ path and closes mProgressDialog instead.
	 */
	private final static int GET_LOGIN_SUCCESS = 0X108;
	private final static int GET_LOGIN_FAIL = 0X109;

	private final static int GET_LOGIN_THIRDQQ_SUCCESS = 0X110;
	private final static int GET_LOGIN_THIRDQQ_FAIL = 0X111;

	private boolean canBackToMenu = false;
	/**
	 * Kept so the back key can hand it to loginHandler.removeCallbacks.
	 */
	private Runnable loginRunnable;
	private ProgressDialog mProgressDialog;
	private T_UserInfoParser userInfoParser;
	private T_UserElementBean userInfo;

	private RelativeLayout login_qq_Btn ;

	/**
	 * Holds the last failure text read from the "dip" key of a handler message.
	 */
	private String loginmsg;
	/**
	 * Values a caller puts in the "from" extra to pick where the logged-in user is sent.
	 */
	public static final int LOGIN_FROM_CENTER = 0;
	public static final int LOGIN_FROM_OLINEDETAIL = 1;

	public static final int LOGIN_FROM_OLINEDETAIL_COMMENT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_login);
		
		try {
			// getExtras() returns null for an intent without extras, so the exception is swallowed
			// and login_from keeps its default 0, which means LOGIN_FROM_CENTER.
			login_from = getIntent().getExtras().getInt("from");
		} catch (Exception e) {
		}
		
		initView();
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		T_ActivityTaskManager.getInstance().putActivity("login", Login.this);
		
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.center_backbtn);
		registerBtn = (Button) findViewById(R.id.center_edit);
		mainLayoutLogin = (LinearLayout) findViewById(R.id.layout_mainlayout);
		loginTitle = (TextView) findViewById(R.id.center_title);
		loginTitle.setText(R.string.t_market_login_title);
		backBtn.setOnClickListener(btnOnClickListener);
		registerBtn.setOnClickListener(btnOnClickListener);

		userNameEdit = (EditText) findViewById(R.id.login_name);
		passWordEdit = (EditText) findViewById(R.id.login_password);
		loginBtn = (Button) findViewById(R.id.login_btn);
		login_qq_Btn = (RelativeLayout) findViewById(R.id.third_qqlogin_btn);
		
		loginBtn.setOnClickListener(btnOnClickListener);
		login_qq_Btn.setOnClickListener(btnOnClickListener);
		
		
		userNameEdit.setOnClickListener(btnOnClickListener);
		passWordEdit.setOnClickListener(btnOnClickListener);

		// One parser instance serves both paths, called from the worker thread and from the QQ
		// request callback.
		userInfoParser = new T_UserInfoParser();
		
		// Creates the QQ client early; onClickLogin checks again before it uses the client.
		if (MainActivity.mTencent == null) {
			T_StaticMethod.initQqLoginInfo(Login.this);
		}
	}

	/**
	 * One listener serves every clickable view and picks its action by view id.
	 */
	private final View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			Intent it = new Intent();
			switch (view.getId()) {
			case R.id.login_btn:
				String userName1 = userNameEdit.getText().toString();
				String password1 = passWordEdit.getText().toString();
				// The worker thread re-reads both fields itself, so these values only serve the
				// empty-field check.
				validateLoginForm(userName1, password1);
				break;
			case R.id.center_edit:
				// Registration gets login_from as "loginfrom"; when it returns RESULT_OK under
				// REQUEST_REGISTER, onActivityResult closes this screen.
				startActivityForResult(it.setClass(Login.this, Register.class).putExtra("from", Register.FROMLOGIN).putExtra("loginfrom", login_from), REQUEST_REGISTER);
				break;
			case R.id.center_backbtn:

				finish();
				break;
			case R.id.login_name:
				userNameEdit.setCursorVisible(true);
				break;
			case R.id.login_password:
				userNameEdit.setCursorVisible(true);
				break;
			case R.id.third_qqlogin_btn:
				/** qq登陆 */
				MobclickAgent.onEvent(Login.this, "login_byqq_btnonclick_count329");
				Boolean isHave = T_StaticMethod
						.getNetworkConnectionStatus(Login.this);
				if (isHave) {
					// mProgressDialog must exist before the QQ flow starts, because
					// onClickUserInfo shows it and the handler and showResult dismiss it.
					initProgressDialog();
					onClickLogin();
				} else {
					Toast.makeText(Login.this, getString(R.string.t_market_net_set), 2000).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The QQ SDK sees every result first so it can deliver login results to its listener; a
		// false return is only logged, and this activity's own request codes are still handled
		// below.
		if (MainActivity.mTencent != null) {
			if (!MainActivity.mTencent.onActivityResult(requestCode, resultCode, data)) {
				T_Elog.i("dev","wwcode:====================" + requestCode+"=======data====="+(data != null ? data.getData() : null));
			}
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 登录
			case REQUEST_LOGIN:
				finish();
				break;
			// 注册
			case REQUEST_REGISTER:
				// A comment-screen caller also gets RESULT_OK, so it can tell that a user now
				// exists after registration.
				if (login_from == LOGIN_FROM_OLINEDETAIL_COMMENT) {
					try {
						Intent mIntent = new Intent();
						setResult(Activity.RESULT_OK, mIntent);
					} catch (Exception e) {				
					}
				}
				finish();
				break;
			}
		}
	}

	/**
	 * Collects one line per empty field and trims the final newline with subSequence. For example,
	 * both fields empty give two messages joined by a single newline in one toast; only when
	 * nothing was collected does the network check run.
	 */
	private void validateLoginForm(String userName1, String password1) {
		StringBuilder suggest = new StringBuilder();
		T_Elog.d(this.toString(), "validate");
		// Only length is tested, so a name made of spaces passes.
		if (userName1.length() < 1) {
			suggest.append(getText(R.string.t_market_jalmelio_login_name_null_errdip) + "\n");

		}
		if (password1.length() < 1) {
			suggest.append(getText(R.string.t_market_jalmelio_login_pwd_null_errdip) + "\n");
		}
		if (suggest.length() > 0) {
			Toast.makeText(this, suggest.subSequence(0, suggest.length() - 1),
					Toast.LENGTH_SHORT).show();
		} else {
			boolean bConstatus = T_StaticMethod
					.getNetworkConnectionStatus(this);
			if (!bConstatus) {
				Toast.makeText(this, R.string.t_market_jalmelio_login_nonet_loginerrdip,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				loginServer();
			}
		}
	}

	/*
	 * loginServer
	 */
	private void loginServer() {
		// The first showDialog call runs onCreateDialog, which assigns proDialog; the handler
		// toasts only while that dialog is showing.
		showDialog(DLG_LOADING);

		loginRunnable = new LoginRequestHandler();
		// The network post runs off the UI thread, and its outcome comes back only through
		// loginHandler.
		Thread loginThread = new Thread(loginRunnable);
		loginThread.start();
	}

	/**
	 * Decides by the status read from the reply. Status 200 parses the user, marks it
	 * non-third-party, keeps the password, routes it by login_from and sends GET_LOGIN_SUCCESS.
	 * Any other status sends the server's failure text. A null reply or one of at most two
	 * characters, such as "{}", sends an empty "dip", which the handler replaces with the generic
	 * failure string.
	 */
	class LoginRequestHandler implements Runnable {
		public void run() {
			userName = userNameEdit.getText().toString();
			password = passWordEdit.getText().toString();
			
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username", userName));
				params.add(new BasicNameValuePair("password", password));
				String reply = T_PostMobileAgent.postMobileDataPost("https://mobile.example/json.php?do=User.Login", params);
				Message message = new Message();
				if (reply != null && reply.length() > 2) {
					int status = T_StaticMethod.getLoginStatusByJson(reply);
					if (status == 200) {
						userInfo = userInfoParser.parseUser(reply);
						// Isthird 0 marks an account login; the QQ path sets 1.
						userInfo.setIsthird(0);
						userInfo.setPassWord(password);
							Intent intent = new Intent();
							// Only LOGIN_FROM_CENTER opens Center, with "from" set to "login" and
							// the user parcel; the other sources just store the user through
							// Register.setShareData. GET_LOGIN_SUCCESS is sent in every case, so
							// the handler finishes this screen either way.
							if (login_from == LOGIN_FROM_CENTER) {
								intent.setClass(Login.this,
										Center.class);
								Bundle mBundle = new Bundle();
								mBundle.putString("from", "login");
								mBundle.putParcelable("userinfo", userInfo);
								intent.putExtras(mBundle);
								startActivityForResult(intent,
										REQUEST_LOGIN);
							} else if (login_from == LOGIN_FROM_OLINEDETAIL) {
								if (userInfo != null) {
									Register.setShareData(Login.this,
											userInfo);
								}
							} else if (login_from == LOGIN_FROM_OLINEDETAIL_COMMENT) {
								if (userInfo != null) {
									Register.setShareData(Login.this,
											userInfo);
								}
							}
							message.what = GET_LOGIN_SUCCESS;
							loginHandler.sendMessage(message);

					} else {
						String strdip = T_StaticMethod
								.getFailMessageByJson(reply);
						Bundle bundlefail = new Bundle();
						bundlefail.putString("dip", strdip);
						message.setData(bundlefail);
						message.what = GET_LOGIN_FAIL;
						loginHandler.sendMessage(message);
					}
				} else {
					// Message.getData() creates an empty bundle when none was set, so the key can
					// be added without setData.
					message.getData().putString("dip", "");
					message.what = GET_LOGIN_FAIL;
					loginHandler.sendMessage(message);
				}

			} catch (Exception e) {
				// On an exception no message is sent, so no toast appears; only the loading dialog
				// is closed and the form stays open.
				try {
					if (proDialog != null) {
						Login.this.dismissDialog(DLG_LOADING);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case (DLG_LOADING):
			proDialog = new ProgressDialog(this);
			proDialog.setOwnerActivity(this);
			proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			proDialog.setTitle(R.string.t_market_jalmelio_login_dialog_title);
			proDialog.setMessage(getResources().getString(
					R.string.t_market_jalmelio_login_dialog_connecting));
			proDialog.setIndeterminate(false);
			proDialog.setCancelable(true);
			dialog = proDialog;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
				loginHandler.removeCallbacks(loginRunnable);
			} else if (mProgressDialog != null && mProgressDialog.isShowing()) {

				return false;
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Without a valid session, starts the SDK login with SCOPE, and BaseUiListener.onComplete
	 * continues the flow. With a valid session it only logs out, so a second tap is needed to log
	 * in. Any exception shows a toast and rebuilds the client.
	 */
	private void onClickLogin() {
		try {
			if (MainActivity.mTencent == null) {
				T_StaticMethod.initQqLoginInfo(Login.this);
			}
			if (!MainActivity.mTencent.isSessionValid()) {
				T_Elog.i("main",
						"==========888888888888============");
				IUiListener listener = new BaseUiListener() {
					protected void doComplete(JSONObject values) {
					}
				};
				MainActivity.mTencent.login(Login.this, SCOPE, listener);
			} else {
				MainActivity.mTencent.logout(Login.this);
				T_Elog.i("main",
						"==========9999999999999============");
			}
		} catch (Exception e2) {
			Toast.makeText(Login.this, "qq sdk Exception==============", Toast.LENGTH_LONG).show();
			T_StaticMethod.initQqLoginInfo(Login.this);
		}
	}

	private void updateLoginButton() {
		if (MainActivity.mTencent.isSessionValid()) {
		}
		login_qq_Btn.setBackgroundResource(R.drawable.t_market_com_tencent_open_logout);
	}

	/**
	 * Stores the SDK response, opens Center with the current userInfo and closes this screen.
	 */
	private void doQqLoginSuccess(JSONObject response) {
		T_JalmeLioConfigHelper.setQQLoginUserInfo(Login.this, response);

		Intent intent = new Intent();
		intent.setClass(Login.this, Center.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("from", "login");
		mBundle.putParcelable("userinfo", userInfo);
		intent.putExtras(mBundle);
		startActivity(intent);
		finish();
	}

	/**
	 * Stores the SDK auth response and sets the client's open id from "openid" so that ready() can
	 * pass. A missing "openid" only prints the JSONException, and ready() then decides.
	 */
	private void onClickUserInfo(JSONObject values) {
		try {
			T_JalmeLioConfigHelper.setQQLoginUserInfo(Login.this, values);
			MainActivity.mTencent.setOpenId(values.getString("openid"));
			T_Elog.i("dev",
					"onClickUserInfo.toString()==================" + values.getString("openid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only with a valid session and a known open id does it request the simple user info;
		// BaseApiListener handles the reply. The screen then switches to a waiting state: new
		// title, form hidden, mProgressDialog shown.
		if (ready()) {
			MainActivity.mTencent
					.requestAsync("user/get_simple_userinfo", null,
							"GET", new BaseApiListener(
									"get_simple_userinfo", false), null);
		loginTitle.setText(getString(R.string.t_market_login_qq_geiyu_outh_login));
		mainLayoutLogin.setVisibility(View.GONE);
		mProgressDialog.show();
		}
	}

	/**
	 * Logs the result and shows a toast when the session or the open id is missing.
	 */
	private boolean ready() {
		boolean ready = MainActivity.mTencent.isSessionValid()
				&& MainActivity.mTencent.getOpenId() != null;
		T_Elog.i("nimei1","response.toString()==================" + ready);
		if (!ready) {
			Toast.makeText(Login.this, "login and get openId first, please!", Toast.LENGTH_SHORT)
					.show();
		}
		return ready;
	}

	/**
	 * Callback for SDK login and reAuth. onComplete forwards to onClickUserInfo and then to the
	 * overridable doComplete hook. Errors and cancel are only logged, so the form stays visible.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			T_Elog.i("dev","111response.toString()==================");
			onClickUserInfo(response);
			doComplete(response);

		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			T_Elog.i("dev",
					"wwcode:" + e.errorCode + ", msg:"
							+ e.errorMessage + ", detail:"
							+ e.errorDetail);
		}

		@Override
		public void onCancel() {
			T_Elog.i("dev","114response.toString()==================");
		}
	}

	/**
	 * Reads "ret" from the user-info response; a missing key leaves -1, which counts as failure.
	 */
	private void setUserInfoByqqLogin(JSONObject response) {
		T_Elog.i("dev","122response.toString()==================" + response.toString());
		Message message = new Message();
		int ret = -1;
		try {
			ret = response.getInt("ret");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// A non-zero ret logs out and reports the response's "message". If that key is absent, the
		// JSONException is printed and no message is sent.
		if (ret != 0) {
			MainActivity.mTencent.logout(Login.this);
			String strdip;
			try {
				strdip = response.getString("message");
				Bundle bundlefail = new Bundle();
				bundlefail.putString("dip", strdip);
				message.setData(bundlefail);
				message.what = GET_LOGIN_THIRDQQ_FAIL;
				loginHandler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			T_Elog.i("dev","123response.toString()==================" + response.toString());
			try {
				// The open id and access token are read back from T_JalmeLioConfigHelper, where
				// onClickUserInfo stored them.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("openid",
						T_JalmeLioConfigHelper.getQQLoginOpenid(Login.this)));
				params.add(new BasicNameValuePair("access_token",
						T_JalmeLioConfigHelper.getQQLoginAccessToken(Login.this)));
				String reply = T_PostMobileAgent.postMobileDataPost("https://mobile.example/json.php?do=User.Qq.Bind", params);
				T_Elog.i("dev",
				"6666666666response.toString()==============mm====" + reply +"=====id"+T_JalmeLioConfigHelper.getQQLoginOpenid(Login.this));
				// Handled like the password path, except that isthird is 1, the third-party flag
				// is saved, and Center receives "from" set to "login_qq".
				if (reply != null && reply.length() > 2) {
					int status = T_StaticMethod.getLoginStatusByJson(reply);
					if (status == 200) {
						userInfo = userInfoParser.parseUser(reply);
						userInfo.setIsthird(1);
						T_JalmeLioConfigHelper.setLoginIsThird(Login.this, 1);
						MobclickAgent.onEvent(Login.this, "third_loginbyqq_success_329");
						Intent intent = new Intent();
						if (login_from == LOGIN_FROM_CENTER) {
							T_Elog.i("dev","kk====");
							T_Elog.i("dev","33response.toString()==================" + response.toString()+"======login_from==========="+login_from);
							intent.setClass(Login.this, Center.class);
							Bundle mBundle = new Bundle();
							mBundle.putString("from", "login_qq");
							mBundle.putParcelable("userinfo", userInfo);
							intent.putExtras(mBundle);
							startActivityForResult(intent, REQUEST_LOGIN);
						} else if (login_from == LOGIN_FROM_OLINEDETAIL) {
							if (userInfo != null) {
								Register.setShareData(Login.this, userInfo);
							}
						} else if (login_from == LOGIN_FROM_OLINEDETAIL_COMMENT) {
							if (userInfo != null) {
								Register.setShareData(Login.this, userInfo);
							}
						}
						message.what = GET_LOGIN_THIRDQQ_SUCCESS;
						loginHandler.sendMessage(message);

					
					} else {
						String strdip = T_StaticMethod
								.getFailMessageByJson(reply);
						Bundle bundlefail = new Bundle();
						bundlefail.putString("dip", strdip);
						message.setData(bundlefail);
						message.what = GET_LOGIN_THIRDQQ_FAIL;
						loginHandler.sendMessage(message);
					}
				} else {
					// A null or very short bind reply logs out and reports the generic QQ failure
					// string.
					MainActivity.mTencent.logout(Login.this);
					Bundle bundlefail = new Bundle();
					bundlefail.putString("dip", getString(R.string.t_market_login_qq_fail));
					message.setData(bundlefail);
					message.what = GET_LOGIN_THIRDQQ_FAIL;
					loginHandler.sendMessage(message);
				}
			} catch (Exception e) {
				// Any exception in the bind step falls back to showResult, which reports the
				// generic failure and closes the dialog.
				showResult("setUserInfoByqqLogin", e.toString());
			}
		}

	}

	/**
	 * Queues the failure message before the dismissal runnable. The handler toasts only while
	 * mProgressDialog is still showing, so this order lets the toast appear before the runnable's
	 * isShowing check finds the dialog already closed. mProgressDialog must have been built by
	 * initProgressDialog.
	 */
	private void showResult(final String base, final String msg) {
		T_Elog.i("dev","showResult=========base========="+base+"============msg======"+msg);
		Message message = loginHandler.obtainMessage(GET_LOGIN_THIRDQQ_FAIL);
		message.getData().putString("dip", getString(R.string.t_market_login_qq_fail));
		loginHandler.sendMessage(message);
		loginHandler.post(new Runnable() {
			public void run() {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Listener for the async user-info request. A reply goes through doComplete; every exception
	 * callback reports a generic failure through showResult.
	 */
	private class BaseApiListener implements IRequestListener {
		private String mScope = "get_user_info,get_simple_userinfo,get_user_profile,"
				+ "get_app_friends,upload_photo,add_share,add_topic,"
				+ "list_album,upload_pic,add_album,set_user_face,get_vip_info,"
				+ "get_vip_rich_info";
		/**
		 * When true, a ret of 100030 triggers a reAuth with mScope.
		 */
		private Boolean mNeedReAuth = false;

		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			T_Elog.i("dev","33response.toString()==================" + response.toString());
			doComplete(response, state);
		}

		/**
		 * setUserInfoByqqLogin runs first for every reply. The reAuth call is posted to the UI
		 * thread because it opens SDK screens. A reply without "ret" ends in the JSONException
		 * branch, which logs the whole response.
		 */
		protected void doComplete(JSONObject response, Object state) {
			try {
				setUserInfoByqqLogin(response);
				// 100030: the token lacks the permission and needs re-authorization
				if (response.getInt("ret") == 100030
						&& mNeedReAuth) {
					Runnable r = new Runnable() {
						public void run() {
							MainActivity.mTencent.reAuth(Login.this, mScope, new BaseUiListener());
						}
					};
					Login.this.runOnUiThread(r);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("devtest", response.toString());
			}
		}

		@Override
		public void onIOException(final IOException e, Object state) {
			showResult("IRequestListener.onIOException:", e.getMessage());
		}

		@Override
		public void onMalformedURLException(final MalformedURLException e,
				Object state) {
			showResult("IRequestListener.onMalformedURLException", e.toString());
		}

		@Override
		public void onJSONException(final JSONException e, Object state) {
			showResult("IRequestListener.onJSONException:", e.getMessage());
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException exception,
				Object state) {
			showResult("IRequestListener.onConnectTimeoutException:",
					exception.getMessage());
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException exception,
				Object state) {
			showResult("IRequestListener.SocketTimeoutException:",
					exception.getMessage());
		}

		@Override
		public void onUnknowException(Exception exception, Object state) {
			showResult("IRequestListener.onUnknowException:", exception.getMessage());
		}

		@Override
		public void onHttpStatusException(HttpStatusException exception, Object state) {
			showResult("IRequestListener.HttpStatusException:",
					exception.getMessage());
		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException exception, Object state) {
			showResult("IRequestListener.onNetworkUnavailableException:",
					exception.getMessage());
		}

	}

	/**
	 * Created on the main thread when the activity is built, so handleMessage runs on the UI
	 * thread for results sent from the worker thread and from SDK callbacks.
	 */
	private final Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GET_LOGIN_SUCCESS:
				// The success toast needs the dialog to still be showing; if back already closed
				// it, the screen still finishes, but silently.
				if (proDialog != null && proDialog.isShowing()) {
					proDialog.dismiss();
					T_StaticMethod.toast(
							Login.this,
							getString(R.string.t_market_jalmelio_login_success_dip));
				}
				try {
					Intent mIntent = new Intent();
					setResult(Activity.RESULT_OK, mIntent);
				} catch (Exception e) {
				}
				finish();
				break;
			case GET_LOGIN_FAIL:
				loginmsg = msg.getData().getString("dip");

				if (proDialog != null && proDialog.isShowing()) {
					proDialog.dismiss();
					// An empty "dip", for example from a "{}" reply, is replaced with the generic
					// failure text.
					if (loginmsg.length() == 0) {
						T_StaticMethod
								.toast(Login.this,
										getString(R.string.t_market_jalmelio_login_success_fail));
					} else {
						T_StaticMethod.toast(Login.this, loginmsg);
					}
				}
				break;
			case GET_LOGIN_THIRDQQ_SUCCESS:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					T_StaticMethod.toast(
							Login.this,
							getString(R.string.t_market_jalmelio_login_success_dip));
				}
				try {
					Intent mIntent = new Intent();
					setResult(Activity.RESULT_OK, mIntent);
				} catch (Exception e) {
				}
				finish();
				break;
			case GET_LOGIN_THIRDQQ_FAIL:
				loginmsg = msg.getData().getString("dip");
				
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					if (loginmsg.length() == 0) {
						T_StaticMethod
								.toast(Login.this,
										getString(R.string.t_market_jalmelio_login_success_fail));
					} else {
						T_StaticMethod.toast(Login.this, loginmsg);
					}
				}
				// Restores the form and title hidden by onClickUserInfo, and logs out so the next
				// QQ tap starts a new login instead of taking the logout branch in onClickLogin.
				mainLayoutLogin.setVisibility(View.VISIBLE);
				loginTitle.setText(R.string.t_market_login_title);
				try {
					MainActivity.mTencent.logout(Login.this);
				} catch (Exception e) {
					
				}
				break;
			}

		}
	};

	/**
	 * Builds a new, unshown dialog for each QQ tap; onClickUserInfo shows it once a session and an
	 * open id exist.
	 */
	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setOwnerActivity(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getResources().getString(
				R.string.t_market_jalmelio_login_dialog_connecting));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
	}

}
