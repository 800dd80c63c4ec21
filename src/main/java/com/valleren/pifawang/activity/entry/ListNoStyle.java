/*
 * Shows the blocks from the shared Config singleton in a ListView backed by ListNoStyleAdapter and
 * sends each tap to the in-app browser, a category screen or the all-sites screen according to the
 * block's link type. The list and its adapter are built once, in initUIs during onCreate. onResume
 * only reapplies the colour mode, so later changes in Config are not shown until the activity is
 * created again. The toolbar more button toggles the inherited popup menu, the search button
 * starts a web search for the typed keyword, and the inherited title search callback shows or
 * hides the search panel.
 */
package com.valleren.pifawang.activity.entry;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.activity.common.AllsitesActivity;
import com.valleren.pifawang.activity.common.SpecSitesActivity;
import com.valleren.pifawang.activity.common.WebBroswer;
import com.valleren.pifawang.adapter.style.ListNoStyleAdapter;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.Block;

import java.util.List;

public class ListNoStyle extends MyActivity {
	ListView listView;
	LinearLayout rootLay;
	LinearLayout searchLayout;
	EditText searchEdit;
	Button searchBtn;
	
	ImageView toolbar_home;
	ImageView toolbar_back;
	ImageView toolbar_forward;
	ImageView toolbar_more;
	TextView  titleLogo;
	TextView  titleHint;
	ImageView title_search;
	
	List<Block> mainData;
	ListNoStyleAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen inflates list_style_activity, and initUIs depends on it being set first
		// because every view lookup reads that layout.
		setContentView(R.layout.list_style_activity);
		initUIs();
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Only the colours are refreshed on resume; the data stays as loaded in initUIs.
		setMode(Constants.isModeOn);
	}
	private void initUIs(){
		rootLay = (LinearLayout)findViewById(R.id.list_style_layout);
		listView = (ListView)findViewById(R.id.list_style_listview);
		
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchBtn = (Button)findViewById(R.id.search_btn);
		
		toolbar_home = (ImageView)findViewById(R.id.toolbar_home);
		toolbar_back = (ImageView)findViewById(R.id.toolbar_back);
		toolbar_forward = (ImageView)findViewById(R.id.toolbar_forward);
		toolbar_more =(ImageView)findViewById(R.id.toolbar_more);
		toolbar_back.setVisibility(View.INVISIBLE);
		toolbar_forward.setVisibility(View.INVISIBLE);
		
		titleHint =(TextView)findViewById(R.id.title_hint);
		titleLogo =(TextView)findViewById(R.id.title_logo);
		title_search =(ImageView)findViewById(R.id.title_search);
		
		
		toolbar_more.setOnClickListener(mOnClickListener);
		searchBtn.setOnClickListener(mOnClickListener);
		
		// mainData is read once and given to the adapter, so the positions the click handler
		// receives match the rows shown.
		mainData = Config.getInstance().getMainData();
		adapter = new ListNoStyleAdapter(this, mainData, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(mOnItemClickListener);
		
	}
	/**
	 * Toggles the inherited popup: a showing popup has its menu view hidden and is dismissed; a
	 * hidden one has its menu view animated in and is shown over list_style_layout at offset 0,0.
	 */
	public void showPopMenu(){
		if(popMenu.isShowing()){
			mMenuView.setVisibility(View.INVISIBLE);
			popMenu.dismiss();
		}else{
			mMenuView.startAnimation(popShowAnimation);
			mMenuView.setVisibility(View.VISIBLE);
			popMenu.showAtLocation(findViewById(R.id.list_style_layout), Gravity.NO_GRAVITY, 0, 0);
		}
	} 
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int ID = v.getId();
			switch(ID){
			case R.id.toolbar_more:
				showPopMenu();
				break;
			case R.id.search_btn:
				String keyword = searchEdit.getText().toString();
				// An empty keyword shows the search_alert string and stops before any intent is
				// built.
				if(keyword.equals("")){
					showTips(getString(R.string.search_alert));
					break;
				}
				Intent i = new Intent(ListNoStyle.this,WebBroswer.class);
				i.putExtra("isFromCategory", false);
				i.putExtra("isStartup", false);
				// Uri.encode percent-encodes the keyword, e.g. "a b" becomes "a%20b", before it is
				// joined to the query string.
				i.putExtra("url", "http://m.baidu.com/s?word="+ Uri.encode(keyword));
				startActivity(i);
				break;
			default:
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Block block = mainData.get(position);
			int linkType = block.getLinkType();
			// Only link types 1, 2 and 3 act; any other value falls through the switch and the tap
			// does nothing.
			switch (linkType) {
			// web link
			case 2:
				String url = block.getUrl();
				// An empty URL or the literal string "null" counts as missing, so the error tip is
				// shown instead of opening the browser.
				if(url.equalsIgnoreCase("")||url.equals("null")){
					showTips(getString(R.string.error));
					break;
				}
				Intent i = new Intent(ListNoStyle.this,WebBroswer.class);
				i.putExtra("isFromCategory", false);
				// The browser gets isStartup false with isFromCategory false, the same extras the
				// search path sends.
				i.putExtra("isStartup", false);
				i.putExtra("url", url);
				rootLay.startAnimation(toTopleft);
				startActivity(i);
				break;
			// specific category
			case 1:
				int dir = block.getDir();
				String name = block.getName();
				// A dir of 0 stands for no category here, so the error tip replaces the
				// navigation.
				if(dir == 0){
					showTips(getString(R.string.error));
					break;
				}
				Intent intent = new Intent(ListNoStyle.this,SpecSitesActivity.class);
				intent.putExtra("Name", name);
				intent.putExtra("ID", dir);
				rootLay.startAnimation(toTopleft);
				startActivity(intent);
				break;
			// all sites
			case 3:
				Intent intent2 = new Intent(ListNoStyle.this,AllsitesActivity.class);
				rootLay.startAnimation(toTopleft);
				startActivity(intent2);
				break;
			}
		}
	}; 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the inherited dialog; the method returns false for every key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showDialog();
		}
		return false;
	}
	@Override
	public void setMode(boolean isModeOn){
		// Only the title parts and the search bar are recoloured; the list background stays the
		// same in both modes.
		if(!isModeOn){
			titleLogo.setBackgroundResource(R.color.title_bg);
			titleHint.setBackgroundResource(R.color.title_bg);
			titleRight.setBackgroundResource(R.color.title_bg);
			searchLayout.setBackgroundResource(R.color.orange);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector);
		}else{
			titleLogo.setBackgroundResource(R.color.title_bg_mode);
			titleHint.setBackgroundResource(R.color.title_bg_mode);
			titleRight.setBackgroundResource(R.color.title_bg_mode);
			searchLayout.setBackgroundColor(Color.BLACK);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector_mode);
		}
	}
	/**
	 * Has no body, so this class does nothing when the mode change callback fires; its colours are
	 * updated by the setMode call in onResume.
	 */
	@Override
	public void onModeChange() {
		
	}
	@Override
	public void onTitleSearchClick() {
		// Switches the search panel between VISIBLE and GONE with an animation each way; an
		// INVISIBLE panel is left unchanged.
		if(searchLayout.getVisibility()==View.VISIBLE){
			searchLayout.startAnimation(toBottom);
			searchLayout.setVisibility(View.GONE);
		}
		else if(searchLayout.getVisibility()==View.GONE){
			searchLayout.startAnimation(searchShowAnimation);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}
}
