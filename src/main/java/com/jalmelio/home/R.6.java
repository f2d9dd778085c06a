package com.jalmelio.home;

public final class R
{
	public static final class xml
	{
		public static final int default_workspace = 2131034112;
		public static final int preferences = 2131034113;
		public static final int update_workspace = 2131034114;
	}
	public static final class style 
	{
		public static final int Theme_WallpaperPicker = 2131623936;
		public static final int Theme = 2131623937;
		public static final int ClingButton = 2131623938;
		public static final int ClingTitleText = 2131623939;
		public static final int ClingText = 2131623940;
		public static final int WorkspaceIcon = 2131623941;
		public static final int WorkspaceIcon_Portrait = 2131623942;
		public static final int WorkspaceIcon_Landscape = 2131623943;
		public static final int WorkspaceIcon_Portrait_Folder = 2131623944;
		public static final int WorkspaceIcon_Landscape_Folder = 2131623945;
		public static final int WorkspaceIcon_Portrait_AppsCustomize = 2131623946;
		public static final int WorkspaceIcon_Landscape_AppsCustomize = 2131623947;
		public static final int QSBBar = 2131623948;
		public static final int SearchDropTargetBar = 2131623949;
		public static final int SearchButton = 2131623950;
		public static final int SearchButtonDivider = 2131623951;
		public static final int DropTargetButtonContainer = 2131623952;
		public static final int DropTargetButton = 2131623953;
		public static final int TabIndicator = 2131623954;
		public static final int TabIndicator_AppsCustomize = 2131623955;
		public static final int MarketButton = 2131623956;
		public static final int JalmelioCheckBox = 2131623957;
		public static final int dialogWindowAnim = 2131623958;
		public static final int aiJalmeLioFeedbackDialog = 2131623959;
		public static final int t_market_themetab_bottom = 2131623960;
		public static final int t_market_speciallistitem_info = 2131623961;
		public static final int t_market_AppTheme = 2131623962;
		public static final int t_market_tab_more_button_backgridView = 2131623963;
		public static final int t_market_listitem_title = 2131623964;
		public static final int t_market_list_newversion = 2131623965;
		public static final int t_market_setting_more_font_fill = 2131623966;
		public static final int t_market_setting_more_font_fillparent = 2131623967;
		public static final int t_market_center_font_fillparent = 2131623968;
		public static final int t_market_setting_more_font = 2131623969;
		public static final int t_market_setting_more_font_dip = 2131623970;
		public static final int t_market_setting_more_font_dip_form = 2131623971;
		public static final int t_market_setting_more_triangle = 2131623972;
		public static final int t_market_setting_about_aboutinformation = 2131623973;
		public static final int t_market_orientation_tugglebtn = 2131623974;
		public static final int t_market_nonet_dialog = 2131623975;
		public static final int t_market_title_radioButton = 2131623976;
		public static final int t_market_title_radioButton_digest = 2131623977;
		public static final int t_market_hometitle_radioButton_digest = 2131623978;
		public static final int t_market_smallRatingBar = 2131623979;
		public static final int t_market_CenterRadio = 2131623980;
		public static final int t_market_center_mood_radio = 2131623981;
		public static final int t_market_checkbox = 2131623982;
		public static final int t_market_center_dialog = 2131623983;
		public static final int t_market_center_name_dialog = 2131623984;
		public static final int t_market_Dialog_Fullscreen = 2131623985;
		public static final int t_market_CustomListViewStyle = 2131623986;
		public static final int SearchButton_Voice = 2131623989;
		public static final int WorkspaceScreen = 2131623988;
		public static final int market_themetab_order_top_temp = 2131623987;
	}
	
	public static final class styleable {
		public static final int PagedView_scrollIndicatorPaddingRight = 8;
		public static final int PagedView_scrollIndicatorPaddingLeft = 7;
		public static final int PagedView_pageSpacing = 6;
		public static final int PagedView_pageLayoutPaddingRight = 5;
		public static final int PagedView_pageLayoutPaddingLeft = 4;
		public static final int PagedView_pageLayoutPaddingBottom = 3;
		public static final int PagedView_pageLayoutPaddingTop = 2;
		public static final int PagedView_pageLayoutHeightGap = 1;
		public static final int PagedView_pageLayoutWidthGap = 0;

		public static final int[] PagedView = { 2130771979, 2130771980,
    		2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
    		2130771986, 2130771987 };
		public static final int[] DoubleNumberPickerPreference = { 2130772013,
    		2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
    		2130772019, 2130772020, 2130772021, 2130772022, 2130772023,
    		2130772024 };

		public static final int t_market_CircleProgressBar_Inside_Interval = 4;
		public static final int t_market_CircleProgressBar_Paint_Color = 3;
		public static final int t_market_CircleProgressBar_Paint_Width = 2;
		public static final int t_market_CircleProgressBar_fill = 1;
		public static final int t_market_CircleProgressBar_maxlll = 0;
		public static final int[] t_market_CircleProgressBar = { 2130772035,
	   		2130772036, 2130772037, 2130772038, 2130772039 };
		public static final int AppsCustomizePagedView_clingFocusedY = 7;
		public static final int AppsCustomizePagedView_clingFocusedX = 6;
		public static final int AppsCustomizePagedView_widgetCountY = 5;
		public static final int AppsCustomizePagedView_widgetCountX = 4;
		public static final int AppsCustomizePagedView_widgetCellHeightGap = 3;
		public static final int AppsCustomizePagedView_widgetCellWidthGap = 2;
		public static final int AppsCustomizePagedView_maxAppCellCountY = 1;
		public static final int AppsCustomizePagedView_maxAppCellCountX = 0;
		public static final int[] AppsCustomizePagedView = { 2130771988,
	   		2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
	   		2130771994, 2130771995 };
	    public static final int Hotseat_cellCountY = 1;
	    public static final int Hotseat_cellCountX = 0;
	    public static final int[] Hotseat = { 2130771969, 2130771970 };
	    public static final int PagedViewWidget_outlineColor = 1;
	    public static final int PagedViewWidget_blurColor = 0;
	    public static final int[] PagedViewWidget = { 2130771977, 2130771978 };
	    public static final int PagedViewIcon_outlineColor = 1;
	    public static final int PagedViewIcon_blurColor = 0;
	    public static final int[] PagedViewIcon = { 2130771977, 2130771978 };
	    public static final int HolographicLinearLayout_sourceImageViewId = 0;
	    public static final int[] HolographicLinearLayout = { 2130771976 };
	    public static final int CellLayout_maxGap = 4;
	    public static final int CellLayout_heightGap = 3;
	    public static final int CellLayout_widthGap = 2;
	    public static final int CellLayout_cellHeight = 1;
	    public static final int CellLayout_cellWidth = 0;
	    public static final int[] CellLayout = { 2130771971, 2130771972,
	        2130771973, 2130771974, 2130771975 };
	    public static final int Workspace_cellCountY = 1;
	    public static final int Workspace_cellCountX = 0;
	    public static final int[] Workspace = { 2130771969, 2130771970 };
	    public static final int Cling_drawIdentifier = 0;
	    public static final int[] Cling = { 2130771968 };
		public static final int CircleFlowIndicator_circleSeparation = 7;
	    public static final int CircleFlowIndicator_activeRadius = 8;
	    public static final int CircleFlowIndicator_activeType = 6;
	    public static final int CircleFlowIndicator_inactiveType = 5;
	    public static final int CircleFlowIndicator_fadeOut = 4;
	    public static final int CircleFlowIndicator_centered = 3;
	    public static final int CircleFlowIndicator_radius = 2;
	    public static final int CircleFlowIndicator_inactiveColor = 1;
	    public static final int CircleFlowIndicator_activeColor = 0;
	    public static final int[] CircleFlowIndicator = { 2130772026,
	        2130772027, 2130772028, 2130772029, 2130772030, 2130772031,
	        2130772032, 2130772033, 2130772034 };
		
		public static final int Favorite_widgetViewType = 12;
		public static final int Favorite_name = 11;
		public static final int Favorite_uri = 10;
		public static final int Favorite_title = 9;
		public static final int Favorite_icon = 8;
		public static final int Favorite_spanY = 7;
		public static final int Favorite_spanX = 6;
		public static final int Favorite_y = 5;
		public static final int Favorite_x = 4;
		public static final int Favorite_screen = 3;
		public static final int Favorite_container = 2;
		public static final int Favorite_packageName = 1;
		public static final int Favorite_className = 0;
		public static final int[] Favorite = { 2130771996, 2130771997,
	        2130771998, 2130771999, 2130772000, 2130772001, 2130772002,
	        2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
	        2130772008 };
		
		public static final int NumberPickerPreference_maxExternal = 2;
		public static final int NumberPickerPreference_minExternal = 3;
		public static final int NumberPickerPreference_min = 1;
		public static final int NumberPickerPreference_max = 0;
		public static final int[] NumberPickerPreference = { 2130772009,
        2130772010, 2130772011, 2130772012 };
		
		public static final int ViewFlow_sidebuffer = 0;
		public static final int[] ViewFlow = {2130772025};
		public static final int DoubleNumberPickerPreference_maxExternal2 = 8;
		public static final int DoubleNumberPickerPreference_maxExternal1 = 6;
		public static final int DoubleNumberPickerPreference_minExternal2 = 9;
		public static final int DoubleNumberPickerPreference_minExternal1 = 7;
		public static final int DoubleNumberPickerPreference_max2 = 4;
	    public static final int DoubleNumberPickerPreference_max1 = 2;
	    public static final int DoubleNumberPickerPreference_min2 = 5;
	    public static final int DoubleNumberPickerPreference_min1 = 3;
	    public static final int DoubleNumberPickerPreference_defaultValue2 = 1;
	    public static final int DoubleNumberPickerPreference_defaultValue1 = 0;
	    public static final int DoubleNumberPickerPreference_pickerTitle1 = 10;
	    public static final int DoubleNumberPickerPreference_pickerTitle2 = 11;
	}
	
	
	public static final class string {

		public static final int t_market_push_hotapps = 2131428152;
		public static final int t_market_setting_else = 2131428158;
		public static final int t_market_update_downloading = 2131428132;
		public static final int t_market_recommend_name = 2131428133;
		public static final int t_market_recommend_grade = 2131428134;
		public static final int t_market_recommend_lv = 2131428135;
		public static final int t_market_recommend_abstract = 2131428136;
		public static final int t_market_recommend_theme_sum = 2131428137;
		public static final int t_market_recommend_popularity_sum = 2131428138;
		public static final int t_market_recommend_download_sum = 2131428139;
		public static final int t_market_theme_manager_child = 2131427552;
		public static final int t_market_shop_default_theme_name = 2131427567;
		public static final int t_market_shop_default_theme_name_dip = 2131427568;

	    public static final int t_market_setting_sethelp_title = 2131427620;
	    public static final int t_market_setting_notification_title = 2131427621;
	    public static final int t_market_setting_notification_message = 2131427622;
	    public static final int t_market_setting_notification_remind = 2131427623;
	    public static final int t_market_settting_notification_mainlayout_title = 2131427624;
	    public static final int t_market_settting_notification_mainlayout_dayremind = 2131427625;
	    public static final int t_market_settting_notification_mainlayout_start = 2131427626;
	    public static final int t_market_settting_notification_mainlayout_end = 2131427627;
	    public static final int t_market_setting_orientation_left = 2131427629;
	    public static final int t_market_setting_orientation_right = 2131427630;
	    public static final int t_market_setting_helporabout_protocol = 2131427634;
	    public static final int t_market_setting_helporabout_protocol_title = 2131427635;
	    public static final int t_market_setting_helporabout_appupdate = 2131427636;
	    public static final int t_market_setting_usehabits = 2131427637;
	    public static final int t_market_setting_Imagedisplay_quality = 2131427638;
		public static final int t_market_setting_Intelligentmode_drawable = 2131427639;
	    public static final int t_market_setting_hd_drawable = 2131427640;
	    public static final int t_market_setting_hd_drawable_dip = 2131427641;
	    public static final int t_market_setting_general_drawable = 2131427642;
	    public static final int t_market_setting_general_drawable_dip = 2131427643;
	    public static final int t_market_setting_helporabout = 2131427644;
	    public static final int t_market_setting_helporabout_usehelp = 2131427645;
	    public static final int t_market_setting_helporabout_aboutus = 2131427646;
	    public static final int t_market_setting_cache_manager = 2131427647;
	    public static final int t_market_setting_cache_clearimag = 2131427648;
	    public static final int t_market_setting_notification_manaager = 2131427649;
	    public static final int t_market_setting_cache_clearimage_dip = 2131427650;
	    public static final int t_market_setting_cache_clearimage_success = 2131427651;
	    public static final int t_market_setting_cache_clearimage_title = 2131427652;
	    public static final int t_market_setting_cache_clearhistory = 2131427653;
	    public static final int t_market_setting_cache_sdcardstatus = 2131427655;
	    public static final int t_market_setting_cache_sdcardstatus_dip = 2131427659;
	    public static final int t_market_setting_cache_cachestatus = 2131427654;
	    public static final int t_market_setting_cache_sdcardcache = 2131427658;
	    public static final int t_market_setting_cache_totalcache = 2131427657;
	    public static final int t_market_setting_cache_haveused = 2131427656;
	    public static final int t_market_setting_helporabout_aboutus_market_cooper = 2131427670;
	    public static final int t_market_setting_helporabout_aboutus_problem_feed = 2131427672;
	    public static final int t_market_setting_helporabout_aboutus_weixin = 2131427671;
	    public static final int t_market_setting_helporabout_aboutus_qq = 2131427666;
	    public static final int t_market_setting_helporabout_aboutus_jalmelio = 2131427667;
	    public static final int t_market_setting_helporabout_aboutus_vesition = 2131427660;
	    public static final int t_market_setting_helporabout_aboutus_companynumber = 2131427668;
	    public static final int t_market_setting_helporabout_aboutus_servicenumber = 2131427669;
	    public static final int t_market_setting_copyright = 2131427673;
	    public static final int t_market_setting_helporabout_protocol_content1 = 2131427674;
	    public static final int t_market_setting_helporabout_protocol_content2 = 2131427675;
	    public static final int t_market_setting_helporabout_protocol_content3 = 2131427676;
	    public static final int t_market_setting_helporabout_protocol_content4 = 2131427677;
	    public static final int t_market_setting_cache_clearimage = 2131428129;
	    public static final int t_market_responsive_ui = 2131428100;
	    public static final int t_market_responsive_explanation = 2131428107;
	    public static final int t_market_title_bar = 2131428090;
	    public static final int t_market_viewpager = 2131428088;
	    public static final int t_market_title_bar_slide = 2131428091;
	    public static final int t_market_title_bar_content = 2131428092;
	    public static final int t_market_right = 2131428102;
	    public static final int t_market_what_is_this = 2131428106;
	    public static final int t_market_themetab_manage_downloadtingtheme = 2131428112;
	    public static final int t_market_themetab_more_appinfo = 2131427569;
	    public static final int t_market_updatethread_isrunning = 2131428113;
	    public static final int t_market_update_nonew_tips = 2131428111;
	    public static final int t_market_properties = 2131428086;
	    public static final int theme_manager_appname = 2131427497;
	    public static final int title_select_shortcut = 2131427360;
	    public static final int title_select_application = 2131427361;
	    public static final int uid_name = 2131427332;
	    public static final int wallpaper_instructions = 2131427335;
	    public static final int widget_dims_format = 2131427342;
	    public static final int widgets_tab_label = 2131427338;
	    public static final int workspace_scroll_format = 2131427407;
	    public static final int workspace_cling_title = 2131427410;
	    public static final int workspace_cling_move_item = 2131427411;
	    public static final int workspace_cling_open_all_apps = 2131427412;
	    public static final int version_newest = 2131427531;
	    public static final int update_tips = 2131427533;
	
	    public static final int umeng_preview = 2131428189;
	    public static final int umeng_reply = 2131428190;
	    public static final int umeng_reply_from_dev = 2131428191;
	    public static final int umeng_stateORdate = 2131428192;
	    public static final int umeng_content = 2131428193;
	    public static final int umeng_state = 2131428194;
	    public static final int ument_submit = 2131428195;

	    public static final int t_market_themelist_digesttitle = 2131427723;
	    public static final int t_market_theme_listgird_loadthemeerr = 2131427745;
	    
	    public static final int t_market_theme_two_dimension_code_download = 2131428051;
	    public static final int t_market_theme_type_item_katongdongman = 2131427724;
	    public static final int t_market_theme_type_item_shuaigemeinv = 2131427725;
	    public static final int t_market_theme_type_item_gexingkutu = 2131427726;
	    public static final int t_market_theme_type_item_dongwuchongwu = 2131427727;
	    public static final int t_market_theme_type_item_mingxinminren = 2131427728;
	    public static final int t_market_theme_type_item_dianwanyouxi = 2131427729;
	    public static final int t_market_theme_type_item_shouhuiyishu = 2131427730;
	    public static final int t_market_theme_type_item_tiyuyundong = 2131427731;
	    public static final int t_market_theme_type_item_oumeichaoliu = 2131427732;
	    public static final int t_market_theme_type_item_jirizhufu = 2131427733;
	    public static final int t_market_theme_type_item_langmanaiqing = 2131427734;
	    public static final int t_market_theme_type_item_riranfengguan = 2131427735;
	    
	    public static final int t_market_theme_detail_downbtn = 2131427697;
	    public static final int t_market_theme_detail_applybtn = 2131427698;
	    public static final int t_market_theme_detail_cancelbtn = 2131427699;
	    public static final int t_market_theme_detail_downpause = 2131427747;
	    public static final int t_market_theme_detail_downrusme = 2131427748;
	    public static final int t_market_theme_detail_title = 2131427696;
	    public static final int t_market_theme_detail_writer = 2131427750;

	    public static final int t_market_online_detail_guessyoulike = 2131427767;
	    public static final int t_market_online_themedetail_commentdip = 2131427759;
	    public static final int t_market_online_themedetail_commenttitle = 2131427758;
	    public static final int t_market_online_themedetail_sharedip = 2131427760;
	    public static final int t_market_onlinetheme_detail_themecomment_no = 2131427714;
	    public static final int t_market_onlinetheme_detail_themedownloads = 2131427712;
	    public static final int t_market_onlinetheme_detail_themeintroduction = 2131428130;
	    public static final int t_market_onlinetheme_detail_themeintroduction2 = 2131427709;
	    public static final int t_market_onlinetheme_detail_themename = 2131427706;
	    public static final int t_market_onlinetheme_detail_themerating = 2131427710;
	    public static final int t_market_onlinetheme_detail_themerealse = 2131427708;
	    public static final int t_market_onlinetheme_detail_themesize = 2131427711;
	    public static final int t_market_onlinetheme_detail_themesummary = 2131427713;
	    public static final int t_market_onlinetheme_detail_themewriter = 2131427707;
	    public static final int t_market_onlinetheme_list_lastest = 2131427715;
	    public static final int t_market_onlinetheme_netconnect_err = 2131427679;
	    public static final int t_market_onresume_download = 2131427583;
	    public static final int t_market_pause_download = 2131427582;
	    public static final int t_market_serveice_notification_title = 2131427633;
	    public static final int t_market_service_dipuser_open_app = 2131427779;
	    public static final int t_market_service_dipuser_open_appcontent = 2131427780;
	    public static final int t_market_shop_givetheme_loading_dip = 2131427688;
	    public static final int t_market_shop_givetheme_loading_fail_service = 2131427683;
	    public static final int t_market_shop_online_theme_paging_loading_fail = 2131427686;
	    public static final int t_market_shop_sdca_give_dip = 2131427684;
	    public static final int t_market_stop_download_success = 2131427578;
	    public static final int t_market_theme_cancel_message = 2131427700;
	    public static final int t_market_theme_cancel_name = 2131427701;
	    public static final int t_market_theme_confire_name = 2131427702;
	    public static final int t_market_theme_detail_downcollect = 2131427753;
	    public static final int t_market_theme_detail_downdelete = 2131427751;
	    public static final int t_market_theme_detail_downdown = 2131427752;
	    public static final int t_market_theme_detail_downlocalapply = 2131427755;
	    public static final int t_market_theme_detail_downlocalmanager = 2131427754;
	    public static final int t_market_theme_detail_downshare = 2131427749;
	    public static final int t_market_theme_detail_recomment = 2131427746;
	    public static final int t_market_theme_down_successdip = 2131427775;
	    public static final int t_market_theme_download_success_dip = 2131427703;
	    public static final int t_market_theme_nonet_pleasecheck = 2131427777;
	    public static final int t_market_theme_nonet_pleasecheck_refresh = 2131427778;
	    public static final int t_market_theme_shop_local_apk_canel = 2131428126;
	    public static final int t_market_theme_shop_local_apk_sure = 2131428125;
	    public static final int t_market_theme_two__code_download_scanbtn = 2131428055;
	    public static final int t_market_theme_two__code_download_textview_one = 2131428052;
	    public static final int t_market_theme_two__code_download_textview_three = 2131428054;
	    public static final int t_market_theme_two__code_download_textview_two = 2131428053;
	    public static final int t_market_theme_type_category_alltheme = 2131427742;
	    public static final int t_market_theme_type_category_comment = 2131427744;
	    public static final int t_market_theme_type_category_downmore = 2131427741;
	    public static final int t_market_theme_type_category_weekhot = 2131427743;
	    public static final int t_market_theme_type_hot_hotthemeTitle = 2131427740;
	    public static final int t_market_theme_type_hot_thismonth = 2131427739;
	    public static final int t_market_theme_type_hot_thisweek = 2131427738;
	    public static final int t_market_theme_type_hot_yesterday = 2131427737;
	    public static final int t_market_themetab_manage_deletetheme = 2131427704;
	    public static final int t_market_themetab_manage_deletetheme_dip = 2131427705;
	    public static final int t_market_themetab_manage_downloaded = 2131427554;
	    public static final int t_market_themetab_manage_downloading = 2131427553;
	    public static final int t_market_themetab_manage_themenameiserr = 2131427585;
	    public static final int t_market_tip_network_no_good = 2131427736;
	    public static final int t_market_to_refresh_footer_pull_label = 2131427720;
	    public static final int t_market_to_refresh_footer_refreshing_label = 2131427721;
	    public static final int t_market_to_refresh_footer_release_label = 2131427719;
	    public static final int t_market_to_refresh_pull_label = 2131427716;
	    public static final int t_market_to_refresh_refreshing_label = 2131427718;
	    public static final int t_market_to_refresh_release_label = 2131427717;
	    public static final int t_market_to_refresh_to_refreshing_time_label = 2131427722;
	    public static final int uninstall_system_app_text = 2131427403;
	    public static final int wallpaper_cancel = 2131428213;
	    public static final int wallpaper_chooser_empty = 2131428212;
	    public static final int wallpaper_dialog_title = 2131428211;
	    public static final int white_screen_for_flash_light = 2131427509;
	}
}
