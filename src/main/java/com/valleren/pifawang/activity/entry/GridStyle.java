/*
 * Shows the blocks from the shared Config singleton in a grid and routes each tap by the block's
 * link type: type 2 opens its URL in the in-app browser, type 1 opens a category screen with the
 * block's name and dir, and type 3 opens the all-sites screen. onCreate binds the views and wires
 * the toolbar-more and search-button listeners once. onResume reapplies the colour mode and
 * rebuilds the adapter from Config, so the grid picks up changed data each time the screen
 * returns. The search bar sends the typed keyword to a web search, and the inherited title search
 * callback shows or hides the search panel.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.activity.common.AllsitesActivity;
import com.valleren.pifawang.activity.common.SpecSitesActivity;
import com.valleren.pifawang.activity.common.WebBroswer;
import com.valleren.pifawang.adapter.style.GridStyleAdapter;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.log.Logger;

import java.util.List;

public class GridStyle extends MyActivity{
	GridView gridView;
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
	
	/**
	 * Holds the list last read from Config; the item click handler indexes it by position, so it
	 * must be the same list the current adapter was built from.
	 */
	List<Block> mainData;
	GridStyleAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_style_activity);
		// initUIs must run after setContentView, since every findViewById lookup reads the
		// inflated grid_style_activity layout.
		initUIs();
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every resume, not only at creation, so a mode flag changed on another screen is
		// applied when this one returns; refreshData then builds a fresh adapter over the current
		// Config data.
		setMode(Constants.isModeOn);
		refreshData();
	}
	private void initUIs(){
		rootLay = (LinearLayout)findViewById(R.id.grid_style_layout);
		gridView = (GridView)findViewById(R.id.grid_style_gridview);
		
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchBtn = (Button)findViewById(R.id.search_btn);
		
		toolbar_home = (ImageView)findViewById(R.id.toolbar_home);
		toolbar_back = (ImageView)findViewById(R.id.toolbar_back);
		toolbar_forward = (ImageView)findViewById(R.id.toolbar_forward);
		toolbar_more =(ImageView)findViewById(R.id.toolbar_more);
		// The back and forward arrows stay hidden here; of the toolbar icons only the more button
		// gets a listener below.
		toolbar_back.setVisibility(View.INVISIBLE);
		toolbar_forward.setVisibility(View.INVISIBLE);
		
		titleHint =(TextView)findViewById(R.id.title_hint);
		titleLogo =(TextView)findViewById(R.id.title_logo);
		title_search =(ImageView)findViewById(R.id.title_search);
		
		
		toolbar_more.setOnClickListener(mOnClickListener);
		searchBtn.setOnClickListener(mOnClickListener);
	}
	/**
	 * Toggles the inherited popup: while it is showing, the menu view is hidden and the popup
	 * dismissed; otherwise the menu view is animated in and the popup is shown over this screen's
	 * root layout at offset 0,0.
	 */
	public void showPopMenu(){
		if(popMenu.isShowing()){
			mMenuView.setVisibility(View.INVISIBLE);
			popMenu.dismiss();
		}else{
			mMenuView.startAnimation(popShowAnimation);
			mMenuView.setVisibility(View.VISIBLE);
			popMenu.showAtLocation(findViewById(R.id.grid_style_layout), Gravity.NO_GRAVITY, 0, 0);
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
				// An empty keyword shows a tip and stops; input made only of spaces is not empty
				// and still goes on to the search.
				if(keyword.equals("")){
					showTips("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					break;
				}
				Intent i = new Intent(GridStyle.this,WebBroswer.class);
				i.putExtra("isFromCategory", false);
				i.putExtra("isStartup", false);
				// The keyword is percent-encoded before it is appended, e.g. "red shoes" becomes
				// "red%20shoes", so spaces and non-ASCII text survive in the query string.
				i.putExtra("url", "http://m.baidu.com/s?word="+ Uri.encode(keyword));
				startActivity(i);
				break;
			default:
				break;
			}
		}
	};
	
	private void refreshData(){
		mainData = Config.getInstance().getMainData();
		// A new adapter is made on every call rather than updating the old one, and the item click
		// listener is attached again alongside it.
		adapter = new GridStyleAdapter(this, mainData, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(mOnItemClickListener);
	}
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// position indexes mainData directly, which lines up with the rows because refreshData
			// built the adapter from this same list.
			Block block = mainData.get(position);
			int linkType = block.getLinkType();
			// Link types other than 1, 2 and 3 match no case, and the tap is ignored.
			switch (linkType) {
			// web link
			case 2:
				String url = block.getUrl();
				// Both an empty URL and the literal text "null" count as missing and produce the
				// error tip instead of opening the browser.
				if(url.equalsIgnoreCase("")||url.equals("null")){
					showTips(getString(R.string.error));
					break;
				}
				Intent i = new Intent(GridStyle.this,WebBroswer.class);
				i.putExtra("isFromCategory", false);
				i.putExtra("url", url);
				// The root layout plays the inherited toTopleft animation as the next screen is
				// started.
				rootLay.startAnimation(toTopleft);
				startActivity(i);
				break;
			// specific category
			case 1:
				// Only this branch is wrapped in try/catch; any exception from reading the block
				// or starting the activity is printed and passed to Logger, and the tap then does
				// nothing more.
				try {
					int dir = block.getDir();
					String name = block.getName();
					// A dir of 0 is treated as no category, so the tip is shown and no screen
					// opens.
					if(dir == 0){
						showTips(getString(R.string.error));
						break;
					}
					Intent intent = new Intent(GridStyle.this,SpecSitesActivity.class);
					intent.putExtra("Name", name);
					intent.putExtra("ID", dir);
					rootLay.startAnimation(toTopleft);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log(e.toString());
				}
				break;
			// all sites
			case 3:
				Intent intent = new Intent(GridStyle.this,AllsitesActivity.class);
				rootLay.startAnimation(toTopleft);
				startActivity(intent);
				break;
			}
		}
	}; 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the inherited dialog instead of leaving the screen directly; every key, back
		// included, returns false from this method.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showDialog();
		}
		return false;
	}
	@Override
	public void setMode(boolean isModeOn){
		// false selects the normal title colours, an orange search bar and a white grid; true
		// selects the _mode variants, a black search bar and the mode grid background.
		if(!isModeOn){
			titleLogo.setBackgroundResource(R.color.title_bg);
			titleHint.setBackgroundResource(R.color.title_bg);
			titleRight.setBackgroundResource(R.color.title_bg);
			searchLayout.setBackgroundResource(R.color.orange);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector);
			gridView.setBackgroundResource(R.color.white);
		}else{
			titleLogo.setBackgroundResource(R.color.title_bg_mode);
			titleHint.setBackgroundResource(R.color.title_bg_mode);
			titleRight.setBackgroundResource(R.color.title_bg_mode);
			searchLayout.setBackgroundColor(Color.BLACK);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector_mode);
			gridView.setBackgroundResource(R.color.category_bg_mode);
		}
	}
	@Override
	public void onModeChange() {
		// A mode change rebuilds the adapter from Config through refreshData.
		refreshData();
	}
	@Override
	public void onTitleSearchClick() {
		// Toggles the search panel between VISIBLE and GONE with an animation each way; a panel
		// that is INVISIBLE matches neither branch and is left as it is.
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
