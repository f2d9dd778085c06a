/*
 * Exercises the market's data layer against the ThemeShopServer that setUp starts. It covers the
 * home-document readers in T_JsonUtils and T_StaticMethod, direct requests with their parsers,
 * Parcel round trips of beans, and fetches on T_GetCommonThread and T_GetCommonTask that deliver
 * into PageActivity. It also covers sign-in through T_PostMobileAgent and each way a request
 * fails. The fetch helpers wait for the worker and then idle the main looper, because a delivery
 * reaches appendCachedData only once the looper runs.
 */
package com.jalmelio.launcher.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Looper;

import com.jalmelio.home.AppTestRunner;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonTask;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonThread;
import com.jalmelio.launcher.manager.beans.T_AlbumThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_BannerInfo;
import com.jalmelio.launcher.manager.beans.T_MessagePageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.beans.T_UserElementBean;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.network.error.T_JalmeLioParseException;
import com.jalmelio.launcher.manager.network.error.T_JalmelioException;
import com.jalmelio.launcher.manager.network.http.T_JalmelioNetWork;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.parsers.T_AlbumThemeListParser;
import com.jalmelio.launcher.manager.parsers.T_CurrThemeListParser;
import com.jalmelio.launcher.manager.parsers.T_JsonUtils;
import com.jalmelio.launcher.manager.parsers.T_MessageParser;
import com.jalmelio.launcher.manager.parsers.T_UserInfoParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ThemeShopServer;

/**
 * The market's data layer against the stand-in server: the home document's readers, theme and
 * message pages fetched off the UI thread, sign-in, and the ways a request fails.
 */
@RunWith(AppTestRunner.class)
public class MarketDataTest {

	/** A screen that receives fetched pages, as the market's list screens do. */
	public static class PageActivity extends Activity implements T_EndlessListCallBack {
		/**
		 * Parallel lists, one entry per delivery in arrival order; a failed fetch still adds an
		 * entry, with a null page.
		 */
		final List<T_BeanInterface> pages = new ArrayList<T_BeanInterface>();
		final List<Integer> tags = new ArrayList<Integer>();

		@Override
		public void appendCachedData(T_BeanInterface bean, int typeTag) {
			pages.add(bean);
			tags.add(typeTag);
		}
	}

	/** A user of the server's data (stubs/server/data/users.tsv) */
	static final String USER = "xiaoming";
	/**
	 * Matches the USER record in the server's data; appending any character makes the login fail.
	 */
	static final String PASSWORD = "123456";
	/** A web page: an answer that is not JSON */
	static final String MALFORMED_URL = "http://mobile.vendor.example/misc/?do=Diy.Desc";

	private PageActivity activity;

	@Before
	public void setUp() throws Exception {
		// ensureStarted lets every test share one running server instead of starting a new one
		// each time.
		ThemeShopServer.ensureStarted();
		// The static readers in T_StaticMethod need this context before any of them runs.
		T_StaticMethod.mContext = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(PageActivity.class).setup().get();
	}

	private T_BeanInterface fetchOnThread(String url, int tag) throws InterruptedException {
		T_GetCommonThread thread = new T_GetCommonThread(activity, new T_CurrThemeListParser(), url, tag);
		thread.start();
		// Bounded by 20 seconds; a request that hangs lets the test go on and fail on the checks
		// below.
		thread.join(20000);
		shadowOf(Looper.getMainLooper()).idle();
		// The tag must come back unchanged, which ties this delivery to this fetch. If nothing was
		// delivered, the get(-1) throws.
		assertEquals(Integer.valueOf(tag), activity.tags.get(activity.tags.size() - 1));
		return activity.pages.get(activity.pages.size() - 1);
	}

	private String login() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", USER));
		params.add(new BasicNameValuePair("password", PASSWORD));
		// parseUser reads the posted login answer; the returned mxauth is the sign-in token later
		// requests carry.
		T_UserElementBean user = new T_UserInfoParser().parseUser(
				T_PostMobileAgent.postMobileDataPost("http://mobile.example/json.php?do=User.Login", params));
		assertNotNull(user);
		assertEquals(USER, user.getUserName());
		assertFalse(user.getMxauth().isEmpty());
		return user.getMxauth();
	}

	@Test
	public void homeDocumentChannelsAndCachedSections() throws Exception {
		// This first reader fetches the home document and caches it for the section readers below.
		HashMap<String, HashMap<String, String>> channels = T_JsonUtils.getChannelsByJosn(activity, T_StaticConfig.JALMELIO_ONLINE_MAIN_URL);
		assertFalse(channels.isEmpty());
		for (HashMap<String, String> channel : channels.values()) {
			assertFalse(channel.get("name").isEmpty());
			assertTrue(channel.get("url").startsWith("http"));
		}
		// the other sections come from the document just cached, whatever path they are given
		Map<String, String> digest = T_StaticMethod.getOnlinelist_HomeDigest(activity, 0);
		assertTrue(digest.get("dataurl").startsWith("http"));
		// Passing an unreachable host still yields the same digest, which shows this reader works
		// from the cached document and not from the URL.
		assertEquals(digest, T_JsonUtils.getHomeDigestByJson(activity, "http://nohost.invalid/"));
		assertFalse(T_StaticMethod.getOnlinelist_banner(activity, 0).isEmpty());
	}

	@Test
	public void albumPageAndBannerComeBackWholeFromAnIntent() throws Exception {
		T_AlbumThemePageInfo albums = (T_AlbumThemePageInfo) new T_JalmelioNetWork().requestCommonContent(
				T_StaticConfig.JALMELIO_ONLINE_ALBUMCATE_URL, new T_AlbumThemeListParser());
		T_BannerInfo banner = T_StaticMethod.getOnlinelist_banner(activity, 0).get(0);
		Intent intent = new Intent().putExtra("albums", albums).putExtra("banner", banner);
		// Writes the intent, rewinds to position 0 and recreates it, so every extra must survive
		// unparcelling.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent back = Intent.CREATOR.createFromParcel(parcel);
		// Without the test's class loader the extras' bean classes could not be found when
		// unparcelled.
		back.setExtrasClassLoader(getClass().getClassLoader());
		assertTrue(((T_AlbumThemePageInfo) back.getParcelableExtra("albums")).isResult());
		assertEquals(banner.getBannerTitle(), ((T_BannerInfo) back.getParcelableExtra("banner")).getBannerTitle());
	}

	@Test
	public void categories() {
		List<Map<String, String>> cates = T_StaticMethod.getOnlinelist_category(activity, 0);
		assertFalse(cates.isEmpty());
		for (Map<String, String> cate : cates) {
			assertFalse(cate.get("title").isEmpty());
			// Every preview URL carries the same fixed size suffix.
			assertTrue(cate.get("preview").endsWith("/84_61"));
			assertTrue(Integer.parseInt(cate.get("count")) >= 0);
		}
	}

	@Test
	public void themePageAndItsNextPage() throws Exception {
		String dataurl = T_StaticMethod.getOnlinelist_Hotcategory(activity, 0).get("dataurl");
		// The tag is only echoed back through appendCachedData, and fetchOnThread checks that it
		// is unchanged.
		T_ThemeListPageInfo first = (T_ThemeListPageInfo) fetchOnThread(dataurl, 524290);
		assertFalse(first.getThemeGroup().isEmpty());
		assertTrue(first.getThemeGroup().get(0).getThumbUrl().endsWith("/176/80"));
		assertFalse(first.nextPageUrl.isEmpty());
		// The next page is fetched through the URL the first page named. A different first
		// category shows that another page was served.
		T_ThemeListPageInfo second = (T_ThemeListPageInfo) fetchOnThread(first.nextPageUrl, 524290);
		assertFalse(second.getThemeGroup().isEmpty());
		assertFalse(first.getThemeGroup().get(0).getCateid().equals(second.getThemeGroup().get(0).getCateid()));
	}

	@Test
	public void loginThenMessageList() throws Exception {
		String mxauth = login();
		T_GetCommonTask task = new T_GetCommonTask(activity, new T_MessageParser(), 8195);
		// The token is URL-encoded so that reserved characters survive in the query string.
		task.execute("http://api.launcher.example/json.php?do=Message.List&f5=malimalihong&mxauth="
				+ URLEncoder.encode(mxauth, "UTF-8"));
		// get waits up to 20 seconds for the background part. The delivery then runs only when the
		// looper is idled.
		task.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 is this test's first delivery, since each test builds a fresh activity.
		T_MessagePageInfo messages = (T_MessagePageInfo) activity.pages.get(0);
		assertFalse(messages.getMessageGroup().isEmpty());
		assertFalse(messages.getMessageGroup().get(0).getContenStr().isEmpty());
	}

	@Test
	public void failedRequestsDeliverNoPage() throws Exception {
		// non-200 status
		try {
			// A non-200 answer makes requestCommonContent throw T_JalmelioException, while
			// getContent returns an empty string for the same URL.
			new T_JalmelioNetWork().requestCommonContent("http://mobile.themeshop.example/nothing-here", new T_CurrThemeListParser());
			fail();
		} catch (T_JalmelioException expected) {
		}
		assertEquals("", T_JsonUtils.getContent("http://mobile.themeshop.example/nothing-here"));
		// unreachable host
		try {
			// An unreachable host surfaces as IOException from a direct request. Through the
			// worker thread the same failure delivers a null page with the tag still attached.
			new T_JalmelioNetWork().requestCommonContent("http://nohost.invalid/json.php?do=Main", new T_CurrThemeListParser());
			fail();
		} catch (IOException expected) {
		}
		assertNull(fetchOnThread("http://nohost.invalid/json.php?do=Main", 1));
		// an answer that is not JSON
		try {
			// An answer that is not JSON fails in the parser.
			new T_JalmelioNetWork().requestCommonContent(MALFORMED_URL, new T_CurrThemeListParser());
			fail();
		} catch (T_JalmeLioParseException expected) {
		}
		// an error envelope: a wrong password, and a list asked for without signing in
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", USER));
		params.add(new BasicNameValuePair("password", PASSWORD + "x"));
		// With the wrong password, parseUser returns null instead of a user.
		assertNull(new T_UserInfoParser().parseUser(
				T_PostMobileAgent.postMobileDataPost("http://mobile.example/json.php?do=User.Login", params)));
		try {
			// Asking for the message list with a token the server does not know yields an error
			// envelope, which becomes T_JalmelioException.
			new T_JalmelioNetWork().requestCommonContent("http://api.launcher.example/json.php?do=Message.List&mxauth=nobody", new T_MessageParser());
			fail();
		} catch (T_JalmelioException expected) {
		}
	}
}
