/*
 * Runs in the background and every delaytime milliseconds broadcasts the used-memory percentage
 * under ACTION with the extra PERCENT, which TaskManager's receiver picks up. onCreate schedules
 * the first run, and the task reschedules itself until onDestroy removes it. The class also works
 * as a calculator: getPercent keeps the last used share in a static field so it can report how
 * much memory was freed since its previous call.
 */
package com.jalmelio.home.widget.taskmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class TaskManagerService extends Service{
	
	private static final String ACTION = "com.jalmelio.taskmanager.ui.servise";

	private static final String CURRENT_PERCENT = "PERCENT";
	
	private Handler handler = new Handler();
	
	private static int PERCENT = 0;
	
	/**
	 * Rounded free-memory gain since the previous getPercent call, divided by 1024 twice; 0 on the
	 * first call or when nothing was gained.
	 */
	public static int FREE = 0;
	
	private static double used;
	
	static int delaytime = 5000;
	
	private Runnable task = new Runnable() {
		
		@Override
		public void run() {
			dataRefresh();
			handler.postDelayed(this, delaytime);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(task, delaytime);
	}
	
	public void dataRefresh(){
		
		Intent intent = new Intent();
		intent.setAction(ACTION);
		// Uses getPercentNow, which leaves used and FREE alone, so the periodic broadcasts don't
		// move getPercent's baseline.
		intent.putExtra(CURRENT_PERCENT, getPercentNow(TaskManagerUtils.getFreeMemory(this), TaskManagerUtils.getTatalMemory()));
	    sendBroadcast(intent); 		
	}
	
	
	@Override
	public void onDestroy() {
		
		handler.removeCallbacks(task);
		super.onDestroy();
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    

	// rounds half up to an int
	int roundHalfUp(double x) {
        // 72.4 gives 72 and 72.5 gives 73.
        int trunc = (int)x;
        return (x < trunc + 0.5)?trunc:(int)(x + 0.5);
    }
	
	public int getPercentNow(double freeMeogory, double totalMemory){
		
		// With free 1.5 and total 4, 0.375 is free and 62.5 used, which rounds to 63.
		double availableMemory = freeMeogory / totalMemory;
		double unavailableMemory = 1 - availableMemory;
		
		PERCENT = roundHalfUp(unavailableMemory * 100);
	    
		return PERCENT;
	}
	
	
	public int getPercent(double freeMemoryback, double totalMemoryback){
		
		double availableMemory = freeMemoryback / totalMemoryback;
		
		// The free memory implied by the previous call's used share; on the first call used is 0,
		// so this equals the total and FREE stays 0. Example: total 2048 MiB in bytes, previous
		// used 0.75, now 30% free gives 614.4 against 512 MiB, so FREE is 102.
		double freeMemory = totalMemoryback * (1 - used);
		
		if(freeMemoryback > freeMemory)
			if(freeMemory > 0)
				FREE = roundHalfUp((freeMemoryback - freeMemory) / 1024 / 1024);
			else
				FREE = 0;
		else
			FREE = 0;
		
		double unavailableMemory = 1 - availableMemory;
		
		// Static, so it is the baseline for the next getPercent call from any instance.
		used = unavailableMemory;
		
		PERCENT = roundHalfUp(unavailableMemory * 100);

		return PERCENT;
	}
	
    /**
     * Each true call posts one more self-repeating run of task; false removes every pending post
     * of it.
     */
    public void startOrStopHandler(boolean isStart){
    	
    	if(isStart){
    		handler.postDelayed(task, delaytime);   		
    	}else
    		handler.removeCallbacks(task);
    }
    
	public static void startOrStopService(Context context, boolean isStart){
    	
    	Intent intent = new Intent();
    	intent.setClass(context, TaskManagerService.class);
    	
    	// Starting a service that is already running does not create a second instance, so
    	// repeated setLauncher calls leave one broadcaster.
    	if(isStart)
    		context.startService(intent);
    	else 
    		context.stopService(intent);
    }
	
}
