package com.valleren.pifawang.log;

import android.util.Log;

public class Logger {
	/**
	 * 函数：
	 * log
	 * 打印调试信息
	 * @param msg
	 */
	public static void log(String msg) {
			Log.d("PortalDebug", msg);
	}
}
