/*
 * Hosts a screen of two theme-list tabs, each running an embedded ForeignSingerActivity, switched
 * by a two-button radio group, plus a button and its frame that open Local. onCreate runs three
 * steps in order: initSettingData records the start, applies settings and sends analytics;
 * initView finds the views and builds the tabs; tabButtonChange wires the radio group.
 * tabButtonChange must come after initView, since it uses the radio buttons and tabHost found
 * there. The flag is_displayimagetag lets onResume hide the local-image badge once its stored
 * setting says so.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 *  	 					main
 * 					  _____|_____
 * 					 |           |
 * 				my theme(themetab)       local
 * 				____|___
 * 			   |		|
 * 			theme_new  theme_hot
 * 
 *
 */
public class ForeignMainActivity extends ActivityGroup {
    private static final String LOG_TAG = "ForeignMainActivity";
    
    /**
     * Each constant is both the tab's tag and its indicator text.
     */
    private static final String THEMEORDER_NEW = "theme_new";
    private static final String THEMEORDER_HOT = "theme_hot";
    private static final String THEMEORDER_RECOMMEND = "theme_recommend";

    public static int tabNum = 0;

    // local
    public static List<T_LocalThemeItem> mainlocalthemeitemList = com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util.localThemes;
    
    
    public static Boolean loacalentermenu = false;
    
    public static String mobiledata = null;
    public static String mobileSimpleData = null;
    
    private RadioGroup themetab_order_Goup;
    private RadioButton themetab_order_new;
    private RadioButton themetab_order_hot;

    public static Boolean ishavedefault = true;
    
    /***标注编辑的渠道*/
    public static int change_channel_tag = 2;

    /**
     * Starts true and only ever turns false here; once false, onResume skips the badge check,
     * since nothing here shows the badge again.
     */
    private Boolean is_displayimagetag = true;

    private ImageView main_home_local_imagetag;

    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.t_market_foreignmain);
        // Stores this process id in a static field of T_StaticMethod before any other setup.
        T_StaticMethod.themeMainPid = android.os.Process.myPid();

        initSettingData();
        initView();
        tabButtonChange();
    }

    private void initView() {
        Button goToLocalTheme = (Button) findViewById(R.id.t_main_home_local_image);
        FrameLayout goToLocalThemeL = (FrameLayout) findViewById(R.id.t_main_home_local_image_layout);
        
        //判断标签显示状态
        main_home_local_imagetag = (ImageView) findViewById(R.id.main_home_local_imagetag);
        // The same check is repeated in onResume, so a setting changed on another screen also
        // hides the badge.
        Boolean isdiplay = T_StaticMethod.getHomeToLocalImageVesible(this);
        if(isdiplay == false){
            main_home_local_imagetag.setVisibility(View.GONE);
            is_displayimagetag = false;
        }
        
        
        goToLocalTheme.setOnClickListener(BtnItemOnClick);
        goToLocalThemeL.setOnClickListener(BtnItemOnClick);
        
       
        themetab_order_Goup = (RadioGroup)findViewById(R.id.main_themetab_order_radio);
        themetab_order_new = (RadioButton)findViewById(R.id.theme_theme_button_digest);
        // The ids 7 and 8 replace the layout ids and are the case labels in tabButtonChange, so
        // changing one means changing both places; afterwards findViewById with the old layout id
        // no longer finds these buttons.
        themetab_order_new.setId(7);
        themetab_order_hot = (RadioButton)findViewById(R.id.theme_theme_button_hot);
        themetab_order_hot.setId(8);
        
        tabHost = (TabHost) findViewById(R.id.mytabhost);
        // TabHost needs the group's LocalActivityManager because each tab's content is an Intent
        // whose activity runs inside this group.
        tabHost.setup(this.getLocalActivityManager());
        tabHost.getTabWidget();

        TabHost.TabSpec themeNew = tabHost.newTabSpec(THEMEORDER_NEW);
        themeNew.setIndicator(THEMEORDER_NEW);
        // The two tabs start the same activity and differ only in the value given to addFlags (1
        // here, 2 for the hot tab).
        themeNew.setContent(new Intent(this, ForeignSingerActivity.class).addFlags(1));
        tabHost.addTab(themeNew);

        TabHost.TabSpec themeHot = tabHost.newTabSpec(THEMEORDER_HOT);
        themeHot.setIndicator(THEMEORDER_HOT);
        themeHot.setContent(new Intent(this, ForeignSingerActivity.class).addFlags(2));
        tabHost.addTab(themeHot);

        tabHost.setCurrentTab(0);
        
        //注册到活动管理器
        T_ActivityTaskManager.getInstance().putActivity("MainActivity", this);
        
        //初始化动画
        this.overridePendingTransition(0, 0);
    }

    private void initSettingData() {
        T_Elog.d("onresume", "------ onCreate------ ======= ");

        // 存储app 开启次数
        T_StaticMethod.saveStartAppTime(this);
        T_StaticMethod.initSetting(getApplicationContext());
        T_StaticMethod.setDisplay(this);
        
        //启动OnlineConfig客户端代码
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.onError(this);
        //友盟统计 入口次数
        MobclickAgent.onEvent(this, "jalmelio_manager_enter_count");
        
        // Overwrites the static mobiledata on every onCreate.
        mobiledata = T_StaticMethod.getMobileInformation(this);
    }

   
    public void tabButtonChange() {
        themetab_order_Goup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Case 7 is the new button and shows tab 0. Case 8 is the hot button and
                        // shows tab 1. The checked button's text turns white and the other gets
                        // the tab-title color. Any other id changes nothing.
                        switch (checkedId) {
                            case 7:
                            	themetab_order_new.setTextColor(getResources().getColor(R.color.t_market_white));
                            	themetab_order_hot.setTextColor(getResources().getColor(R.color.t_market_order_tab_title));
                            	tabHost.setCurrentTab(0);
                                break;
                            case 8:
                            	themetab_order_hot.setTextColor(getResources().getColor(R.color.t_market_white));
                            	themetab_order_new.setTextColor(getResources().getColor(R.color.t_market_order_tab_title));
                            	tabHost.setCurrentTab(1);
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The listener is set first, so this call runs case 7: the new button turns white, the hot
        // button gets the title color, and tab 0 is shown again.
        themetab_order_Goup.check(7);
    }
    
  
    
    // 本地主题
    View.OnClickListener BtnItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.gc();
            // Both ids, the button and the frame around it, run the same steps. They record the
            // click time, count the click event and count a second event only when
            // getNetworkConnectionStatus returns false. Then they open Local. Keep the two cases
            // in step when editing either.
            switch (v.getId()) {
                case R.id.t_main_home_local_image_layout:
                	// 统计点击动画
                    T_StaticMethod.setHomeToLocalBtnImageTime(ForeignMainActivity.this);
                    MobclickAgent.onEvent(ForeignMainActivity.this, "home_tolocal_btn_onclickcount");
    				if(T_StaticMethod.getNetworkConnectionStatus(ForeignMainActivity.this) == false){
    					MobclickAgent.onEvent(ForeignMainActivity.this, "home_tolocal_nonet_count326");
    				}
                    Intent intent = new Intent();
                    intent.setClass(ForeignMainActivity.this, Local.class);
                    startActivity(intent);
                    break;

                case R.id.t_main_home_local_image:
                	// 统计点击动画
                    T_StaticMethod.setHomeToLocalBtnImageTime(ForeignMainActivity.this);
                    MobclickAgent.onEvent(ForeignMainActivity.this, "home_tolocal_btn_onclickcount");
    				if(T_StaticMethod.getNetworkConnectionStatus(ForeignMainActivity.this) == false){
    					MobclickAgent.onEvent(ForeignMainActivity.this, "home_tolocal_nonet_count326");
    				}
                    Intent intent1 = new Intent();
                    intent1.setClass(ForeignMainActivity.this, Local.class);
                    startActivity(intent1);
                    break;

                default:
                    break;
            }
        }
    };

    // 按键事件监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the activity's default back handling, so what back does depends on
        // exitSystem alone.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            try {
                T_StaticMethod.exitSystem(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Back only goes through exitSystem, and any exception from it is printed and ignored;
        // every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        T_Elog.i("xx", "main==========onResume=========");
        // Paired with MobclickAgent.onPause in onPause so the analytics SDK can track the session
        // for this screen.
        MobclickAgent.onResume(this);
        //初始化动画
        this.overridePendingTransition(0, 0);
        //判断标签显示状态
        if(is_displayimagetag){
            Boolean isdiplay = T_StaticMethod.getHomeToLocalImageVesible(this);
            // The null check covers main_home_local_imagetag not yet being set; it is assigned in
            // initView.
            if((isdiplay == false) && (main_home_local_imagetag != null)){
                main_home_local_imagetag.setVisibility(View.GONE);
                is_displayimagetag = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        //初始化动画
        this.overridePendingTransition(0, 0);
    }
}
