/*
 * Stores and reads Block rows in a local SQLite database through DBHelper, and turns a JSON array
 * fetched from a URL into Block objects. Each database method opens its own handle into the shared
 * db field and closes it in finally, so one instance should not be used by overlapping calls.
 * update writes all rows in one transaction, stamped with today's date.
 */
package com.valleren.pifawang.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.database.DBHelper;
import com.valleren.pifawang.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {
	Context context;
	String DBName;
	int version;
	/**
	 * Reassigned by every database method and closed at the end of each; holds no open connection
	 * between calls.
	 */
	SQLiteDatabase db;
	DBHelper helper;
	
	public SyncManager(Context mcontext,String mDBName,int mVersion){
		this.context = mcontext;
		this.DBName = mDBName;
		this.version = mVersion;
		helper = new DBHelper(context, DBName, null, version);
		// Runs once per SyncManager, before any query, so every method below can assume the helper
		// is ready.
		helper.createDatabase();
	}

	/**
	 * 
	     * 方法说明：从URL读取数据
	     * @param path
	     * @return
	 */
	public ArrayList<Block> getDataFromURL(String path) {
		ArrayList<Block> blocks = new ArrayList<Block>();

		Logger.log("");
		Long startTime = System.currentTimeMillis();
		
		byte[] data = SyncUtil.getByteFromStream(path);
		
		final long endTime = System.currentTimeMillis();
		long time = endTime-startTime;
		Logger.log(""+time+"\ufffd\ufffd\ufffd\ufffd");
		
		// When no bytes come back, the empty list is returned, unlike the null returned for "300"
		// or bad JSON.
		if (data != null) {
			// Line breaks are removed so a body of "300\r\n" still matches "300" exactly.
			String json = new String(data).replace("\r","").replace("\n", "");
			if("300".equals(json)){
				//返回300时不返回数据
				blocks = null;
				Logger.log("");
			}else{
				try {
					Logger.log("json="+json);
					// A missing key or a wrong type in any element throws, and the whole batch is
					// dropped, including blocks already parsed.
					JSONArray jsonArray = new JSONArray(json);
					for(int i=0;i<jsonArray.length();i++){
						JSONObject obj = jsonArray.getJSONObject(i);
						Block block = new Block();
						block.setBlockNo(obj.getInt("blockNO"));
						// An empty "dir" leaves the Block's own default in place instead of
						// failing getInt.
						if(!obj.getString("dir").equals("")){
							block.setDir(obj.getInt("dir"));
						}
						block.setIcon(obj.getString("icon"));
						block.setID(obj.getInt("id"));
						block.setLinkType(obj.getInt("linkType"));
						block.setName(obj.getString("name"));
						block.setStatus(obj.getInt("status"));
						block.setUrl(obj.getString("url"));
						blocks.add(block);
					}
				} catch (JSONException e) {
					//数据不完整时不返回数据
					blocks = null;
					Logger.log(""+e.toString());
					e.printStackTrace();
				}
			}
		}

		return blocks;
	}
	
	/**
	 * 
	 * 方法说明：查询本地保存的数据
	 * @return
	 */
	public List<Block> getAllBlockFromLocal(){
		List<Block> blocks= null;
        db = helper.getReadableDatabase();
		String sql = "select * from Block order by blockNo ";
		try {
			Cursor cursor = db.rawQuery(sql,null);
			// Created only after rawQuery succeeds: a failed query returns null, while an empty
			// table returns an empty list.
			blocks = new ArrayList<Block>();
			while(cursor.moveToNext()){
				Block block = new Block();
				block.setBlockNo(cursor.getInt(cursor.getColumnIndex("blockNo")));
				block.setDir(cursor.getInt(cursor.getColumnIndex("Dir")));
				block.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
				block.setID(cursor.getInt(cursor.getColumnIndex("id")));
				block.setLinkType(cursor.getInt(cursor.getColumnIndex("linkType")));
				block.setName(cursor.getString(cursor.getColumnIndex("name")));
				block.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
				block.setLastModifyTime(cursor.getString(cursor.getColumnIndex("lastModifyTime")));
				blocks.add(block);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(""+e.toString());
		}finally{
			db.close();
		}
		return blocks;
	}
	
	/**
	 * 
	 * 方法说明：数据保存本地
	 * @param block
	 */
	public void insert(Block block){
		// A null block is ignored; lastModifyTime is not written by this method.
		if(block!=null){
			ContentValues datas = new ContentValues();
			datas.put("id",block.getID());
			datas.put("blockNO", block.getBlockNo());
			datas.put("dir", block.getDir());
			datas.put("icon", block.getIcon());
			datas.put("linkType", block.getLinkType());
			datas.put("name", block.getName());
			datas.put("url", block.getUrl());
			try {
				db = helper.getWritableDatabase();
				db.insert("Block", null, datas);
			}catch (SQLException sql){
				throw sql;
			}finally{
				db.close();
			}
		}
	}
	
	/**
	 * 查找最新的更改时间
	 * @return
	 */
	public String getLastModifyTime(){
		String time = "";
		db = helper.getReadableDatabase();
		// Picks the newest row by lastModifyDate; an empty table or a failed query leaves the
		// result as "", which SyncService treats as "do not sync".
		String sql = "select lastModifyTime from Block"+
				" order by lastModifyDate desc";
		try {
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.moveToFirst()){
				time = cursor.getString(cursor.getColumnIndex("lastModifyTime"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(""+e.toString());
		}finally{
			db.close();
		}
		return time;
	}
	
	/**
	 * 
	 * 方法说明：更新返回的数据
	 * @param blocks
	 */
	public boolean update(List<Block> blocks){
		// An empty list runs no statements, commits an empty transaction and returns true.
		boolean flag = true;
		db = helper.getWritableDatabase();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// yyyyMMdd gives an eight-digit day stamp, sent later as the lastModify parameter.
		String lastModifyTime = sdf.format(new Date());
		db.beginTransaction();
		try {
			// An id with no matching row updates nothing and adds no row; any exception skips
			// setTransactionSuccessful, so endTransaction rolls back every row in the batch.
			for(Block block : blocks){
				String sql = "update block set name= ?"+
						", linkType ="+block.getLinkType()+",dir ="+block.getDir()+
						",url = ?,blockNO ="+block.getBlockNo()+
						",lastModifyTime =? ,lastModifyDate = datetime('now') where id="+block.getID();
				db.execSQL(sql, new Object[]{block.getName(), block.getUrl(), lastModifyTime});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
			Logger.log(""+e.toString());
		}finally{
			db.endTransaction();
			db.close();
		}
		return flag;
	}
}
