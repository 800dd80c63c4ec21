package com.valleren.pifawang.interfaces;

public interface ModeCallback {
	/**
	 * 函数：
	 * onModeChange
	 * 当程序的mode模式发生变化时，接收通知
	 */
	public void onModeChange();
}
