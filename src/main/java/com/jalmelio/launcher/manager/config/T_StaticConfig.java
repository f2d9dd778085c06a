/*
 * Collects the constants the rest of the app reads by name: integer codes for which screen opened
 * another and for the result of a list load, the server endpoints for the client's JSON and web
 * calls, and the folders under external storage it writes to. Almost every field is a literal and
 * has no logic. The folder paths are the exception: they are computed when the class is first
 * initialized. The last four fields are mutable statics that any screen can write and another
 * later read.
 */
package com.jalmelio.launcher.manager.config;

import android.os.Environment;

/**
 * 静态变量汇总，包括静态的传值标签，静态的url等等
 */
public class
    T_StaticConfig {

	/**
	 * These codes are only useful if each one differs from the others in the same group, so a new
	 * code must take a value not already used. 0x1104 and 0x1011 are simply other distinct values;
	 * nothing here orders them.
	 */
	public final static int intent_fags_local = 0x1001;
	public final static int intent_fags_online = 0x1002;
	public final static int intent_from_themelist = 0x1003;
	public final static int intent_from_special = 0x1104;
	public final static int intent_fags_TolistGridview = 0x1011;

	/**来信--来自我的**/
	public final static int MOOD_FROM_ME=0x001;
	/**来信--发给我的**/
	public final static int MOOD_TO_ME=0x002;
	
	/**
	 * Codes for the outcome of a grid list load: first page ok or error, a no-storage state, a
	 * service error, and next page ok or error. They are hex, so 0x0110 is 272, not a decimal step
	 * after 0x0109 (265); only their distinctness matters.
	 */
	public final static int GET_GRIDVIEW_LIST_HTTPERR =0x0108;
	public final static int GET_GRIDVIEW_LIST_HTTPOK =0x0109;
	public final static int GET_GRIDVIEW_LIST_NOSDK =0x0110;
	public final static int GET_GRIDVIEW_LIST_SERVICE_ERR =0x0111;
	public final static int GET_GRIDVIEW_LIST_NEXTHTTPOK =0x0121;
	public final static int GET_GRIDVIEW_LIST_NEXTHTTPERR =0x0122;

	/**
	 * Every endpoint selects its server action with the do query parameter. This one also fixes a
	 * packname parameter, so it needs no extra arguments to name the package.
	 */
	public final static String JALMELIO_HOTAPP_URL="http://admin.themeshop.example/mxadminv3/json.php?do=Tool.Soft.Out&packname=com.jalmelio.launcher.manager";
	
	/**
	 * Endpoint used to bind a login through an external account action on the server.
	 */
	public final static String JALMELIO_LOGIN_BYQQ="http://mobile.themeshop.example/json.php?do=User.Qq.Bind";
	/** 离线精选专辑列表 */
	public final static String JALMELIO_ONLINE_DIGESTALBUM_URL="http://mobile.themeshop.example/json.php?do=Album.Digest.List";  
	/** 离线专辑分类列表 */
	public final static String JALMELIO_ONLINE_ALBUMCATE_URL="http://mobile.themeshop.example/json.php?do=Album.List";
	/** 离线明星 */
	public final static String JALMELIO_ONLINE_MOXIUSTAR_URL="http://mobile.themeshop.example/json.php?do=Star.List";
	/** 离线分类--客户端主题 */
	public final static String JALMELIO_ONLINE_MOXIUCATE_URL="http://mobile.themeshop.example/json.php?do=Cate.List";
	/** 主页文案 */
	public final static String JALMELIO_ONLINE_MAIN_URL="http://mobile.themeshop.example/json.php?do=Main";
	/** 专题列表 */
	public final static String JALMELIO_ONLINE_SPECIAL_URL="http://mobile.themeshop.example/json.php?do=Topic.List";
	/** 主题包名前缀 **/
	public final static String JALMELIO_THEME_PACKNAME="aimoxiu.theme.";
	
	/**
	 * Endpoint for fetched notices, following the same json.php?do= pattern as the other JSON
	 * calls.
	 */
	public final static String JALMELIO_PUSH_DATA_URL="http://mobile.themeshop.example/json.php?do=Notice";

	/** 上传桌面启动状态 **/
	public final static String JALMELIO_PUSH_LAUNCHER_URL="http://mobile.themeshop.example/json.php?do=Log&work=desk";
	/**更新用户头像**/
	public final static String JALMELIO_PUSH_USERHEADER_URL="https://mobile.themeshop.example/json.php?do=User.Set.Avatar";
	/**更新用户信息**/
	public final static String JALMELIO_PUSH_USERINFO_URL="https://mobile.themeshop.example/json.php?do=User.Set.Profile";
	/** 登录来信接口 **/
	public final static int JALMELIO_TYPEMESSAGE = 0x2003;
	/** 登陆登录来信接口同时显示from我的评论记录 **/
	public final static int JALMELIO_TYPEMOOD_FROMME = 0x2004;
	/** 登陆登录来信接口同时显示to我的评论记录 **/
	public final static int JALMELIO_TYPEMOOD_TOME = 0x2005;
	/**
	 * Tag for the share screen, in the same 0x2003 to 0x2012 run as its neighbours. In hex, 0x2009
	 * is followed by 0x2010, so 0x200A to 0x200F are left unused; the values stay distinct.
	 */
	public final static int JALMELIO_TYPESHARE = 0x2006;
	/** 登陆收藏夹预览页传标志 **/
	public final static int JALMELIO_TYPECOLLECT = 0x2007;
	/** 登陆搜索页传标志 **/
	public final static int JALMELIO_TYPESEARCH = 0x2008;
	/** 登陆专题页传标志 **/
	public final static int JALMELIO_TYPESPECIAL = 0x2009;
	/** 专辑列表页面传标志 **/
	public final static int JALMELIO_TYPEALBUM = 0x2010;
	/** 精选分类专辑列表页面传标志 **/
	public final static int JALMELIO_TYPEALBUMCATE = 0x2011;
	/** 明星详情列表页面传标志 **/
	public final static int JALMELIO_TYPEMAKERSTAR = 0x2012;
	/** 客户端版本升级说明 */
	public final static String JALMELIO_USER_STATEMNET = "http://api.c.themeshop.example/android/api.php?do=Upgrade.Luncher";
	/**
	 * The URL reuses the Cmt action family also used by the delete and add endpoints below.
	 */
	public final static String JALMELIO_URL_MOOD = "http://mobile.themeshop.example/json.php?do=Cmt.My";
	/**
	 * A web page address, not a json.php call. The part after # is a fragment, which the browser
	 * keeps to itself and never sends to the server, so it only picks a place on the loaded page.
	 */
	public final static String JALMELIO_URL_HOT = "http://mobile.themeshop.example/?do=Theme#tl-hot-week";
	/** 来信删除接口 */
	public final static String JALMELIO_URL_MOOD_DEL = "http://mobile.themeshop.example/json.php?do=Cmt.Del";
	/**
	 * Like the hot page above, this and the category URL load plain pages rather than JSON.
	 */
	public final static String JALMELIO_URL_THEMEDIY_YINDAO = "http://mobile.themeshop.example/misc/?do=Diy.Desc";
	public final static String JALMELIO_URL_CATEGORY = "http://mobile.themeshop.example/?do=Theme.Cate";
	/**
	 * The three register URLs below map to the server actions Captcha, Verify and Finish in turn.
	 */
	public final static String JALMELIO_URL_LOGIN = "http://mobile.themeshop.example/json.php?do=User.Login";
	public final static String JALMELIO_URL_REGISTER_GETTESTNUMBER = "http://mobile.themeshop.example/json.php?do=User.Register.Captcha";
	public final static String JALMELIO_URL_REGISTER_CHECKTESTNUMBER = "http://mobile.themeshop.example/json.php?do=User.Register.Verify";
	public final static String JALMELIO_URL_REGISTER_COMPLETEREGISTER = "http://mobile.themeshop.example/json.php?do=User.Register.Finish";
	public final static String JALMELIO_URL_CENTER = "http://mobile.themeshop.example/json.php?do=User.Profile";
	public final static String JALMELIO_URL_CENTER_TEST_PASSWORD = "http://mobile.themeshop.example/json.php?do=User.Password.Verify";
	public final static String JALMELIO_URL_CENTER_CHANGE_PASSWORD = "http://mobile.themeshop.example/json.php?do=User.Password.Modify&f5=YOUR_API_SECRET";
	public final static String JALMELIO_URL_CENTER_PHONE_CERTIFICATION_SMS = "http://mobile.themeshop.example/json.php?do=User.Mobile.Captcha";
	public final static String JALMELIO_URL_CENTER_PHONE_CERTIFICATION_CONFIRM = "http://mobile.themeshop.example/json.php?do=User.Mobile.Verify";
	public final static String JALMELIO_URL_CENTER_PHONE_CERTIFICATION_CONFIRM_CHANGE = "http://mobile.themeshop.example/json.php?do=User.Mobile.Modify";
	/**
	 * The phone password pair works like registration: one action sends a captcha, the other
	 * resets the password.
	 */
	public final static String JALMELIO_URL_LOGIN_FIDNGPWD_PHONE = "http://mobile.themeshop.example/json.php?do=User.Password.Captcha";
	public final static String JALMELIO_URL_LOGIN_FIDNGPWD_PHONE_CHANGE = "http://mobile.themeshop.example/json.php?do=User.Password.Reset";
	public final static String JALMELIO_URL_MESSAGE = "http://mobile.themeshop.example/json.php?do=Message.List";
	public final static String JALMELIO_URL_MESSAGE_DEL = "http://mobile.themeshop.example/json.php?do=Message.Del";
	public final static String JALMELIO_URL_COLLECT = "http://mobile.themeshop.example/json.php?do=Mo.List";
	public final static String JALMELIO_URL_COLLECT_DEL = "http://mobile.themeshop.example/json.php?do=Mo.Del";
	public final static String JALMELIO_URL_STATISTIC = "http://mobile.themeshop.example/json.php?do=Log";
	/**
	 * Unlike most endpoints here, this one uses https and the admin host.
	 */
	public final static String JALMELIO_URL_REFER = "https://admin.themeshop.example/mxadmin/index.php?do=Tool.Soft.Out";
	public final static String JALMELIO_URL_SEARCH = "http://mobile.themeshop.example/json.php?do=Theme.Search";
	public final static String JALMELIO_URL_SETTING = "http://mobile.themeshop.example/?do=User.Setting.Local";

	/** Theme online **/
	public final static int category_tag = 0x60001;
	/**
	 * These list tags differ from each other and from specialtag (0x3001); a new tag must not
	 * reuse any of them.
	 */
	public final static int digest_tag = 0x70002;
	public final static int hot_tag = 0x80002;
	public final static int lastest_tag = 0x90002;
	public final static int specialtag = 0x3001;
	/**
	 * A fixed device path, not built from external storage like the folders below.
	 */
	public final static String JALMELIO_THEME_INSTALL_PATH = "/system/app";
	public final static String JALMELIO_URL_DIGEST = "http://mobile.themeshop.example/?do=Theme#tl-digest-cate2";
	public final static String JALMELIO_URL_LATEST = "http://mobile.themeshop.example/?do=Theme#tl-latest";
	public final static String JALMELIO_URL_DIGEST_TEST="http://mobile.themeshop.example/?do=Theme.List&format=json&channel=digest&cate=2&page=1";
	/**
	 * The string ends with id=, so callers must append a theme id before using it; on its own it
	 * names no theme.
	 */
	public final static String JALMELIO_URL_DETAIL_TEST="http://mobile.themeshop.example/?do=Theme.Show&id=";
	/**
	 * This and the reply URL call the same Cmt.Add action, but this one uses https and the reply
	 * one http. The item delete URL likewise repeats the Cmt.Del action from the mood delete URL.
	 */
	public final static String JALMELIO_URL_THEMECOMMENT_ADD = "https://mobile.themeshop.example/json.php?do=Cmt.Add";
	public final static String JALMELIO_URL_THEMECOMMENT_LIST = "http://mobile.themeshop.example/json.php?do=Cmt.List";
	public final static String JALMELIO_URL_THEMECOMMENT_ITEMLIST="http://mobile.themeshop.example/json.php?do=Theme.Cmt";
	public final static String JALMELIO_URL_THEMECOMMENT_ITEMLIST_DELETE="http://mobile.themeshop.example/json.php?do=Cmt.Del";
	public final static String JALMELIO_URL_THEMECOMMENT_ITEMLIST_REPLY="http://mobile.themeshop.example/json.php?do=Cmt.Add";
	
	/**离线测试地址**/
	public final static String JALMELIO_TESTOFFCIAL_TUGGLE="http://mobile.themeshop.example";
	/**
	 * Unlike the literal constants, which javac copies into the code that reads them, these fields
	 * are computed at class initialization. Reading one triggers that step and captures the
	 * storage directory at that moment. Each path ends with a slash, so a file name can be
	 * appended directly.
	 */
	public final static String JALMELIO_FOLDER_DEBUG_HPROF = Environment.getExternalStorageDirectory().toString()+"/jalmelio/hprof/";
	public final static String JALMELIO_FOLDER_THEME = Environment.getExternalStorageDirectory().toString()+"/jalmelio/themes/";
	public final static String JALMELIO_FOLDER_THEME_PIC = Environment.getExternalStorageDirectory().toString()+"/jalmelio/pic/";
	public static final String JALMELIO_MARKET_UNPDATE = Environment.getExternalStorageDirectory().toString() + "/jalmelio/update/";
	public static final String JALMELIO_FOLDER_WALLPAPER = Environment.getExternalStorageDirectory().toString() + "/jalmelio/thwallpaper/";

	/**
	 * Endpoint for favourite statistics, over https.
	 */
	public final static String JALMELIO_TYPE_THEME_URL_COLLECT = "https://mobile.themeshop.example/json.php?do=Client.Stat.Fav";
	
	/**
	 * Both foreign endpoints hit the same action and differ in their query: this one sorts by
	 * downnum, the next by ctime with is_digest=1.
	 */
	public final static String JALMELIO_TYPE_THEMEFORGIEN_HOT="http://en.launcher.themeshop.example/api.php?do=Theme.Desktop&sort=downnum";
	public final static String JALMELIO_TYPE_THEMEFORGIEN_DIGEST="http://en.launcher.themeshop.example/api.php?do=Theme.Desktop&sort=ctime&is_digest=1";// 精选
	/** 专题跳转参数 */
	public static int SpecialMessageToSpecialTag=0;
	/**
	 * Plain mutable statics: they keep the last value any caller wrote until the process ends. An
	 * id of -1 and a null URL are the starting values, so readers can treat them as not set.
	 */
	public static int SpecialMessageToSpecialId=-1;
	public static String SpecialMessageToSpecialUrl=null;
	public static boolean isCollect= false;
	
}
