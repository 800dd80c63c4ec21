/*
 * On each start, a background thread asks a server for the current site address and saves it under
 * "siteUrl" in the "mobileportal" preferences when it changed. It then fetches that page's source
 * and stores it in Constants.htmlCache. Before broadcasting the OVER intent and stopping itself,
 * it pads the run to at least Constants.SWITCH_TIME, so listeners see the cache already set.
 */
package com.valleren.pifawang.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.log.Logger;
import com.valleren.pifawang.net.HttpUtils;

public class LoadingTimerServices extends Service {

	public LoadingTimerServices() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// Captured before the thread starts, so network time counts toward the minimum duration.
		final Long startTime = System.currentTimeMillis();
		new Thread(new Runnable(){

			@Override
			public void run() {
				
				//此处更新网址
				HttpUtils httpUtils = new HttpUtils();
				String url = httpUtils.getNewUrl("http://manage.portal.example/getDomain.jsp?clientInfoID=" + Config.getInstance().getClientInfoID());
				SharedPreferences preferences = LoadingTimerServices.this.getSharedPreferences(
						"mobileportal", MODE_PRIVATE);
				String domain = preferences.getString("siteUrl", "");
				if (!url.equals(domain)) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("siteUrl", url);
					editor.commit();
				}
				
				if(!url.startsWith("http://")){
					url="http://"+url;
				}
				//从网络上捞取数据
				String htmlCache = new HttpUtils().getPageSourceCode(url);
				final long endTime = System.currentTimeMillis();
				long time = endTime-startTime;
				// A fetch taking 500 ms sleeps SWITCH_TIME minus 500; fetches at or past
				// SWITCH_TIME skip the wait.
				if(time<Constants.SWITCH_TIME){
					try {
						Thread.sleep(Constants.SWITCH_TIME-time);//加载过程至少持续2秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				
				}
				Logger.log("servcie: end loading");
				Constants.htmlCache = htmlCache;
				Intent inte = new Intent();
				inte.setAction("com.valleren.pifawang.intent.OVER");
				LoadingTimerServices.this.sendBroadcast(inte);
				LoadingTimerServices.this.stopSelf();
			}
			
		}).start();
		
	}
	
}
