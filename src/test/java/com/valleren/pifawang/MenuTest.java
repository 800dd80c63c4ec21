/*
 * Robolectric tests for the pop-up menu that MyActivity screens open from the toolbar's more
 * button, and for the screens it leads to. These are favourites, history, about, share, exit and
 * the night-mode switch. The search bar and the right swipe that closes secondary screens are
 * tested as well. Helpers open the menu and follow the started activity with App. Results are read
 * from toasts, dialogs, started intents, DataManager and shared preferences. Night mode is kept in
 * the static Constants.isModeOn, so dayMode resets it after every test.
 */
package com.valleren.pifawang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.activity.common.AboutActivity;
import com.valleren.pifawang.activity.common.AddFavorActivity;
import com.valleren.pifawang.activity.common.FavoriteSiteActivity;
import com.valleren.pifawang.activity.common.ScanRecordActivity;
import com.valleren.pifawang.activity.common.WebBroswer;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.SitesInfo;
import com.valleren.pifawang.database.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 弹出菜单及其各界面、夜间模式、搜索栏和右滑返回
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@After
	public void dayMode() {
		// A static flag outlives the test in the same JVM; without this reset, a test that left
		// night mode on would change the colours later tests see.
		Constants.isModeOn = false;
	}

	/** 在界面上点开工具栏的“更多”，再点菜单中的一项 */
	private static void menu(Activity activity, int item) {
		// The menu is opened first, and the item is then clicked on MyActivity's mMenuView, so
		// every screen passed here must extend MyActivity.
		activity.findViewById(R.id.toolbar_more).performClick();
		((MyActivity) activity).mMenuView.findViewById(item).performClick();
	}

	/**
	 * Fails the test if the menu item started a screen other than the expected one.
	 */
	private static Activity open(Activity from, int item, Class<?> expected) {
		menu(from, item);
		Activity screen = App.follow(from);
		assertEquals(expected, screen.getClass());
		return screen;
	}

	private static void clickItem(AdapterView<?> view, int position) {
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void favouritesAddOpenAndDelete() {
		Activity home = App.home();
		FavoriteSiteActivity favourites = (FavoriteSiteActivity) open(home, R.id.pop_lay_bookmark, FavoriteSiteActivity.class);
		GridView grid = (GridView) favourites.findViewById(R.id.favor_site_gridview);
		// A fresh favourites grid holds one tile, the add entry.
		assertEquals(1, grid.getAdapter().getCount());
		clickItem(grid, 0);
		Activity add = App.follow(favourites);
		assertTrue(add instanceof AddFavorActivity);

		type(add, R.id.add_edit_name, "新浪");
		add.findViewById(R.id.add_save).performClick();
		// Saving with a name but no URL shows the not-null toast, keeps the screen open and stores
		// nothing.
		assertEquals(add.getString(R.string.alert_not_null), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(1, new DataManager(add).getFavorSites().size());

		// The URL is given without a scheme.
		type(add, R.id.add_edit_url, "www.sina.example");
		add.findViewById(R.id.add_save).performClick();
		assertEquals(add.getString(R.string.add_favor_success), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		// Pausing and resuming reloads the grid from the database: the new site comes first and
		// the add tile moves to the end.
		App.controllers.get(favourites).pause().resume();
		assertEquals(2, grid.getAdapter().getCount());
		SitesInfo site = (SitesInfo) grid.getAdapter().getItem(0);
		assertEquals("新浪", site.getName());
		assertEquals(favourites.getString(R.string.favor_add), ((SitesInfo) grid.getAdapter().getItem(1)).getName());
		clickItem(grid, 0);
		Intent intent = shadowOf(favourites).getNextStartedActivity();
		assertEquals(WebBroswer.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.sina.example", intent.getStringExtra("url"));

		// Idling lays out the grid so that child 0 exists for the long click.
		ShadowLooper.idleMainLooper();
		grid.getChildAt(0).performLongClick();
		AlertDialog contextMenu = (AlertDialog) ShadowDialog.getLatestDialog();
		clickItem(contextMenu.getListView(), 0);
		assertEquals(favourites.getString(R.string.favor_delete_success), ShadowToast.getTextOfLatestToast());
		// Deleting the site leaves only the add tile.
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void historyListsTheBrowsedPagesAndEmptiesOnDelete() {
		Activity home = App.home();
		ScanRecordActivity history = (ScanRecordActivity) open(home, R.id.pop_lay_history, ScanRecordActivity.class);
		// With no history yet, the no-record view is shown.
		assertEquals(View.VISIBLE, history.findViewById(R.id.scan_history_norecord).getVisibility());

		Intent open = new Intent(App.app(), WebBroswer.class);
		open.putExtra("url", "http://m.baidu.com");
		Activity browser = App.start(open);
		org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) browser.findViewById(R.id.webview));
		web.pushEntryToHistory("http://a.example/");
		// Pausing the browser saves its history, which the history screen then reads.
		App.controllers.get(browser).pause();

		// The history screen is opened again so it loads the new row.
		history = (ScanRecordActivity) open(home, R.id.pop_lay_history, ScanRecordActivity.class);
		ListView list = (ListView) history.findViewById(R.id.scan_history_listview);
		assertEquals(View.GONE, history.findViewById(R.id.scan_history_norecord).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("http://a.example/", ((TextView) row.findViewById(R.id.scan_record_list_item_text)).getText().toString());
		clickItem(list, 0);
		assertEquals("http://a.example/", shadowOf(history).getNextStartedActivity().getStringExtra("url"));

		history.findViewById(R.id.scan_history_rubbish).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(history.getString(R.string.history_alert), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// After the delete, getScanList returns null rather than an empty list; the list is hidden
		// and the no-record view is shown.
		assertNull(new DataManager(history).getScanList());
		assertEquals(View.VISIBLE, history.findViewById(R.id.scan_history_norecord).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void aboutShowsTheConfiguration() {
		Activity about = open(App.home(), R.id.pop_lay_about, AboutActivity.class);
		assertTrue(text(about, R.id.about_intro).startsWith("皮发网是一个手机门户"));
		assertEquals("010-12345678", text(about, R.id.about_tel));
		assertEquals("service@vendor.example", text(about, R.id.about_email));
		assertEquals("Copyright © 2012 皮发网", text(about, R.id.about_copyright));
	}

	@Test
	public void shareSendsTheDownloadAddressBySms() {
		Activity home = App.home();
		menu(home, R.id.pop_lay_share);
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// "smsto:" with no number leaves the recipient to the user; the body is the sms_body
		// string followed by the download address.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(home.getString(R.string.sms_body) + "http://www.vendor.example/download/pifawang.apk", sms.getStringExtra("sms_body"));
	}

	@Test
	public void exitAsksThenFinishesEveryScreenAndEndsTheProcess() {
		Activity home = App.home();
		Activity favourites = open(home, R.id.pop_lay_bookmark, FavoriteSiteActivity.class);
		// Back on home asks before quitting; the negative button dismisses the dialog and leaves
		// home running.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.title_alert), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(home.isFinishing());

		// Exit is chosen from favourites, which shows that it also finishes screens other than the
		// one it was picked on.
		menu(favourites, R.id.pop_lay_exit);
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		SecurityManager previous = System.getSecurityManager();
		// Throwing from checkExit turns System.exit into an exception the test can catch, so the
		// JVM keeps running; the empty checkPermission allows the old manager to be put back in
		// finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			fail("System.exit was not called");
		} catch (SecurityException e) {
			// Exit status 0 is read from the message built in checkExit.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// Both screens were finished before System.exit threw, so exit finishes every screen
		// first.
		assertTrue(home.isFinishing());
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void nightModeFlipsAndTheNextStartReadsItBack() {
		MyActivity home = (MyActivity) App.home();
		// Turning night mode on sets the flag, relabels the item to offer day mode, stores the
		// choice in shared preferences and recolours the title and search bar.
		menu(home, R.id.pop_lay_mode);
		assertTrue(Constants.isModeOn);
		assertEquals(home.getString(R.string.day_mode), ((TextView) home.mMenuView.findViewById(R.id.mode_text)).getText().toString());
		assertTrue(home.getSharedPreferences(Constants.PREF_NAME, 0).getBoolean(Constants.key_isModeOn, false));
		int night = home.getResources().getColor(R.color.title_bg_mode);
		assertEquals(night, ((ColorDrawable) home.titleLogo.getBackground()).getColor());
		assertEquals(Color.BLACK, ((ColorDrawable) home.findViewById(R.id.search_layout).getBackground()).getColor());

		// Clearing only the static flag and starting again shows that the next start reads the
		// stored preference back.
		Constants.isModeOn = false;
		MyActivity again = (MyActivity) App.home();
		assertTrue(Constants.isModeOn);
		assertEquals(night, ((ColorDrawable) again.titleLogo.getBackground()).getColor());

		// Switching again turns night mode off and restores the day title colour.
		menu(again, R.id.pop_lay_mode);
		assertFalse(Constants.isModeOn);
		assertEquals(home.getString(R.string.night_mode), ((TextView) again.mMenuView.findViewById(R.id.mode_text)).getText().toString());
		assertEquals(home.getResources().getColor(R.color.title_bg), ((ColorDrawable) again.titleLogo.getBackground()).getColor());
	}

	@Test
	public void searchBarShowsHidesAndSearches() {
		Activity home = App.home();
		View bar = home.findViewById(R.id.search_layout);
		assertEquals(View.GONE, bar.getVisibility());
		home.findViewById(R.id.title_search).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());

		// An empty search shows search_alert and starts nothing.
		home.findViewById(R.id.search_btn).performClick();
		assertEquals(home.getString(R.string.search_alert), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		type(home, R.id.search_edit, "天气");
		home.findViewById(R.id.search_btn).performClick();
		assertEquals("http://m.baidu.com/s?word=" + Uri.encode("天气"), shadowOf(home).getNextStartedActivity().getStringExtra("url"));

		// title_search toggles the bar, so a second click hides it again.
		home.findViewById(R.id.title_search).performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void swipeRightClosesTheSecondaryScreens() {
		Activity home = App.home();
		Activity[] screens = { open(home, R.id.pop_lay_about, AboutActivity.class),
				open(home, R.id.pop_lay_bookmark, FavoriteSiteActivity.class),
				open(home, R.id.pop_lay_history, ScanRecordActivity.class) };
		for (Activity screen : screens) {
			// A leftward fling does nothing; only a rightward fling finishes the screen.
			App.fling(screen, 400, 50);
			assertFalse(screen.isFinishing());
			App.fling(screen, 50, 400);
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
			// Each closed screen is taken to destroyed so its onDestroy removes it from Config,
			// which the assertSame below relies on.
			App.controllers.get(screen).pause().stop().destroy();
		}
		// 销毁的界面不再留在 Config 的容器里
		assertSame(home, Config.getInstance().currentActivity());
		home.findViewById(R.id.block_1).performClick();
		Activity category = App.follow(home);
		// Category screens close on a right swipe as well.
		App.fling(category, 50, 400);
		assertTrue(category.isFinishing());
	}
}
