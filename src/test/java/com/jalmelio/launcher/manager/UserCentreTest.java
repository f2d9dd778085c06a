/*
 * Exercises the user centre screens under Robolectric against a local server: sign-in, QQ sign-in,
 * registration, profile editing, password and phone changes, and the message, comment, favourite
 * and share lists with their edit screens. The static block copies everything written to
 * System.out into OUT, where the server prints captcha codes, read back by captcha(), and marks
 * calls that carried a password or token over plain HTTP, collected by cleartextCalls() from the
 * offset setUp records. Most tests end by asserting that this string is empty. login() gets an
 * mxauth token directly from the server and stores it where the screens read it. Background
 * replies are waited for with await, which drains the main looper until a condition holds or
 * twenty seconds pass. Cached lists in the data set singletons are cleared first so that each
 * screen fetches its list from the server.
 */
package com.jalmelio.launcher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.CenterMineMessage;
import com.jalmelio.launcher.manager.activity.ChangeAndPhoneCertification;
import com.jalmelio.launcher.manager.activity.EditDelListItem;
import com.jalmelio.launcher.manager.data.T_Message_DataSet;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jalmelio.launcher.manager.activity.Center;
import com.jalmelio.launcher.manager.activity.CenterMineCollect;
import com.jalmelio.launcher.manager.activity.CenterMineMood;
import com.jalmelio.launcher.manager.activity.CenterMineMoodList;
import com.jalmelio.launcher.manager.activity.CenterMineShare;
import com.jalmelio.launcher.manager.activity.CenterMineThemeMood;
import com.jalmelio.launcher.manager.activity.CenterUserEdit;
import com.jalmelio.launcher.manager.activity.EditDelGridItem;
import com.jalmelio.launcher.manager.activity.Login;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.activity.Register;
import com.jalmelio.launcher.manager.activity.Theme_OnlineDetail;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_MessageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_UserElementBean;
import com.jalmelio.launcher.manager.config.T_JalmeLioConfigHelper;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Comment_DataSet;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ThemeShopServer;

/**
 * The user centre's screens against the stand-in server: sign-in, registration, profile, password
 * and phone, and the user's messages, comments and favourites with their edit screens.
 */
@RunWith(AppTestRunner.class)
public class UserCentreTest {

	/** What the JVM printed, where the stand-in server writes its captchas. */
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static {
		// Keeps the real console so the wrapper below still prints there; the wrapper is created
		// with autoflush on.
		final PrintStream console = System.out;
		System.setOut(new PrintStream(console, true) {
			// Bytes go to the console first and are then appended to OUT, so test output still
			// appears normally.
			@Override
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				// Server threads print while the test thread reads OUT, so every access to OUT
				// locks on it.
				synchronized (OUT) {
					OUT.write(b, off, len);
				}
			}
		});
	}

	static final String PREFS = "jalmelio.launcher.manager.preferences";

	private Context context;
	/** How many bytes the JVM had printed when the test began. */
	private int printed;

	@Before
	public void setUp() {
		ThemeShopServer.ensureStarted();
		synchronized (OUT) {
			// OUT is static and is never reset over the whole run, so this offset is what limits
			// cleartextCalls() to output from the current test.
			printed = OUT.size();
		}
		context = RuntimeEnvironment.getApplication();
		T_StaticMethod.mContext = context;
		// Clears this static field so each test begins with it unset, whatever an earlier test
		// left in it.
		MainActivity.mTencent = null;
	}

	/** Runs the main looper until the condition holds (the server answers on other threads). */
	static void await(Callable<Boolean> condition) throws Exception {
		// Unlike the polling in ThemeOnlineDetailTest, this fails the test with "timed out" once
		// twenty seconds pass.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			// The deadline is checked before each sleep, so a condition that is already true
			// returns at once without sleeping or idling.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The last captcha the server printed for the mobile. */
	static String captcha(String mobile) {
		Matcher m;
		synchronized (OUT) {
			// The mobile number is put into the pattern as is; its digits match themselves, and
			// the code is the run of digits after the colon.
			m = Pattern.compile("captcha for " + mobile + " \\(\\w+\\): (\\d+)").matcher(OUT.toString());
		}
		String code = null;
		// Keeps the last match, so a code printed later for the same number replaces an earlier
		// one.
		while (m.find()) {
			code = m.group(1);
		}
		// Fails the test if the server printed no code for this number.
		assertNotNull(code);
		return code;
	}

	/** The calls that the server saw carry a password or token over plain HTTP since the test began. */
	String cleartextCalls() {
		String since;
		synchronized (OUT) {
			// Takes only the bytes from the offset recorded in setUp up to the current end.
			since = new String(OUT.toByteArray(), printed, OUT.size() - printed);
		}
		StringBuilder calls = new StringBuilder();
		// Each marked line contributes its do= value followed by a space, for example
		// "do=User.Login "; an empty result means no such call was seen.
		Matcher m = Pattern.compile("over plain HTTP: (do=\\S*)").matcher(since);
		while (m.find()) {
			calls.append(m.group(1)).append(' ');
		}
		return calls.toString();
	}

	/** Signs in on the server and stores the login as Center does; returns mxauth. */
	String login(String user, String password) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", user));
		params.add(new BasicNameValuePair("password", password));
		// Signs in over HTTPS and reads the token from data.mxauth of the JSON reply.
		String mxauth = new JSONObject(T_PostMobileAgent.postMobileDataPost("https://mobile.example/json.php?do=User.Login", params))
				.getJSONObject("data").getString("mxauth");
		// Stores only the token and not the "1" sign-in flag; commit() makes it visible before the
		// screen under test starts.
		context.getSharedPreferences(PREFS, 0).edit().putString("jalmelio_user_mxauth", mxauth).commit();
		return mxauth;
	}

	static void noNetwork(Context context) {
		// With no active network info, the screens' connectivity checks see no connection and
		// answer with their offline toasts at once.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		// performClick() returns true only when a click listener ran, so a button left without a
		// handler fails here.
		assertTrue(activity.findViewById(id).performClick());
	}

	/** Lays the list out and taps its row. */
	static void tapRow(AbsListView list, int position) {
		// The list is measured and laid out at 480 by 800 so it creates child rows; without a
		// layout getChildAt returns null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Children are indexed from the first visible row, so the adapter position is shifted by
		// it; the position also serves as the row id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen that the activity started last, with its extras. */
	static Intent started(Activity activity, Class<?> screen) {
		// Each call takes the next started intent off Robolectric's queue, so repeated calls check
		// the screens in the order they were started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void myMessagesListOpensAMessageAndDeletesOnTheServer() throws Exception {
		// Resetting collection "8195" to null makes the screen fetch the messages from the server
		// rather than use a cached list.
		login("lihua", "abcdef");
		T_Message_DataSet.getInstance().getMessageCollection("8195").setMessageGroup(null);
		final CenterMineMessage messages = start(CenterMineMessage.class, new Intent());
		final AbsListView list = (AbsListView) messages.findViewById(R.id.list_view);
		await(() -> list.getAdapter().getCount() > 0);
		int before = list.getAdapter().getCount();
		// Opening the list resets the stored count of new messages to 0.
		assertEquals(0, context.getSharedPreferences(PREFS, 0).getInt("jalmelio_user_message_newtotal", -1));

		tapRow(list, 0);
		// Tapping the first row shows that message's text in an alert dialog.
		assertEquals("欢迎使用主题商店", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		click(messages, R.id.center_delete);
		// The delete button opens the editor for a result, with "minemessage" in the "mine" extra
		// naming the list.
		Intent edit = shadowOf(messages).getNextStartedActivityForResult().intent;
		assertEquals("minemessage", edit.getStringExtra("mine"));
		final EditDelListItem editor = start(EditDelListItem.class, edit);
		tapRow((AbsListView) editor.findViewById(R.id.list_view), 0);
		click(editor, R.id.center_delete);
		await(() -> editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		// Robolectric does not deliver the editor's result back to the list, so it is handed over
		// here; the list then reloads with one row fewer.
		shadowOf(messages).receiveResult(edit, Activity.RESULT_OK, null);
		await(() -> list.getAdapter().getCount() == before - 1);
		assertEquals("", cleartextCalls());
	}

	@Test
	public void aRecycledMessageRowShowsItsOwnTitle() throws Exception {
		login("xiaoming", "123456");
		T_Message_DataSet.getInstance().getMessageCollection("8195").setMessageGroup(null);
		final CenterMineMessage messages = start(CenterMineMessage.class, new Intent());
		final AbsListView list = (AbsListView) messages.findViewById(R.id.list_view);
		await(() -> list.getAdapter().getCount() > 1);
		// The loop keeps the last index of each kind: type 1 marks a system message and any other
		// type a reply.
		int system = -1, reply = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((T_MessageInfo) list.getAdapter().getItem(i)).getType() == 1)
				system = i;
			else
				reply = i;
		// the system message's row, reused by the list for a reply
		View row = list.getAdapter().getView(system, null, list);
		TextView title = (TextView) row.findViewById(R.id.center_message_title);
		assertEquals(context.getString(R.string.t_market_jalmelio_center_message_system_title), title.getText().toString());
		// Passing the system row in as the recycled view checks that a reply row resets the title
		// to empty rather than keeping the system title.
		list.getAdapter().getView(reply, row, list);
		assertEquals("", title.getText().toString());
	}

	@Test
	public void deletingNothingOrOfflineSendsNothing() throws Exception {
		login("lihua", "abcdef");
		// The editor is opened directly with no row checked.
		Intent edit = new Intent().putExtra("mine", "minemessage");
		final EditDelListItem editor = start(EditDelListItem.class, edit);
		click(editor, R.id.center_delete);
		// Deleting with nothing checked only shows the "select none" toast and leaves the editor
		// open.
		await(() -> context.getString(R.string.t_market_jalmelio_center_mine_message_select_none).equals(toast()));
		assertFalse(editor.isFinishing());
		noNetwork(context);
		click(editor, R.id.center_delete);
		// Offline, the network toast appears straight away, without waiting for a server reply.
		assertEquals(context.getString(R.string.t_market_net_set), toast());
	}

	@Test
	public void changePasswordChecksTheFormAndTheOldPassword() throws Exception {
		String mxauth = login("lihua", "abcdef");
		Intent intent = new Intent().putExtra("from", 1).putExtra("mxauth", mxauth);
		ChangeAndPhoneCertification screen = start(ChangeAndPhoneCertification.class, intent);
		// With both fields empty the check stops at the old password; next, a new password of
		// three letters is shorter than six and is refused before anything is sent.
		click(screen, R.id.again_setpassword);
		assertEquals(context.getString(R.string.t_market_jalmelio_change_password_old_nonull), toast());
		type(screen, R.id.please_enter_old_password, "abcdef");
		type(screen, R.id.please_enter_new_password, "abc");
		click(screen, R.id.again_setpassword);
		assertEquals(context.getString(R.string.t_market_jalmelio_change_password_new_lesssix), toast());

		type(screen, R.id.please_enter_old_password, "wrong1");
		type(screen, R.id.please_enter_new_password, "abcdef");
		click(screen, R.id.again_setpassword);
		// A wrong old password passes the local checks, and the server's refusal comes back as a
		// toast while the screen stays open.
		await(() -> "原密码错误".equals(toast()));
		assertFalse(screen.isFinishing());

		type(screen, R.id.please_enter_old_password, "abcdef");
		click(screen, R.id.again_setpassword);
		await(() -> screen.isFinishing());
		assertEquals(context.getString(R.string.t_market_jalmelio_change_password_success), toast());
		assertEquals("", cleartextCalls());
	}

	@Test
	public void changeBoundPhoneWithItsCaptcha() throws Exception {
		String mxauth = login("lihua", "abcdef");
		// from 3 puts the shared screen into phone certification mode, which its title shows.
		Intent intent = new Intent().putExtra("from", 3).putExtra("mxauth", mxauth);
		ChangeAndPhoneCertification screen = start(ChangeAndPhoneCertification.class, intent);
		assertEquals(context.getString(R.string.t_market_jalmelio_comment_change_phonecercify_title),
				((TextView) screen.findViewById(R.id.themetab_manage_title)).getText().toString());
		// A seven-digit number is refused locally; the eleven-digit one below is sent, and after
		// the server confirms it the number is saved in the preferences.
		type(screen, R.id.phone_number, "1390000");
		click(screen, R.id.PhoneNumber_btn);
		assertEquals(context.getString(R.string.t_market_jalmelio_login_phonenumber_err_dip), toast());
		type(screen, R.id.phone_number, "13900000002");
		click(screen, R.id.PhoneNumber_btn);
		await(() -> context.getString(R.string.t_market_jalmelio_phone_sms_certification_success).equals(toast()));
		assertEquals("13900000002", context.getSharedPreferences(PREFS, 0).getString("jalmelio_user_phonenum", ""));

		// Chooses whichever of two fixed codes differs from the printed one, so this attempt is
		// always wrong.
		type(screen, R.id.sms_have_number, "000000".equals(captcha("13900000002")) ? "111111" : "000000");
		click(screen, R.id.immediately_btn);
		await(() -> "验证码错误".equals(toast()));
		// Reads the latest printed code for the number and enters it, which finishes the screen
		// with RESULT_OK.
		type(screen, R.id.sms_have_number, captcha("13900000002"));
		click(screen, R.id.immediately_btn);
		await(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("", cleartextCalls());
	}

	@Test
	public void loginChecksTheFormThenOpensCenterWithTheUser() throws Exception {
		final Login login = start(Login.class, new Intent().putExtra("from", 0));
		click(login, R.id.login_btn);
		// With both fields empty, the two error messages are shown in one toast, joined by a
		// newline.
		assertEquals(context.getString(R.string.t_market_jalmelio_login_name_null_errdip) + "\n"
				+ context.getString(R.string.t_market_jalmelio_login_pwd_null_errdip), toast());
		type(login, R.id.login_name, "xiaoming");
		type(login, R.id.login_password, "654321");
		click(login, R.id.login_btn);
		// A wrong password is refused by the server, and the screen stays open.
		await(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		type(login, R.id.login_password, "123456");
		click(login, R.id.login_btn);
		await(() -> login.isFinishing());
		// A successful sign-in starts Center with from "login" and the user in "userinfo", marked
		// as not a third-party account (isthird 0).
		Intent center = started(login, Center.class);
		assertEquals("login", center.getStringExtra("from"));
		T_UserElementBean user = center.getParcelableExtra("userinfo");
		assertEquals("xiaoming", user.getUserName());
		assertEquals(0, user.getIsthird());
		assertEquals(context.getString(R.string.t_market_jalmelio_login_success_dip), toast());
		assertEquals("", cleartextCalls());

		noNetwork(context);
		Login offline = start(Login.class, new Intent().putExtra("from", 0));
		type(offline, R.id.login_name, "xiaoming");
		type(offline, R.id.login_password, "123456");
		click(offline, R.id.login_btn);
		// Offline, the sign-in is refused with a toast before any request is made.
		assertEquals(context.getString(R.string.t_market_jalmelio_login_nonet_loginerrdip), toast());
	}

	@Test
	public void qqLoginBindsTheQqAccount() throws Exception {
		final Login unset = start(Login.class, new Intent().putExtra("from", 0));
		click(unset, R.id.third_qqlogin_btn);
		// With the QQ properties unset, the QQ button neither finishes the screen nor starts
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(unset.isFinishing());
		assertEquals(null, shadowOf(unset).getNextStartedActivity());

		// The QQ sign-in reads these properties; the finally block clears them so later tests see
		// them unset.
		System.setProperty("qq.openid", "QQ0011");
		System.setProperty("qq.access_token", "token11");
		try {
			final Login login = start(Login.class, new Intent().putExtra("from", 0));
			click(login, R.id.third_qqlogin_btn);
			await(() -> login.isFinishing());
			Intent center = started(login, Center.class);
			assertEquals("login_qq", center.getStringExtra("from"));
			// The QQ account signs in as "qq_" followed by its openid, and the stored login is
			// marked as third-party.
			assertEquals("qq_QQ0011", ((T_UserElementBean) center.getParcelableExtra("userinfo")).getUserName());
			assertEquals(1, T_JalmeLioConfigHelper.getLoginIsThird(context));
			assertEquals("", cleartextCalls());
		} finally {
			System.clearProperty("qq.openid");
			System.clearProperty("qq.access_token");
		}
	}

	@Test
	public void registerFromLoginWithCaptchaThenCenter() throws Exception {
		Login login = start(Login.class, new Intent().putExtra("from", 0));
		// On Login this button opens Register for a result.
		click(login, R.id.center_edit);
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		final Register register = start(Register.class, intent);
		// Each step is first tried empty to get its local error: no phone number, then no code.
		click(register, R.id.PhoneNumber_btn);
		assertEquals(context.getString(R.string.t_market_jalmelio_register_checkphonenumber_nonull), toast());
		type(register, R.id.phone_number, "13700000011");
		click(register, R.id.PhoneNumber_btn);
		await(() -> context.getString(R.string.t_market_jalmelio_register_gettestnumber_successdip).equals(toast()));
		click(register, R.id.immediately_btn);
		assertEquals(context.getString(R.string.t_market_jalmelio_register_testnumber_nonull), toast());
		// Chooses whichever of two fixed codes differs from the printed one, so this attempt is
		// always wrong.
		type(register, R.id.sms_have_number, "000000".equals(captcha("13700000011")) ? "111111" : "000000");
		click(register, R.id.immediately_btn);
		await(() -> "验证码错误".equals(toast()));
		type(register, R.id.sms_have_number, captcha("13700000011"));
		click(register, R.id.immediately_btn);
		// A correct code moves Register on to the nickname and password step, whose complete
		// button only exists after that.
		await(() -> register.findViewById(R.id.complete_btn) != null);

		// A three-letter nickname is shorter than four, and a five-character password is shorter
		// than six; each is refused before anything is sent.
		type(register, R.id.nick_name_edit, "abc");
		click(register, R.id.complete_btn);
		assertEquals(context.getString(R.string.t_market_jalmelio_register_pet_length_lessfour), toast());
		type(register, R.id.nick_name_edit, "newuser11");
		type(register, R.id.set_your_password_edittext, "12345");
		click(register, R.id.complete_btn);
		assertEquals(context.getString(R.string.t_market_jalmelio_register_pet_password_lesssix), toast());
		type(register, R.id.set_your_password_edittext, "123456");
		click(register, R.id.complete_btn);
		await(() -> register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		Intent center = started(register, Center.class);
		assertEquals("register", center.getStringExtra("from"));
		// Finishing registration stores the new user's name and the "1" sign-in flag.
		assertEquals("newuser11", context.getSharedPreferences(PREFS, 0).getString("jalmelio_user_name", ""));
		assertEquals("1", context.getSharedPreferences(PREFS, 0).getString("jalmelio_user_islogin", ""));
		assertEquals("", cleartextCalls());
	}

	@Test
	public void centerShowsTheProfileAndOpensItsPages() throws Exception {
		String mxauth = login("xiaoming", "123456");
		final Center center = start(Center.class, new Intent().putExtra("from", "menu"));
		final TextView name = (TextView) center.findViewById(R.id.center_user_name);
		await(() -> "xiaoming".equals(name.getText().toString()));
		// The grade line is "LV: " followed by the level from the profile and the grade suffix.
		assertEquals("LV: 3" + context.getString(R.string.t_market_jalmelio_center_grade),
				((TextView) center.findViewById(R.id.center_user_grade)).getText().toString());
		assertEquals(View.GONE, center.findViewById(R.id.loading_layout).getVisibility());
		assertEquals("xiaoming", context.getSharedPreferences(PREFS, 0).getString("jalmelio_user_name", ""));
		// A volume key press is not treated as back, so Center stays open.
		center.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(center.isFinishing());

		click(center, R.id.center_edit);
		assertEquals("xiaoming", ((T_UserElementBean) started(center, CenterUserEdit.class).getParcelableExtra("userinfo")).getUserName());
		click(center, R.id.jalmelio_center_password_setting_layout);
		Intent password = started(center, ChangeAndPhoneCertification.class);
		assertEquals(1, password.getIntExtra("from", 0));
		// The password page gets from 1 and the stored mxauth token.
		assertEquals(mxauth, password.getStringExtra("mxauth"));
		click(center, R.id.text_message);
		started(center, CenterMineMessage.class);
		click(center, R.id.text_mood);
		started(center, CenterMineThemeMood.class);
		click(center, R.id.text_collect);
		started(center, CenterMineCollect.class);

		click(center, R.id.jalmelio_exit_center_login);
		// Confirming sign-out stores "0" as the flag and an empty token, which the default "x"
		// proves was written, then closes Center.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", context.getSharedPreferences(PREFS, 0).getString("jalmelio_user_islogin", ""));
		assertEquals("", context.getSharedPreferences(PREFS, 0).getString("jalmelio_user_mxauth", "x"));
		assertTrue(center.isFinishing());
	}

	@Test
	public void refusedLoginAndNoNetwork() throws Exception {
		// Stores a token the server refuses, so Center stops loading and leaves the user name
		// empty.
		context.getSharedPreferences(PREFS, 0).edit().putString("jalmelio_user_mxauth", "expired").commit();
		final Center center = start(Center.class, new Intent().putExtra("from", "menu"));
		await(() -> center.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		assertEquals("", ((TextView) center.findViewById(R.id.center_user_name)).getText().toString());
		T_Theme_DataSet.getInstance().getThemeCollection("8199").setThemeGroup(null);
		final CenterMineCollect favourites = start(CenterMineCollect.class, new Intent());
		final TextView tip = (TextView) favourites.findViewById(R.id.theme_fetch_loading);
		// Collection "8199" is cleared so the favourites screen asks the server, and the refused
		// token leaves its tip showing the "none" text.
		await(() -> context.getString(R.string.t_market_jalmelio_center_mine_collect_none).equals(tip.getText().toString()));

		noNetwork(context);
		favourites.findViewById(R.id.wait_layout).performClick();
		// Once offline, retrying favourites and opening messages each show a network toast, and no
		// screen is started.
		assertEquals(context.getString(R.string.t_market_jalmelio_network_interput), toast());
		click(center, R.id.text_message);
		assertEquals(context.getString(R.string.t_market_net_set), toast());
		assertEquals(null, shadowOf(center).getNextStartedActivity());
	}

	@Test
	public void changeBoundPhoneStartsWithThePassword() throws Exception {
		login("xiaoming", "123456");
		final Center center = start(Center.class, new Intent().putExtra("from", "menu"));
		await(() -> "xiaoming".equals(((TextView) center.findViewById(R.id.center_user_name)).getText().toString()));
		// Changing the phone first asks for the password in a dialog: empty is refused locally, a
		// wrong one by the server, and the right one closes the dialog and opens the phone screen
		// for a result with from 3.
		click(center, R.id.jalmelio_center_phone_setting_layout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.jalmelio_edit_sign_ok).performClick();
		assertEquals(context.getString(R.string.t_market_jalmelio_center_changephone_certify_password_nonull), toast());
		((EditText) dialog.findViewById(R.id.jalmelio_edit_sign_edittext)).setText("000000");
		dialog.findViewById(R.id.jalmelio_edit_sign_ok).performClick();
		await(() -> "密码错误".equals(toast()));
		((EditText) dialog.findViewById(R.id.jalmelio_edit_sign_edittext)).setText("123456");
		dialog.findViewById(R.id.jalmelio_edit_sign_ok).performClick();
		await(() -> !dialog.isShowing());
		assertEquals(3, shadowOf(center).getNextStartedActivityForResult().intent.getIntExtra("from", 0));
	}

	@Test
	public void profileEditorSavesNicknameSignatureAndAvatar() throws Exception {
		String mxauth = login("lihua", "abcdef");
		T_UserElementBean user = new T_UserElementBean();
		user.userName = "lihua";
		user.slogan = "每天一个新桌面";
		final CenterUserEdit edit = start(CenterUserEdit.class, new Intent().putExtra("userinfo", user));
		// The editor fills the signature box from the user passed in "userinfo".
		assertEquals("每天一个新桌面", ((EditText) edit.findViewById(R.id.jalmelio_edit_sign_edittext)).getText().toString());

		File picture = new File(context.getCacheDir(), "avatar.png");
		// Writes a 7 by 5 PNG into the cache to serve as the picked picture.
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		click(edit, R.id.center_changer_header_layout);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker's reply is delivered by hand with the file's URI, which starts the avatar
		// upload.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		await(() -> context.getString(R.string.t_market_jalmelio_center_edit_post_surccess).equals(toast()));
		// The server then serves the uploaded avatar, and its width of 7 matches the picture sent.
		assertEquals(7, BitmapFactory.decodeStream(new URL("http://mobile.themeshop.example/img/avatar/2.png").openStream()).getWidth());

		// The '&' and spaces check that the signature reaches the server whole, which the profile
		// request below reads back.
		type(edit, R.id.jalmelio_edit_sign_edittext, "换个签名 & 再换");
		click(edit, R.id.center_edit_save);
		await(() -> edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("", cleartextCalls());
		String profile = T_PostMobileAgent.postMobileDataPost("https://mobile.example/json.php?do=User.Profile&mxauth="
				+ URLEncoder.encode(mxauth, "UTF-8"), new ArrayList<NameValuePair>());
		assertEquals("换个签名 & 再换", new JSONObject(profile).getJSONObject("data").getString("slogan"));
	}

	@Test
	public void myCommentsOpenTheirThemeAndDeleteOnTheServer() throws Exception {
		login("xiaoming", "123456");
		// Collection "8196" holds the user's comments and is cleared so the screen fetches them.
		T_Theme_DataSet.getInstance().getThemeCollection("8196").setThemeGroup(null);
		final CenterMineThemeMood moods = start(CenterMineThemeMood.class, new Intent());
		final AbsListView list = (AbsListView) moods.findViewById(R.id.list_view);
		await(() -> list.getAdapter().getCount() > 0);
		int before = list.getAdapter().getCount();
		tapRow(list, 0);
		Intent detail = started(moods, Theme_OnlineDetail.class);
		// Tapping a comment opens its theme with the list's tag "8196" and the "xinqing" extra.
		assertEquals("8196", detail.getStringExtra("tag"));
		assertEquals("xinqing", detail.getStringExtra("umengtongjitag"));

		click(moods, R.id.center_delete);
		Intent edit = shadowOf(moods).getNextStartedActivityForResult().intent;
		// The editor is told which list to edit with "minemood" in "mine".
		assertEquals("minemood", edit.getStringExtra("mine"));
		final EditDelListItem editor = start(EditDelListItem.class, edit);
		tapRow((AbsListView) editor.findViewById(R.id.list_view), 0);
		click(editor, R.id.center_delete);
		await(() -> editor.isFinishing());
		// Robolectric does not deliver the result, so it is handed to the list here; the list then
		// reloads with one row fewer.
		shadowOf(moods).receiveResult(edit, Activity.RESULT_OK, null);
		await(() -> list.getAdapter().getCount() == before - 1);
		assertEquals("", cleartextCalls());
	}

	@Test
	public void sentAndReceivedCommentTabs() throws Exception {
		login("xiaoming", "123456");
		CenterMineMood mood = start(CenterMineMood.class, new Intent());
		((RadioGroup) mood.findViewById(R.id.center_mood_radiogroup)).check(R.id.center_mood_tome_radio);
		// Checking the "to me" radio button switches the tab host to tab 1.
		assertEquals(1, ((TabHost) mood.findViewById(R.id.mytabhost)).getCurrentTab());
		click(mood, R.id.center_edit);
		// In the edit screen, "from" names which comment list it edits.
		assertEquals("mood_tome", started(mood, EditDelListItem.class).getStringExtra("from"));

		// each tab is the list with the tab's number as its Intent's flags (the activity group's
		// tabs host no activity under Robolectric)
		for (int tab = 1; tab <= 2; tab++) {
			// Tab 1 reads collection "8196" and tab 2 "8197"; each is cleared first so it is
			// fetched from the server.
			T_Comment_DataSet.getInstance().getCommentCollection(tab == 1 ? "8196" : "8197").setCommentGroup(null);
			// The list screen takes its tab number from the intent's flags, so addFlags(1) or
			// addFlags(2) chooses the tab.
			CenterMineMoodList comments = start(CenterMineMoodList.class, new Intent().addFlags(tab));
			final AbsListView list = (AbsListView) comments.findViewById(R.id.list_view);
			await(() -> list.getAdapter().getCount() > 0);
			tapRow(list, 0);
			// tapRow has laid the list out, so its first child exists; tab 1 shows comments by one
			// user and tab 2 by another.
			String author = ((TextView) list.getChildAt(0).findViewById(R.id.center_message_title)).getText().toString();
			assertEquals(tab == 1 ? "xiaoming" : "lihua", author);
		}
		assertEquals("", cleartextCalls());
	}

	@Test
	public void myFavouritesOpenTheirThemeAndDeleteOnTheServer() throws Exception {
		login("xiaoming", "123456");
		T_Theme_DataSet.getInstance().getThemeCollection("8199").setThemeGroup(null);
		final CenterMineCollect favourites = start(CenterMineCollect.class, new Intent());
		final GridView grid = (GridView) favourites.findViewById(R.id.grid_view);
		await(() -> grid.getAdapter().getCount() > 0);
		int before = grid.getAdapter().getCount();
		// A null view is enough for the grid's item click handler to open the first favourite.
		grid.performItemClick(null, 0, 0);
		Intent detail = started(favourites, Theme_OnlineDetail.class);
		assertEquals("8199", detail.getStringExtra("tag"));
		// The detail screen gets the favourites tag "8199" and the "shoucang" extra.
		assertEquals("shoucang", detail.getStringExtra("umengtongjitag"));

		click(favourites, R.id.center_delete);
		Intent edit = shadowOf(favourites).getNextStartedActivityForResult().intent;
		final EditDelGridItem editor = start(EditDelGridItem.class, edit);
		click(editor, R.id.center_delete);
		// Deleting with nothing checked only shows the "select none" toast; after checking item 0,
		// delete finishes the editor with RESULT_OK.
		await(() -> context.getString(R.string.t_market_jalmelio_center_mine_collect_select_none).equals(toast()));
		((GridView) editor.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
		click(editor, R.id.center_delete);
		await(() -> editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Robolectric does not deliver the result, so it is handed to the grid here; the grid then
		// reloads with one item fewer.
		shadowOf(favourites).receiveResult(edit, Activity.RESULT_OK, null);
		await(() -> grid.getAdapter().getCount() == before - 1);
		assertEquals("", cleartextCalls());
	}

	@Test
	public void mySharesOpenTheirThemeAndLeaveTheListWhenDeleted() throws Exception {
		// the stand-in server keeps no shares: the list comes from the screen's cache
		T_Group<T_ThemeItemInfo> shares = new T_Group<T_ThemeItemInfo>();
		// Builds two shares with a thumbnail URL each; the screen reads them from collection 8198
		// and does not fetch them.
		for (String name : new String[] { "蓝色海洋", "红色火焰" }) {
			T_ThemeItemInfo theme = new T_ThemeItemInfo();
			theme.setName(name);
			theme.setThumbUrl("http://mobile.themeshop.example/img/none.png");
			shares.add(theme);
		}
		// This collection is keyed by the int 8198, and the detail screen below gets the tag as an
		// int extra as well.
		T_Theme_DataSet.getInstance().getThemeCollection(8198).setThemeGroup(shares);
		CenterMineShare share = start(CenterMineShare.class, new Intent());
		AbsListView list = (AbsListView) share.findViewById(R.id.list_view);
		assertEquals(2, list.getAdapter().getCount());
		tapRow(list, 1);
		Intent detail = started(share, Theme_OnlineDetail.class);
		assertEquals(8198, detail.getIntExtra("tag", 0));
		assertEquals("fenxiang", detail.getStringExtra("umengtongjitag"));

		click(share, R.id.center_edit);
		// The editor is started from the intent Center-style screens queue, here the share
		// screen's own.
		final EditDelListItem editor = start(EditDelListItem.class, started(share, EditDelListItem.class));
		final AbsListView rows = (AbsListView) editor.findViewById(R.id.list_view);
		tapRow(rows, 0);
		click(editor, R.id.center_delete);
		await(() -> rows.getAdapter().getCount() == 1);
		// Deleting the first row leaves only the second share.
		assertEquals("红色火焰", ((T_ThemeItemInfo) rows.getAdapter().getItem(0)).getName());
		// the wait layout goes again, and a second delete with nothing checked removes nothing
		await(() -> editor.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
		click(editor, R.id.center_delete);
		// A second delete with nothing checked still shows the wait layout, then hides it again
		// and removes nothing.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.wait_layout).getVisibility());
		await(() -> editor.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
		assertEquals(1, rows.getAdapter().getCount());
	}
}
