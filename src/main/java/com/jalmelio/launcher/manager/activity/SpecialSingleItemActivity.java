/*
 * Displays a grid of themes for one special topic, reached from a banner, from the home topic list
 * or from a push message, as the "from" extra chooses. onCreate turns the extras into a title, a
 * first-page url, a numeric tag for the loader thread and a string cacheTag that keys a shared
 * page in the T_Theme_DataSet singleton. getNetworkData starts a T_GetCommonThread with this
 * activity as its first argument. appendCachedData merges each returned page into the shared group
 * and hands the whole group to the grid adapter. The grid's scroll listener is built with
 * callBack, which forwards to undateAdapterDate to offer the next topic or a way back, and the
 * back button, back key and back-home label all empty the shared group through deleteCache.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_ListThemeDataAdapter;
import com.jalmelio.launcher.manager.asynctask.T_GetCommonThread;
import com.jalmelio.launcher.manager.beans.T_Group;
import com.jalmelio.launcher.manager.beans.T_SpecialThemeInfo;
import com.jalmelio.launcher.manager.beans.T_SpecialThemePageInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeItemInfo;
import com.jalmelio.launcher.manager.beans.T_ThemeListPageInfo;
import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.classInterface.T_EndlessListCallBack;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.data.T_Theme_DataSet;
import com.jalmelio.launcher.manager.parsers.T_CurrThemeListParser;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_AutoLoadPageCallBack;
import com.jalmelio.launcher.manager.util.T_AutoLoadPageListener;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Shows the themes of a single special topic
 */
public class SpecialSingleItemActivity extends Activity implements T_EndlessListCallBack {

	/**
	 * Each source has an offset constant and a source code. The offset is added to an id to form
	 * whichCategory and appended as text to form cacheTag: a banner tag "7" at position 2 gives
	 * whichCategory 12291 and cacheTag "712289".
	 */
	public final static int comefromBannerCacheTag = 12289;
	/**
	 * Values of the "from" extra; fromWhich keeps the value so appendCachedData and
	 * specialPushForBack can branch on the entry source.
	 */
	public final static int comefromBanner = 1;
	public final static int comefromSpecialCacheTag = 16385;
	public final static int comefromHomeSpecial = 2;
	public final static int comefromPushSpecialCacheTag = 20481;
	public final static int comefromPushSpecial = 3;

	private TextView categorytitle;

	private GridView mGridView;
	private Map<String, String> themetypeTAG;

	/**
	 * Numeric tag handed to the loader thread together with the url.
	 */
	private int whichCategory = 0;
	private int position_lastest_new = 0;
	private View footerView;
	private LinearLayout mainloadingLayout;
	private T_AutoLoadPageListener autoLoadListener = null;
	private TextView loadingTextTip;
	private ProgressBar progress_loading;
	private T_ListThemeDataAdapter cateItmeAdapter = null;
	private T_ThemeListPageInfo themeCateInfo_new = null;
	public T_Group<T_ThemeItemInfo> themeItemInfoList_new = new T_Group<T_ThemeItemInfo>();
	private TextView nextSpecailOrNo;
	private int fromWhich = 0;
	private AlertDialog mAlertDialog;
	private boolean isLoading = false;
	/**
	 * Key of the shared theme page in T_Theme_DataSet; the detail screen receives it as "tag", and
	 * deleteCache empties the group stored under it.
	 */
	private String cacheTag = "";
	/**
	 * Url of the first page of the current topic; a retry from the error view refetches it, and
	 * undateAdapterDate overwrites it with the next topic's url.
	 */
	private String dataurl = "";
	private String mcate_title="";
	private String typeTongjiTag;
	/**
	 * Source label, set per entry path in onCreate and passed twice to the detail screen.
	 */
	private String umengtongji_tag = "zhuanti";
	private Boolean isFirstAddGridView = true;
	/**
	 * One-based position of the current topic in the home special list: onCreate reads element
	 * specialposition - 1, and undateAdapterDate adds one on each displayed load. It stays 0 for
	 * banner and push entries, so their first advance offers the topic at index 0.
	 */
	int specialposition=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_themelist_special_gridview);
		initView();
		Bundle aBundle = this.getIntent().getExtras();
		// A "from" value other than 1, 2 or 3 matches no case and leaves the title, url and
		// cacheTag empty and whichCategory at 0.
		fromWhich = aBundle.getInt("from");

		switch (fromWhich) {
		case comefromBanner:
			// banner进入
			umengtongji_tag = "guanggao";
			mcate_title = aBundle.getString("title");
			dataurl = aBundle.getString("dataurl");
			String cate = aBundle.getString("tag");
			int mbannerposition = aBundle.getInt("position");
			// The position sets the numeric tag while the tag text sets cacheTag, so the two keys
			// come from different extras.
			whichCategory = mbannerposition + comefromBannerCacheTag;
			cacheTag = cate + comefromBannerCacheTag;
			break;
		case comefromHomeSpecial:
			umengtongji_tag = "zhuanti";

			specialposition = aBundle.getInt("position");
			T_Theme_DataSet special_DataSet = T_Theme_DataSet.getInstance();
			T_SpecialThemePageInfo specialPage = special_DataSet
					.getSpecialCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPESPECIAL));
			// The home list index is one-based, so "position" 1 reads the first topic. If the
			// lookup or the integer parse throws, the exception is swallowed and the fields keep
			// the values they held before the switch.
			try{
				T_SpecialThemeInfo specialInfo = specialPage
						.getPageSpecialThemeItemList().get(specialposition - 1);
				mcate_title = specialInfo.getSpecialTitle();
				dataurl = specialInfo.getSpecailFirstPageUrl();
				String specialcate = specialInfo.getSpecialId();
				whichCategory = Integer.valueOf(specialcate)
						+ comefromSpecialCacheTag;
				cacheTag = specialcate + comefromSpecialCacheTag;
			}catch(Exception e){
				
			}

			break;
		case comefromPushSpecial:
			MobclickAgent.onEvent(SpecialSingleItemActivity.this,
					"specialpush_to_special_count");
			T_StaticMethod.initSetting(getApplicationContext());
			T_StaticMethod.saveAppIsOpen(this, 1);
			umengtongji_tag = "tuisongdaozhuanti";
			int pushid = aBundle.getInt("pushSpecialId");
			mcate_title = aBundle.getString("pushSpecialTitle");
			dataurl = aBundle.getString("specialPushJsonUrl");
			whichCategory = pushid + comefromPushSpecialCacheTag;
			// Same concatenation as the other cases: pushid 5 gives cacheTag "520481" while
			// whichCategory is 20486.
			cacheTag = new StringBuilder(String.valueOf(pushid)).append(
					comefromPushSpecialCacheTag).toString();
			
			T_Elog.i("test", "2==========mcate_title=========" + mcate_title
					+ "====url==" + dataurl);
			break;
		}
		
		categorytitle.setText(mcate_title);

		// iniVariable runs before getNetworkData so the adapter and auto-load listener exist by
		// the time appendCachedData uses them.
		iniVariable();
		getNetworkData(dataurl, whichCategory);
		T_ActivityTaskManager.getInstance().putActivity(
				"catesingleitemactivity", this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SpecialSingleItemActivity.this);
	}

	/**
	 * Only the image cache is cleared on stop; the loader thread is stopped in onDestroy. The null
	 * check covers deleteCache having dropped the adapter before finish.
	 */
	protected void onStop() {
		super.onStop();
		if (cateItmeAdapter != null) {
			cateItmeAdapter.imageLoader.clearCache();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		T_Elog.d("jalmelio", "catesingleitemactivity onDestroy ====== 000");
		if (cateItmeAdapter != null) {
			cateItmeAdapter.imageLoader.stopThread();
			cateItmeAdapter.imageLoader.clearCache();
		}
		mGridView.setAdapter(null);
		T_StaticMethod.displayAvailMemory(this, "jalmelio",
				"catesingleitemactivity");
	}

	/**
	 * Marks the screen as loading and starts one background page fetch; the thread gets the
	 * parser, the url and the tag.
	 */
	protected void getNetworkData(String url, int tag) {
		isLoading = true;
		T_GetCommonThread thread = new T_GetCommonThread(this,
				new T_CurrThemeListParser(), url, tag);
		thread.start();
	}

	/**
	 * Set Widgets
	 */
	private void initView() {
		categorytitle = (TextView) findViewById(R.id.themetab_manage_title);
		mGridView = (GridView) findViewById(R.id.gridview);
		mainloadingLayout = (LinearLayout) findViewById(R.id.allthemes_wait_layout);
		loadingTextTip = (TextView) findViewById(R.id.theme_fetch_loading);
		progress_loading = (ProgressBar) findViewById(R.id.progress_small_title);
		Button backToCategoryList = (Button) findViewById(R.id.settingtheme_backbtn);
		nextSpecailOrNo = (TextView) findViewById(R.id.nextspecialthemelist);
		backToCategoryList.setOnClickListener(onListener);
	}

	/**
	 * Initialization variables
	 */
	private void iniVariable() {
		mainloadingLayout.setVisibility(View.VISIBLE);

		cateItmeAdapter = new T_ListThemeDataAdapter(this);
		mGridView.setAdapter(cateItmeAdapter);
		mGridView.setOnItemClickListener(onGridClick);

		LinearLayout progress_loadNextPage = (LinearLayout) this
				.findViewById(R.id.listwait_layout3);
		autoLoadListener = new T_AutoLoadPageListener(this, callBack,
				progress_loadNextPage);
		mGridView.setOnScrollListener(autoLoadListener);
	}

	/**
	 * Receives one parsed page. A page with a theme group is appended to the shared group under
	 * cacheTag, and the adapter gets the whole accumulated group, so the grid grows page by page:
	 * two pages of 12 themes give 24 items. A null page, or one without a group, turns the loading
	 * layout into a tappable error view instead.
	 */
	public void appendCachedData(T_BeanInterface t, int typetag) {
		themeCateInfo_new = (T_ThemeListPageInfo) t;
		if (t != null && themeCateInfo_new.themeGroup != null) {
			mainloadingLayout.setVisibility(View.GONE);
			themeItemInfoList_new = themeCateInfo_new.getThemeGroup();

			T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
			T_ThemeListPageInfo themePage = theme_DataSet
					.getThemeCollection(cacheTag);

			// On the first page the cached page adopts this page's group object itself; later
			// pages are copied into it with addAll.
			if (themePage.getThemeGroup() == null) {
				themePage.setThemeGroup(themeItemInfoList_new);
			} else {
				themePage.getThemeGroup().addAll(themeItemInfoList_new);
			}
			try {
				cateItmeAdapter.setAllGroup(themePage.getThemeGroup());
				// The listener reads the next page url from this page; exceptions from either call
				// are swallowed.
				autoLoadListener.setNextPageThemeUrl(themeCateInfo_new);
			} catch (Exception e) {
			}

		} else {
			final ProgressBar downmorepro = (ProgressBar) mainloadingLayout
					.findViewById(R.id.progress_small_title);
			final TextView downmoreprotextdip = (TextView) mainloadingLayout
					.findViewById(R.id.theme_fetch_loading);
			final ImageView downmoreproIv = (ImageView) mainloadingLayout
					.findViewById(R.id.theme_fetch_loading_imageView1);
			downmorepro.setVisibility(View.GONE);
			downmoreproIv.setVisibility(View.VISIBLE);
			// Without network the fail text is shown. From the home topic list, request code 403
			// shows the cancelled-topic text, a page without themes shows the no-theme text, and a
			// null page leaves the text unchanged. Other sources show the fail text.
			if (!T_StaticMethod.getNetworkConnectionStatus(this)) {
				downmoreprotextdip.setText(R.string.t_market_listloading_fail);
			} else {
				switch (fromWhich) {
				case comefromHomeSpecial:
					// 取消专题入口点击
					if (t != null && themeCateInfo_new.requestcode == 403) {
						downmoreprotextdip
								.setText(R.string.t_market_listloading_specialtheme_cancel);
					} else if (t != null && themeCateInfo_new.themeGroup == null) {
						downmoreprotextdip
								.setText(R.string.t_market_listloading_specialtheme_notheme);
					}
					break;

				default:
					// When the grid is still empty, the loading flag is cleared as well.
					if (cateItmeAdapter.getGroup() == null
							|| cateItmeAdapter.getGroup().size() == 0) {
						isLoading = false;
					}
					downmoreprotextdip
							.setText(R.string.t_market_listloading_fail);
					break;
				}
			}
			// A tap retries the current dataurl and whichCategory; without network it only shows a
			// toast and keeps the error view.
			mainloadingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!T_StaticMethod
							.getNetworkConnectionStatus(SpecialSingleItemActivity.this)) {
						Toast.makeText(
								SpecialSingleItemActivity.this,
								getString(R.string.t_market_theme_nonet_pleasecheck),
								Toast.LENGTH_SHORT).show();
					} else {
						downmorepro.setVisibility(View.VISIBLE);
						downmoreproIv.setVisibility(View.GONE);
						downmoreprotextdip.setVisibility(View.GONE);
						getNetworkData(dataurl, whichCategory);
					}
				}
			});
		}

		// Runs on success and failure alike, so the listener is no longer marked as loading and
		// its progress view is hidden.
		autoLoadListener.setLoading(false);
		autoLoadListener.loadingViewVisible(false);
	};

	private AdapterView.OnItemClickListener onGridClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!T_StaticMethod
					.getNetworkConnectionStatus(SpecialSingleItemActivity.this)) {
				T_StaticMethod.toast(SpecialSingleItemActivity.this,
						getString(R.string.t_market_net_set));
			} else {

				System.gc();
				Bundle bundle = new Bundle();
				Intent caetListIntent = new Intent();
				caetListIntent.setClass(SpecialSingleItemActivity.this,
						Theme_OnlineDetail.class);
				// position is the grid index. It matches the index into the cached group under
				// cacheTag, which the detail screen receives as "tag".
				bundle.putInt("position", position);
				bundle.putString("tag", cacheTag);
				bundle.putString("umengtongjitag", umengtongji_tag);
				bundle.putString("umengtongjitagother", umengtongji_tag);
				caetListIntent.putExtras(bundle);
				SpecialSingleItemActivity.this.startActivity(caetListIntent);

			}
		}
	};

	/**
	 * Reached through callBack with the listener's display flag. With isDisplay true it moves to
	 * the next topic in the home list and turns nextSpecailOrNo into a link to that topic or, past
	 * the end, into a back-home link.
	 */
	private void undateAdapterDate(
			T_ThemeListPageInfo themeListPageInfo,
			LinearLayout progress, Boolean isDisplay) {
		try {
			T_SpecialThemePageInfo specialPage;
			try {
				if (!isDisplay)
					return;

				// Each displayed call advances by one: with 5 topics and position 4, the label
				// offers topic 5 (index 4), and the next call, at 6, offers going back.
				specialposition++;
				T_Theme_DataSet special_DataSet = T_Theme_DataSet.getInstance();
				specialPage = special_DataSet
						.getSpecialCollection(String.valueOf(T_StaticConfig.JALMELIO_TYPESPECIAL));
				autoLoadListener.setLoading(isDisplay);
				autoLoadListener.loadingViewVisible(isDisplay);

				// no further special topic: offer to go back
				if (specialPage.getPageSpecialThemeItemList().size() <= specialposition
						&& specialPage.getPageSpecialThemeItemList().size() != specialposition) {
					nextSpecailOrNo
							.setText(getResources()
									.getString(
											R.string.t_market_jalmelio_main_home_special_backhome));
					nextSpecailOrNo.setTextSize(16);
					nextSpecailOrNo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(
									SpecialSingleItemActivity.this,
									"special_next_count_no");
							try {
								deleteCache();
								SpecialSingleItemActivity.this.finish();
							} catch (Exception e) {
							}
						}

					});
					return;
				}
			} catch (Exception e) {
				return;
			}
			// Title and url are overwritten as soon as the label is shown, before any tap; the
			// click handler and later retries read these updated fields.
			try {
				T_SpecialThemeInfo specialInfo = specialPage
						.getPageSpecialThemeItemList().get(specialposition - 1);
				mcate_title = specialInfo.getSpecialTitle();
				dataurl = specialInfo.getSpecailFirstPageUrl();
				final String specialcate = specialInfo.getSpecialId();
				nextSpecailOrNo
						.setText(getResources()
								.getString(
										R.string.t_market_jalmelio_main_home_special_next)
								+ mcate_title);
				nextSpecailOrNo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(SpecialSingleItemActivity.this, "special_next_count");
						if (!T_StaticMethod
								.getNetworkConnectionStatus(SpecialSingleItemActivity.this)) {
							Toast.makeText(
									SpecialSingleItemActivity.this,
									getString(R.string.t_market_theme_nonet_pleasecheck),
									Toast.LENGTH_SHORT).show();
						} else {
							// deleteCache runs while cacheTag still names the old topic, so the
							// old group is emptied before cacheTag moves to the new id;
							// iniVariable then replaces the adapter that deleteCache set to null.
							deleteCache();
							try {
								whichCategory = Integer.valueOf(specialcate)
										+ comefromSpecialCacheTag;
							} catch (NumberFormatException e) {
								// a non-numeric id keeps the earlier tag, as onCreate keeps its default
							}
							cacheTag = specialcate + comefromSpecialCacheTag;
							categorytitle.setText(mcate_title);
							iniVariable();
							getNetworkData(dataurl, whichCategory);
						}
					}

				});
			} catch (Exception e) {
				return;
			}
		} catch (RejectedExecutionException e) {
			
		}
	}

	/**
	 * Clears the group cached under the current cacheTag by removing from it the elements of the
	 * page's themeGroup, then drops the adapter reference; onStop and onDestroy check for null
	 * because of this.
	 */
	private void deleteCache() {

		T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
		T_ThemeListPageInfo themePage = theme_DataSet
				.getThemeCollection(cacheTag);
		if (themePage != null && themePage.getThemeGroup() != null
				&& themePage.getThemeGroup().size() > 0) {
			themePage.getThemeGroup().removeAll(themePage.themeGroup);
		}
		cateItmeAdapter = null;
	}

	/**
	 * The back button follows the same order as the back key: specialPushForBack reads fromWhich
	 * first, then the cache is cleared and the activity finishes.
	 */
	private View.OnClickListener onListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settingtheme_backbtn:
				specialPushForBack();
				deleteCache();
				SpecialSingleItemActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes the back key so the default handling does not run; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			specialPushForBack();
			deleteCache();
			SpecialSingleItemActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 从专题推送进入返回市场主页面
	private void specialPushForBack() {
		if (fromWhich == SpecialSingleItemActivity.comefromPushSpecial) {
			Intent specialIntent = new Intent(SpecialSingleItemActivity.this,
					MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("isComeingNotificition", T_SpecialMessageService.COMEFROMSERVICE_PUSH);
			T_StaticMethod.setStartMainLogoBySetShow(
					SpecialSingleItemActivity.this, 1);
			specialIntent.putExtras(bundle);
			startActivity(specialIntent);

		}
	}

	/**
	 * Passed to T_AutoLoadPageListener in iniVariable; execute forwards all its arguments to
	 * undateAdapterDate.
	 */
	private T_AutoLoadPageCallBack callBack = new T_AutoLoadPageCallBack() {
		public void execute(String url,
				T_ThemeListPageInfo themeListPageInfo, LinearLayout progress,
				Boolean isDisplay) {
			undateAdapterDate(themeListPageInfo, progress, isDisplay);
		}
	};
}
