/*
 * Test helper that drives the app under Robolectric the way the system would. It launches the
 * launcher activity and follows each startActivity call by building and setting up the started
 * activity. Started services are run through their create and start-command steps. Every activity
 * it builds is kept in controllers, keyed by the instance, so tests can later pause, resume or
 * destroy it. Every service it runs is appended to services, so tests can inspect the services
 * after they have run.
 */
package com.valleren.pifawang;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import com.valleren.pifawang.config.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试辅助：像系统一样启动应用、跟随界面跳转、运行服务
 */
public class App {
	/** 每个界面的控制器，用来让它暂停、销毁 */
	public static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();
	/** 本次测试中运行过的服务 */
	public static final List<Service> services = new ArrayList<Service>();

	/**
	 * Robolectric's application instance for the current test.
	 */
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 如同桌面点击图标：按清单中的 MAIN/LAUNCHER 启动 */
	public static Activity launch() {
		// Resolves the activity declared with MAIN and LAUNCHER in the manifest, as a home-screen
		// tap would.
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(intent);
	}

	/** 从桌面启动，过了启动页的时间，经 DispatcherController 到达首页 */
	public static Activity home() {
		Activity loading = launch();
		// Advancing the main looper clock by SWITCH_TIME runs the goOnTask that LoadingActivity
		// posted; this works only outside the direct-website mode, which waits for a broadcast
		// instead.
		ShadowLooper.idleMainLooper(Constants.SWITCH_TIME, TimeUnit.MILLISECONDS);
		// The inner follow yields DispatcherController and the outer one the home screen that
		// DispatcherController starts.
		return follow(follow(loading));
	}

	/** 启动一个 Intent 指向的界面，走完 onCreate、onStart、onResume */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			// The intent must name a component, because the class is loaded from its class name.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, post-create, resume and visible,
			// so the returned screen is fully shown.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 启动 from 最近一次 startActivity 的界面 */
	public static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call on the
		// same activity moves on to the next started intent.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		return start(next);
	}

	/** 在 activity 上从 fromX 横向滑到 toX */
	public static void fling(Activity activity, float fromX, float toX) {
		// All three events share one down time so they form a single gesture at y 300; for
		// example, fling(a, 50, 400) moves through x 50, 225 and 400, a rightward swipe.
		long t = android.os.SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/** 运行已启动的服务，推进主线程时钟，直到 from 启动下一个界面 */
	public static Intent waitForNextActivity(Activity from, long timeoutMillis) throws InterruptedException {
		// The deadline uses wall-clock time because services may work on real background threads;
		// the main looper clock is advanced separately.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			// Drains every queued service, including any started by a service that was just run.
			while (shadowOf(app()).peekNextStartedService() != null) {
				runNextService();
			}
			// Each round moves the main looper 100 ms ahead, so delayed posts and broadcasts
			// delivered to the main thread are handled.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// Gives background threads time to progress before the next round.
			Thread.sleep(20);
		}
		// Null means no activity was started before the deadline.
		return null;
	}

	/** 取出下一个被启动的服务，按清单解析后运行它的 onStart */
	@SuppressWarnings("unchecked")
	public static Service runNextService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		if (intent == null) {
			throw new AssertionError("no service started");
		}
		// The intent is resolved against the manifest, so it may carry only an action and a
		// package, as LoadingActivity sends it.
		ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
			ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent);
			// Flags 0 and start id 1 are passed; the service is not destroyed here, so background
			// work it started keeps running.
			Service service = controller.create().startCommand(0, 1).get();
			services.add(service);
			return service;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
