/*
 * Shows a memory gauge made of three progress bars, one per usage band, with only one visible and
 * all set to the same used-memory percentage. setLauncher must come after inflation: it registers
 * a broadcast receiver, starts TaskManagerService and paints the current value, after which the
 * service's periodic broadcasts reach the handler through constantlyUpdate. startClear runs a
 * drain-and-refill animation on a worker thread, posting each step to the same handler. While that
 * runs it clears isOpen, so broadcasts are ignored. Touches scale the view down and back up.
 */
package com.jalmelio.home.widget.taskmanager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.jalmelio.home.BubbleTextView;
import com.jalmelio.home.Launcher;
import com.jalmelio.home.R;
import com.jalmelio.home.main.util.Elog;
import com.jalmelio.home.theme.IconUtil;

public class TaskManager extends LinearLayout {

    private Context context = null;
    
    private Launcher mLauncher = null;
	
	private TaskManagerProgressBar task_manager_pb_normal = null;
	
    private TaskManagerProgressBar task_manager_pb_medium = null;
	
    private TaskManagerProgressBar task_manager_pb_full = null;
	
	private LinearLayout task_manager_bg = null; 
	
	private BubbleTextView task_manager_tv = null;
	
	/**
	 * Must equal the action TaskManagerService broadcasts under, or the receiver never fires.
	 */
	private final static String ACTION = "com.jalmelio.taskmanager.ui.servise";

	/**
	 * Static, so the last broadcast value is shared by every TaskManager instance.
	 */
	private static int receivedPercent = 0;
	
	/**
	 * Set at the end of each startClear: true when the service's FREE count shows that memory was
	 * freed between the two animation passes.
	 */
	public static boolean isToast = true;	
	
	private Message msg = null;
	
	private int PERCENT = 0;
	
	/**
	 * False while startClear's animation runs, so constantlyUpdate drops broadcasts that would
	 * fight the animation's steps.
	 */
	boolean isOpen = true;
	
	/**
	 * A plain instance that is never started as a service: only its percentage and FREE
	 * calculations are used here.
	 */
	private TaskManagerService service = new TaskManagerService();
	
	private TaskManagerReceiver receiver = null;
	
	/**
	 * Created during construction with the no-argument constructor, so it handles messages on the
	 * thread that builds the view; startClear's worker-thread steps reach the bars only through
	 * it.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg){
			
			// All three bars get the value, so a later band switch shows the right level at once.
			progressBG(msg.arg1);
			task_manager_pb_normal.setProgress(msg.arg1);
			task_manager_pb_medium.setProgress(msg.arg1);
			task_manager_pb_full.setProgress(msg.arg1);
			super.handleMessage(msg);
		}
	};
	
	private AnimatorSet curAnimatior = null;
	
	boolean isLongClick = false;
	
	public TaskManager(Context context) {
		super(context);
		this.context = context;
	}
	 
	public TaskManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * The bars must already be found by onFinishInflate. The direct reading fills the gauge now
	 * instead of waiting for the service's first delayed broadcast.
	 */
	public void setLauncher(Launcher launcher){
		
		this.mLauncher = launcher;
		
		loginReceiver();
		
		TaskManagerService.startOrStopService(mLauncher, true);
		
		int percent = service.getPercent(TaskManagerUtils.getFreeMemory(mLauncher), TaskManagerUtils.getTatalMemory());
		progressBG(percent);
		task_manager_pb_normal.setProgress(percent);
		task_manager_pb_medium.setProgress(percent);
		task_manager_pb_full.setProgress(percent);
	}

	@Override
	protected void onFinishInflate() {
		task_manager_bg = (LinearLayout) findViewById(R.id.jalmelio_taskmanager_bg);
		task_manager_bg.setBackgroundDrawable(IconUtil.getdealedBackgroundNew(context));
		task_manager_pb_normal = (TaskManagerProgressBar) findViewById(R.id.jalmelio_taskmanager_progressBar_normal);
		task_manager_pb_medium = (TaskManagerProgressBar) findViewById(R.id.jalmelio_taskmanager_progressBar_medium);
		task_manager_pb_full = (TaskManagerProgressBar) findViewById(R.id.jalmelio_taskmanager_progressBar_full);
		task_manager_tv = (BubbleTextView) findViewById(R.id.jalmelio_taskmanager_name);
	}
	
	/**
	 * Steps go out 25 ms apart in steps of two; at 70% both times that is 35 steps down (70 to 2)
	 * and 36 up (0 to 70), about 1.8 s in all.
	 */
	public void startClear(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				isOpen = false;
				
				startAnimation();
				
				Looper.prepare();
						
				finishAnimation();
				
				if(TaskManagerService.FREE > 0){
					isToast = true;
				}else
					isToast = false;						

				isOpen = true;
				
				// nothing is left to run on this thread's looper: quit it so that loop() returns
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
	
    private void loginReceiver(){
		
		// one receiver a view, while it is on screen: setLauncher and a re-attach both come here
		if (receiver != null)
			return;
		receiver = new TaskManagerReceiver();
		
		IntentFilter recFilter = new IntentFilter();
		recFilter.addAction(ACTION);
		mLauncher.registerReceiver(receiver, recFilter);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mLauncher != null)
			loginReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching without ever being registered does nothing; clearing the field lets
		// onAttachedToWindow register again.
		if (receiver != null) {
			mLauncher.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * Inner and not static, so each broadcast updates the view that registered it.
	 */
	public class TaskManagerReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			constantlyUpdate(isOpen, intent);
		}
	}
	/**
	 * Bands: 81 shows the full bar, 80 the medium one, 60 the normal one.
	 */
	private void progressBG(int percent){
		
		if(percent > 80){
			task_manager_pb_normal.setVisibility(View.GONE);
			task_manager_pb_medium.setVisibility(View.GONE);
			task_manager_pb_full.setVisibility(View.VISIBLE);
		}else if(percent > 60){
			task_manager_pb_normal.setVisibility(View.GONE);
			task_manager_pb_medium.setVisibility(View.VISIBLE);
			task_manager_pb_full.setVisibility(View.GONE);
		}else {
			task_manager_pb_normal.setVisibility(View.VISIBLE);
			task_manager_pb_medium.setVisibility(View.GONE);
			task_manager_pb_full.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Synchronized on this view, so two overlapping startClear threads can't interleave steps
	 * within one loop. Its getPercent call also records the baseline that finishAnimation measures
	 * FREE against.
	 */
	private synchronized void startAnimation(){

		int percent = service.getPercent(TaskManagerUtils.getFreeMemory(mLauncher), TaskManagerUtils.getTatalMemory());
		
		// counts down in steps of two
		for (int i = percent; i >= 1; i--) {

			msg =handler.obtainMessage();
			msg.arg1 = i--;
			handler.sendMessage(msg);
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private synchronized void finishAnimation(){

		// This getPercent call sets FREE from the memory freed since startAnimation's reading,
		// before startClear checks it.
		int percent = service.getPercent(TaskManagerUtils.getFreeMemory(mLauncher), TaskManagerUtils.getTatalMemory());

		// counts up in steps of two
		for (int i = 0; i <= percent; i++) {
			
			msg =handler.obtainMessage();
			msg.arg1 = i++;
			handler.sendMessage(msg);
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean onLongClick(View v) {
		return performLongClick();
	}
			
	/**
	 * Stores the flag it is given, which is isOpen itself. A missing PERCENT extra reads as 0 and
	 * empties the gauge.
	 */
	private void constantlyUpdate(boolean isOpen2, Intent intent){
		
		this.isOpen = isOpen2;
		
		if(isOpen2){	
			
			receivedPercent = intent.getIntExtra("PERCENT", 0);
				    
				msg =handler.obtainMessage();
				msg.arg1 = receivedPercent;
				handler.sendMessage(msg);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass still handles clicks; the scaling below is only visual, and its result is
		// passed through.
		boolean result = super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchAndAnimPlay(this,0.92f, 100);
			Elog.i("apply5", "mPressedOrFocusedBackground creating====="
					 +event.getAction());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release scale-up is skipped while isLongClick is set; the flag is cleared on
			// every release or cancel.
			if (!isLongClick) {
				touchAndAnimPlay(this, 1.0f, 75);
			}
			isLongClick = false;
			break;
		default:
			break;
		}
		return result;

	}
	
	public void touchAndAnimPlay(View v ,float scale,int anTime){
		// Scales this view on both axes together in one accelerating set; each call replaces
		// curAnimatior, so closeAnimPlay cancels only the latest.
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", scale);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", scale);
		scaleDownX.setDuration(anTime);
		scaleDownY.setDuration(anTime);
    	curAnimatior = new AnimatorSet();
    	curAnimatior.setInterpolator(new AccelerateInterpolator());
    	curAnimatior.play(scaleDownX).with(scaleDownY);
    	curAnimatior.start();
	}

	public void closeAnimPlay(){
		
		if(curAnimatior != null) {
			Elog.i("apply5", "========");
			curAnimatior.setTarget(null);
			curAnimatior.cancel();
			curAnimatior = null;
		}
		
	}
	public void cancelAnim(View v){
		v.clearAnimation();
	}
	
}
