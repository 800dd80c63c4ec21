/*
 * On each start, a background thread checks whether Config reports the network as enabled. Only
 * then does it ask SyncService for changed blocks for this client ID and write any that came back
 * into the local database. It then logs the elapsed time and stops the service.
 */
package com.valleren.pifawang.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.log.Logger;
import com.valleren.pifawang.sync.SyncService;

import java.util.ArrayList;

public class SyncServices extends Service {

	public SyncServices() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		final Long startTime = System.currentTimeMillis();
		new Thread(new Runnable(){

			@Override
			public void run() {
				Logger.log("");
				Logger.log(""+Config.getInstance().isNetWorkEnabled);
				if(Config.getInstance().isNetWorkEnabled){
					SyncService service = new SyncService(SyncServices.this);
					ArrayList<Block> data = service.getDataFromURL(Config.getInstance().getClientInfoID());
					// Null means no local timestamp, a "300" reply or bad JSON; an empty list
					// means nothing changed; both skip the write.
					if(data!=null&&data.size()>0){
						service.update(data);
					}
				}
				final long endTime = System.currentTimeMillis();
				long time = endTime-startTime;
				Logger.log(""+time+"\ufffd\ufffd\ufffd\ufffd");
				Logger.log("");
				SyncServices.this.stopSelf();
			}
			
		}).start();
		
	}
	
}
