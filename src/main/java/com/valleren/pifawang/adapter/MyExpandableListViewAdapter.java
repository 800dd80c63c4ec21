/*
 * Shows site categories as expandable groups, each with one child row holding a grid of that
 * category's site names, which are read from DataManager every time the row is bound. The category
 * list and the Handler are passed in by the owner. Tapping a grid cell sends a message through the
 * Handler with the category id as what and the site URL as obj, leaving the owning screen to act
 * on it.
 */
package com.valleren.pifawang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.data.SitesCategory;
import com.valleren.pifawang.data.SitesInfo;
import com.valleren.pifawang.database.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网址大全：分类为组，每组一个子项，子项是该分类网址的网格
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
	Context context;
	ExpandableListView listView;
	List<SitesCategory> categories;
	Handler handler;

	public MyExpandableListViewAdapter(Context context, ExpandableListView listView,
			List<SitesCategory> categories, Handler handler) {
		this.context = context;
		this.listView = listView;
		// A null list becomes an empty one, so getGroupCount returns 0 instead of throwing.
		this.categories = categories == null ? new ArrayList<SitesCategory>() : categories;
		this.handler = handler;
	}

	public int getGroupCount() {
		return categories.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Every category has exactly one child, the grid row, which is why getChild returns the
		// category itself.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return categories.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return categories.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group, childPosition and so this id are always 0.
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are recycled, so the category name is set again below on every call, not only
			// after inflating.
			convertView = LayoutInflater.from(context).inflate(R.layout.sites_more_group, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.expand_listview_group);
		name.setText(categories.get(groupPosition).getName());
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sites_more_child, null);
		}
		// Sites are queried for the current group on each bind, so a recycled row never keeps an
		// earlier group's list; both values are final so the click listener can capture them.
		final int categoryID = categories.get(groupPosition).getId();
		final List<SitesInfo> sites = new DataManager(context).getSites(categoryID);
		// names is built in the same order as sites, so a grid position indexes straight back into
		// sites.
		List<String> names = new ArrayList<String>();
		for (SitesInfo site : sites) {
			names.add(site.getName());
		}
		GridView grid = (GridView) convertView.findViewById(R.id.expand_list_gridview);
		grid.setAdapter(new ArrayAdapter<String>(context, R.layout.sites_more_grid_item,
				R.id.expand_gridview_text, names));
		// The listener is replaced on each bind, so a recycled row reports the sites of the group
		// it now shows.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// what 为分类 id，obj 为网址
				handler.sendMessage(handler.obtainMessage(categoryID, sites.get(position).getUrl()));
			}
		});
		return convertView;
	}
}
