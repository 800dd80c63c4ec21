/*
 * Lists browsing history from DataManager, opens a tapped entry in WebBroswer, and clears the
 * whole history after a confirmation dialog. Each onResume reloads the history and reapplies the
 * colour mode, and clearing the history or a mode change reloads it as well. The clear button is
 * shown only while there is a list. Each touch passes through a GestureDetector first, and a
 * rightward horizontal fling closes the screen. The toolbar, clear and search buttons share one
 * click listener.
 */
package com.valleren.pifawang.activity.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.DispatcherController;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.activity.entry.TableStyle;
import com.valleren.pifawang.adapter.HistoryListAdapter;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.SiteHistory;
import com.valleren.pifawang.database.DataManager;

import java.util.List;

public class ScanRecordActivity extends MyActivity {

	LinearLayout searchLayout;
	EditText searchEdit;
	Button searchBtn;

	TextView alert;
	ListView listView;
	HistoryListAdapter adapter;
	ImageView rubbish, toolbar_home, toolbar_more, toolbar_back, toolbar_forward;
	/**
	 * Holds the list from the last refreshData call. Item clicks index straight into it, so it
	 * must match the adapter's rows.
	 */
	List<SiteHistory> data = null;
	GestureDetector mGestureDetector;
	View.OnTouchListener gestureListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_record_activity);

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

	private void initViews() {

		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchBtn = (Button) findViewById(R.id.search_btn);

		listView = (ListView) findViewById(R.id.scan_history_listview);
		alert = (TextView) findViewById(R.id.scan_history_norecord);
		rubbish = (ImageView) findViewById(R.id.scan_history_rubbish);
		rubbish.setOnClickListener(mOnClickListener);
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

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded before restyling, so history recorded while this screen was away
		// shows on return.
		refreshData();
		changeMode(Constants.isModeOn);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports an event handled, the event becomes a cancel before normal
		// dispatch, so list rows do not also react to it.
		if(mGestureDetector.onTouchEvent(ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}

	private void refreshData() {
		DataManager dm = new DataManager(this);
		// A null list hides the list and the clear button and shows the no-record hint. A non-null
		// list, empty or not, gets a new adapter, the clear button and the item-click listener.
		data = dm.getScanList();
		if (data == null) {
			listView.setVisibility(View.GONE);
			alert.setVisibility(View.VISIBLE);
			rubbish.setVisibility(View.GONE);
		} else {
			adapter = new HistoryListAdapter(this, data, listView);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			alert.setVisibility(View.GONE);
			rubbish.setVisibility(View.VISIBLE);

			listView.setOnItemClickListener(mOnItemClickListener);
		}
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
					intent = new Intent(ScanRecordActivity.this,
							TableStyle.class);
				else
					intent = new Intent(ScanRecordActivity.this,
							DispatcherController.class);
				startActivity(intent);
				break;
			case R.id.toolbar_more:
				showPopMenu();
				break;
			case R.id.scan_history_rubbish:
				// Clearing always goes through the confirmation dialog and never deletes directly.
				showClearDialog();
				break;
			case R.id.search_btn:
				String keyword = searchEdit.getText().toString();
				// An empty keyword only shows a hint. Otherwise the keyword is percent-encoded
				// into the search URL and opened as a normal, non-startup page.
				if (keyword.equals(""))
					showTips(getString(R.string.search_alert));
				else {
					Intent _intent = new Intent(ScanRecordActivity.this,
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
			// Position maps straight onto data, so tapping the third row opens the URL of
			// data.get(2).
			SiteHistory item = data.get(position);
			Intent intent = new Intent(ScanRecordActivity.this,
					WebBroswer.class);
			intent.putExtra("url", item.getUrl());
			intent.putExtra("isStartup", false);
			intent.putExtra("isFromCategory", false);
			startActivity(intent);
		}
	};

	private void showClearDialog() {
		// Only the positive button touches storage: it clears the history and reloads, which shows
		// the no-record hint if the store then returns null. The negative handler is empty, so
		// that button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.title_hint));
		builder.setMessage(getString(R.string.history_alert));
		builder.setPositiveButton(getString(R.string.history_delete),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DataManager dm = new DataManager(ScanRecordActivity.this);
						dm.clearScanList();
						refreshData();
					}
				});
		builder.setNegativeButton(getString(R.string.title_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void showPopMenu() {
		// Toggles the inherited pop-up menu. A showing menu is dismissed and its view hidden;
		// otherwise the view is animated in and the pop-up is placed at the top-left of the
		// scan_record_lay root.
		if (popMenu.isShowing()) {
			popMenu.dismiss();
			mMenuView.setVisibility(View.INVISIBLE);
		} else {
			mMenuView.startAnimation(popShowAnimation);
			mMenuView.setVisibility(View.VISIBLE);
			popMenu.showAtLocation(findViewById(R.id.scan_record_lay), Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public void changeMode(boolean isModeOn) {
		// Chooses between the normal and mode palettes for the title bar, list and search bar. In
		// mode, the search bar takes plain black rather than a colour resource.
		if (!isModeOn) {
			titleLogo.setBackgroundResource(R.color.title_bg);
			titleHint.setBackgroundResource(R.color.title_bg);
			titleRight.setBackgroundResource(R.color.title_bg);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector);
			listView.setBackgroundResource(R.color.category_bg);
			searchLayout.setBackgroundResource(R.color.orange);
		} else {
			titleLogo.setBackgroundResource(R.color.title_bg_mode);
			titleHint.setBackgroundResource(R.color.title_bg_mode);
			titleRight.setBackgroundResource(R.color.title_bg_mode);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector_mode);
			listView.setBackgroundResource(R.color.category_bg_mode);
			searchLayout.setBackgroundColor(Color.BLACK);
		}
	}

	@Override
	public void onModeChange() {
		// Only the list background is restyled here before the history is reloaded.
		if (Constants.isModeOn)
			listView.setBackgroundResource(R.color.category_bg_mode);
		else
			listView.setBackgroundResource(R.color.category_bg);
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
			// A negative distance means the finger moved right. Going from x 50 to x 350 gives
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
