/*
 * GPS tile that never changes location itself. Each click opens the location-source settings
 * screen, or the general settings screen if nothing handles the first. init() does nothing, so no
 * icon follows the GPS state. isGpsOn() answers from the GPS provider's enabled flag through a
 * lazily fetched LocationManager.
 */
package com.jalmelio.home.widget.switcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.AttributeSet;

public class GpsSwitcherView extends AbstractSwitcherView
{
    LocationManager locationManager;
	
	public GpsSwitcherView(Context context) {
		super(context);
	}
	
	public GpsSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void  init(){
		
	}
	
	public void  setImageResource(){
		openGps();
	}

	public void openGps() {
		Intent  intent=new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK allows the start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The same intent is reused with the general settings action, and a second failure is
			// ignored, so a click may do nothing.
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				getContext().startActivity(intent);
			} catch (Exception e2) {
			}
		}
	}
	
	public boolean isGpsOn(){
		
		// The LocationManager is fetched on the first query and kept for later calls.
		if (locationManager == null) {
            locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		} 
		 if (locationManager
	                .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	            return true;
	        }
		 return false;
	}
}
