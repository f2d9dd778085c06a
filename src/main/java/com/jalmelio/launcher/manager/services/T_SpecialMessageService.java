/*
 * Pulls a pushed topic from a server and shows it as a notification, reminds the user to open the
 * launcher after a week away, and passes local update broadcasts on to an APK updater.
 * startAlarmService and actionStart start the service with THEMEPUSHACTION, and onStartCommand
 * hands that intent to the connectivity receiver. On Wi-Fi between 10:00 and 20:59, that receiver
 * starts a MessageThread, which asks the server for a topic and notifies only when the returned id
 * differs from the one stored in the "moxiutheme_pushconfig" preferences. onCreate must run first,
 * because it builds the notification template and manager and registers both receivers.
 */
package com.jalmelio.launcher.manager.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Time;

import com.jalmelio.home.R;
import com.jalmelio.home.update.UpdateApkParamBean;
import com.jalmelio.launcher.manager.activity.CateSingleItemActivity;
import com.jalmelio.launcher.manager.activity.MainActivity;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.parsers.T_JsonUtils;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class T_SpecialMessageService extends Service {
	/**
	 * Created and registered in onCreate, registered again on every start, and unregistered in
	 * onDestroy.
	 */
	private updateReceiver updatereceive;

    /**
     * These values go under the "isComeingNotificition" extra so MainActivity can tell which
     * notification opened it; PUSH marks a non-topic push and OPEN marks the open-app reminder.
     */
    public static final int COMEFROMSERVICE_PUSH=0x30001;
    public static final int COMEFROMSERVICE_OPEN=0x30002;
    public static final int COMEFROMSERVICE_SPECIALTOHOME=0x30003;
    /**
     * Delay before the first alarm fires, counted from the moment startAlarmService is called.
     */
    private static final long PUSH_FREQUENCY_INTERVAL = 60*1000;
    private static final long PUSH_FREQUENCY_INTERVAL_JIANGE = 2*60*60*1000;//检查有没有推送的专题的间隔时间是2小时
    /**
     * 7 days in milliseconds: 7*24*60*60000 = 604,800,000, which still fits in an int.
     */
    public static final int REMIND_USER_OPEN_APP_mTimeDiff = 7*24*60 * (60 * 1000);
    /**
     * Read from the "fromtag" extra by updateReceiver; only FROM_UPDATE_JALMELIO starts an update.
     */
    public static final int FROM_UPDATE_JALMELIO = 0;
    public static final int FROM_UPDATE_OTHER = 1;
    /**
     * currentHomeActivity asks for MAX_TASKS+2, that is 27, running tasks.
     */
    public static final int MAX_TASKS = 25;
    public static final String THEMEPUSHACTION="com.jalmelio.special.themepush.MY_SERVICE";
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalmelio.home.service.update");
		// the registration of onCreate or of an earlier start is dropped first, so one update
		// broadcast reaches the receiver once
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updatereceive);
		LocalBroadcastManager.getInstance(this).registerReceiver(updatereceive, filter);
		// The week-away reminder is checked on every start command, whatever the intent's action.
		remindUserOpenApp(this);
		// the alarm's start (and actionStart) checks for a pushed topic, as a change of network does
		if (intent != null && THEMEPUSHACTION.equals(intent.getAction()))
			mNetworkStateReceiver.onReceive(this, intent);
		
		// Keeps the base class's default restart behaviour.
		return super.onStartCommand(intent, flags, startId);
	}



	private MessageThread messageThread=null;
	private Intent messageIntent=null;
	private PendingIntent messagePendingIntent=null;
	private Notification messageNotification=null;
	private NotificationManager messageNotificatioManager=null;
	/**
	 * Only written to the log; notifications use the topic id or 0 as their id.
	 */
	private int messageNotificationID=1000;
	/**
	 * Set true by the connectivity receiver before each thread start and false after a completed
	 * request; MessageThread.run does nothing while it is false.
	 */
	private Boolean threadisRuning=true;
	
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    	// Builds the shared push-notification template before any push can need it.
    	showNotification();

    	T_Elog.i("xx", "onCreate>>>>>>>>>>message>>>>>>>>");

		updatereceive = new updateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalmelio.home.service.update");
		LocalBroadcastManager.getInstance(this).registerReceiver(updatereceive, filter);
		// Registers the connectivity receiver with the service context, since connectivity changes
		// come as system broadcasts, not through LocalBroadcastManager.
		checknetiswifi();

        super.onCreate();
    }
   
    @Override
    public void onDestroy() {
      // Exceptions are swallowed so that unregistering a receiver that was never registered cannot
      // stop super.onDestroy from running.
      try{ 
      	unregisterReceiver(mNetworkStateReceiver);
      	LocalBroadcastManager.getInstance(this).unregisterReceiver(updatereceive);
      	
      }catch(Exception e){}
        super.onDestroy();
    }
    
    /**
     * Set by checknetiswifi; onStartCommand also calls its onReceive directly for alarm starts.
     */
    ConnectionChangeReceiver mNetworkStateReceiver;
    //每次wifi变化时候检查是否是wifi环境
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both conditions must hold: Wi-Fi is active and the hour falls in the push window;
			// otherwise the change is ignored.
			if(T_StaticMethod.getNetStateWifi(context)&&getTimeHourToConfirePull()){
				if(messageThread!=null){messageThread=null;}
				// A thread that finished leaves the flag false, so it must be reset before the new
				// thread starts.
				threadisRuning=true;
				messageThread=new MessageThread();
				messageThread.start();
				T_Elog.i("pushservice", ">>>>>>>>>>>>>>>>>>>onReceive");
				
			}
		
		}
	}

    
    /**
     * Reuses the same PendingIntent (request code 0, same intent) on every call, and AlarmManager
     * replaces an alarm set with an equal PendingIntent, so repeated calls reschedule rather than
     * stack alarms.
     */
    public static synchronized void startAlarmService(Context context) {
    	T_Elog.i("momo", "======nimei===>>>>>>>>>>>>>>>");
     	Intent intent = new Intent();   	
        intent.setClass(context, T_SpecialMessageService.class);
        intent.setAction(THEMEPUSHACTION);
        PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);  

        long firstTime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device:
        // the first check comes one minute from now, then every two hours.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime+PUSH_FREQUENCY_INTERVAL, PUSH_FREQUENCY_INTERVAL_JIANGE, sender);

        
    }

	@Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }
	
	/**
	 * Reads the last reminder time from "ALauncher_settings"; a missing value (0) counts as now,
	 * which gives a diff of 0 and no reminder. Example: a stored time 8 days ago gives 691,200,000
	 * > 604,800,000, so now is stored and the reminder shows; the next one needs another full 7
	 * days.
	 */
	public void remindUserOpenApp(Context ctx){
 	  SharedPreferences settings = null;
 	  try {
		  settings =  ctx.getSharedPreferences(
					"ALauncher_settings", Context.MODE_PRIVATE);
  	} catch (Exception e) {
			e.printStackTrace();
		}
 	  long openApp_NewestTime=settings.getLong("openapp_newesttime",0);
 	  if(openApp_NewestTime==0){
 		 openApp_NewestTime=System.currentTimeMillis();
 	  }
	  long timeDiff=System.currentTimeMillis()-openApp_NewestTime;
	  T_Elog.i("time", "======System.currentTimeMillis()==="+ System.currentTimeMillis());
	  T_Elog.i("time", "======openApp_NewestTime==="+ openApp_NewestTime);
		T_Elog.i("time", "======timeDiff==="+ timeDiff);

	  if(timeDiff>REMIND_USER_OPEN_APP_mTimeDiff){
	  		// The time is stored before notifying, so the next start command measures from this
	  		// reminder.
	  		settings.edit().putLong("openapp_newesttime",System.currentTimeMillis()).commit();
			showUserOpenAppNotification();
	  }
}
	public static void actionStart(Context ctx) {
		Intent i = new Intent(ctx, T_SpecialMessageService.class);
		i.setAction(THEMEPUSHACTION);
		ctx.startService(i);
	} 
    
    
	//专题定时推送特定时间段
	public Boolean getTimeHourToConfirePull(){
		Boolean result=false;
	      Time t=new Time();
	      t.setToNow(); // 取得系统时间。
	      int hour = t.hour; // 0-23
	      int minute = t.minute;
	      int second = t.second;
	      if(hour>9&&hour<21){
	    	  result=true;
	    	  T_Elog.i("pushservice", "hour>>>>>>>>>>>>>>>>>"+hour);
	      }else{
	    	  result=false;
	      }
		return result;
	}
	
//	专题推送推送定时消息推送范围内的接收
	   public Boolean receriveNotificationBySetting(int fromhour,int fromminute,int tohour,int tominute){
			Boolean result=false;
		      Time t=new Time();
		      t.setToNow(); // 取得系统时间。
		      int hour = t.hour; // 0-23
		      int minute = t.minute;
		      int second = t.second;
		      
		      // The fromhour == tohour case also takes the wrap branch, so from 8:30 to 8:10 is
		      // false only from 8:10 through 8:30.
		      if(fromhour>=tohour){
		    	  if(hour<=fromhour&&(hour!=fromhour||minute<=fromminute)
		    			  &&hour>=tohour&&(hour!=tohour||minute>=tominute)){
		    		  result=false;
		    	  }else{
		    		  result=true;
		    	  }
		      }else{
		    	  if((hour<=fromhour&&(hour!=fromhour||minute<=fromminute))
		    			  ||(hour>=tohour&&(hour!=tohour||minute>=tominute))){
		    		  result=false;
		    	  }else{
		    		  result=true;
		    	  }
		      }
		      return result;
	   }
	   
	 //初始化广播监听，专门监听wifi
	  public  void checknetiswifi(){//检查网络状态
		  
		  mNetworkStateReceiver=new ConnectionChangeReceiver();
		  IntentFilter filter=new IntentFilter();
		  filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		  registerReceiver(mNetworkStateReceiver, filter);
		  
	  }

	public String getServerMessage(){
		return "YES!";
	}
	
	class MessageThread extends Thread
	{
        public void run()
        {
           // Network work runs here, off the main thread, and only while the flag is set.
           if(threadisRuning){
        	  //耗时操作，请求网络数据,并且显示出来，
                String mobiledata=T_StaticMethod.getMobileInformationByService(T_SpecialMessageService.this);
            	// Fallback home package, used when no home app is found among the running tasks.
            	String homepackagename="com.jalmelio.launcher";
                if(currentHomeActivity(T_SpecialMessageService.this)!=null){
                    homepackagename=currentHomeActivity(T_SpecialMessageService.this).getPackageName();
                }
                // Appended to the push URL, so the server learns which home app is in use.
                String selectHomeTag= "&home="+homepackagename;
            	
            	try {
            		T_SpecialMessageInfo serverMessage=T_JsonUtils.getSpecialPushObject(T_SpecialMessageService.this,
                                    T_StaticMethod.getPushURL(T_SpecialMessageService.this,
                                            mobiledata,
                                            selectHomeTag));
        			// A null result or a non-positive id means there is nothing to show.
        			if(serverMessage!=null&&serverMessage.getMessageResid()>0){
        				String saveFirstSpecialId=getRecommendFirstSpecialId(T_SpecialMessageService.this);
        				T_Elog.i("test", "serverMessage>>>>>>>>>>message>>>>>>>>"+serverMessage.getMessageResid());
        				// An empty string is what the getter returns when nothing is stored yet;
        				// mapping it to "0" keeps Integer.valueOf from throwing.
        				if(saveFirstSpecialId.equals("")){
        					saveFirstSpecialId="0";
        				}
             		// Example: stored "120" and server id 135 differ, so the event is counted,
             		// "135" is stored and the notification shows; a later pull that returns 135
             		// again shows nothing.
             		if (Integer.valueOf(saveFirstSpecialId)
									!= serverMessage.getMessageResid()) {
        			T_Elog.i("test", "serverMessage>>>>>>ii>>>>message>>>>>>>>");
						MobclickAgent.onEvent(T_SpecialMessageService.this,
								"notification_arrive_count");
		            	setRecommendFirstSpecialId(T_SpecialMessageService.this, String.valueOf(serverMessage.getMessageResid()));
        						startNotificationByMsInfo(serverMessage);}
        			}

                                // Reached only when the request completes; after an exception the
                                // flag stays true and the stack trace is only printed.
                                threadisRuning=false;
                                messageThread=null;
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
           }
        }
	}
		  
	//推荐专题
    private void showNotification()
    {
    	// Only the legacy fields are set here; title, text and intent are added per push through
    	// recoverBuilder in startNotificationByMsInfo.
    	messageNotification = new Notification();
    	messageNotification.icon=R.drawable.t_market_service_notification_logo;
    	messageNotification.tickerText=getString(R.string.t_market_serveice_notification_title);
    	messageNotification.flags |= Notification.FLAG_SHOW_LIGHTS;  
    	messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    	messageNotification.defaults = Notification.DEFAULT_SOUND;
    	messageNotificatioManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    //用户很久没有打开桌面提醒通知
    public void showUserOpenAppNotification()
    {
    	MobclickAgent.onEvent(this,"remind_user_changetheme_count");
    	Notification openAppNotification = new Notification();
    	openAppNotification.icon=R.drawable.t_market_service_notification_logo;
    	openAppNotification.tickerText=getString(R.string.t_market_serveice_notification_title);
    	openAppNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
    	openAppNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    	openAppNotification.defaults = Notification.DEFAULT_SOUND;
        // Fetches the manager when it is not set yet.
        if(messageNotificatioManager==null){
        	messageNotificatioManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        Intent openIntent = new Intent(this, MainActivity.class);

	      Bundle mBundle = new Bundle();
	      mBundle.putInt("isComeingNotificition",COMEFROMSERVICE_OPEN);
	      openIntent.putExtras(mBundle);
    	// The reminder and the non-topic push both target MainActivity with request code 0, and
    	// extras don't count when PendingIntents are matched, so FLAG_UPDATE_CURRENT makes the
    	// newest extras apply to both notifications.
    	PendingIntent messagePendingIntent = PendingIntent.getActivity(this, 0,
    			openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	// recoverBuilder rebuilds a Notification.Builder from the legacy fields set above, so
    	// icon, ticker, flags and sound are kept.
    	openAppNotification = Notification.Builder.recoverBuilder(this, openAppNotification).setContentTitle(
    			 getString(R.string.t_market_service_dipuser_open_app)).setContentText(getString(R.string.t_market_service_dipuser_open_appcontent)).setContentIntent(messagePendingIntent).build();
    	// Fixed id 0: a new reminder replaces one still showing.
    	messageNotificatioManager.notify(0, openAppNotification);
    	 
    }

    private void startNotificationByMsInfo(T_SpecialMessageInfo myserverMessage){
		if(messageIntent!=null){
			messageIntent=null;
		}

	// A "topic" tag opens CateSingleItemActivity with the topic's JSON URL, id and title; any
	// other tag opens MainActivity.
	if(myserverMessage.getMessageTag().equals("topic")){
		
			T_Elog.i("test", "3==========mcate_title========="+myserverMessage.getMessageTitle());
		     messageIntent = new Intent(this, CateSingleItemActivity.class);
		      Bundle mBundle = new Bundle();
		      mBundle.putInt("from",CateSingleItemActivity.comefromPushSpecial);
//		      通过url直接获取数据
			    mBundle.putString("specialPushJsonUrl", myserverMessage.getMessJsonurl());
			    mBundle.putInt("pushSpecialId", myserverMessage.getMessageResid());
			    mBundle.putString("pushSpecialTitle", myserverMessage.getMessageTitle());
		      messageIntent.putExtras(mBundle);
	}else{
    	messageIntent = new Intent(this, MainActivity.class);
    	Bundle mBundle = new Bundle();
        mBundle.putInt("isComeingNotificition",COMEFROMSERVICE_PUSH);
        T_Elog.d("jalmelio", "serverMessage.getMessJsonurl() = "+myserverMessage.getMessJsonurl());
        messageIntent.putExtras(mBundle);
	}
        PendingIntent tmessagePendingIntent = PendingIntent.getActivity(this, 0,
        		messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The built notification replaces the template, so the next push starts from this one's
        // fields and then overwrites title, text and intent.
        messageNotification = Notification.Builder.recoverBuilder(this, messageNotification).setContentTitle(myserverMessage.getMessageTitle()).setContentText(myserverMessage.getMessDetaildepicts()).setContentIntent(tmessagePendingIntent).build();
        // Uses the topic id as the notification id: a different topic shows as a new notification,
        // while the same id replaces the old one.
        messageNotificatioManager.notify(myserverMessage.getMessageResid(), messageNotification);
        T_Elog.d("test", "serverMessage.getMessageTitle() = "+myserverMessage.getMessageTitle());
        T_Elog.d("test", "serverMessage.getMessDetaildepicts() = "+myserverMessage.getMessDetaildepicts());
        T_Elog.d("test", "messageNotificationID = "+messageNotificationID);
    }

    
	 
    /**
     * Appends one T_HomeInfo for each activity that answers MAIN with category HOME, and returns
     * the same list it was given.
     */
    public static List<T_HomeInfo> queryHomeApp(Context context, List<T_HomeInfo> list) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_HOME);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> rList = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo r : rList) {
            list.add(new T_HomeInfo(r, pm));
        }
        return list;
    }
    
    /**
     * Returns the first home app whose package matches the base activity of a running task, or
     * null if none matches.
     */
    public static T_HomeInfo currentHomeActivity(Context context) {
     List<T_HomeInfo> homeList = new ArrayList<T_HomeInfo>();
     homeList = queryHomeApp(context, homeList);
     T_HomeInfo result = null;
     SharedPreferences settings = null;
     try {
    	 settings =  context.getSharedPreferences(
				"jalmelio_theme_config", Context.MODE_PRIVATE);
  	} catch (Exception e) {
			e.printStackTrace();
		}
        PackageManager packageManager = context.getPackageManager();
        final ActivityManager mAm = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = mAm.getRunningTasks(MAX_TASKS+2);
        boolean runningTasksFlag = false;
        int numRunningTasks = runningTasks.size();
        // k starts at 1, so the top task at index 0 is never checked.
        for(int k=1,index=0;k<numRunningTasks && index < MAX_TASKS+2;k++){
            ActivityManager.RunningTaskInfo runningTaskInfo=runningTasks.get(k);
            // Stops the outer loop once the inner loop has found a match.
            if (runningTasksFlag) {
                break;
            }
            for (int i = 0; i < homeList.size(); i++) {
                String homepn=homeList.get(i).packageName;
                if (homepn.equals(runningTaskInfo.baseActivity.getPackageName())){
                    result = homeList.get(i);
                    String default_package_name = runningTaskInfo.baseActivity.getPackageName();
                    runningTasksFlag = true;
                    break;
                }
            }
        }
        return result;
    }
    
    	
    	/**
    	 * Writes all three values in a single commit, so they change together.
    	 */
    	public static void setSpecialThemePushTime(Context ctx,long prePushThemeTime,int mprePushThemeId,long saveReleaseTime){
		  	  SharedPreferences settings = null;
				try {
					   settings =  ctx.getSharedPreferences(
							"moxiutheme_pushconfig", Context.MODE_PRIVATE);
		  		} catch (Exception e) {
		  			e.printStackTrace();
		  		}
		  		settings.edit().putLong("prepushtime", prePushThemeTime).putInt("pushspecialthemeid", mprePushThemeId).putLong("savegettime", saveReleaseTime).commit();
		  		 
		  }
    	
    	public static long getSpecialThemePushTime(Context ctx){
  		  	  SharedPreferences settings = null;
  			try {
  				settings =  ctx.getSharedPreferences(
  						"moxiutheme_pushconfig", Context.MODE_PRIVATE);
	  		} catch (Exception e) {
	  			e.printStackTrace();
	  		}
  			// The getters below return 0 when their key has never been written.
  			long prePushThemeTime=settings.getLong("prepushtime", 0);
  			return prePushThemeTime;
    		  }
    	
    	public static long getSpecialThemePushSaveTime(Context ctx){
  		  	  SharedPreferences settings = null;
  			try {
  				settings =  ctx.getSharedPreferences(
  						"moxiutheme_pushconfig", Context.MODE_PRIVATE);
	  		} catch (Exception e) {
	  			e.printStackTrace();
	  		}
  			return settings.getLong("savegettime", 0);
    		  }
    	
		public static int getSpecialThemePushThemeId(Context ctx){
			SharedPreferences settings = null;
			try {
				settings = ctx.getSharedPreferences(
						"moxiutheme_pushconfig",
						Context.MODE_PRIVATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return settings.getInt("pushspecialthemeid", 0);
		}
    	
		public static void setSpecialThemePushSaveTime(Context ctx,long saveGetTime){
		  	  SharedPreferences settings = null;
				try {
					   settings =  ctx.getSharedPreferences(
							"moxiutheme_pushconfig", Context.MODE_PRIVATE);
		  		} catch (Exception e) {
		  			e.printStackTrace();
		  		}
			
			settings.edit().putLong("savegettime", saveGetTime).commit();
		}
    	
    	public static long getSpecialReleaseTime(Context ctx){
  		  	  SharedPreferences settings = null;
  			try {
  				settings =  ctx.getSharedPreferences(
  						"moxiutheme_pushconfig", Context.MODE_PRIVATE);
	  		} catch (Exception e) {
	  			e.printStackTrace();
	  		}
  			// Uses the key "saveReleaseTime", which is separate from the "savegettime" key that
  			// setSpecialThemePushTime writes.
  			return settings.getLong("saveReleaseTime", 0);
    		  }
    	
    	
      	public static void setSpcecialReleaseTime(Context ctx,long saveReleaseTime){
    		  	  SharedPreferences settings = null;
    				try {
    					   settings =  ctx.getSharedPreferences(
    							"moxiutheme_pushconfig", Context.MODE_PRIVATE);
    		  		} catch (Exception e) {
    		  			e.printStackTrace();
    		  		}
    			settings.edit().putLong("saveReleaseTime", saveReleaseTime).commit();
    		}
		
		public static String getRecommendFirstSpecialId(Context ctx){
			SharedPreferences settings = null;
			try {
				settings = ctx.getSharedPreferences(
						"moxiutheme_pushconfig",
						Context.MODE_PRIVATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns an empty string when unset; MessageThread treats that as id "0".
			return settings.getString(
					"preFirstSpecialId", "");
		}

		public static void setRecommendFirstSpecialId(Context ctx, String firstSpecialId) {
			SharedPreferences settings = null;
			try {
				settings = ctx.getSharedPreferences(
						"moxiutheme_pushconfig",
						Context.MODE_PRIVATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// commit writes synchronously, so the next pull sees the new id.
			settings.edit().putString("preFirstSpecialId", firstSpecialId)
					.commit();
		}
		
			/**
			 * Receives only local broadcasts sent through LocalBroadcastManager with the action
			 * "com.jalmelio.home.service.update".
			 */
			private class updateReceiver extends BroadcastReceiver{

				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle bundle = intent.getExtras();
					String action=intent.getAction();
					// getInt returns 0 when "fromtag" is missing, which equals
					// FROM_UPDATE_JALMELIO, so an update broadcast without the tag also starts an
					// update.
					int fromwhere=bundle.getInt("fromtag");
					if("com.jalmelio.home.service.update".equals(action)&&fromwhere==FROM_UPDATE_JALMELIO){
							 UpdateApkParamBean updateBean=bundle.getParcelable("updatebean");
							 // Hands the parcelled update bean to a new T_Service_GetUpdateApk;
							 // the instance is not kept.
							 new T_Service_GetUpdateApk(T_SpecialMessageService.this,updateBean);
					}					
						
				}
				
			}
}
