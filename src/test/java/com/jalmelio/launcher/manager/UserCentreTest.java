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
		final PrintStream console = System.out;
		System.setOut(new PrintStream(console, true) {
			@Override
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				synchronized (OUT) {
					OUT.write(b, off, len);
				}
			}
		});
	}

	static final String PREFS = "jalmelio.launcher.manager.preferences";

	private Context context;

	@Before
	public void setUp() {
		ThemeShopServer.ensureStarted();
		context = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (the server answers on other threads). */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The last captcha the server printed for the mobile. */
	static String captcha(String mobile) {
		Matcher m;
		synchronized (OUT) {
			m = Pattern.compile("captcha for " + mobile + " \\(\\w+\\): (\\d+)").matcher(OUT.toString());
		}
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		assertNotNull(code);
		return code;
	}

	/** Signs in on the server and stores the login as Center does; returns mxauth. */
	String login(String user, String password) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", user));
		params.add(new BasicNameValuePair("password", password));
		String mxauth = new JSONObject(T_PostMobileAgent.postMobileDataPost("http://mobile.example/json.php?do=User.Login", params))
				.getJSONObject("data").getString("mxauth");
		context.getSharedPreferences(PREFS, 0).edit().putString("jalmelio_user_mxauth", mxauth).commit();
		return mxauth;
	}

	static void noNetwork(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	/** Lays the list out and taps its row. */
	static void tapRow(AbsListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void myMessagesListOpensAMessageAndDeletesOnTheServer() throws Exception {
		login("lihua", "abcdef");
		T_Message_DataSet.getInstance().getMessageCollection("8195").setMessageGroup(null);
		final CenterMineMessage messages = start(CenterMineMessage.class, new Intent());
		final AbsListView list = (AbsListView) messages.findViewById(R.id.list_view);
		await(() -> list.getAdapter().getCount() > 0);
		int before = list.getAdapter().getCount();
		assertEquals(0, context.getSharedPreferences(PREFS, 0).getInt("jalmelio_user_message_newtotal", -1));

		tapRow(list, 0);
		assertEquals("欢迎使用主题商店", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		click(messages, R.id.center_delete);
		Intent edit = shadowOf(messages).getNextStartedActivityForResult().intent;
		assertEquals("minemessage", edit.getStringExtra("mine"));
		final EditDelListItem editor = start(EditDelListItem.class, edit);
		tapRow((AbsListView) editor.findViewById(R.id.list_view), 0);
		click(editor, R.id.center_delete);
		await(() -> editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		shadowOf(messages).receiveResult(edit, Activity.RESULT_OK, null);
		await(() -> list.getAdapter().getCount() == before - 1);
	}

	@Test
	public void deletingNothingOrOfflineSendsNothing() throws Exception {
		login("lihua", "abcdef");
		Intent edit = new Intent().putExtra("mine", "minemessage");
		final EditDelListItem editor = start(EditDelListItem.class, edit);
		click(editor, R.id.center_delete);
		await(() -> context.getString(R.string.t_market_jalmelio_center_mine_message_select_none).equals(toast()));
		assertFalse(editor.isFinishing());
		noNetwork(context);
		click(editor, R.id.center_delete);
		assertEquals(context.getString(R.string.t_market_net_set), toast());
	}

	@Test
	public void changePasswordChecksTheFormAndTheOldPassword() throws Exception {
		String mxauth = login("lihua", "abcdef");
		Intent intent = new Intent().putExtra("from", 1).putExtra("mxauth", mxauth);
		ChangeAndPhoneCertification screen = start(ChangeAndPhoneCertification.class, intent);
		click(screen, R.id.again_setpassword);
		assertEquals(context.getString(R.string.t_market_jalmelio_change_password_old_nonull), toast());
		type(screen, R.id.please_enter_old_password, "abcdef");
		type(screen, R.id.please_enter_new_password, "abc");
		click(screen, R.id.again_setpassword);
		assertEquals(context.getString(R.string.t_market_jalmelio_change_password_new_lesssix), toast());

		type(screen, R.id.please_enter_old_password, "wrong1");
		type(screen, R.id.please_enter_new_password, "abcdef");
		click(screen, R.id.again_setpassword);
		await(() -> "原密码错误".equals(toast()));
		assertFalse(screen.isFinishing());

		type(screen, R.id.please_enter_old_password, "abcdef");
		click(screen, R.id.again_setpassword);
		await(() -> screen.isFinishing());
		assertEquals(context.getString(R.string.t_market_jalmelio_change_password_success), toast());
	}

	@Test
	public void changeBoundPhoneWithItsCaptcha() throws Exception {
		String mxauth = login("lihua", "abcdef");
		Intent intent = new Intent().putExtra("from", 3).putExtra("mxauth", mxauth);
		ChangeAndPhoneCertification screen = start(ChangeAndPhoneCertification.class, intent);
		assertEquals(context.getString(R.string.t_market_jalmelio_comment_change_phonecercify_title),
				((TextView) screen.findViewById(R.id.themetab_manage_title)).getText().toString());
		type(screen, R.id.phone_number, "1390000");
		click(screen, R.id.PhoneNumber_btn);
		assertEquals(context.getString(R.string.t_market_jalmelio_login_phonenumber_err_dip), toast());
		type(screen, R.id.phone_number, "13900000002");
		click(screen, R.id.PhoneNumber_btn);
		await(() -> context.getString(R.string.t_market_jalmelio_phone_sms_certification_success).equals(toast()));
		assertEquals("13900000002", context.getSharedPreferences(PREFS, 0).getString("jalmelio_user_phonenum", ""));

		type(screen, R.id.sms_have_number, "000000".equals(captcha("13900000002")) ? "111111" : "000000");
		click(screen, R.id.immediately_btn);
		await(() -> "验证码错误".equals(toast()));
		type(screen, R.id.sms_have_number, captcha("13900000002"));
		click(screen, R.id.immediately_btn);
		await(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
