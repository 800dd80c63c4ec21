/*
 * Shows the saved favourite sites in a grid loaded from DataManager. Tapping a site opens it in
 * WebBroswer, the last cell opens AddFavorActivity, and a long-press context menu deletes an
 * entry. Each onResume reloads the list and reapplies the colour mode, and a delete reloads it
 * again. Every touch passes through a GestureDetector before the views see it, and a rightward
 * horizontal fling closes the screen. The toolbar and search-bar buttons share one click listener,
 * while the pop menu and title views come from MyActivity.
 */
package com.valleren.pifawang.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.valleren.pifawang.log.Logger;

import java.util.List;

public class FavoriteSiteActivity extends MyActivity {

	LinearLayout searchLayout;
	EditText searchEdit;
	Button searchBtn;

	GridView gridView;
	SpecificDirAdapter adapter;
	TextView alert;
	ImageView toolbar_home, toolbar_more, toolbar_back, toolbar_forward;
	/**
	 * Holds the list from the last refreshData call, and context-menu positions index straight
	 * into it, so it must stay in step with the adapter's rows. Null means the store returned no
	 * favourites.
	 */
	List<SitesInfo> data;
	GestureDetector mGestureDetector;
	View.OnTouchListener gestureListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favor_site_activity);

		// The detector wraps MyGestureListener and is fed from both dispatchTouchEvent and
		// onTouchEvent.
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded before restyling, so a site added in AddFavorActivity or deleted
		// elsewhere shows on return.
		refreshData();
		changeMode(Constants.isModeOn);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each event goes to the detector first. When the detector reports it handled, the event
		// is turned into a cancel before normal dispatch, so grid items do not also treat it as a
		// tap or a long press.
		if (mGestureDetector.onTouchEvent(ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}

	private void refreshData() {
		// A null list shows the hint text and hides the grid. Any non-null list, even an empty
		// one, gets a fresh adapter and the item-click listener.
		DataManager dm = new DataManager(this);
		data = dm.getFavorSites();
		if (data == null) {
			alert.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		} else {
			alert.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			adapter = new SpecificDirAdapter(this, data, gridView);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(mOnItemClickListener);
		}

		// This runs on every refresh, whether or not the grid is shown, so that long-presses on
		// grid cells raise the context menu.
		registerForContextMenu(gridView);
	}

	private void initViews() {
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchBtn = (Button) findViewById(R.id.search_btn);

		gridView = (GridView) findViewById(R.id.favor_site_gridview);
		alert = (TextView) findViewById(R.id.favor_site_texthint);
		toolbar_home = (ImageView) findViewById(R.id.toolbar_home);
		toolbar_more = (ImageView) findViewById(R.id.toolbar_more);
		toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
		toolbar_forward = (ImageView) findViewById(R.id.toolbar_forward);

		toolbar_back.setVisibility(View.INVISIBLE);
		toolbar_forward.setVisibility(View.INVISIBLE);

		toolbar_home.setOnClickListener(mOnClickListener);
		toolbar_more.setOnClickListener(mOnClickListener);
		searchBtn.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int ID = v.getId();
			switch (ID) {
			case R.id.toolbar_home:
				Intent intent;
				// The home button's target depends on the configured start style: the
				// direct-website style goes to TableStyle, and any other style goes to
				// DispatcherController.
				if (Config.getInstance().getStyleNo().equals(Constants.START_MODE_DIRECT_WEBSITE))
					intent = new Intent(FavoriteSiteActivity.this,
							TableStyle.class);
				else
					intent = new Intent(FavoriteSiteActivity.this,
							DispatcherController.class);
				startActivity(intent);
				break;
			case R.id.toolbar_more:
				showPopMenu();
				break;
			case R.id.search_btn:
				String keyword = searchEdit.getText().toString();
				// An empty keyword only shows a hint. Otherwise the keyword is percent-encoded
				// into a mobile search query, so "a b" becomes "a%20b", and the query is opened in
				// WebBroswer as a normal, non-startup page.
				if (keyword.equals(""))
					showTips(getString(R.string.search_alert));
				else {
					Intent _intent = new Intent(FavoriteSiteActivity.this,
							WebBroswer.class);
					_intent.putExtra("isFromCategory", false);
					_intent.putExtra("isStartup", false);
					_intent.putExtra("url",
							"http://m.baidu.com/s?word=" + Uri.encode(keyword));
					startActivity(_intent);
				}
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The adapter's last position is treated as the add-favourite cell. With an adapter
			// count of four, position 3 opens AddFavorActivity, while positions 0 to 2 are cast to
			// SitesInfo and opened by their URL.
			if (position == gridView.getAdapter().getCount() - 1) {
				Intent intent = new Intent(FavoriteSiteActivity.this,
						AddFavorActivity.class);
				startActivity(intent);
			} else {
				SitesInfo item = (SitesInfo) gridView.getAdapter().getItem(
						position);
				String url = item.getUrl();

				Intent intent = new Intent(FavoriteSiteActivity.this,
						WebBroswer.class);
				intent.putExtra("url", url);
				intent.putExtra("isStartup", false);
				intent.putExtra("isFromCategory", false);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		// The header title is set before the menu items are inflated into the same menu.
		menu.setHeaderTitle(getString(R.string.favor_site_choose_operation));
		inflater.inflate(R.menu.favor_context_menu, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only menus raised from an adapter view carry a position. That position indexes data from
		// the last refresh, and after a delete attempt the result is shown and the grid reloaded,
		// so positions match the stored list again.
		if (item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo) {
			AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int position = acmi.position;
			if (item.getItemId() == R.id.favor_context_item_delete) {
				SitesInfo _item = data.get(position);
				String result;
				DataManager dm = new DataManager(this);
				if (dm.removeFavorSite(_item))
					result = getString(R.string.favor_delete_success);
				else
					result = getString(R.string.favor_delete_failed);
				showTips(result);
				refreshData();
			} else if (item.getItemId() == R.id.favor_context_item_cancel) {

			}
		}
		// The base result is returned whether or not a delete ran.
		return super.onContextItemSelected(item);
	}

	public void showPopMenu() {
		// Toggles the inherited pop-up menu. A showing menu is dismissed and its view hidden;
		// otherwise the view is animated in and the pop-up is placed at the top-left of the
		// favor_lay root.
		if (popMenu.isShowing()) {
			popMenu.dismiss();
			mMenuView.setVisibility(View.INVISIBLE);
		} else {
			mMenuView.startAnimation(popShowAnimation);
			mMenuView.setVisibility(View.VISIBLE);
			popMenu.showAtLocation(findViewById(R.id.favor_lay), Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public void changeMode(boolean isModeOn) {
		// Chooses between the normal and mode palettes for the title bar, search bar and grid. In
		// mode, the search bar takes plain black rather than a colour resource.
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
		// Only the grid background is restyled here before the list is reloaded.
		if (Constants.isModeOn)
			gridView.setBackgroundResource(R.color.category_bg_mode);
		else
			gridView.setBackgroundResource(R.color.category_bg);
		refreshData();
	}

	@Override
	public void onTitleSearchClick() {
		// Only VISIBLE and GONE are handled, so an INVISIBLE search bar is left as it is.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.startAnimation(toBottom);
			searchLayout.setVisibility(View.GONE);
		} else if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.startAnimation(searchShowAnimation);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// e1：第1个ACTION_DOWN MotionEvent
			// e2：最后一个ACTION_MOVE MotionEvent
			// velocityX：X轴上的移动速度，像素/秒
			// velocityY：Y轴上的移动速度，像素/秒
			float distance = e1.getX() - e2.getX();
			Logger.log("distance: " + distance + " e1.X: " + e1.getX()
					+ " e2.X: " + e2.getX());
			// A negative distance means the finger moved right. Going from x 100 to x 400 gives
			// -300, which closes the screen with a left-to-right slide if 300 exceeds the minimum
			// fling distance and the vertical drift stays below the maximum.
			if (distance < 0
					&& Math.abs(distance) > Constants
							.getFlingMinXDistance()
					&& Math.abs(e1.getY() - e2.getY()) < Constants
							.getFlingMaxYDistance()) {
				finish();
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
			}
			// Returning false leaves the fling unreported, so dispatchTouchEvent never cancels an
			// event because of it.
			return false;
		}
	}
}
