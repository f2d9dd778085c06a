/*
 * Shows Wi-Fi on or off in the main switcher row and toggles it. setImageResource flips the shared
 * isOn flag, shows a message, sets the icon and mirrors it to the popup's Wi-Fi image while the
 * popup is open, then controlWify starts a thread that asks WifiManager to match isOn. init
 * registers a WifiReceiver for Wi-Fi state broadcasts and an AirModeHelper for airplane-mode
 * broadcasts, then reads isWifiEnabled into isOn and the icon. Each Wi-Fi broadcast reruns init,
 * so the view settles on the real radio state; detaching unregisters the Wi-Fi receiver.
 */
package com.jalmelio.home.widget.switcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalmelio.home.R;

/**
 * wify switcher
 */
public class WifySwitcherView extends AbstractSwitcherView {

	/**
	 * Fetched lazily by init or controlWify, whichever runs first.
	 */
	private WifiManager wfmanager;
	/**
	 * Wanted Wi-Fi state, flipped by a tap before the radio follows; the thread compares it with
	 * isWifiEnabled.
	 */
	boolean isOn = false;
	private WifiReceiver wifiReceiver = null;

	public WifySwitcherView(Context context) {
		super(context);

	}

	public WifySwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * The message and icon reflect the new wish right away; the later state broadcast runs init
	 * and resets both from the real radio state.
	 */
	@Override
	public void setImageResource() {
		String inforWify = null;
		if (isOn) {
			isOn = false;
			this.setImageViewId(R.drawable.switcher_wifi_state_off);
			inforWify = getResources().getString(R.string.switcher_close_wifi);
		} else {
			isOn = true;
			inforWify = getResources().getString(R.string.switcher_open_wifi);
			this.setImageViewId(R.drawable.switcher_wifi_state_on);
		}

		if (inforWify != null) {
			showText(inforWify);
		}
		if (imageView != null) {
			imageView.setImageResource(getImageViewId());
		}
		// While the popup is open (static mode is model_detail) the icon is copied to img_wifi,
		// found through the context, which must then be an Activity holding that id.
		if (aiJalmeLioSwitcherView.mode == aiJalmeLioSwitcherView.model_detail) {
			ImageView v = (ImageView) ((Activity) context)
					.findViewById(R.id.img_wifi);
			v.setImageResource(getImageViewId());
		}

		controlWify();
	}

	@Override
	public void init() {

		// init reruns on every Wi-Fi state broadcast, so the null check keeps a single receiver
		// registered.
		if (wifiReceiver == null) {
			wifiReceiver = new WifiReceiver();
			context.registerReceiver(wifiReceiver, new IntentFilter(
					WifiManager.WIFI_STATE_CHANGED_ACTION));
		}

		// One helper at a time per view, watching airplane-mode changes.
		if (rhelper == null) {
			rhelper = new AirModeHelper(context);
			rhelper.registerAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		}

		if (wfmanager == null) {
			wfmanager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		}
		// isWifiEnabled is true only once the radio is fully enabled, so during enabling the off
		// icon can show until the next broadcast.
		if (wfmanager.isWifiEnabled()) {
			this.setImageViewId(R.drawable.switcher_wifi_state_on);
			isOn = true;
		} else {
			this.setImageViewId(R.drawable.switcher_wifi_state_off);
			isOn = false;
		}
		if (imageView != null) {
			imageView.setImageResource(getImageViewId());
		}

	}

	public void controlWify() {
		if (wfmanager == null)
			wfmanager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		newThread();
	}

	/**
	 * Works off the UI thread. When the radio already matches isOn nothing is sent; otherwise one
	 * setWifiEnabled call is made and the loop leaves after that pass, repeating only if the sleep
	 * is interrupted.
	 */
	public void newThread() {
		Thread t1 = new Thread(new Runnable() {

			@Override
			public void run() {
				if (wfmanager.isWifiEnabled()) {
					while (isOn != true) {
						if (wfmanager.setWifiEnabled(false)
								&& (wfmanager.getWifiState() == WifiManager.WIFI_STATE_DISABLED || wfmanager
										.getWifiState() == WifiManager.WIFI_STATE_DISABLING)) {
							break;
						} else {
							try {
								Thread.sleep(300);
								return;
							} catch (Exception e) {

							}
						}
					}
				} else {
					while (isOn == true) {
						// Done only when the request is accepted and the state reads enabled or
						// enabling; for example true with WIFI_STATE_ENABLING breaks at once.
						if (wfmanager.setWifiEnabled(true)
								&& (wfmanager.getWifiState() == WifiManager.WIFI_STATE_ENABLED || wfmanager
										.getWifiState() == WifiManager.WIFI_STATE_ENABLING)) {
							break;
						} else {
							try {
								Thread.sleep(500);
								break;
							} catch (Exception e) {

							}
						}
					}
				}
			}
		});
		t1.start();
	}

	public class AirModeHelper extends BroadCastHelper {

		public AirModeHelper(Context c) {
			super(c);
		}

		/**
		 * On true, forces Wi-Fi off: isOn false and the off icon, then controlWify, whose thread
		 * disables the radio if it is on.
		 */
		@Override
		public void reflush(boolean state) {
			if (state) {
				isOn = false;
				setImageViewId(R.drawable.switcher_wifi_state_off);
				if (imageView != null) {
					imageView.setImageResource(getImageViewId());
				}
				controlWify();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the field lets a later init register a fresh receiver.
		context.unregisterReceiver(wifiReceiver);
		wifiReceiver = null;
	}

	public class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reruns init so isOn and the icon follow each radio state change, whoever caused it.
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				init();
			}

		}
	}

}
