/*
 * Lists site categories in an expandable list, reloading them from DataManager and building a new
 * adapter on every resume so changes made on other screens appear on return. The adapter receives
 * this activity's handler, and each message carrying a site name or URL becomes a WebBroswer
 * launch whose URL depends on the message code and the text's scheme. A toolbar offers home, which
 * picks the start screen from the configured style, and a pop-up menu, while back and forward are
 * hidden. Colours follow Constants.isModeOn on each resume, and the title search toggle shows a
 * bar that opens an external search results page.
 */
package com.valleren.pifawang.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.DispatcherController;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.activity.entry.TableStyle;
import com.valleren.pifawang.adapter.MyExpandableListViewAdapter;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.SitesCategory;
import com.valleren.pifawang.data.SitesInfo;
import com.valleren.pifawang.database.DataManager;
import com.valleren.pifawang.log.Logger;

import java.util.List;

public class AllsitesActivity extends MyActivity {
	List<SitesCategory> categories;
	List<SitesInfo> sites;
	ExpandableListView exListView;
	LinearLayout searchLayout;
	MyExpandableListViewAdapter adapter;
	EditText searchEdit;
	Button searchBtn;
	ImageView toolbar_home, toolbar_more, toolbar_back, toolbar_forward;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_grid_layout);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		changeMode(Constants.isModeOn);
		freshData();
	}

	private void initViews() {
		exListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// The display width is in pixels and the group indicator is placed 50 to 20 pixels from
		// the right edge, so a width of 480 gives bounds 430 to 460.
		int screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		exListView.setIndicatorBounds(screenWidth-50, screenWidth-20);
		exListView.setOnChildClickListener(mOnChildClickListener);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchBtn = (Button) findViewById(R.id.search_btn);
		toolbar_home = (ImageView) findViewById(R.id.toolbar_home);
		toolbar_more = (ImageView) findViewById(R.id.toolbar_more);
		toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
		toolbar_forward = (ImageView) findViewById(R.id.toolbar_forward);
		// INVISIBLE rather than GONE keeps the space of the hidden buttons, so home and more stay
		// where the layout puts them.
		toolbar_back.setVisibility(View.INVISIBLE);
		toolbar_forward.setVisibility(View.INVISIBLE);

		toolbar_home.setOnClickListener(mOnClickListener);
		toolbar_more.setOnClickListener(mOnClickListener);
		searchBtn.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onTitleSearchClick() {
		// Only VISIBLE and GONE are toggled; an INVISIBLE bar is left unchanged, and each
		// animation starts before the visibility change.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.startAnimation(toBottom);
			searchLayout.setVisibility(View.GONE);
		} else if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.startAnimation(searchShowAnimation);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showPopMenu() {
		// Dismissing also hides mMenuView; showing animates it first and then places the pop-up
		// over all_sites_lay at offset 0,0 with no gravity.
		if (popMenu.isShowing()) {
			popMenu.dismiss();
			mMenuView.setVisibility(View.INVISIBLE);
		} else {
			mMenuView.startAnimation(popShowAnimation);
			mMenuView.setVisibility(View.VISIBLE);
			popMenu.showAtLocation(findViewById(R.id.all_sites_lay),
					Gravity.NO_GRAVITY, 0, 0);
		}
	}

	/**
	 * Runs on every resume, so the list always reflects what DataManager currently holds,
	 * including favourites added from the add form.
	 */
	private void freshData() {
		DataManager dataManager = new DataManager(this);
		categories = dataManager.getSitesCategories();
		adapter = new MyExpandableListViewAdapter(AllsitesActivity.this,
				exListView, categories, handler);
		exListView.setAdapter(adapter);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a String; an empty string starts nothing.
			String tab_name = (String) msg.obj;
			if (!tab_name.equals("")) {
				Intent _intent = new Intent(AllsitesActivity.this,
						WebBroswer.class);
				_intent.putExtra("isFromCategory", false);
				_intent.putExtra("isStartup", false);
				if (msg.what == 18) {
					_intent.putExtra("url", "http://api.sites.example/go.jsp?name="
							+ tab_name);
				} else {
					if (tab_name.startsWith("http://")) {
						Logger.log("url=" + tab_name);
						Logger.log("WebBroswer.INTENT_URL=url");
						_intent.putExtra("url", tab_name);
					} else {
						_intent.putExtra("url",
								"http://api.sites.example/link.jsp?name=" + tab_name);
					}
				}
				startActivity(_intent);
			}
		};
	};

	public void changeMode(boolean isModeOn) {
		// Only the title bar and search bar are recoloured here; the list and its rows are not
		// touched.
		if (!isModeOn) {
			titleLogo.setBackgroundResource(R.color.title_bg);
			titleHint.setBackgroundResource(R.color.title_bg);
			titleRight.setBackgroundResource(R.color.title_bg);
			searchLayout.setBackgroundResource(R.color.orange);
			titleSearch
					.setBackgroundResource(R.drawable.title_search_bg_selector);
		} else {
			titleLogo.setBackgroundResource(R.color.title_bg_mode);
			titleHint.setBackgroundResource(R.color.title_bg_mode);
			titleRight.setBackgroundResource(R.color.title_bg_mode);
			searchLayout.setBackgroundColor(Color.BLACK);
			titleSearch
					.setBackgroundResource(R.drawable.title_search_bg_selector_mode);
		}
	}

	@Override
	public void onModeChange() {

	}

	private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Logger.log("OnChildClickListener: groupPosition: " + groupPosition
					+ " childPosition: " + childPosition);
			// Returning false leaves the click unconsumed, so the list's default child click
			// handling still runs after the log line.
			return false;
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int ID = v.getId();
			switch (ID) {
			case R.id.toolbar_home:
				Intent intent;
				// The configured style number decides the home target: the direct-website start
				// mode opens TableStyle, and any other value opens DispatcherController.
				if (Config.getInstance().getStyleNo().equals(Constants.START_MODE_DIRECT_WEBSITE)) {
					intent = new Intent(AllsitesActivity.this, TableStyle.class);
				} else {
					intent = new Intent(AllsitesActivity.this, DispatcherController.class);
				}
				startActivity(intent);
				break;
			case R.id.toolbar_more:
				showPopMenu();
				break;
			case R.id.search_btn:
				String searchText = searchEdit.getText().toString();
				Logger.log(searchText);
				// An empty query shows a tip and returns without starting the browser; the text is
				// logged before this check, so empty queries are logged too.
				if (searchText.equals("")) {
					showTips(getString(R.string.search_alert));
					return ;
				}
				Intent _intent = new Intent(AllsitesActivity.this,
						WebBroswer.class);
				_intent.putExtra("isFromCategory", false);
				_intent.putExtra("isStartup", false);
				// Uri.encode escapes the query, so "a b" is sent as a%20b.
				_intent.putExtra("url", "http://m.baidu.com/s?word="
						+ Uri.encode(searchText));
				startActivity(_intent);
				break;
			}
		}
	};
}
