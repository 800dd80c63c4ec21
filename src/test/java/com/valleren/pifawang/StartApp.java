/*
 * Drives the app under Robolectric from its launcher screen, the way a device would. Each Intent
 * that App.waitForNextActivity reports for the current screen is started with App.start and
 * becomes the new screen, until that call returns null. The last screen's class and title are
 * printed, then its visible view tree, to show where the app ends up.
 */
package com.valleren.pifawang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令（不属于测试集）：mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * 在 Robolectric 中像 Android 一样从清单的启动界面开始，跟随界面跳转到首页，打印所到之处。
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = App.launch();
		System.out.println("启动界面: " + screen.getClass().getName());
		Intent next;
		// The wait argument is 8 * 1000, so 8000. When the call returns null, screen still holds
		// the last activity started.
		while ((next = App.waitForNextActivity(screen, 8 * 1000)) != null) {
			screen = App.start(next);
			System.out.println("进入界面: " + screen.getClass().getName());
		}
		System.out.println("到达: " + screen.getClass().getSimpleName() + "，标题: " + screen.getTitle());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks depth-first in child order. A WebView prints the last URL recorded by Robolectric's
	 * shadow, not page text. An empty TextView prints nothing.
	 */
	private void print(View view) {
		// Only the view's own flag is checked, but returning here also skips every descendant of a
		// hidden container.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("  网页: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
