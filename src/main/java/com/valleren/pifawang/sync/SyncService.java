/*
 * Thin facade over SyncManager: each call opens a fresh manager on "mobile_portal.db" at
 * Constants.DB_CURRENT_VERSION_VALUE and delegates to it. getDataFromURL builds the differential
 * request from the client ID and the newest local lastModifyTime. With no local timestamp, it
 * returns null without contacting the server.
 */
package com.valleren.pifawang.sync;

import android.content.Context;

import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SyncService {

	Context context;

	public SyncService(Context context) {
		this.context = context;
	}
	
	/**
	 * 方法说明：从URL读取数据
	 * @param clientInfoID
	 * @return
	 */
	public ArrayList<Block> getDataFromURL(String clientInfoID) {
		ArrayList<Block> blocks;
		SyncManager manager = new SyncManager(context,"mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		String lastModifyTime = manager.getLastModifyTime();
		// "" means the table is empty or the lookup failed, so a database never filled by insert
		// is never synced here.
		if(lastModifyTime.equals("")){
			//不更新
			Logger.log("");
			blocks = null;
		}else{
			// With clientInfoID abc and stored time T, this yields
			// "…getDifferentiation.jsp?clientInfoID=abc&lastModify=T".
			String fullURL = "http://manage.portal.example/clientInfo/getDifferentiation.jsp?";
			fullURL += "clientInfoID=" + clientInfoID 
					+"&lastModify="+lastModifyTime;
			Logger.log("getDataFromURL="+fullURL);
			blocks = manager.getDataFromURL(fullURL);
		}
		return blocks;
	}
	
	/**
	 * 方法说明：查询本地数据
	 * @return
	 */
	public List<Block> getAllBlockFromLocal(){
		SyncManager manager = new SyncManager(context,"mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		return manager.getAllBlockFromLocal();
	}
	
	/**
	 * 方法说明：插入数据到本地
	 * @param block
	 */
	public void insert(Block block){
		SyncManager manager = new SyncManager(context,"mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		manager.insert(block);
	}

	/**
	 * 方法说明：更新数据
	 * @param blocks
	 */
	public boolean update(List<Block> blocks){
		// Returns false when any row fails, in which case no row of the batch is kept.
		SyncManager manager = new SyncManager(context,"mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		return manager.update(blocks);
	}
}
