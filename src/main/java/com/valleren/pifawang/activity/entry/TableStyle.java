/*
 * Builds a home screen of up to twenty named tiles from the list returned by
 * Config.getInstance().getMainData(), plus a search bar, a toolbar and a pop-up menu whose window,
 * animations and tip helpers come from MyActivity. onCreate inflates the layout and calls
 * initViews, which binds the views, copies each list entry's name into the tile at the same
 * position and attaches one shared click listener only to tiles that got data. That listener
 * dispatches on the clicked view id: search text becomes a web search opened in WebBroswer, the
 * more button toggles the pop-up menu, and a tile opens SpecSitesActivity, WebBroswer or
 * AllsitesActivity depending on its Block's link type. onResume re-applies the colour mode from
 * Constants.isModeOn each time the screen is shown, and onTitleSearchClick slides the search bar
 * in or out.
 */
package com.valleren.pifawang.activity.entry;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.activity.common.AllsitesActivity;
import com.valleren.pifawang.activity.common.SpecSitesActivity;
import com.valleren.pifawang.activity.common.WebBroswer;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.Block;

import java.util.List;

/**
 * Tile block_N always stands for mainData entry N - 1, and the click handler relies on that
 * one-to-one mapping. The layout ids, the fill-in switch in initViews and the click switch must
 * therefore change together. Members used here but not declared here, such as popMenu, toTopleft,
 * titleRight, showTips and showDialog, are inherited from MyActivity.
 */
public class TableStyle extends MyActivity {
	/**
	 * rootLayout plays the exit animation before each tile launch and also anchors the pop-up
	 * menu; searchLayout is slid in and out by the title search click and recoloured by setMode.
	 */
	LinearLayout rootLayout, searchLayout;
	/**
	 * Holds the free-text query, which is read only when search_btn is clicked.
	 */
	EditText searchEdit;
	Button searchBtn;

	/**
	 * Of the four toolbar icons, only toolbar_more gets a listener here; back and forward are
	 * hidden in initViews.
	 */
	ImageView toolbar_home;
	ImageView toolbar_back;
	ImageView toolbar_forward;
	ImageView toolbar_more;

	/**
	 * titleHint and titleLogo are recoloured by setMode on every resume.
	 */
	TextView titleHint;
	TextView titleLogo;
	ImageView title_search;

	/**
	 * Twenty tile views, where block_N shows the name from mainData.get(N - 1); for example,
	 * block_12 shows the entry at index 11.
	 */
	TextView block_1,
			block_2,
			block_3,
			block_4,
			block_5,
			block_6,
			block_7,
			block_8,
			block_9,
			block_10,
			block_11,
			block_12,
			block_13,
			block_14,
			block_15,
			block_16,
			block_17,
			block_18,
			block_19,
			block_20;

	/**
	 * Set once in initViews and then read by position in the click handler, so the list's order
	 * decides which tile opens what. If Config returned null, it stays null, but then no tile has
	 * a listener that could read it.
	 */
	List<Block> mainData;

	/**
	 * setContentView has to come before initViews, because every findViewById there searches the
	 * table_style_activity layout; in the other order each lookup would return null and the later
	 * calls on those views would fail.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_style_activity);
		initViews();
	}

	@Override
	protected void onResume() {
		// This runs on first display and again each time the screen comes back to the front. A
		// mode switched on another screen in the meantime is therefore applied here.
		super.onResume();
		// setMode touches views bound in initViews; onCreate always runs before onResume, so they
		// are set by then.
		setMode(Constants.isModeOn);
	}

	/**
	 * Binds every view, wires the shared listener and fills the tiles from Config data. It is
	 * called once from onCreate, so the tiles show the list as it was when the screen was created
	 * and are not refreshed later.
	 */
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.main_linearlayout);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchBtn = (Button) findViewById(R.id.search_btn);
		
		toolbar_home = (ImageView) findViewById(R.id.toolbar_home);
		toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
		toolbar_forward = (ImageView) findViewById(R.id.toolbar_forward);
		toolbar_more = (ImageView) findViewById(R.id.toolbar_more);
		// INVISIBLE rather than GONE keeps the space of the two icons, so the other toolbar items
		// do not shift position.
		toolbar_back.setVisibility(View.INVISIBLE);
		toolbar_forward.setVisibility(View.INVISIBLE);
		
		titleHint = (TextView) findViewById(R.id.title_hint);
		titleLogo = (TextView) findViewById(R.id.title_logo);
		title_search = (ImageView) findViewById(R.id.title_search);

		// The lookups below are not in numeric order. That makes no difference, because each field
		// is paired with its own id.
		block_1 = (TextView) findViewById(R.id.block_1);
		block_2 = (TextView) findViewById(R.id.block_2);
		block_3 = (TextView) findViewById(R.id.block_3);
		block_4 = (TextView) findViewById(R.id.block_4);
		block_5 = (TextView) findViewById(R.id.block_5);
		block_10 = (TextView) findViewById(R.id.block_10);
		block_11 = (TextView) findViewById(R.id.block_11);
		block_12 = (TextView) findViewById(R.id.block_12);
		block_9 = (TextView) findViewById(R.id.block_9);
		block_6 = (TextView) findViewById(R.id.block_6);
		block_7 = (TextView) findViewById(R.id.block_7);
		block_8 = (TextView) findViewById(R.id.block_8);
		block_13 = (TextView) findViewById(R.id.block_13);
		block_14 = (TextView) findViewById(R.id.block_14);
		block_15 = (TextView) findViewById(R.id.block_15);
		block_16 = (TextView) findViewById(R.id.block_16);
		block_17 = (TextView) findViewById(R.id.block_17);
		block_18 = (TextView) findViewById(R.id.block_18);
		block_19 = (TextView) findViewById(R.id.block_19);
		block_20 = (TextView) findViewById(R.id.block_20);

		// The search button and the more icon share the tile listener, whose switch tells all of
		// them apart by view id.
		searchBtn.setOnClickListener(btnOnClickListener);
		toolbar_more.setOnClickListener(btnOnClickListener);

		// The list is kept in mainData so that the click handler later reads the same entries the
		// tiles were filled from.
		mainData = Config.getInstance().getMainData();
		// With null or empty data, every tile keeps its layout text and has no listener. A size
		// above 20 matches no case below, so no tile is filled or made clickable then either.
		if (mainData != null && mainData.size() != 0) {
			// Exactly one case runs, named after the list size. It sets names and listeners on
			// tiles 1 through that size, and tiles beyond it stay without a listener, so clicking
			// them never indexes past the end of mainData.
			switch (mainData.size()) {
			// A single entry fills only block_1 with index 0; block_2 to block_20 keep their
			// layout text and do not react to clicks.
			case 1:
				block_1.setText(mainData.get(0).getName());
				block_1.setOnClickListener(btnOnClickListener);
				break;
			// Two entries: indices 0 and 1 go to block_1 and block_2, and only those two become
			// clickable.
			case 2:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				break;
			// Three entries: block_1 to block_3 take indices 0 to 2; tile 4 onward stays inert.
			case 3:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				break;
			// Four entries fill block_1 to block_4 from indices 0 to 3, and attach the listener to
			// the same four tiles.
			case 4:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				break;
			// Five entries: block_5 is the last tile filled, from index 4.
			case 5:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				break;
			// Six entries: tiles 1 to 6 take indices 0 to 5, so block_7 and later never reach the
			// click switch.
			case 6:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				break;
			// Seven entries: block_7 is filled from index 6, the highest index read for this size.
			case 7:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				break;
			// Eight entries: tiles 1 to 8, indices 0 to 7.
			case 8:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				break;
			// Nine entries: block_9 receives index 8; tiles 10 to 20 stay without a listener.
			case 9:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				break;
			// Ten entries: block_10 takes index 9, the last valid index for a list of ten.
			case 10:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				break;
			// Eleven entries: tiles 1 to 11, indices 0 to 10.
			case 11:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				break;
			// Twelve entries: block_12 takes index 11.
			case 12:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_12.setText(mainData.get(11).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				block_12.setOnClickListener(btnOnClickListener);
				break;
			// Thirteen entries: tiles 1 to 13, indices 0 to 12.
			case 13:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_12.setText(mainData.get(11).getName());
				block_13.setText(mainData.get(12).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				block_12.setOnClickListener(btnOnClickListener);
				block_13.setOnClickListener(btnOnClickListener);
				break;
			// Fourteen entries: block_14 takes index 13; the remaining six tiles stay inert.
			case 14:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_12.setText(mainData.get(11).getName());
				block_13.setText(mainData.get(12).getName());
				block_14.setText(mainData.get(13).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				block_12.setOnClickListener(btnOnClickListener);
				block_13.setOnClickListener(btnOnClickListener);
				block_14.setOnClickListener(btnOnClickListener);
				break;
			// Fifteen entries: tiles 1 to 15, indices 0 to 14.
			case 15:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_12.setText(mainData.get(11).getName());
				block_13.setText(mainData.get(12).getName());
				block_14.setText(mainData.get(13).getName());
				block_15.setText(mainData.get(14).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				block_12.setOnClickListener(btnOnClickListener);
				block_13.setOnClickListener(btnOnClickListener);
				block_14.setOnClickListener(btnOnClickListener);
				block_15.setOnClickListener(btnOnClickListener);
				break;
			// Sixteen entries: block_16 takes index 15.
			case 16:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_12.setText(mainData.get(11).getName());
				block_13.setText(mainData.get(12).getName());
				block_14.setText(mainData.get(13).getName());
				block_15.setText(mainData.get(14).getName());
				block_16.setText(mainData.get(15).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				block_12.setOnClickListener(btnOnClickListener);
				block_13.setOnClickListener(btnOnClickListener);
				block_14.setOnClickListener(btnOnClickListener);
				block_15.setOnClickListener(btnOnClickListener);
				block_16.setOnClickListener(btnOnClickListener);
				break;
			// Seventeen entries: tiles 1 to 17, indices 0 to 16.
			case 17:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_12.setText(mainData.get(11).getName());
				block_13.setText(mainData.get(12).getName());
				block_14.setText(mainData.get(13).getName());
				block_15.setText(mainData.get(14).getName());
				block_16.setText(mainData.get(15).getName());
				block_17.setText(mainData.get(16).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				block_12.setOnClickListener(btnOnClickListener);
				block_13.setOnClickListener(btnOnClickListener);
				block_14.setOnClickListener(btnOnClickListener);
				block_15.setOnClickListener(btnOnClickListener);
				block_16.setOnClickListener(btnOnClickListener);
				block_17.setOnClickListener(btnOnClickListener);
				break;
			// Eighteen entries: block_18 takes index 17; only block_19 and block_20 stay inert.
			case 18:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_12.setText(mainData.get(11).getName());
				block_13.setText(mainData.get(12).getName());
				block_14.setText(mainData.get(13).getName());
				block_15.setText(mainData.get(14).getName());
				block_16.setText(mainData.get(15).getName());
				block_17.setText(mainData.get(16).getName());
				block_18.setText(mainData.get(17).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				block_12.setOnClickListener(btnOnClickListener);
				block_13.setOnClickListener(btnOnClickListener);
				block_14.setOnClickListener(btnOnClickListener);
				block_15.setOnClickListener(btnOnClickListener);
				block_16.setOnClickListener(btnOnClickListener);
				block_17.setOnClickListener(btnOnClickListener);
				block_18.setOnClickListener(btnOnClickListener);
				break;
			// Nineteen entries: tiles 1 to 19, indices 0 to 18.
			case 19:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_12.setText(mainData.get(11).getName());
				block_13.setText(mainData.get(12).getName());
				block_14.setText(mainData.get(13).getName());
				block_15.setText(mainData.get(14).getName());
				block_16.setText(mainData.get(15).getName());
				block_17.setText(mainData.get(16).getName());
				block_18.setText(mainData.get(17).getName());
				block_19.setText(mainData.get(18).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				block_12.setOnClickListener(btnOnClickListener);
				block_13.setOnClickListener(btnOnClickListener);
				block_14.setOnClickListener(btnOnClickListener);
				block_15.setOnClickListener(btnOnClickListener);
				block_16.setOnClickListener(btnOnClickListener);
				block_17.setOnClickListener(btnOnClickListener);
				block_18.setOnClickListener(btnOnClickListener);
				block_19.setOnClickListener(btnOnClickListener);
				break;
			// Twenty entries fill every tile, indices 0 to 19. This is the largest size handled; a
			// list of 21 or more falls through the switch with no tile filled.
			case 20:
				block_1.setText(mainData.get(0).getName());
				block_2.setText(mainData.get(1).getName());
				block_3.setText(mainData.get(2).getName());
				block_4.setText(mainData.get(3).getName());
				block_5.setText(mainData.get(4).getName());
				block_6.setText(mainData.get(5).getName());
				block_7.setText(mainData.get(6).getName());
				block_8.setText(mainData.get(7).getName());
				block_9.setText(mainData.get(8).getName());
				block_10.setText(mainData.get(9).getName());
				block_11.setText(mainData.get(10).getName());
				block_12.setText(mainData.get(11).getName());
				block_13.setText(mainData.get(12).getName());
				block_14.setText(mainData.get(13).getName());
				block_15.setText(mainData.get(14).getName());
				block_16.setText(mainData.get(15).getName());
				block_17.setText(mainData.get(16).getName());
				block_18.setText(mainData.get(17).getName());
				block_19.setText(mainData.get(18).getName());
				block_20.setText(mainData.get(19).getName());
				block_1.setOnClickListener(btnOnClickListener);
				block_2.setOnClickListener(btnOnClickListener);
				block_3.setOnClickListener(btnOnClickListener);
				block_4.setOnClickListener(btnOnClickListener);
				block_5.setOnClickListener(btnOnClickListener);
				block_6.setOnClickListener(btnOnClickListener);
				block_7.setOnClickListener(btnOnClickListener);
				block_8.setOnClickListener(btnOnClickListener);
				block_9.setOnClickListener(btnOnClickListener);
				block_10.setOnClickListener(btnOnClickListener);
				block_11.setOnClickListener(btnOnClickListener);
				block_12.setOnClickListener(btnOnClickListener);
				block_13.setOnClickListener(btnOnClickListener);
				block_14.setOnClickListener(btnOnClickListener);
				block_15.setOnClickListener(btnOnClickListener);
				block_16.setOnClickListener(btnOnClickListener);
				block_17.setOnClickListener(btnOnClickListener);
				block_18.setOnClickListener(btnOnClickListener);
				block_19.setOnClickListener(btnOnClickListener);
				block_20.setOnClickListener(btnOnClickListener);
				break;
			}
		}
	}

	/**
	 * Toggles the inherited pop-up menu: one call shows it and the next call hides it. The branch
	 * is decided only by whether popMenu is currently showing.
	 */
	public void showPopMenu() {
		if (popMenu.isShowing()) {
			// The menu content is made invisible before the window is dismissed, so it starts out
			// hidden the next time it is shown and the show animation can reveal it.
			mMenuView.setVisibility(View.INVISIBLE);
			popMenu.dismiss();
		} else {
			// The animation is started first and the view is then made visible, so the content
			// animates in as the window appears.
			mMenuView.startAnimation(popShowAnimation);
			mMenuView.setVisibility(View.VISIBLE);
			// The root layout serves only as the anchor view for placing the window. NO_GRAVITY
			// with offsets 0 and 0 puts the menu at the top-left origin.
			popMenu.showAtLocation(findViewById(R.id.main_linearlayout),
					Gravity.NO_GRAVITY, 0, 0);
		}
	}

	/**
	 * This one listener handles the search button, the more icon and every filled tile. A new
	 * clickable view needs a matching case in the switch, or clicks on it do nothing.
	 */
	private OnClickListener btnOnClickListener = new OnClickListener() {// 监听

		// Dispatches on the clicked view's id. Each tile case reads the Block at the tile's own
		// index, and that read stays in range only because initViews attaches this listener to a
		// tile only when mainData has an entry for it.
		public void onClick(View v) {
			int ID = v.getId();
			// Declared once before the switch, because a switch body is a single scope and every
			// tile case assigns it.
			int LinkType;
			switch (ID) {
			// Search sends the typed text to a web search page in WebBroswer. Empty input shows a
			// tip and starts nothing.
			case R.id.search_btn:
				String s = searchEdit.getText().toString();
				// Only the exact empty string is rejected. Input made only of spaces passes this
				// check and is searched as typed.
				if (!(s.equals(""))) {
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					// Uri.encode percent-escapes the query so that it can sit in the URL's word
					// parameter; for example, the input a b becomes a%20b.
					intent.putExtra("url", "http://m.baidu.com/s?word=" + Uri.encode(s));
					startActivity(intent);
				} else {
					// The tip text comes from the search_alert string resource, and no activity is
					// started on this path.
					showTips(getString(R.string.search_alert));
				}
				break;
			// Opens the menu if it is hidden and closes it if it is showing, as decided inside
			// showPopMenu.
			case R.id.toolbar_more:
				showPopMenu();
				break;
			// Tile 1, backed by index 0. The same three link types are handled by every tile case:
			// 1 opens a directory, 2 opens a URL, and 3 opens the full site list.
			case R.id.block_1:
				// block is declared here, and the later tile cases reuse this variable by plain
				// assignment. Moving this case below another tile case would stop those cases from
				// compiling.
				Block block = mainData.get(0);
				LinkType = block.getLinkType();
				// Link type 1 opens SpecSitesActivity for the Block's directory id.
				if (LinkType == 1) {
					int DirID = block.getDir();
					// A directory id of 0 is treated as no directory. An error tip is shown, and
					// the break leaves the whole switch before any animation or launch happens.
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// The name passed on is the tile's current text, which initViews set from this
					// same Block's name.
					String DirName = block_1.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					// The extras are keyed by the plain strings ID and Name, so any rename here
					// has to be matched wherever these extras are read.
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					// The exit animation starts on this screen just before the launch, so it plays
					// as the next activity opens.
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					// Only an empty URL is caught here, and it produces the network_undefined tip
					// instead of a launch. getUrl must not return null, because equals is called
					// on its result.
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					// Both flags are passed as false on every WebBroswer launch in this class, for
					// searches and tiles alike.
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				// Any link type other than 1, 2 or 3 matches no branch, and the click does
				// nothing.
				break;
			// Tile 2 reads index 1 and handles links the same way as tile 1. A type-1 link passes
			// block_2's text as the Name extra.
			case R.id.block_2:
				block = mainData.get(1);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					// A zero directory id shows the error tip and ends the click here, without
					// animating.
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					String DirName = block_2.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					// An empty URL on tile 2 shows the network_undefined tip instead of opening
					// the browser.
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 3 reads index 2. This code runs only when mainData has at least three entries,
			// since only then does block_3 get the listener.
			case R.id.block_3:
				block = mainData.get(2);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// The Name extra for tile 3 comes from block_3's text, the name set from index
					// 2.
					String DirName = block_3.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 4 reads index 3, and its branches match tile 1.
			case R.id.block_4:
				block = mainData.get(3);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// For tile 4 the Name extra is block_4's text.
					String DirName = block_4.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 5 reads index 4; it is reachable only with at least five entries.
			case R.id.block_5:
				block = mainData.get(4);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					// A zero directory id ends the click with the error tip.
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					String DirName = block_5.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 6 reads index 5. A type-2 Block opens its own URL, and a type-3 Block opens the
			// site list.
			case R.id.block_6:
				block = mainData.get(5);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// For tile 6 the Name extra is block_6's text.
					String DirName = block_6.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 7 reads index 6.
			case R.id.block_7:
				block = mainData.get(6);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					// A zero directory id on tile 7 shows the error tip and nothing is launched.
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					String DirName = block_7.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 8 reads index 7; it is reachable only with at least eight entries.
			case R.id.block_8:
				block = mainData.get(7);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// For tile 8 the Name extra is block_8's text.
					String DirName = block_8.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 9 reads index 8, and its branches match tile 1.
			case R.id.block_9:
				block = mainData.get(8);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					String DirName = block_9.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					// An empty URL on tile 9 shows the tip instead of opening the browser.
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 10 reads index 9, the last valid index for a list of exactly ten.
			case R.id.block_10:
				block = mainData.get(9);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// For tile 10 the Name extra is block_10's text.
					String DirName = block_10.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 11 reads index 10; it is reachable only with at least eleven entries.
			case R.id.block_11:
				block = mainData.get(10);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					// A zero directory id ends the click with the error tip.
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					String DirName = block_11.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 12 reads index 11.
			case R.id.block_12:
				block = mainData.get(11);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// For tile 12 the Name extra is block_12's text.
					String DirName = block_12.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 13 reads index 12, and its branches match tile 1.
			case R.id.block_13:
				block = mainData.get(12);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					String DirName = block_13.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					// An empty URL on tile 13 shows the network_undefined tip.
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 14 reads index 13; it is reachable only with at least fourteen entries.
			case R.id.block_14:
				block = mainData.get(13);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// For tile 14 the Name extra is block_14's text.
					String DirName = block_14.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 15 reads index 14.
			case R.id.block_15:
				block = mainData.get(14);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					// A zero directory id on tile 15 shows the error tip and nothing is launched.
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					String DirName = block_15.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 16 reads index 15, and its branches match tile 1.
			case R.id.block_16:
				block = mainData.get(15);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// For tile 16 the Name extra is block_16's text.
					String DirName = block_16.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 17 reads index 16; it is reachable only with at least seventeen entries.
			case R.id.block_17:
				block = mainData.get(16);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					String DirName = block_17.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					// An empty URL on tile 17 shows the tip instead of opening the browser.
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 18 reads index 17.
			case R.id.block_18:
				block = mainData.get(17);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// For tile 18 the Name extra is block_18's text.
					String DirName = block_18.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 19 reads index 18, and its branches match tile 1.
			case R.id.block_19:
				block = mainData.get(18);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					// A zero directory id ends the click with the error tip.
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					String DirName = block_19.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			// Tile 20 reads index 19, the last tile. It is reachable only when mainData has
			// exactly twenty entries, because larger lists attach no tile listeners at all.
			case R.id.block_20:
				block = mainData.get(19);
				LinkType = block.getLinkType();
				if (LinkType == 1) {
					int DirID = block.getDir();
					if (DirID == 0) {
						showTips(getString(R.string.error));
						break;
					}
					// For tile 20 the Name extra is block_20's text.
					String DirName = block_20.getText().toString();
					Intent intent = new Intent(TableStyle.this,
							SpecSitesActivity.class);
					intent.putExtra("ID", DirID);
					intent.putExtra("Name", DirName);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 2) {
					String blockUrl = block.getUrl();
					if (blockUrl.equals("")) {
						showTips(getString(R.string.network_undefined));
						break;
					}
					Intent intent = new Intent(TableStyle.this,
							WebBroswer.class);
					intent.putExtra("isFromCategory", false);
					intent.putExtra("isStartup", false);
					intent.putExtra("url", blockUrl);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				} else if (LinkType == 3) {
					Intent intent = new Intent(TableStyle.this,
							AllsitesActivity.class);
					rootLayout.startAnimation(toTopleft);
					startActivity(intent);
				}
				break;
			}
		}
	};

	// 按返回键时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the inherited dialog instead of leaving the screen directly. Other
		// keys get no handling of their own here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
		}
		// Every key, back included, returns false, and super.onKeyDown is never called, so the
		// base Activity key handling does not run from this method.
		return false;
	}

	/**
	 * Toggles the search bar. Visible becomes GONE with the slide-down animation, and GONE becomes
	 * visible with the show animation.
	 */
	@Override
	public void onTitleSearchClick() {
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.startAnimation(toBottom);
			searchLayout.setVisibility(View.GONE);
		} else if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.startAnimation(searchShowAnimation);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Left empty, so this screen picks up mode changes only through setMode, which onResume calls.
	 */
	@Override
	public void onModeChange() {
	}

	/**
	 * Recolours the title and search bars: false selects the normal colours and true selects the
	 * mode colours.
	 */
	@Override
	public void setMode(boolean isModeOn) {
		if (!isModeOn) {
			titleLogo.setBackgroundResource(R.color.title_bg);
			titleHint.setBackgroundResource(R.color.title_bg);
			// titleRight and titleSearch are not declared in this class, so they are inherited
			// fields that must be bound before this runs.
			titleRight.setBackgroundResource(R.color.title_bg);
			// In normal mode the search bar takes the orange colour resource; the other branch
			// sets plain black directly.
			searchLayout.setBackgroundResource(R.color.orange);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector);
		} else {
			// Mode colours come from resources with a _mode suffix, and each one pairs with the
			// normal resource of the same view in the branch above.
			titleLogo.setBackgroundResource(R.color.title_bg_mode);
			titleHint.setBackgroundResource(R.color.title_bg_mode);
			titleRight.setBackgroundResource(R.color.title_bg_mode);
			searchLayout.setBackgroundColor(Color.BLACK);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector_mode);
		}
	}
}
