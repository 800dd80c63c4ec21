/*
 * Shows the sites of one category in a grid and opens a tapped site in WebBroswer, with the site's
 * URL appended to a redirect page as a name parameter. onCreate binds the views and reads the
 * category name and id from the launching Intent once. onResume and onModeChange rebuild the
 * adapter from DataManager each time, so the data list, the grid and Constants.currentAdapter stay
 * in step. A long press offers adding the site to favourites, a rightward fling finishes the
 * activity, and the toolbar and search bar open the home screen, a popup menu or a web search.
 */
package com.valleren.pifawang.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.DispatcherController;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.activity.entry.TableStyle;
import com.valleren.pifawang.adapter.SpecificDirAdapter;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.SitesInfo;
import com.valleren.pifawang.database.DataManager;

import java.util.List;

public class SpecSitesActivity extends MyActivity{

	/**
	 * Intent extra keys that a caller uses to pass the category's display name and its integer id;
	 * an absent id reads as 0, which refreshData treats as no category.
	 */
	public static final String DIR_NAME = "Name";
	public static final String DIR_ID = "ID";
	
	LinearLayout rootLayout;
	LinearLayout searchLayout;
	
	TextView title_text;
	Button searchBtn;
	EditText searchEdit;
	
	String cateName;	// 网址大全子种类的名称
	int cateID;	// 网址大全子种类的id
	
	GestureDetector mGestureDetector;
	View.OnTouchListener gestureListener;

	ImageView toolbar_back;
	ImageView toolbar_forward;
	ImageView toolbar_more;
	ImageView toolbar_home;
	
	GridView gridView;
	SpecificDirAdapter adapter;
	
	/**
	 * Sites of the current category, replaced on each refreshData; context-menu positions index
	 * into this list, so it must be the same list the adapter shows.
	 */
	List<SitesInfo> data;
	
	/**
	 * GridView的点击事件监听器
	 */
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The tapped position is stored in the shared Constants.currentPosition before the
			// activity leaves. Both branches mark the visit as coming from a category and not the
			// start page, play the toBottom animation on the root and start WebBroswer; they
			// differ only in the redirect page.
			SitesInfo item = (SitesInfo) gridView.getAdapter().getItem(position);
			Constants.currentPosition = position;
			String url = item.getUrl();
			// ID为18的分类通过go.jsp跳转，其余分类通过link.jsp跳转
			if(cateID == 18){
				Intent intent = new Intent(SpecSitesActivity.this,WebBroswer.class);
				intent.putExtra("url","http://api.sitehub.example/go.jsp?name="+url);
				intent.putExtra("isFromCategory", true);	// 是否从分类中访问
				intent.putExtra("isStartup",false);  		// 是否启动页，也就是首页
				rootLayout.startAnimation(toBottom);
				startActivity(intent);
			}
			else{
				Intent intent = new Intent(SpecSitesActivity.this,WebBroswer.class);
				intent.putExtra("url","http://api.sitehub.example/link.jsp?name="+url);
				intent.putExtra("isFromCategory", true);	// 是否从分类中访问
				intent.putExtra("isStartup",false);  		// 是否启动页，也就是首页
				rootLayout.startAnimation(toBottom);
				startActivity(intent);
			}
		}
	};
	
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; in initView only these three views get this
			// listener.
			if(v.getId() == R.id.toolbar_more){
				showPopMenu();

			}
			else if(v.getId() == R.id.toolbar_home){
				Intent intent = null;
				// The home button goes to TableStyle when the configured style number equals
				// START_MODE_DIRECT_WEBSITE, otherwise to DispatcherController.
				if(Config.getInstance().getStyleNo().equals(Constants.START_MODE_DIRECT_WEBSITE)){
					intent = new Intent(SpecSitesActivity.this,TableStyle.class);
				}
				else{
					intent = new Intent(SpecSitesActivity.this,DispatcherController.class);
				}
				
				startActivity(intent);
			}
			else if(v.getId() == R.id.search_btn){
				String s = searchEdit.getText().toString();
				// An empty query shows a tip and returns without starting anything; text made only
				// of spaces is not treated as empty.
				if(s.equals("")){
					showTips(getString(R.string.search_alert));
					return;
				}
				else{
					Intent _intent = new Intent(SpecSitesActivity.this,WebBroswer.class);
					_intent.putExtra("isFromCategory", false);	// 是否从分类中访问
					_intent.putExtra("isStartup",false);  		// 是否启动页，也就是首页
					// Uri.encode escapes the query so spaces and non-ASCII text survive in the
					// URL, e.g. "a b" becomes "a%20b".
					_intent.putExtra("url", "http://m.baidu.com/s?word=" + Uri.encode(s));
					
					startActivity(_intent);
				}
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spec_cat_sites);
        
        // Must run before the title is set below, because title_text is looked up in initView.
        initView();
        
        mGestureDetector = new GestureDetector(this, new MyGestureListener());      
		gestureListener = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};
        
		Intent intent = getIntent();
		
		// When an Intent is present but carries no id, cateID falls back to 0 through the
		// getIntExtra default.
		if(intent != null){
			cateName = intent.getStringExtra(DIR_NAME);
			cateID = intent.getIntExtra(DIR_ID, 0);
		}else{
			cateName = "Error!";
			cateID = 0;
			showTips("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd!");
		}
		
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(cateName);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reapplied on every resume so that a mode switched in another screen shows here;
    	// refreshData then reloads the sites from the database.
    	changeMode(Constants.isModeOn);
    	refreshData();
    }
    
    private void refreshData(){
    	// 根据参数去数据库中获取ID指定分类中的所有网址信息
		// 然后将其显示在GridView中
		if(cateID == 0){
			showTips("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd!");
		}else{
			DataManager dataManager = new DataManager(this);
			data = dataManager.getSites(cateID);
			// A new adapter is built on each refresh and published in Constants.currentAdapter for
			// use outside this class.
			adapter = new SpecificDirAdapter(this, data, gridView);
			Constants.currentAdapter = adapter;
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(mOnItemClickListener);
		}
    }
    
    private void initView(){
    	rootLayout = (LinearLayout)findViewById(R.id.spec_cat_layout);
    	searchLayout = (LinearLayout)findViewById(R.id.search_layout);
    	searchEdit = (EditText)findViewById(R.id.search_edit);
    	searchBtn = (Button)findViewById(R.id.search_btn);
    	
    	toolbar_back = (ImageView)findViewById(R.id.toolbar_back);
    	toolbar_forward = (ImageView)findViewById(R.id.toolbar_forward);
    	toolbar_home = (ImageView)findViewById(R.id.toolbar_home);
    	toolbar_more = (ImageView)findViewById(R.id.toolbar_more);
  
    	// Back and forward stay in the layout as INVISIBLE rather than GONE, so the toolbar
    	// spacing is kept.
    	toolbar_back.setVisibility(View.INVISIBLE);
    	toolbar_forward.setVisibility(View.INVISIBLE);
    	
    	toolbar_more.setOnClickListener(mOnClickListener);
    	toolbar_home.setOnClickListener(mOnClickListener);
    	searchBtn.setOnClickListener(mOnClickListener);
    	
    	title_text = (TextView)findViewById(R.id.title_hint);
    	
    	gridView = (GridView)findViewById(R.id.spec_cate_gridview);
        // Registering the grid lets a long press on an item open the menu built in
        // onCreateContextMenu.
        this.registerForContextMenu(gridView);     
    }
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		
		// Only the grid gets the site menu; the super call still runs for every view.
		if(v.getId() == R.id.spec_cate_gridview){
			MenuInflater inflater = getMenuInflater();
			menu.setHeaderTitle(getString(R.string.favor_site_choose_operation));
			
			inflater.inflate(R.menu.spec_context_menu, menu);
		}
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {		
		if(item.getMenuInfo() instanceof AdapterContextMenuInfo){
			AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
			
			int itemPosition = info.position;
			// info.position matches the index in data because the adapter is built from that same
			// list in refreshData.
			SitesInfo _item = data.get(itemPosition);
			
			if(item.getItemId() == R.id.item_menu_addfavor){				
				DataManager dataManager = new DataManager(this);
				
				String result;
				// The boolean from addFavorSite picks the success or failure tip.
				if(dataManager.addFavorSite(_item)){
					result = getString(R.string.add_favor_success);
				}else{
					result = getString(R.string.add_favor_failed);
				}
				showTips(result);
			}
			else if(item.getItemId() == R.id.item_menu_cancel){
				
			}
		}
		return super.onContextItemSelected(item);
	}
	
	class MyGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {	
			// A positive distance means the finger moved left. The activity closes only on a
			// rightward move longer than getFlingMinXDistance while vertical drift stays under
			// getFlingMaxYDistance. For example, a start x of 100 and an end x of 400 give a
			// distance of -300, which closes if 300 exceeds the minimum. Returning false leaves
			// the fling unconsumed.
			float distance = e1.getX() - e2.getX();	
			
			if (distance < 0 && Math.abs(distance) > Constants.getFlingMinXDistance()
					&& ((Math.abs(e1.getY() - e2.getY()) < Constants.getFlingMaxYDistance()))) {
				// 返回上一页
				finish();
				overridePendingTransition(R.anim.enter_from_left,R.anim.exit_to_right);
				
			}

			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through the detector first. When it reports a handled gesture, the
		// event is turned into ACTION_CANCEL before normal dispatch, so child views such as grid
		// items do not also take it as a tap.
		if (mGestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void showPopMenu() {
		// Toggles the popup: when it is showing, it is dismissed and the menu view is hidden;
		// otherwise the menu view is animated in and the popup is shown at the top-left of the
		// root layout.
		if (popMenu.isShowing()) {
			popMenu.dismiss();
			mMenuView.setVisibility(View.INVISIBLE);
		} else {
			mMenuView.startAnimation(popShowAnimation);
			mMenuView.setVisibility(View.VISIBLE);
			popMenu.showAtLocation(findViewById(R.id.spec_cat_layout), Gravity.NO_GRAVITY, 0, 0);
		}
	}
	
	public void changeMode(boolean isModeOn) {
		// The title parts, search bar, search button and grid get either their normal backgrounds
		// or their "_mode" ones; in mode the search bar uses plain black instead of a colour
		// resource.
		if (!isModeOn) {
			titleLogo.setBackgroundResource(R.color.title_bg);
			titleHint.setBackgroundResource(R.color.title_bg);
			titleRight.setBackgroundResource(R.color.title_bg);
			searchLayout.setBackgroundResource(R.color.orange);
			
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector);
			
			gridView.setBackgroundResource(R.color.category_bg);
		} else {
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
		// Only the grid background is updated here before the sites are reloaded; the title bar
		// colours are set in changeMode.
		if (Constants.isModeOn) {
			gridView.setBackgroundResource(R.color.category_bg_mode);
		} else {
			gridView.setBackgroundResource(R.color.category_bg);
		}
		
		refreshData();
	}
	
	@Override
	public void onTitleSearchClick() {
		// Toggles the search bar between VISIBLE and GONE; an INVISIBLE bar matches neither branch
		// and is left unchanged. When the bar is shown, the edit field requests focus.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.startAnimation(toBottom);
			searchLayout.setVisibility(View.GONE);
		}else if (searchLayout.getVisibility() == View.GONE){
			searchLayout.startAnimation(searchShowAnimation);
			searchLayout.setVisibility(View.VISIBLE);
			
			searchLayout.setFocusable(true);
			searchLayout.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
		}
	}
}
