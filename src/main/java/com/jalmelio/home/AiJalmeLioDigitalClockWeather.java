/*
 * Shows the weekday and date on a launcher widget and turns taps into app launches. A tap on the
 * time area walks clockPackageName and clockActivityName in step, starting the first activity the
 * package manager knows through the Launcher. Taps on the date area or the weekday image do the
 * same over the calendar tables in setDateOrWeek. Long presses on those children are forwarded to
 * the widget's own long-click handling. A RefreshTimerTask posts message 1 to handler, which
 * rewrites the weekday and date text only when the HH:mm string changes. setLauncher and
 * onFinishInflate must both run before any tap or timer message.
 */
package com.jalmelio.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

/**
 * Digital clock widget that opens the clock app or the calendar app when tapped.
 */
public class AiJalmeLioDigitalClockWeather extends aJalmeLioWidgetView implements View.OnLongClickListener {
	/**
	 * Supplies the package manager and starts the chosen activity; every click path dereferences
	 * it, so setLauncher must be called before the first tap.
	 */
	private Launcher mLauncher;
	private SimpleDateFormat sdfDate=null;
	private SimpleDateFormat sdfTime=null;
	private int isFirst=0;
	/**
	 * Compared with Date.getDay(), which only yields 0 to 6, so while it stays 8 the refresh in
	 * handler is never skipped.
	 */
	private int isUpdateWeather=8;
	private Date date=null;
	private String str_weather="";

	/**
	 * Last HH:mm string that was rendered; it starts empty so the first timer message always
	 * passes the equality check and fills the text.
	 */
	private String similar="";
	private String str_time="";
	private String str_week="";
	private String str_date="";
	private RelativeLayout date_layout=null;
	private RelativeLayout tv_time=null;
	private TextView tv_week=null;
	private TextView tv_date=null;
	private TextView tv_c=null;
	private TextView tv_city=null;
	private ImageView mWeekImg=null;
	/**
	 * Hold the pair tried last by the most recent lookup, which is not necessarily a pair that was
	 * found.
	 */
	private String clockPackage=null;
	private String clockActivity=null;
	private String calendarPackage=null;
	private String calendarActivity=null;

	// Known clock apps; each entry pairs with the activity at the same index in clockActivityName
	private String clockPackageName[]={
			"com.android.alarmclock",
			"com.android.deskclock",
			"com.android.deskclock",
			"com.android.deskclock",
			"com.digitalaria.clock",
			"com.htc.android.worldclock",
			"com.iworks.clock",
			"com.sec.android.app.clockpackage",
			"jp.co.sharp.android.timerapps",
			"zte.com.cn.alarmclock",
			"com.google.android.deskclock",
			"com.motorola.blur.alarmclock",
			"com.android.deskclock",
			"com.lenovomobile.deskclock",
			"com.android.deskclock",
			"com.ontim.clock",
	};
	/**
	 * Must stay the same length as clockPackageName, because the lookup loop runs to the package
	 * array's length and indexes both arrays with the same i.
	 */
	private String clockActivityName[]={
			"com.android.alarmclock.AlarmClock",
			"com.android.deskclock.AlarmClock",
			"com.android.deskclock.DeskClock",
			"com.android.deskclock.DeskClockTabActivity",
			"com.digitalaria.clock.MainActivity",
			"com.htc.android.worldclock.WorldClockTabControl",
			"com.iworks.clock.tabwidget.ClockTabWidget",
			"com.sec.android.app.clockpackage.ClockPackage",
			"jp.co.sharp.android.timerapps.TimerAppsActivity",
			"zte.com.cn.alarmclock.AlarmClock",
			"com.android.deskclock.DeskClock",
			"com.motorola.blur.alarmclock.AlarmClock",
			"com.android.clock.Clock",
			"com.lenovomobile.clock.Clock",
			"com.android.deskclock.AlarmClock",
			"com.ontim.clock.ClockApp",
	};
	// Known calendar apps; each entry pairs with the activity at the same index in calendarActivityName
	private String calendarPackageName[]={
			"com.android.calendar",
			"com.android.calendar",
			"com.google.android.calendar",
			"com.google.android.calendar",
			"com.htc.calendar",
			"com.wwdev.ldclock",
			"com.lenovo.app.Calendar",
			"com.bbk.calendar",
			"com.motorola.calendar",
			"com.android.calendar"
	};
	/**
	 * Must stay the same length as calendarPackageName, for the same reason as the clock tables.
	 */
	private String calendarActivityName[]={
			"com.android.calendar.LaunchActivity",
			"com.android.calendar.AllInOneActivity",
			"com.android.calendar.LaunchActivity",
			"com.android.calendar.AllInOneActivity",
			"com.htc.calendar.LaunchActivity",
			"com.wwdev.ldclock.CalendarActivity",
			"com.lenovo.app.Calendar.MonthUI",
			"com.bbk.calendar.LaunchActivity",
			"com.android.calendar.AllInOneActivity",
			"com.android.calendar.activity.CalendarActivity"
	};

	public AiJalmeLioDigitalClockWeather(Context context) {
		super(context);
	}

	public AiJalmeLioDigitalClockWeather(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLauncher(Launcher launcher) {
		mLauncher = launcher;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tv_time=(RelativeLayout)findViewById(R.id.jalmelio_time_layout);
		date_layout=(RelativeLayout)findViewById(R.id.jalmelio_date_layout);
		mWeekImg=(ImageView)findViewById(R.id.iWeek);
		
		// Long presses on the children go to onLongClick, so they behave like a long press on the
		// whole widget.
		tv_time.setOnLongClickListener(this);
		tv_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launch the first known clock app installed on this device
				Intent clockIntent= new Intent();
		    	// Order decides priority: com.android.deskclock sits at indexes 1, 2, 3, 12 and
		    	// 14, so on a device with both its AlarmClock and DeskClock activities, index 1's
		    	// AlarmClock is started.
		    	for(int i = 0; i < clockPackageName.length; i++){
		    		clockPackage=clockPackageName[i];
		    		clockActivity=clockActivityName[i];
		    		try {
		    			ComponentName cn = new ComponentName(clockPackage, clockActivity);
		    			// getActivityInfo throws NameNotFoundException when the package or
		    			// activity is absent, and the catch moves on to the next pair.
		    			ActivityInfo info = mLauncher.getPackageManager().getActivityInfo(cn, 0);
		    			if (info != null) {
		    				clockIntent.setComponent(cn);
		    				break;
		    			}
		    		} catch (PackageManager.NameNotFoundException e) {
		    			continue;
		    		}
		    	}
				// If no pair matched, the component stays null and the tap does nothing.
				if (clockIntent.getComponent() != null) mLauncher.startActivity(clockIntent);
			}
		});
		
		
		date_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDateOrWeek();
			}
		});
		date_layout.setOnLongClickListener(this);
		
		mWeekImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			setDateOrWeek();
			}
		});
		mWeekImg.setOnLongClickListener(this);

		// Both formatters use the default locale; handler needs them, so timer messages must not
		// arrive before inflation finishes.
		sdfDate=new SimpleDateFormat("yyyy-MM-dd");
		sdfTime=new SimpleDateFormat("HH:mm");
	}

	// Launch the first known calendar app installed on this device
	private void setDateOrWeek(){
    	Intent calendarIntent = new Intent();
		// Same first-match search as the clock tap, with the earliest installed calendar pair
		// winning.
		for(int j=0; j < calendarPackageName.length; j++){
			calendarPackage=calendarPackageName[j];
			calendarActivity=calendarActivityName[j];
			try {
				ComponentName cn = new ComponentName(calendarPackage, calendarActivity);
				ActivityInfo info = mLauncher.getPackageManager().getActivityInfo(cn, 0);
				if (info != null) {
					calendarIntent.setComponent(cn);
					break;
				}
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
		}
		if (calendarIntent.getComponent() != null) mLauncher.startActivity(calendarIntent);
	}
	
	 @Override
		public boolean onLongClick(View v) {
			// Delegates to this widget's performLongClick, so long-press handling sees the widget
			// rather than the child that was pressed.
			return performLongClick();
		}

	 /**
	  * Runs on the Timer's thread, so it only posts message 1 and leaves all view updates to
	  * handler.
	  */
	 private class RefreshTimerTask extends TimerTask{
		 @Override
		public void run() {
			Message msg=new Message();
			msg.what=1;
			handler.sendMessage(msg);
		}
	 }

	/**
	 * Created during field initialisation, so the no-argument Handler binds to the constructing
	 * thread's Looper, normally the UI thread where setText is allowed.
	 */
	Handler handler=new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			// Only what == 1, as sent by RefreshTimerTask, is handled; any other message is
			// ignored.
			switch(msg.what){
			case 1:

				// Date.getDay() returns 0 for Sunday through 6 for Saturday. The week mapping
				// below follows this, so 0 maps to aiJalmeLio_week_7.
				date=new Date();//当前时间
				
				if(date.getDay()==isUpdateWeather){
				}else{
					String str=sdfTime.format(date);//只有时间。

					// Example: ticks at 09:41:05 and 09:41:35 both format to 09:41, so the second
					// leaves the text untouched, while the tick at 09:42:05 rewrites it.
					if(similar.equals(str)){}else{
						str_time=sdfTime.format(date);
						int dayOfWeek=date.getDay();//当前是星期几。
						if(dayOfWeek==1){str_week = getResources().getString(R.string.aiJalmeLio_week_1);}
						if(dayOfWeek==2){str_week = getResources().getString(R.string.aiJalmeLio_week_2);}
						if(dayOfWeek==3){str_week = getResources().getString(R.string.aiJalmeLio_week_3);}
						if(dayOfWeek==4){str_week = getResources().getString(R.string.aiJalmeLio_week_4);}
						if(dayOfWeek==5){str_week = getResources().getString(R.string.aiJalmeLio_week_5);}
						if(dayOfWeek==6){str_week = getResources().getString(R.string.aiJalmeLio_week_6);}
						if(dayOfWeek==0){str_week = getResources().getString(R.string.aiJalmeLio_week_7);}
						str_date=sdfDate.format(date);
						similar=str;//赋值给similar，作为相等对比比较。
						tv_week.setText(str_week);
						tv_date.setText(str_date);
						
					}
				}
				break;
			}
		}

	 };
}
