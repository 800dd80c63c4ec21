/*
 * At process start this Application subclass registers itself as the shared instance and sends a
 * launcher broadcast to add a home-screen shortcut on first run. It also seeds the mode flag in
 * the preference file, records network state and the package version, and then has
 * ConfigurationParser fill its fields from the bundled XML. Other code reads those fields through
 * the getters and reads or writes strings and booleans in the single PREF_NAME preference file.
 * Activities register in a list so that exit() can finish all of them.
 */
package com.valleren.pifawang.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.LoadingActivity;
import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.log.Logger;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.DocumentException;

public class Config extends Application {

	/**
	 * Assigned in onCreate, and getInstance hands it out to other code such as
	 * ConfigurationParser.
	 */
	private static Config instance = null;

	/**
	 * Block list set by ConfigurationParser, taken either from the local database or built from
	 * the XML Blocks element.
	 */
	private List<Block> mainData;// 门户首页数据

	/**
	 * 配置文件中的属性值，手机门户的官网信息
	 * */
	private String Introduction;
	private String Copyright;
	private String Tel;
	private String Email;
	private String StyleNo;
	private String DefaultSite;
	private String PicType;
	private String PicPath;
	private String logo;

	private String Name;
	private String Address;

	private String siteID;
	private String clientInfoID;

	private String DownloadURL;
	private String packageVersion;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String path) {
		logo = path;
	}

	/**
	 * Every preference accessor reassigns this before use, so it always points at the PREF_NAME
	 * file when it is read.
	 */
	SharedPreferences prefs = null;
	// 设计一个栈用来存放所有 Activity
	List<Activity> stack = new LinkedList<Activity>();

	/**
	 * Returns the object stored by onCreate; callers rely on onCreate having run first so that
	 * this is the running application.
	 */
	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;

	}

	@Override
	public void onCreate() {
		// Must come before the parse below, because ConfigurationParser writes every value through
		// getInstance(); otherwise getInstance would construct a separate Config to receive them.
		instance = this;
		super.onCreate();

		prefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
		// Defaults to false on a fresh install, so the broadcast goes out; addShortcut then stores
		// true and later starts skip it.
		boolean has_shortcut = prefs.getBoolean(Constants.key_shortCut, false);

		if (!has_shortcut) {// 桌面快捷方式不存在
			addShortcut();
		}

		// Uses contains() rather than getBoolean so a value already stored is never overwritten;
		// only a missing key is set to false.
		if (!prefs.contains(Constants.key_isModeOn)) {// 模式开关不存在

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(Constants.key_isModeOn, false);
			editor.commit();
		}
		// Runs before parsing; it can only set isNetWorkEnabled to true, so with no connected
		// active network, or on an exception, the previous value is kept.
		checkNetwork(Config.this);

		checkAppInfos();

		try {
			// Read and parse errors are caught inside initConfigurations; this catch only sees the
			// DocumentException declared by the constructor.
			new ConfigurationParser(Config.this).initConfigurations();
		} catch (DocumentException e) {
			Logger.log("ConfigurationParser Exception: " + e.toString());
			e.printStackTrace();
		}
	}

	private void addShortcut() {
		Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
		Intent myIntent = new Intent(this, LoadingActivity.class);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_name));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
		sendBroadcast(addIntent);
		prefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Written right after the broadcast is sent, so it records that the request went out, not
		// that the launcher actually added the icon.
		editor.putBoolean(Constants.key_shortCut, true);
		editor.commit();
	}

	private void checkNetwork(Context context) {
		try {
			ConnectivityManager localConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (localConnectivityManager != null) {
				NetworkInfo info = localConnectivityManager.getActiveNetworkInfo();
				if (info != null) {
					// Both conditions must hold before the network counts as enabled.
					if (info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
						isNetWorkEnabled = true;
						Logger.log("\ufffd\ufffd\ufffd\ufffdl\ufffd\ufffd\ufffd\ufffd");
					} else {

					}
				}
			}
		} catch (Exception e) {

		}
	}

	private void checkAppInfos() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			// Only versionName is used; if the package is not found, packageVersion stays null.
			info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
			String version = info.versionName;
			this.setPackageVersion(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 添加Activity 到容器中
	public void addActivity(Activity act) {
		// Appended at the end, so the last element is the most recently added activity, which
		// currentActivity returns.
		stack.add(act);
	}

	// 从容器中移除已销毁的 Activity
	public void removeActivity(Activity act) {
		// remove(Object) drops the first entry equal to act; an activity that was never added is
		// simply ignored.
		stack.remove(act);
	}

	// 遍历所有Activity 并finish
	public void exit() {
		for (Activity activity : stack) {
			activity.finish();
		}

		// Terminates the process with status 0 once every registered activity has been asked to
		// finish.
		System.exit(0);
	}

	// 获取当前Activity
	public Activity currentActivity() {
		if (stack == null) {
			return null;
		}
		return stack.get(stack.size() - 1);
	}

	// 定义是否有网络
	public static boolean isNetWorkEnabled = false;

	/**
	 * 获取配置文件的值
	 * */
	public String getString(String key) {
		prefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
		// Returns null when the key has never been stored.
		String value = prefs.getString(key, null);
		return value;
	}

	/**
	 * 添加字符串属性到配置文件
	 * */
	public void add(String key, String value) {
		prefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit() writes synchronously before returning.
		editor.commit();
	}

	/***
	 * 获取配置文件的值
	 */
	public boolean getBoolean(String key) {
		prefs = getApplicationContext().getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
		System.out.println("prefs is null? " + (prefs == null));
		// Returns false for a key that has never been stored.
		boolean value = prefs.getBoolean(key, false);
		return value;
	}

	public void add(String key, boolean value) {
		prefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void initPrefs() {
		// Overwrites whatever onCreate or earlier calls stored under key_isModeOn with the
		// Constants.isModeOn default.
		add(Constants.key_isModeOn, Constants.isModeOn);
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public String getCopyright() {
		return Copyright;
	}

	public void setCopyright(String copyright) {
		Copyright = copyright;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getStyleNo() {
		return StyleNo;
	}

	public void setStyleNo(String styleNo) {
		StyleNo = styleNo;
	}

	public String getDefaultSite() {
		return DefaultSite;
	}

	public void setDefaultSite(String defaultSite) {
		DefaultSite = defaultSite;
	}

	public String getPicType() {
		return PicType;
	}

	public void setPicType(String picType) {
		PicType = picType;
	}

	public String getPicPath() {
		return PicPath;
	}

	public void setPicPath(String picPath) {
		PicPath = picPath;
	}

	public List<Block> getMainData() {
		return mainData;
	}

	public void setMainData(List<Block> mainData) {
		this.mainData = mainData;
	}

	public void setDownloadURL(String downloadURL) {
		DownloadURL = downloadURL;
	}

	public String getDownloadURL() {
		return DownloadURL;
	}

	public void setPackageVersion(String version) {
		this.packageVersion = version;
	}

	public String getPackageVersion() {
		return this.packageVersion;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getClientInfoID() {
		return clientInfoID;
	}

	public void setClientInfoID(String clientInfoID) {
		this.clientInfoID = clientInfoID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}
