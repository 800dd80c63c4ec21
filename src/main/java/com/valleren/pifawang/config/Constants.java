/*
 * Holds app-wide constants and a few mutable static fields: preference keys, local database and
 * picture paths, service action names, the Block table's SQL, swipe thresholds read through
 * getters, and web address prefixes. The non-final statics are shared process-wide state that any
 * caller can overwrite, and nothing here synchronizes access to them. The nested SYNC_DB
 * interfaces only group the Block table name with its SQL strings.
 */
package com.valleren.pifawang.config;

import com.valleren.pifawang.adapter.SpecificDirAdapter;

public class Constants {
	/***
	 * 版本信息
	 * */
	public static String APP_VERSION_NAME = "APP_VERSION";
	public static int APP_VERSION_VALUE = 1;
	/** 数据库版本信息 */
	public static int DB_CURRENT_VERSION_VALUE = 1;
	/**
	 * Each version number is paired with a key name, so the value can be stored and read back
	 * under that name.
	 */
	public static String DB_CURRENT_VERSION_NAME = "DB_CURRENT_VERSION_NAME";

	/**
	 * 配置文件 首选项信息
	 * */

	public static final String PREF_NAME = "mobileportal";
	public static final String key_shortCut = "shortCut";
	public static final String key_isModeOn = "isModeOn";
	public static final String key_lastModified = "lastModified";
	public static final String key_siteUrl = "siteUrl";
	public static final String key_ModeText = "\u04b9\ufffd\ufffd\u0123\u02bd";

	public static final int SWITCH_TIME = 2 * 1000;
	/**
	 * Unlike the final preference keys, this flag and ModeText are not final, so they act as
	 * runtime state that starts false and can change while the app runs.
	 */
	public static boolean isModeOn = false;
	public static String ModeText = "\u04b9\ufffd\ufffd\u0123\u02bd";

	/** 数据库的相关信息 **/

	public static final String DB_PATH = "/data/data/com.valleren.pifawang/databases/";// 定义数据库路径
	public static final String DB_NAME = "mobile_portal.db"; // 保存的数据库文件名
	public static final String PIC_PATH = "/data/data/com.valleren.pifawang/pics/";// 定义图片路径

	public static final String TABLE_URLCONTENT = "UrlContent";
	/** 添加默认图片 **/
	public static final String default_imgName = "site_icon";
	/*** 同步服务 **/
	public static final String SYNC_SERVICE = "com.valleren.pifawang.services.SYNC_SERVICES";
	public static final String TIMER_SERVICE = "com.valleren.pifawang.services.LOADING_TIMER_SERVICE";

	public static final String START_MODE_DIRECT_WEBSITE = "005";

	/**
	 * These three statics carry the current adapter, position and cached HTML between callers;
	 * they start null or zero until something assigns them.
	 */
	public static SpecificDirAdapter currentAdapter;
	public static int currentPosition;
	public static String htmlCache;

	public interface SYNC_DB {

		/**
		 * Block数据库
		 * */
		public interface TABLES {
			public interface BLOCK {
				public static final String TABLENAME = "Block";

				/**
				 * The create statement uses "if not exists", so running it again on an existing
				 * database is harmless. lastModifyDate defaults to the current datetime on insert.
				 */
				public interface SQL {

					// 创建表格的SQL Table
					public static final String CREAT = "Create  TABLE if not exists " + TABLENAME + "( " + "[id] integer ,"
							+ "[blockNo] integer ," + "[name] varchar(200) ," + "[linkType] integer,"
							+ "[Dir] integer," + "[Url] varchar(200)," + "[Icon] varchar(200),"
							+ "[lastModifyTime] varchar(200) not null default ('20000718'),"
							+ "[lastModifyDate] date default (datetime('now')));";

					public static final String SELECT_ALL = "select * from "
							+ TABLENAME+" order by blockNo ";
					/**
					 * Sorting by lastModifyDate descending puts the most recent row first; on an
					 * empty table the query returns no rows.
					 */
					public static final String SELECT_LASTMODIFY = "select lastModifyTime from " + TABLENAME
							+ " order by lastModifyDate desc";

				}

			}
		}

	}

	// 和Block界面有关的变量
	/************************************************* Block之间滑动 ********************************************/
	private static final int FLING_MIN_DISTANCE = 120;
	/**
	 * These swipe limits are private and read only through the getters below: at least 120 along
	 * X, at most 150 along Y, and at least 400 in velocity.
	 */
	private static final int FLING_MAX_DISTANCE = 150;
	private static final int Fling_MIN_VELOCITY = 400;

	public static int getFlingMinXDistance() {
		return FLING_MIN_DISTANCE;
	}

	public static int getFlingMaxYDistance() {
		return FLING_MAX_DISTANCE;
	}

	public static int getFlingMinVelocity() {
		return Fling_MIN_VELOCITY;
	}

	/*************************************************************** web网址 ********************************************************************************/
	public static final String SYNC_WEBURL = "http://manage.portal.example/clientInfo/getDifferentiation.jsp?";
	public static final String HTTP_POST_URL = "http://manage.portal.example/suggestion/suggest.jsp?";
	public static final String WEB_BROSWER_DEFAULT_URL = "http://www.vendor.example";
	/**
	 * The go and link prefixes end in "name=", so a name is appended straight after them.
	 */
	public static final String WEB_BROSWER_GO_HEADER = "http://api.portal.example/go.jsp?name=";
	public static final String WEB_BROSWER_LINK_HEADER = "http://api.portal.example/link.jsp?name=";
	/**
	 * The search prefix ends in "word=", so the search text is appended directly to form the
	 * query.
	 */
	public static final String WEB_BROSWER_DEFAULT_SEARCH_HEADER = "http://m.baidu.com/s?word=";
	public static final String DOMAIN_QUERY_URL = "http://manage.portal.example/getDomain.jsp?clientInfoID=";

	/*************************************************************** 网址的键值对 ********************************************************************************/
	public static final String KEYWORD = "keyword";
	public static final String SITE_URL = "SiteUrl";
	public static final String SITE_NAME = "SiteName";
	public static final String SITE_CATEGORY = "SiteCategory";

}
