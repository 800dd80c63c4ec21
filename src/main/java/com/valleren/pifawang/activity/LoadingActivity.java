/*
 * Shows a startup picture, starts the sync service, then hands over to DispatcherController and
 * finishes. The hand-over waits either for a fixed delay or for a broadcast. In the direct-website
 * start mode it registers a receiver for ACTION_OVER and starts the timer service. In every other
 * mode it posts goOnTask on the main-thread handler for Constants.SWITCH_TIME milliseconds.
 * onDestroy undoes whichever path was taken and removes the activity from Config.
 */
package com.valleren.pifawang.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.log.Logger;
import com.valleren.pifawang.view.SwitchImageView;

import java.io.InputStream;

/**
 * 启动页：显示启动图片，启动同步服务，然后进入首页
 */
public class LoadingActivity extends Activity {
	/**
	 * Action that ends the wait in direct-website mode; the receiver registered in onCreate
	 * filters on exactly this string.
	 */
	public static final String ACTION_OVER = "com.valleren.pifawang.intent.OVER";

	ImageView staticView;
	SwitchImageView dynamicView;
	/**
	 * Created on the main thread, so goOnTask runs on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Stays null unless the style is the direct-website mode; onDestroy uses that null to decide
	 * whether there is anything to unregister.
	 */
	BroadcastReceiver overReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		// Paired with removeActivity in onDestroy, so the activity is in Config only while it is
		// alive.
		Config.getInstance().addActivity(this);
		staticView = (ImageView) findViewById(R.id.static_view);
		dynamicView = (SwitchImageView) findViewById(R.id.dynamic_view);
		showStartUpPicture();

		// setPackage limits resolution of the action-only intent to services declared in this
		// app's package.
		startService(new Intent(Constants.SYNC_SERVICE).setPackage(getPackageName()));
		if (Constants.START_MODE_DIRECT_WEBSITE.equals(Config.getInstance().getStyleNo())) {
			// 直接打开网站：等加载服务结束后再进入
			overReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					goOn();
				}
			};
			// Registered before the timer service is started, so a broadcast sent as soon as that
			// service runs is not missed.
			registerReceiver(overReceiver, new IntentFilter(ACTION_OVER));
			startService(new Intent(Constants.TIMER_SERVICE).setPackage(getPackageName()));
		} else {
			handler.postDelayed(goOnTask, Constants.SWITCH_TIME);
		}
	}

	private void showStartUpPicture() {
		try {
			// equalsIgnoreCase is false for null, so a missing picture type falls to the static
			// asset branch; any failure in either branch is only logged, and the hand-over timing
			// does not depend on it.
			if ("dynamic".equalsIgnoreCase(Config.getInstance().getPicType())) {
				staticView.setVisibility(View.GONE);
				dynamicView.setVisibility(View.VISIBLE);
				dynamicView.get1stRandomImage();
				dynamicView.startAnim();
			} else {
				String path = Config.getInstance().getPicPath();
				InputStream in = getAssets().open(path);
				staticView.setImageDrawable(Drawable.createFromStream(in, path));
				in.close();
			}
		} catch (Exception e) {
			Logger.log("startup picture: " + e.toString());
		}
	}

	private Runnable goOnTask = new Runnable() {
		public void run() {
			goOn();
		}
	};

	private void goOn() {
		// Both the delayed task and the broadcast call goOn, so this check stops a second
		// DispatcherController start once finish has been called.
		if (isFinishing()) {
			return;
		}
		startActivity(new Intent(this, DispatcherController.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		Config.getInstance().removeActivity(this);
		// Cancels a pending hand-over when the screen is destroyed before SWITCH_TIME has elapsed.
		handler.removeCallbacks(goOnTask);
		if (overReceiver != null) {
			unregisterReceiver(overReceiver);
		}
		super.onDestroy();
	}
}
