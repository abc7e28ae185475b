/*
 * Holds the HTTP endpoints of the app's own server and of several external exam and study-program
 * information pages, with the string keys used for saved login data. It also keeps two
 * process-wide static fields for the current user's id and real name. Apart from the key names and
 * BASE_URL, the fields are non-final statics, so any code can reassign them at run time and the
 * new value is seen everywhere.
 */
package com.ralmelio.http;

/**
 * 相关接口
 */
public class AppConstants {

	/**
	 * Each own-server address below repeats this prefix in full rather than building on BASE_URL,
	 * so moving the server means editing every one of those lines.
	 */
	public static final String BASE_URL = "http://203.0.113.10/cees";

	public static String BASE_IMG_URL = "http://203.0.113.10/cees";
	public static String URL_UploadImage = "http://203.0.113.10/cees/park/webservice/fileUpload";


	public static String URL_LOGIN = "http://203.0.113.10/cees/appservice/login.do";
	public static String URL_Register = "http://203.0.113.10/cees/appservice/register.do";
	public static String URL_AdvUrls = "http://203.0.113.10/cees/appservice/searchAdList.do";
	public static String URL_AdvUrlsList = "http://203.0.113.10/cees/appservice/searchPageAdList.do";
	public static String URL_LOGOUT = "http://203.0.113.10/cees/appservice/logout.do";
	public static String URL_NoticesUrlsList = "http://203.0.113.10/cees/appservice/searchNoticeList.do";
	public static String URL_AdvUrlsHome = "http://203.0.113.10/cees/appservice/searchBannerList.do";

	/**
	 * Differs from URL_UploadImage only by the missing park path segment.
	 */
	public static String URL_FileUpload = "http://203.0.113.10/cees/webservice/fileUpload";

	//河南省高考成绩查询
	public static String URL_LoadParams = "http://www.heao.gov.cn/datacenter/pages/PZLQueryResult.aspx";
	//河南省往年成绩查询
	public static String URL_LoadParamsChengji = "http://www.heao.gov.cn/datacenter/pages/PZCJQuery.aspx";

	//专业知识库
	public static String URL_Zyzsk1 = "http://gaokao.chsi.com.cn/zyk/zybk/";
	public static String URL_Zyzsk2 = "http://gaokao.chsi.com.cn/zyk/zybk/ccCategory.action";
	public static String URL_Zyzsk3 = "http://gaokao.chsi.com.cn/zyk/zybk/mlCategory.action";
	public static String URL_Zyzsk4 = "http://gaokao.chsi.com.cn/zyk/zybk/xkCategory.action";
	public static String URL_Zyzsk5 = "http://gaokao.chsi.com.cn/zyk/zybk/specialityesByCategory.action";
	public static String URL_Zyzsk6 = "http://gaokao.chsi.com.cn/zyk/zybk/specialityByName";

	//河南招生考试信息网
	public static String URL_gkzx_pic_main = "http://www.heao.gov.cn/";
	//广告
	public static String URL_gkzx_ads = "http://www.heao.gov.cn/main.aspx";
	//分类TypeId
	public static String URL_gkzx_1 = "http://www.heao.gov.cn/showClassify/default.aspx?TypeId=12";
	//详细
	public static String URL_gkzx_detail_1 = "http://www.heao.gov.cn/ShowClassify/default.aspx";
	/**
	 * Each category list is selected by its TypeId query parameter, while its detail address is
	 * the same page without a query string.
	 */
	public static String URL_gkzx_2 = "http://www.heao.gov.cn/showClassify/default.aspx?TypeId=15";
	public static String URL_gkzx_detail_2 = "http://www.heao.gov.cn/ShowClassify/default.aspx";
	/**
	 * Unlike the other category lists, this one carries no TypeId parameter.
	 */
	public static String URL_gkzx_3 = "http://www.heao.gov.cn/showClassify/default.aspx";
	/**
	 * Holds only the site root rather than a page path.
	 */
	public static String URL_gkzx_detail_3 = "http://www.heao.gov.cn";
	public static String URL_gkzx_4 = "http://www.heao.gov.cn/showClassify/default.aspx?TypeId=101";
	public static String URL_gkzx_detail_4 = "http://www.heao.gov.cn/ShowClassify/default.aspx";


	public static String URL_yuanxiaomanyi_base = "http://gaokao.chsi.com.cn";
	public static String URL_yuanxiaomanyi = "http://gaokao.chsi.com.cn/zyk/pub/myd/schAppraisalTop.action";
	public static String URL_yuanxiaoku_base = "http://gaokao.chsi.com.cn";
	public static String URL_yuanxiaoku = "http://gaokao.chsi.com.cn/sch/search--ss-on,option-qg,searchType-1.dhtml";

	/**
	 * These are key names, not values; each constant's string is what gets used as the lookup key.
	 */
	public static final String NotSaveUsername = "NotSaveUsername";

	public static final String UID = "uid";
	public static final String CHECKLOG = "checkLog";
	public static final String Key_Username = "UserName";
	public static final String Key_Pwd = "Pwd";

	/**
	 * Both start empty, are shared across the whole process, and are lost when the process ends.
	 */
	public static String uid = "";
	public static String realName = "";
}
