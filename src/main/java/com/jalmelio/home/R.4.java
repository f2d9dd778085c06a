package com.jalmelio.home;

public final class R {
	
    public static final class id {
        public static final int titlelayout=0x7f0801e5;
        public static final int  touch_above=0x7f08022c;
        public static final int touch_above_full=0x7f08022d;
        public static final int  touch_above_margin=0x7f08022e;
        public static final int  touch_above_none=0x7f08022f;
        public static final int  touch_behind=0x7f080230;
        public static final int  touch_behind_full=0x7f080231;
        public static final int  touch_behind_margin=0x7f080232;
        public static final int widget_preview=0x7f080020;
        public static final int widget_name=0x7f08001e;
        public static final int widget_dims=0x7f08001f;
        public static final int tip_auto_download=0x7f080041;
        public static final int week_new_themes_count=0x7f0800da;
        public static final int type_text_view=0x7f0800b4;
        public static final int typedifythree=0x7f080107;
        public static final int voice_button=0x7f080093;
        public static final int voice_button_container=0x7f080095;
        public static final int user_imagebg=0x7f08025a;
        public static final int userimgView=0x7f080210;
        public static final int username_field=0x7f08021f;


        public static final int themetab_manage_mainlayoutBody=0x7f0801d4;
        public static final int themetab_manage_downloading_multitasks_iv=0x7f0801c7;
        public static final int themetab_manage_downloading_multitasks=0x7f0801c6;
        public static final int themetab_manage_title4=0x7f08018b;
        public static final int  themetab_manage_title3=0x7f08018a;
        public static final int  themetab_manage_title2=0x7f080189;
        public static final int  themetab_manage_title1=0x7f080188;
        public static final int  themetab_theme_listgridview=0x7f080176;
        public static final int   themetab_more_about_version=0x7f08017c;
        public static final int themetab_more_about_company=0x7f08017a;
        public static final int themetab_more_about_qq_service=0x7f080179;
        public static final int themetab_more_about_jalmelio_logo=0x7f080178;
        public static final int themetab_manage_title=0x7f08013f;
        public static final int themetab_special=0x7f0800d0;
        public static final int themetab_searchdetail_back=0x7f080275;

        public static final int umeng_analytics_app=0x7f0802c6;
        public static final int umeng_analytics_appIcon=0x7f0802c7;
        public static final int umeng_analytics_description=0x7f0802cb;
        public static final int umeng_analytics_notification=0x7f0802c9;
        public static final int umeng_analytics_progress_bar=0x7f0802cc;
        public static final int umeng_analytics_progress_text=0x7f0802c8;
        public static final int umeng_analytics_title=0x7f0802ca;
        public static final int umeng_common_app=0x7f0802cd;
        public static final int umeng_common_appIcon=0x7f0802ce;
        public static final int umeng_common_description=0x7f0802d2;
        public static final int umeng_common_notification=0x7f0802d0;
        public static final int umeng_common_progress_bar=0x7f0802d3;
        public static final int umeng_common_progress_text=0x7f0802cf;
        public static final int umeng_common_title=0x7f0802d1;

        public static final int umeng_fb_age_spinner=0x7f0802ec;
        public static final int umeng_fb_atomLinearLayout=0x7f0802d4;
        public static final int umeng_fb_atom_left_margin=0x7f0802d5;
        public static final int umeng_fb_atom_right_margin=0x7f0802d9;
        public static final int umeng_fb_atomtxt=0x7f0802d7;
        public static final int umeng_fb_bottom_sub=0x7f0802db;
        public static final int umeng_fb_btnSendFb=0x7f0802dd;
        public static final int umeng_fb_bubble=0x7f0802d6;
        public static final int umeng_fb_content=0x7f0802ea;
        public static final int umeng_fb_conversation_title=0x7f0802da;
        public static final int umeng_fb_dev_reply=0x7f0802e1;
        public static final int umeng_fb_editTxtFb=0x7f0802dc;
        public static final int umeng_fb_exitBtn=0x7f0802e5;
        public static final int umeng_fb_feedbackpreview=0x7f0802e0;
        public static final int umeng_fb_gender_spinner=0x7f0802ed;
        public static final int umeng_fb_goback_btn=0x7f0802e9;

        public static final int umeng_fb_imgBtn_submitFb=0x7f0802de;
        public static final int umeng_fb_new_reply_notifier=0x7f0802df;

        public static final int umeng_fb_new_dev_reply_box=0x7f0802e4;

        public static final int umeng_fb_new_reply_alert_title=0x7f0802e3;
        public static final int umeng_fb_rootId=0x7f0802e7;
        public static final int umeng_fb_see_detail_btn=0x7f0802e6;


        public static final int umeng_fb_see_list_btn=0x7f0802e8;
        public static final int umeng_fb_state_or_date=0x7f0802e2;

        public static final int umeng_fb_stateOrTime=0x7f0802d8;
        public static final int umeng_fb_submit=0x7f0802ee;

        public static final int third_qqlogin_btn=0x7f0801e2;
        public static final int time_text_view=0x7f0800b5;
        public static final int titlelayout111=0x7f0801e6;
        public static final int update_chl_desc=0x7f080085;
        public static final int update_chl_icon=0x7f080083;
        public static final int update_chl_name=0x7f080084;
        public static final int vPager=0x7f08019d;
        public static final int viewfinder_view=0x7f0800b0;
        public static final int viewflow=0x7f0800ae;
        public static final int wait_layout=0x7f080102;
        public static final int wallpaper_image=0x7f0802f0;
        public static final int web=0x7f0802a3;
        public static final int welcomelayout=0x7f08029e;
        public static final int wifi_sure_btn=0x7f080043;
        public static final int workspace=0x7f08002f;
        public static final int workspace_cling=0x7f080035;
        public static final int workspace_cling_move_item=0x7f0802f2;
        public static final int workspace_cling_open_all_apps=0x7f0802f3;
        public static final int workspace_cling_title=0x7f0802f1;
        public static final int writer_information=0x7f080259;
        public static final int wv=0x7f080157;
        public static final int yinying_imageview=0x7f0802c4;
    }

    public static final class layout {

        public static final int application=0x7f030003;
        public static final int launcher=0x7f03000f;
        public static final int  qsb_bar=0x7f03001e;

        public static final int  workspace=0x7f0300b4;
        public static final int  folder_cling=0x7f03000c;
        public static final int  workspace_divider =0x7f0300b6;
        public static final int  workspace_screen=0x7f0300b7;
        public static final int  user_folder=0x7f0300b2;
        public static final int  digitalclock_widgetview=0x7f030009;
        public static final int  double_number_picker_dialog=0x7f03000a;
        public static final int  number_picker_dialog=0x7f03001c;
        public static final int  jalmelio_feedback_widget=0x7f030014;
        public static final int   add_list_item=0x7f030000;

        public static final int   jalmelio_dialog_choicechlid_update=0x7f030012;
        public static final int   jalmelio_taskmanger_view=0x7f030019;

        public static final int   external_widget_drop_list_item=0x7f03000b;
        public static final int   appwidget_error=0x7f030008;
        public static final int   tab_widget_indicator=0x7f0300a7;
        public static final int apps_customize_pane=0x7f030005;
        public static final int apps_customize_widget=0x7f030007;

        public static final int   jalmelio_switcher_detail_widget=0x7f030016;

        public static final int   jalmelio_switcher_screen_for_flash_light=0x7f030017;

        public static final int   jalmelio_switcher_widget=0x7f030018;
        public static final int   new_dialog_main=0x7f03001b;
        public static final int   jalmelio_update_tip_chl_item=0x7f03001a;
        public static final int   jalmelio_dialog_tip_download_update=0x7f030013;

        public static final int   market_update_content_view=0x7f030011;
        public static final int  jalmelio_light_time=0x7f030015;
        public static final int  scroll_indicator=0x7f030020;
        public static final int t_menu=0x7f0300a4;
        public static final int t_maket_theme_notdownload=0x7f030022;
        public static final int t_market_moxiuframe_grid_item=0x7f030079;
        public static final int  t_market_comment_listand_add=0x7f03003d;
        public static final int  t_market_hot=0x7f030050;
        public static final int  t_market_lastest=0x7f030052;
        public static final int  t_market_perfectalbum_item=0x7f030088;
        public static final int   t_market_specialbanner_header=0x7f030094;
        public static final int   t_market_themetab_category=0x7f03009e;
        public static final int  t_market_local=0x7f030060;

        public static final int all_apps_cling=0x7f030001;
        public static final int all_apps_sort_cling=0x7f030002;
        public static final int apps_customize_application=0x7f030004;
        public static final int apps_customize_progressbar=0x7f030006;
        public static final int folder_icon=0x7f03000d;
        public static final int hotseat=0x7f03000e;
        public static final int market_button=0x7f030010;
        public static final int overflow_menu_button=0x7f03001d;
        public static final int rename_folder=0x7f03001f;
        public static final int search_bar=0x7f030021;
        public static final int t_market_albumlist_detaildialog=0x7f030023;
        public static final int t_market_banner_image_item=0x7f030024;
        public static final int t_market_banner_mainlayout=0x7f030025;
        public static final int t_market_capture=0x7f030026;
        public static final int t_market_capture_downtheme_dialogmain=0x7f030027;
        public static final int t_market_capture_hengping=0x7f030028;
        public static final int t_market_category=0x7f030029;
        public static final int t_market_categoryitm=0x7f03002a;
        public static final int t_market_center=0x7f03002b;
        public static final int t_market_center_change_password=0x7f03002c;
        public static final int t_market_center_collect_list_item=0x7f03002d;
        public static final int t_market_center_delete_title_layout=0x7f03002e;
        public static final int t_market_center_messagelist_item=0x7f03002f;
        public static final int t_market_center_mine_collect_edit_layout=0x7f030030;
        public static final int t_market_center_mine_collect_layout=0x7f030031;
        public static final int t_market_center_mine_layout=0x7f030032;
        public static final int t_market_center_mine_mood_layout=0x7f030033;
        public static final int t_market_center_mine_mood_list_item=0x7f030034;
        public static final int t_market_center_mine_mood_list_layout=0x7f030035;
        public static final int t_market_center_phonecertification=0x7f030036;
        public static final int t_market_center_sharelist_item=0x7f030037;
        public static final int t_market_center_title_layout=0x7f030038;
        public static final int t_market_center_user_edit=0x7f030039;
        public static final int t_market_change_phone_certification=0x7f03003a;
        public static final int t_market_changecertify_testpassword=0x7f03003b;
        public static final int t_market_comment_addmain=0x7f03003c;
        public static final int t_market_comment_listandadditem=0x7f03003e;
        public static final int t_market_comment_look_item=0x7f03003f;
        public static final int t_market_detailbottom_downloading=0x7f030040;
        public static final int t_market_digest=0x7f030041;
        public static final int t_market_dilog_deletedialog=0x7f030042;
        public static final int t_market_diy_yindao=0x7f030043;
        public static final int t_market_downloadlistitem=0x7f030044;
        public static final int t_market_downloadvlistcontainer=0x7f030045;
        public static final int t_market_findpwd_main=0x7f030046;
        public static final int t_market_foreignmain=0x7f030047;
        public static final int t_market_fullpreviewtheme=0x7f030048;
        public static final int t_market_grid_footer=0x7f030049;
        public static final int t_market_gridlist_theme=0x7f03004a;
        public static final int t_market_helpandroidabout=0x7f03004b;
        public static final int t_market_helpandroidabout_about=0x7f03004c;
        public static final int t_market_helpandroidabout_protocol=0x7f03004d;
        public static final int t_market_helpandroidabout_use=0x7f03004e;
        public static final int t_market_homelistviewitem=0x7f03004f;
        public static final int t_market_hot_app_item=0x7f030051;
        public static final int t_market_launcher_preview=0x7f030053;
        public static final int t_market_leftmenu_aboutmain=0x7f030054;
        public static final int t_market_leftmenu_album_cate=0x7f030055;
        public static final int t_market_leftmenu_albumcateitem=0x7f030056;
        public static final int t_market_leftmenu_cateitemmain=0x7f030057;
        public static final int t_market_leftmenu_helpmain=0x7f030058;
        public static final int t_market_leftmenu_perfectalbum=0x7f030059;
        public static final int t_market_leftmenu_refermain=0x7f03005a;
        public static final int t_market_leftmenu_settingmain=0x7f03005b;
        public static final int t_market_list_category=0x7f03005c;
        public static final int t_market_listview_footer=0x7f03005d;
        public static final int t_market_loading=0x7f03005e;
        public static final int t_market_loading_err=0x7f03005f;
        public static final int t_market_local_detail_img_layout=0x7f030061;
        public static final int t_market_local_download_manager_layout=0x7f030062;
        public static final int t_market_local_none_layout_item=0x7f030063;
        public static final int t_market_localtheme_detail=0x7f030064;
        public static final int t_market_localtheme_edit=0x7f030065;
        public static final int t_market_login=0x7f030066;
        public static final int t_market_login_findpwd_phone=0x7f030067;
        public static final int t_market_main=0x7f030068;
        public static final int t_market_main_frame=0x7f030069;
        public static final int t_market_main_home=0x7f03006a;
        public static final int t_market_main_home_category=0x7f03006b;
        public static final int t_market_main_home_makerstar=0x7f03006c;
        public static final int t_market_main_home_search=0x7f03006d;
        public static final int t_market_main_home_search_keytaglayout=0x7f03006e;
        public static final int t_market_main_home_special=0x7f03006f;
        public static final int t_market_main_test=0x7f030070;
        public static final int t_market_mainhome_searchkey_item=0x7f030071;
        public static final int t_market_maintab_new_girditem=0x7f030072;
        public static final int t_market_maintab_new_listitem=0x7f030073;
        public static final int t_market_maker_recommend_item=0x7f030074;
        public static final int t_market_jalmelio_login=0x7f030075;
        public static final int t_market_jalmelio_main=0x7f030076;
        public static final int t_market_jalmelio_main_home=0x7f030077;
        public static final int t_market_moxiuframe_github_button=0x7f030078;
        public static final int t_market_moxiuframe_list=0x7f03007a;
        public static final int t_market_moxiuframe_list_grid=0x7f03007b;
        public static final int t_market_moxiuframe_menu=0x7f03007c;
        public static final int t_market_moxiuframe_menu_frame=0x7f03007d;
        public static final int t_market_moxiuframe_menu_frame_two=0x7f03007e;
        public static final int t_market_moxiuframe_pager=0x7f03007f;
        public static final int t_market_moxiuframe_properties=0x7f030080;
        public static final int t_market_moxiuframe_responsive_content_frame=0x7f030081;
        public static final int t_market_moxiuframe_row=0x7f030082;
        public static final int t_market_myrefer=0x7f030083;
        public static final int t_market_name_dialog_layout=0x7f030084;
        public static final int t_market_nonet_dialog=0x7f030085;
        public static final int t_market_onlinetheme_detail=0x7f030086;
        public static final int t_market_onlinetheme_downapply=0x7f030087;
        public static final int t_market_push_gridview_commen=0x7f030089;
        public static final int t_market_register=0x7f03008a;
        public static final int t_market_register_main=0x7f03008b;
        public static final int t_market_search=0x7f03008c;
        public static final int t_market_secondcode_guide=0x7f03008d;
        public static final int t_market_setting=0x7f03008e;
        public static final int t_market_setting_commen_clear=0x7f03008f;
        public static final int t_market_setting_common_notification=0x7f030090;
        public static final int t_market_settting_notification_mainlayout=0x7f030091;
        public static final int t_market_sign_dialog_layout=0x7f030092;
        public static final int t_market_slideout=0x7f030093;
        public static final int t_market_start_page=0x7f030095;
        public static final int t_market_themelist_child_gridview=0x7f030096;
        public static final int t_market_themelist_child_gridview_commen=0x7f030097;
        public static final int t_market_themelist_griditem=0x7f030098;
        public static final int t_market_themelist_gridview=0x7f030099;
        public static final int t_market_themelist_gridview_commen=0x7f03009a;
        public static final int t_market_themelist_gridview_comment=0x7f03009b;
        public static final int t_market_themelist_special_gridview=0x7f03009c;
        public static final int t_market_themeonline_comment=0x7f03009d;
        public static final int t_market_themetab_manage=0x7f03009f;
        public static final int t_market_themetab_titlebar=0x7f0300a0;
        public static final int t_market_themetitle_search=0x7f0300a1;
        public static final int t_market_welcome=0x7f0300a2;
        public static final int t_market_welcomlogo=0x7f0300a3;
        public static final int t_menuleft_mainlayout_plan_b=0x7f0300a5;
        public static final int t_moxiuframe_content_frame=0x7f0300a6;
        public static final int umeng_analytics_download_notification=0x7f0300a8;
        public static final int umeng_common_download_notification=0x7f0300a9;
        public static final int umeng_fb_atom=0x7f0300aa;
        public static final int umeng_fb_conversation=0x7f0300ab;
        public static final int umeng_fb_conversation_item=0x7f0300ac;
        public static final int umeng_fb_conversations=0x7f0300ad;
        public static final int umeng_fb_conversations_item=0x7f0300ae;
        public static final int umeng_fb_list_item=0x7f0300af;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f0300b0;
        public static final int umeng_fb_send_feedback=0x7f0300b1;
        public static final int wallpaper_item=0x7f0300b3;
        public static final int workspace_cling=0x7f0300b5;
    }

    public static final class menu {
        public static final int apps_tab=0x7f0f0000;
    }

    public static final class integer {
        public static final int apps_customize_cling_focused_x=0x7f0c002a;
        public static final int apps_customize_cling_focused_y=0x7f0c002b;
        public static final int apps_customize_maxCellCountX=0x7f0c0025;
        public static final int apps_customize_maxCellCountY=0x7f0c0026;
        public static final int apps_customize_widget_cell_count_x=0x7f0c0028;
        public static final int apps_customize_widget_cell_count_y=0x7f0c0029;
        public static final int config_appsCustomizeDragSlopeThreshold=0x7f0c0014;
        public static final int config_appsCustomizeFadeInTime=0x7f0c000e;
        public static final int config_appsCustomizeFadeOutTime=0x7f0c000f;
        public static final int config_appsCustomizeSpringLoadedBgAlpha=0x7f0c0000;
        public static final int config_appsCustomizeWorkspaceAnimationStagger=0x7f0c0011;
        public static final int config_appsCustomizeWorkspaceShrinkTime=0x7f0c0010;
        public static final int config_appsCustomizeZoomInTime=0x7f0c000b;
        public static final int config_appsCustomizeZoomOutTime=0x7f0c000c;
        public static final int config_appsCustomizeZoomScaleFactor=0x7f0c000d;
        public static final int config_crosshairsFadeInTime=0x7f0c0016;
        public static final int config_dragAppsCustomizeIconFadeAlpha=0x7f0c0003;
        public static final int config_dragAppsCustomizeIconFadeInDuration=0x7f0c0001;
        public static final int config_dragAppsCustomizeIconFadeOutDuration=0x7f0c0002;
        public static final int config_dragOutlineFadeTime=0x7f0c0018;
        public static final int config_dragOutlineMaxAlpha=0x7f0c0019;
        public static final int config_dragViewExtraPixels=0x7f0c0017;
        public static final int config_dropAnimMaxDist=0x7f0c001c;
        public static final int config_dropAnimMaxDuration=0x7f0c001a;
        public static final int config_dropTargetBgTransitionDuration=0x7f0c0015;
        public static final int config_folderAnimDuration=0x7f0c001b;
        public static final int config_maxScaleForUsingWorkspaceScreenBitmapCache=0x7f0c001e;
        public static final int config_screenOnDropAlphaFadeDelay=0x7f0c0009;
        public static final int config_screenOnDropAlphaFadeDuration=0x7f0c000a;
        public static final int config_screenOnDropScaleDownDuration=0x7f0c0008;
        public static final int config_screenOnDropScalePercent=0x7f0c0006;
        public static final int config_screenOnDropScaleUpDuration=0x7f0c0007;
        public static final int config_tabTransitionDuration=0x7f0c0013;
        public static final int config_workspaceAppsCustomizeAnimationStagger=0x7f0c0012;
        public static final int config_workspaceColumns=0x7f0c0024;
        public static final int config_workspaceRows=0x7f0c0023;
        public static final int config_workspaceScreenBitmapCacheScale=0x7f0c001d;
        public static final int config_workspaceShrinkPercent=0x7f0c001f;
        public static final int config_workspaceSpringLoadShrinkPercentage=0x7f0c0005;
        public static final int config_workspaceUnshrinkTime=0x7f0c0004;
        public static final int folder_max_count_x=0x7f0c0020;
        public static final int folder_max_count_y=0x7f0c0021;
        public static final int folder_max_num_items=0x7f0c0022;
        public static final int t_market_num_cols=0x7f0c0027;
    }

    public static final class string {

        public static final int  UMContentTooLong=0x7f0b034c;
        public static final int UMDeleteFeedback=0x7f0b036d;
        public static final int UMDeleteMsg=0x7f0b036f;
        public static final int UMDeleteThread=0x7f0b036b;
        public static final int  UMEmptyFbNotAllowed=0x7f0b034b;
        public static final int UMFbList_ListItem_State_Fail=0x7f0b034f;
        public static final int UMFbList_ListItem_State_ReSend=0x7f0b034d;
        public static final int UMFbList_ListItem_State_Resending=0x7f0b0353;
        public static final int  UMFbList_ListItem_State_Sending=0x7f0b034e;
        public static final int UMFb_Atom_State_Fail=0x7f0b0350;
        public static final int UMFb_Atom_State_Resend=0x7f0b0352;
        public static final int UMFb_Atom_State_Sending=0x7f0b0351;
        public static final int UMFeedbackContent=0x7f0b0358;
        public static final int UMFeedbackConversationTitle=0x7f0b0356;
        public static final int  UMFeedbackGoBack=0x7f0b035a;
        public static final int  UMFeedbackGotIt=0x7f0b035b;
        public static final int  UMFeedbackListTitle=0x7f0b0355;
        public static final int  UMFeedbackSeeDetail=0x7f0b035c;
        public static final int UMFeedbackSummit=0x7f0b0359;
        public static final int  UMFeedbackTitle=0x7f0b0357;
        public static final int UMFeedbackUmengTitle=0x7f0b0354;
        public static final int UMNewReplyAlertTitle=0x7f0b036a;
        public static final int  UMNewReplyFlick=0x7f0b0370;
        public static final int UMNewReplyHint=0x7f0b0372;
        public static final int UMNewReplyTitle=0x7f0b0371;
        public static final int UMResendFeedback=0x7f0b036e;
        public static final int UMViewFeedback=0x7f0b036c;
        public static final int UMViewThread=0x7f0b0369;
        public static final int  accessibility_all_apps_button=0x7f0b002d;
        public static final int accessibility_delete_button=0x7f0b002e;
        public static final int  accessibility_search_button=0x7f0b002b;
        public static final int accessibility_voice_search_button=0x7f0b002c;
        public static final int  activity_not_found=0x7f0b0009;
        public static final int aiJalmeLio_cancel= 0x7f0b00d5;
        public static final int  aiJalmeLio_httpbutton= 0x7f0b00d4;
        public static final int  aiJalmeLio_week_1= 0x7f0b00aa;
        public static final int  aiJalmeLio_week_2= 0x7f0b00ab;
        public static final int aiJalmeLio_week_3= 0x7f0b00ac;
        public static final int  aiJalmeLio_week_4= 0x7f0b00ad;
        public static final int  aiJalmeLio_week_5=0x7f0b00ae;
        public static final int aiJalmeLio_week_6=0x7f0b00af;
        public static final int  aiJalmeLio_week_7=0x7f0b00b0;
        public static final int  all_apps_button_label=0x7f0b0022;
        public static final int all_apps_cling_add_item=0x7f0b0056;
        public static final int  all_apps_cling_title=0x7f0b0055;
        public static final int  all_apps_home_button_label=0x7f0b0024;
        public static final int all_apps_sort_cling_add_item=0x7f0b0058;
        public static final int  all_apps_sort_cling_title=0x7f0b0057;
        public static final int application_name=0x7f0b0002;

        public static final int application_version=0x7f0b0003;
        public static final int apps_customize_apps_scroll_format=0x7f0b0050;
        public static final int apps_customize_widgets_scroll_format=0x7f0b0051;
        public static final int cab_app_selection_text=0x7f0b003e;
        public static final int  cab_folder_selection_text=0x7f0b0040;
        public static final int   cab_menu_app_info=0x7f0b003d;

    }

    public static final class raw {
        public static final int beep=0x7f060000;

    }
}
