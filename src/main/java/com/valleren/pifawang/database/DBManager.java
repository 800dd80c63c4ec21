/*
 * Wraps one SQLite database reached through DBHelper, with reads and writes over site categories,
 * site entries, browsing history and favourite sites. Most methods open their own readable or
 * writable handle into the shared db field, run their statements, then close that handle, so no
 * connection stays open between calls.
 */
package com.valleren.pifawang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebBackForwardList;

import com.valleren.pifawang.data.SiteHistory;
import com.valleren.pifawang.data.SitesCategory;
import com.valleren.pifawang.data.SitesInfo;
import com.valleren.pifawang.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DBManager {
	
	Context context;
    DBHelper helper;
	/**
	 * Each method overwrites this with its own handle, so closeAll only ever closes the one stored
	 * last.
	 */
	SQLiteDatabase db;
		
	String DBName;
	int version;
	
	public DBManager(Context mcontext, String mDBName, int mVersion)
	{
		this.context = mcontext;
		this.DBName = mDBName;
		this.version = mVersion;
		helper = new DBHelper(context, DBName, null, version);
		helper.createDatabase();
	}
	public void newNetInfoRecord(SitesInfo c) throws Exception{
		if (c!=null){
			// The leading null fills the first column, and the four placeholders take parent id,
			// name, url and image name in that order.
			String sql="insert into UrlContent values(null,?,?,?,?)";
			db=helper.getWritableDatabase();
			db.execSQL(sql, new Object[]{c.getParentID(), c.getName(), c.getUrl(), c.getImageName()});
			db.close();
		}
	}
	/**
	 * An entry whose name already exists under the same parent id gets only its url replaced; any
	 * other entry is inserted. An empty list does nothing, and a null list throws.
	 */
	public void insertOrUpdateNetInfos(List<SitesInfo> infos) throws Exception{
		if(infos.size()>0){
			Iterator<SitesInfo> iter=infos.iterator();
			while(iter.hasNext()){
				SitesInfo c=iter.next();
				if(isNetInfoExists(c)) updateNetInfo(c);
				else newNetInfoRecord(c);
			}
		}
	}
	/**
	 * Matches on name together with parent id, so one name under two categories counts as two
	 * entries. Null input returns false without opening the database.
	 */
	public boolean isNetInfoExists(SitesInfo c){
		if(c==null)return false;
		else{
			boolean flag=false;
			int parentID=c.getParentID();
			String Name=c.getName();
			String sql="select * from UrlContent where Name=? and ParentID="+parentID;
			
			db=helper.getReadableDatabase();
			Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(Name)});
			if(cursor.getCount()>0) flag=true;
			cursor.close();
			db.close();
			return flag;
		}
	}
	public void updateNetInfo(SitesInfo c){
		if(c!=null){
			db=helper.getWritableDatabase();
			int ParentID=c.getParentID();
			String Name=c.getName();
			String Url=c.getUrl();
			String sql="update UrlContent set Url=? where ParentID="+ParentID+" and Name=?";
			db.execSQL(sql, new Object[]{Url, Name});
			db.close();
		}		
	}
	public void closeAll()
	{
		if(db!=null) db.close();
	}
	
	/**
	 * Column 0 is read as the category id and column 1 as its name; an empty table gives an empty
	 * list, not null.
	 */
	public List<SitesCategory> getSitesCategories()
	{
		List<SitesCategory> data = new ArrayList<SitesCategory>();
		String sql="select * from UrlCategory";
		db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery(sql, null);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			SitesCategory cat;
			while(!cursor.isAfterLast()){
				cat = new SitesCategory();
				cat.setId(cursor.getInt(0));
				cat.setName(cursor.getString(1));
				data.add(cat);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return data;
	}
	
	/**
	 * Reads columns by position (1 parent id, 2 name, 3 url, 4 image name) and skips column 0; no
	 * match gives an empty list.
	 */
	public List<SitesInfo> getSites(int categoryID)
	{
		List<SitesInfo> data = new ArrayList<SitesInfo>();
		String sql="select * from UrlContent where parentID="+categoryID;
		db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery(sql, null);
		int resultCount = cursor.getCount();
		if(resultCount>0)
		{
			cursor.moveToFirst();
			for (int i = 0; i < resultCount; i++) {
				SitesInfo info=new SitesInfo();
				info.setParentID(cursor.getInt(1));
				info.setName(cursor.getString(2));
				info.setUrl(cursor.getString(3));
				info.setImageName(cursor.getString(4));
				data.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return data;
	}

	/**
	 * Walks the list from index 0 and stops at the first entry whose title is null, empty or "404
	 * Not Found", so nothing after it is saved. For example, titles A, "", B store only A. Stored
	 * rows are not checked, so saving the same list twice stores its entries twice.
	 */
	public void saveHistory(WebBackForwardList list)
	{
		int len  = list.getSize();
		db = helper.getWritableDatabase();
		for(int i = 0;i < len;i++)
		{
			String title = list.getItemAtIndex(i).getTitle();
			String url = list.getItemAtIndex(i).getUrl();
			if(title==null||title.equals(""))
			{
				break;
			}
			else
			{
				if(title.equals("404 Not Found"))
				{
					break;
				}
				else
				{
					String sql = "insert into broswer_history values(null,?,?)";
					db.execSQL(sql, new Object[]{title, url});
				}
			}
		}
		db.close();
	}
	
	/**
	 * Unlike getSites, this returns null rather than an empty list when the table has no rows.
	 */
	public List<SiteHistory> getHistoryList()
	{
		List<SiteHistory> list = null;
		db = helper.getReadableDatabase();
		String sql = "select * from broswer_history";
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.getCount() > 0)
		{
			list = new ArrayList<SiteHistory>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				SiteHistory item = new SiteHistory();
				item.setName(cursor.getString(1));
				item.setUrl(cursor.getString(2));
				list.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return list;
	}
	
	public void clearHistoryList()
	{
		db = helper.getWritableDatabase();
		String sql = "delete from broswer_history where _id>0";
		db.execSQL(sql);
		db.close();
	} 
	
	/**
	 * True means the insert raised no SQLException; an existing favourite with the same name is
	 * not checked for.
	 */
	public boolean addFavorSite(SitesInfo site) 
	{
		boolean flag = false;
		try
		{
			db = helper.getWritableDatabase();
			String name = site.getName();
			String url = site.getUrl();
			String icon = site.getImageName();
			String sql = "insert into favor_sites values(null,?,?,?)";
			db.execSQL(sql, new Object[]{name, url, icon});
			flag = true;
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		db.close();
		return flag;
	}
	
	public List<SitesInfo> getFavorSites()
	{
		List<SitesInfo> list = null;
		db = helper.getReadableDatabase();
		String sql = "select * from favor_sites";
		Cursor cursor = db.rawQuery(sql, null);
		int resultCount = cursor.getCount();
		if(resultCount > 0)
		{
			list = new ArrayList<SitesInfo>();
			cursor.moveToFirst();
			for(int i = 0;i<resultCount;i++)
			{
				SitesInfo info = new SitesInfo();
				info.setName(cursor.getString(1));
				info.setUrl(cursor.getString(2));
				info.setImageName(cursor.getString(3));
				list.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Deletes by name, so every favourite with that name is removed. True means no SQLException
	 * occurred, even if no row matched.
	 */
	public boolean removeFavorSite(SitesInfo site)
	{
		boolean flag = false;
		String name = site.getName();
		String sql = "delete from favor_sites where name=?";
		try
		{
			db = helper.getWritableDatabase();
			db.execSQL(sql, new Object[]{name});
			flag = true;
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		db.close();
		return flag;
	}
	/**
	 * 根据名字得到ID
	 */
	public int getCategoryIDByName(String Name){
		// -1 means no entry has this name; when several match, the first row returned supplies the
		// id.
		int ID=-1;
		String sql="select parentID from UrlContent where name=?";
		db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(Name)});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			ID=cursor.getInt(0);
			Logger.log("ID: " + ID);
		}
		cursor.close();
		db.close();
		return ID;
	}
}
