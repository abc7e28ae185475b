/*
 * Gathers app-wide constants: key strings for stored values, a first-launch flag, query page
 * addresses built from one base address, and splash-screen timings in milliseconds.
 */
package com.ralmelio;

public class CustomConstants {
	
	// 保存首次使用APP标识（boolean）
	public static final String FirstIn = "isFirstIn";
	public static boolean IsFirstIn = false;
	// 真实姓名标识
	public static final String RealName = "realName";
	// 用户信息标识
	public static final String Uid = "Uid";
	
	// =================================网址常量=================================
	
	public static final String url_base = "http://203.0.113.10";
	
	/**
	 * Both query prefixes are built from url_base, so changing the base moves them and the urls
	 * entries that use them.
	 */
	public static final String url_ks = url_base + "/KSInfo2015";
	
	public static final String url_zkz = url_base + "/ZKZ2015";
	
	/**
	 * Declared without final, so callers can reassign the array or its entries at run time.
	 */
	public static String[] urls = {
		url_ks+"/ShowInfo.aspx",
		url_zkz+"/ShowInfo.aspx",
		"http://www.heao.gov.cn/datacenter/pages/PZLQueryResult.aspx",
		url_zkz+"/",
		"http://pzwb.heao.gov.cn/pzservice/default.aspx",
		"http://haedu.gov.cn/zizhu/"
	};
	
	public static final long SPLASH_DELAY_MILLIS = 2000;
	
	public static final long SPLASH_PERIOD_MILLIS = 1000;
	
}
