/*
 * Gives screens one entry point to the portal database and to the menu grid contents. Each
 * database method builds a fresh DBManager on the same file name and version and forwards a single
 * call to it, so no connection or state is kept between calls. Two methods reshape the result:
 * favourites always end with an extra add entry, and an empty category list is turned into null.
 */
package com.valleren.pifawang.database;

import android.content.Context;
import android.webkit.WebBackForwardList;

import com.valleren.pifawang.R;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.SiteHistory;
import com.valleren.pifawang.data.SitesCategory;
import com.valleren.pifawang.data.SitesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {

	Context context;
	public static List<SitesInfo> netInfos;


	public DataManager(Context context) {
		this.context = context;
	}



	public void saveScanHistory(WebBackForwardList list)
	{
		// The file name and version are repeated in every method below, so changing either here
		// means changing it in each of them.
		DBManager manager = new DBManager(context, "mobile_portal.db", Constants.DB_CURRENT_VERSION_VALUE);
		manager.saveHistory(list);
	}
	public List<SiteHistory> getScanList()
	{
		DBManager manager = new DBManager(context, "mobile_portal.db", Constants.DB_CURRENT_VERSION_VALUE);
		return manager.getHistoryList();
	}
	public void clearScanList()
	{
		DBManager manager = new DBManager(context,  "mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		manager.clearHistoryList();
	}
	
	public boolean addFavorSite(SitesInfo site)
	{
		DBManager manager = new DBManager(context,"mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		return manager.addFavorSite(site);
	}
	
	public List<SitesInfo> getFavorSites()
	{
		DBManager manager = new DBManager(context,"mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		List<SitesInfo> list = manager.getFavorSites();
		// DBManager returns null when no favourites are stored, so an empty list is made here to
		// have something to append to.
		if(list == null)
		{
			list = new ArrayList<SitesInfo>();
		}
		// Appended after the stored favourites, so the returned list is never empty. With no
		// favourites it holds only this entry, which has a name and icon but no URL.
		SitesInfo info = new SitesInfo();
		info.setName(context.getString(R.string.favor_add));
		info.setImageName("site_icon");
		list.add(info);
		return list;
	}
	
	public boolean removeFavorSite(SitesInfo site)
	{
		DBManager manager = new DBManager(context,"mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		return manager.removeFavorSite(site);
	}
	
	public List<SitesCategory> getSitesCategories()
	{
		DBManager manager = new DBManager(context,"mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		List<SitesCategory> data = manager.getSitesCategories();
		// Callers receive null instead of an empty list when no category exists, and must check
		// for it.
		if(data==null||data.size()<=0)
		{
			data = null;
		}
		return data;
	}
	
	public List<SitesInfo> getSites(int id)
	{
		DBManager manager = new DBManager(context,"mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		return manager.getSites(id);
	}
	
	// 菜单
	public static final String GRIDVIEW_IMAGE_LABEL = "ImageItem";
	/**
	 * The grid and list keys use the same strings, so a menu map built with one set can also be
	 * read with the other.
	 */
	public static final String GRIDVIEW_TEXT_LABEL = "TextItem";
	public static final String GRIDVIEW_INTRODUCTION_LABEL = "Introduction";
	
	public static final String LISTVIEW_TEXT_LABEL = "TextItem";
	public static final String LISTVIEW_IMAGE_LABEL = "ImageItem";
	public static final String LIST_VIEW_ITEM_OBJECT = "item";
	
	/**
	 * 构造gridview对象
	 */
	public static List<Map<String, Object>> getMenuData() {
		// Builds five maps in display order, each pairing a drawable resource id with a label
		// under the grid keys; every call returns a new list.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(GRIDVIEW_IMAGE_LABEL, R.drawable.menu_item_bookmark);
		item.put(GRIDVIEW_TEXT_LABEL, "\ufffd\ufffd\u01e9");
		data.add(item);

		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put(GRIDVIEW_IMAGE_LABEL, R.drawable.menu_item_history);
		item1.put(GRIDVIEW_TEXT_LABEL, "\ufffd\ufffd\u02b7");
		data.add(item1);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put(GRIDVIEW_IMAGE_LABEL, R.drawable.menu_item_mode);
		item2.put(GRIDVIEW_TEXT_LABEL, "\u04b9\ufffd\ufffd\u0123\u02bd");
		data.add(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put(GRIDVIEW_IMAGE_LABEL, R.drawable.menu_item_about);
		item3.put(GRIDVIEW_TEXT_LABEL, "\ufffd\ufffd\ufffd\ufffd");

		data.add(item3);
		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put(GRIDVIEW_IMAGE_LABEL, R.drawable.menu_item_quit);
		item4.put(GRIDVIEW_TEXT_LABEL, "\ufffd\u02f3\ufffd");
		data.add(item4);
		return data;
	}
	
	public int getCategoryIDByName(String name)
	{
		// Returns -1 when no site entry carries this name.
		DBManager manager = new DBManager(context, "mobile_portal.db",Constants.DB_CURRENT_VERSION_VALUE);
		return manager.getCategoryIDByName(name);
	}

	
}
