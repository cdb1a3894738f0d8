/*
 * Holds app-wide static state: the logged-in user, the app version and package name, values read
 * from a properties asset, and the default parameters the Frame networking layer adds to requests.
 * getLogin restores the user from a per-package preferences file, and setLogin parses and saves a
 * new login string. init fills APKID before it calls setAutoPost, which reads it.
 */
package com.draderel.iappk.cztour;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.mdx.mobile.Frame;
import com.mdx.mobile.utils.AbAppUtil;
import com.draderel.iappk.cztour.json.BaseBuilder;
import com.draderel.iappk.cztour.json.UserInfoBuilder;

import java.io.InputStream;
import java.util.Properties;

public class F {
	public final static String HOST = "http://www.tour.example/";
	public static int version = 0;
	public static String pakeagename = "";
	public static UserInfoBuilder user;
	public static String APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_KEY = "YOUR_WX_APP_ID";//微信支付用到的key
	public static String APKID = "";
	public static String codeversion = "";
	public static String systenversion = "";
	public static SharedPreferences msharepreference;
	public static String WXOrderId="";
	public static String WX_INFO="WX_INFO";
	public static String YLPAY_STATE="00";
	/**
	 * Reads the stored JSON under "user", which is an empty string when the key is absent. Any
	 * failure while parsing or casting leaves F.user null, so callers must treat null as logged
	 * out.
	 */
	public static void getLogin(Context c) {
		SharedPreferences user = c.getSharedPreferences("LoginData_" + c.getPackageName(), Context.MODE_PRIVATE);
		try {
			BaseBuilder bb = new BaseBuilder();
			bb.setData(user.getString("user", ""));
			F.user = (UserInfoBuilder) bb.build(UserInfoBuilder.class);
		} catch (Exception e) {
			F.user = null;
		}
	}

	/**
	 * The raw string is saved even when parsing fails, so a later getLogin meets the same failure
	 * and again yields null. commit writes to disk before it returns.
	 */
	public static void setLogin(Context c, String string) {
		SharedPreferences user = c.getSharedPreferences("LoginData_" + c.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = user.edit();
		try {
			BaseBuilder bb = new BaseBuilder();
			bb.setData(string);
			F.user = (UserInfoBuilder) bb.build(UserInfoBuilder.class);
		} catch (Exception e) {
			F.user = null;
		}
		edit.putString("user", string);
		edit.commit();
	}

	/**
	 * Any exception from the version lookup or the properties asset is swallowed and the earlier
	 * defaults stay. The steps after the failing one are skipped, but setAutoPost still runs with
	 * whatever APKID holds.
	 */
	public static void init(Context c) {
		try {
			msharepreference = c.getSharedPreferences("sharedb", Context.MODE_PRIVATE);
			version = AbAppUtil.getApp(c, c.getPackageName()).getVersion();
			pakeagename = c.getPackageName();
			Properties pro = new Properties();
			InputStream is = c.getAssets().open("bruts.properties");
			pro.load(is);
			// 获取一个键值
			F.APKID = (String) pro.get("apkId");
			F.codeversion = (String) pro.get("CodeVersion");
			is.close();
		} catch (Exception e) {
		}
		F.systenversion = Build.VERSION.SDK;
		setAutoPost();
	}

	/**
	 * Replaces the whole array, so calling this again after APKID changes refreshes the appid sent
	 * with every request.
	 */
	public static void setAutoPost() {
		Frame.AUTOADDPARMS = new String[][] { { "appid", F.APKID },
				{ "api_platform", "1" },
				{ "api_version", Frame.INITCONFIG.thridKey.getAichuan_srccode_android() } };
	}

	public static void close() {
		Frame.HANDLES.closeAll();
		Frame.ImageCache.clean();
	}

	/**
	 * Both null and "" count as empty; a string of spaces does not.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

}
