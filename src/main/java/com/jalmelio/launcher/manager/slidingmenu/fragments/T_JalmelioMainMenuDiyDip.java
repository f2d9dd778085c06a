/*
 * Shows a web page inside a fragment hosted by MainActivity. onCreateView inflates the layout and
 * calls init, which configures the WebView (JavaScript, plugins, zoom, download hand-off, progress
 * tracking) and a spinner dialog. It then picks a URL from the "webviewtag" argument. loadurl
 * sends message 0 to show the dialog and posts the actual loadUrl through the same handler. When
 * progress reaches 100, message 1 hides the dialog. onPause dismisses it.
 */
package com.jalmelio.launcher.manager.slidingmenu.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class T_JalmelioMainMenuDiyDip extends Fragment {
	private View mainReferView;
	MainActivity mActivity;
	private WebView wv;
	private ProgressDialog pd;
	private ProgressBar pb;
	private String webviewTag;

	@Override
	public void onAttach(Activity activity) {
		T_Elog.i("xx", "help=SampleListFragment==onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		T_Elog.i("xx", "help==SampleListFragment==onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		T_Elog.i("xx", "help==SampleListFragment=onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		T_Elog.i("xx", "help==SampleListFragment=onDetach");
		super.onDetach();
	}

	@Override
	public void onPause() {
		T_Elog.i("xx", "help==SampleListFragment=onPause");
		super.onPause();
		// pd is created in init during onCreateView, so this relies on the view having been
		// created. Dismissing here keeps the spinner from staying up while the fragment is paused.
		pd.dismiss();
	}

	@Override
	public void onResume() {
		T_Elog.i("xx", "help==SampleListFragment=onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		T_Elog.i("xx", "help=SampleListFragment==onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		T_Elog.i("xx", "help=SampleListFragment==onStop");
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (MainActivity) getActivity();
		mainReferView = inflater.inflate(R.layout.t_market_leftmenu_refermain,
				null);
		// Must come before the loadurl calls below, because init sets wv, which is passed to
		// loadurl, and pd, which the handler shows.
		init();
		String tmobiledata = T_StaticMethod.getMobileInformation(mActivity);
		// The fragment must be given arguments holding a non-null "webviewtag"; otherwise the
		// equals call below fails.
		webviewTag = getArguments().getString("webviewtag");

		// Only "diydasai" consults getListSpecialDisplay. Its "dataurl" is used when the map
		// exists and that value is non-empty, otherwise the default Diy.Desc URL. Every branch
		// appends the same tmobiledata suffix.
		if (webviewTag.equals("diydasai")) {

			Map<String, Object> mapbanner = T_StaticMethod.getListSpecialDisplay(mActivity);

			if (mapbanner == null || mapbanner.get("dataurl").toString().equals("")) {
				loadurl(wv, "http://mobile.vendor.example/misc/?do=Diy.Desc" + tmobiledata);
			} else {
				loadurl(wv, mapbanner.get("dataurl").toString() + tmobiledata);
			}
		} else {
			loadurl(wv, "http://mobile.vendor.example/misc/?do=Diy.Desc" + tmobiledata);
		}

		T_Elog.i("main", "http://mobile.vendor.example/misc/?do=Diy.Desc" + tmobiledata);

		return mainReferView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	public void init() {
		wv = (WebView) mainReferView.findViewById(R.id.wv);

		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv.getSettings().setSupportZoom(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Downloads are not handled inside the WebView; the URL is passed in an ACTION_VIEW intent
		// to whatever app handles it.
		wv.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Only a full 100 logs the analytics event and sends message 1 to hide the dialog.
				// Intermediate progress values do nothing here.
				if (progress == 100) {
					MobclickAgent.onEvent(mActivity,"search_notheme_diydip_sucess_327");
					handler.sendEmptyMessage(1);
				}

				super.onProgressChanged(view, progress);
			}
		});

		pd = new ProgressDialog(mActivity);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(getResources().getString(R.string.t_aiJalmeLio_soft_recommend_info));
	}

	/**
	 * The background thread only queues work on handler. Message 0 is queued before the loadUrl
	 * runnable, so the dialog's show is handled before loading starts.
	 */
	public void loadurl(final WebView view, final String url) {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(0);
				// a WebView is used on the UI thread only
				handler.post(new Runnable() {
					public void run() {
						view.loadUrl(url);
					}
				});
			}

		}.start();
	}

	/**
	 * Created with no looper argument, so it uses the looper of the thread that constructs the
	 * fragment. Message 0 shows the dialog, 1 hides it, and any other value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					try {
						// Any exception from show is swallowed, so a failed show does not stop the
						// page load that follows.
						pd.show();

					} catch (Exception e) {
					}
					break;

				case 1:

					pd.hide();
					break;

				default:

					break;
				}
			}
			super.handleMessage(msg);
		}
	};
}
