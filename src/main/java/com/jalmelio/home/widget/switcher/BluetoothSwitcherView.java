/*
 * Bluetooth tile. init() caches the default adapter, reads isEnabled into isOn and the icon, and
 * registers one BlueToothHelper for airplane-mode broadcasts. A click flips isOn, shows a toast
 * and updates the icon. blueToothLogic() then enables or disables the adapter on a background
 * thread to match isOn. The helper's reflush(true) forces isOn off and runs the same logic.
 */
package com.jalmelio.home.widget.switcher;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.jalmelio.home.R;

public class BluetoothSwitcherView extends AbstractSwitcherView {

	private BluetoothAdapter bluetoothAdapter;
	/**
	 * The state the user asked for, which the worker thread reads to decide between enable and
	 * disable.
	 */
	boolean isOn;

	public BluetoothSwitcherView(Context context) {
		super(context);
	}

	public BluetoothSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void init() {
		// One helper at a time, released when the view leaves the window. It listens for
		// airplane-mode changes, and its reflush turns Bluetooth off.
		if(rhelper==null){
			rhelper=new  BlueToothHelper(context);
			rhelper.registerAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		}
		if(bluetoothAdapter==null){
			bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		}
		// With no adapter (device without Bluetooth) the tile shows off.
		if ((bluetoothAdapter !=null)&&bluetoothAdapter.isEnabled()) {
			isOn=true;
				setImageViewId(R.drawable.switcher_bluetooth_state_on);
		} else {
			isOn=false;
				setImageViewId(R.drawable.switcher_bluetooth_state_off);
		}
		if(imageView!=null){
			imageView.setImageResource(getImageViewId());
		}
	}
	
	public void setImageResource() {
		String  infoText=null;
		if(isOn){
			isOn=false;
			setImageViewId(R.drawable.switcher_bluetooth_state_off);
			infoText=getResources().getString(R.string.switcher_close_bulth);
		}else{
			isOn=true;
			infoText=getResources().getString(R.string.switcher_open_bulth);
			setImageViewId(R.drawable.switcher_bluetooth_state_on);
		}
		if(infoText!=null){
			showText(infoText);
		}
		if(imageView!=null){
			imageView.setImageResource(getImageViewId());
		}
		// The icon and toast change before the adapter call, so they show the requested state, not
		// a confirmed one.
		blueToothLogic();
	}

	private void blueToothLogic() {
		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		// If the adapter is enabled and isOn is false, it is disabled. Otherwise it is enabled if
		// isOn is true. A disabled adapter with isOn false is left alone. Each loop calls enable
		// or disable once; if that returns false it sleeps 300 ms and stops, and only an
		// interrupted sleep repeats the call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
					while (!isOn) {
						if (bluetoothAdapter.disable()) {
							break;
						}

						try {
							Thread.sleep(300);
							break;
						} catch (Exception e) {
						}
					}
				} else {
					while (isOn && bluetoothAdapter != null) {
						if (bluetoothAdapter.enable()) {
							break;
						}

						try {
							Thread.sleep(300);
							break;
						} catch (Exception e) {
						}
					}
				}
			}

		}).start();
	}
	
	/**
	 * 接受airmode状态的广播
	 */
	public   class  BlueToothHelper   extends BroadCastHelper{

		public BlueToothHelper(Context context) {
			super(context);
		}

		/**
		 * A true result sets the tile to off, updates the icon and turns the adapter off through
		 * blueToothLogic().
		 */
		@Override
		public void reflush(boolean result) {
			if(result){
				isOn=false;
				setImageViewId(R.drawable.switcher_bluetooth_state_off);
				if(imageView!=null){
					imageView.setImageResource(getImageViewId());
				}
				blueToothLogic();
			}
		}
		
	}
	
}
