/*
 * Robolectric tests for the four home-screen styles, block routing, the category and all-sites
 * screens, and the in-app browser. Tests set state through Config, such as the style number and
 * the block list, and drive screens with App. style() starts DispatcherController directly and
 * follows it to the style screen, while tests that need the full start go through App.home().
 * Outcomes are read from Robolectric shadows: the next started intent, the latest toast or dialog,
 * and the WebView's last loaded URL and history counters. Saved rows are read back through
 * DataManager.
 */
package com.valleren.pifawang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.pifawang.activity.DispatcherController;
import com.valleren.pifawang.activity.common.AllsitesActivity;
import com.valleren.pifawang.activity.common.SpecSitesActivity;
import com.valleren.pifawang.activity.common.WebBroswer;
import com.valleren.pifawang.activity.entry.GridStyle;
import com.valleren.pifawang.activity.entry.ListNoStyle;
import com.valleren.pifawang.activity.entry.ListStyle;
import com.valleren.pifawang.activity.entry.TableStyle;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.data.SiteHistory;
import com.valleren.pifawang.data.SitesInfo;
import com.valleren.pifawang.database.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 四种首页样式、分类网址、网址大全和浏览器
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * The style number decides which screen DispatcherController opens: as the first test asserts,
	 * 001 is the table, 002 the list, 003 the list without style and 004 the grid.
	 */
	private static Activity style(String styleNo) {
		Config.getInstance().setStyleNo(styleNo);
		return App.follow(App.start(new Intent(App.app(), DispatcherController.class)));
	}

	/**
	 * linkType selects the routing checked in checkRouting: 1 opens the category given by dir, 2
	 * opens url and 3 opens the all-sites screen; every block gets the same asset icon.
	 */
	private static Block block(String name, int linkType, int dir, String url) {
		Block block = new Block();
		block.setName(name);
		block.setLinkType(linkType);
		block.setDir(dir);
		block.setUrl(url);
		block.setIcon("icons/news.png");
		return block;
	}

	/**
	 * Pops the intent from the shadow queue, so each call returns the next newer intent or null.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The row is built through the adapter rather than taken from the laid-out children, so any
	 * position can be clicked whether or not it is on screen.
	 */
	private static void clickItem(AdapterView<?> view, int position) {
		View item = view.getAdapter().getView(position, null, view);
		view.performItemClick(item, position, position);
	}

	@Test
	public void dispatcherOpensEachStyleShowingTheBlocks() {
		// Style 001 is only checked by class here; its blocks are fixed views, which checkRouting
		// clicks by id.
		assertTrue(style("001") instanceof TableStyle);

		ListStyle list = (ListStyle) style("002");
		ListView listView = (ListView) list.findViewById(R.id.list_style_listview);
		assertEquals(5, listView.getAdapter().getCount());
		View row = listView.getChildAt(0);
		assertEquals("新闻资讯", ((TextView) row.findViewById(R.id.list_style_text)).getText().toString());
		// 图标由 AsyncAssetImageLoader 从 assets 载入，替换掉默认的 ic_launcher
		ImageView icon = (ImageView) row.findViewById(R.id.list_style_leftimage);
		// Polls up to 100 times, idling the main looper and sleeping 20 ms each time, giving the
		// background loader about two seconds to replace the default ic_launcher icon.
		for (int i = 0; i < 100 && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_launcher; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		assertNotEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());

		ListNoStyle noStyle = (ListNoStyle) style("003");
		ListView noList = (ListView) noStyle.findViewById(R.id.list_style_listview);
		// ListNoStyle alternates sides: even rows fill the right text and hide the left text, and
		// odd rows do the reverse.
		View even = noList.getChildAt(0), odd = noList.getChildAt(1);
		assertEquals("新闻资讯", ((TextView) even.findViewById(R.id.list_style_right_text)).getText().toString());
		assertEquals(View.GONE, even.findViewById(R.id.list_style_left_text).getVisibility());
		assertEquals("小说阅读", ((TextView) odd.findViewById(R.id.list_style_left_text)).getText().toString());
		assertEquals(View.GONE, odd.findViewById(R.id.list_style_right_text).getVisibility());

		GridStyle grid = (GridStyle) style("004");
		GridView gridView = (GridView) grid.findViewById(R.id.grid_style_gridview);
		// Child 4 is the fifth block, the all-sites entry.
		assertEquals("网址大全", ((TextView) gridView.getChildAt(4).findViewById(R.id.grid_style_text)).getText().toString());
	}

	/** 各样式对区块的跳转：分类、分类 0、网址、空网址、网址大全 */
	private void checkRouting(String styleNo, String emptyUrl, int emptyTip) {
		List<Block> blocks = new ArrayList<Block>();
		blocks.add(block("新闻资讯", 1, 1, ""));
		blocks.add(block("无分类", 1, 0, ""));
		blocks.add(block("百度搜索", 2, 0, "http://m.baidu.com"));
		// Each style is checked with the value it treats as a missing URL: an empty string or the
		// text "null".
		blocks.add(block("空网址", 2, 0, emptyUrl));
		blocks.add(block("网址大全", 3, 0, ""));
		Config.getInstance().setMainData(blocks);
		Activity home = style(styleNo);
		int[] ids = { R.id.block_1, R.id.block_2, R.id.block_3, R.id.block_4, R.id.block_5 };
		// The grid style uses its GridView and the list styles their ListView; the table style
		// ignores this lookup and clicks the fixed block views by id.
		AdapterView<?> list = (AdapterView<?>) home.findViewById(styleNo.equals("004") ? R.id.grid_style_gridview : R.id.list_style_listview);
		for (int i = 0; i < 5; i++) {
			if (styleNo.equals("001")) {
				home.findViewById(ids[i]).performClick();
			} else {
				clickItem(list, i);
			}
			Intent intent = next(home);
			switch (i) {
			case 0:
				assertEquals(SpecSitesActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(1, intent.getIntExtra("ID", 0));
				assertEquals("新闻资讯", intent.getStringExtra("Name"));
				break;
			case 1:
				// dir 0 is refused with a toast rather than opening an empty category.
				assertNull(intent);
				assertEquals(home.getString(R.string.error), ShadowToast.getTextOfLatestToast());
				break;
			case 2:
				assertEquals(WebBroswer.class.getName(), intent.getComponent().getClassName());
				assertEquals("http://m.baidu.com", intent.getStringExtra("url"));
				break;
			case 3:
				assertNull(intent);
				assertEquals(home.getString(emptyTip), ShadowToast.getTextOfLatestToast());
				break;
			case 4:
				assertEquals(AllsitesActivity.class.getName(), intent.getComponent().getClassName());
				break;
			}
		}
	}

	@Test
	public void tableStyleRoutesTheBlocks() {
		// Only the table style reports an empty URL with network_undefined; the other styles
		// expect the generic error.
		checkRouting("001", "", R.string.network_undefined);
	}

	@Test
	public void listStyleRoutesTheBlocks() {
		checkRouting("002", "null", R.string.error);
	}

	@Test
	public void listNoStyleRoutesTheBlocks() {
		checkRouting("003", "", R.string.error);
	}

	@Test
	public void gridStyleRoutesTheBlocks() {
		checkRouting("004", "null", R.string.error);
	}

	@Test
	public void categorySitesOpenTheBrowserThatStepsThroughTheCategory() {
		Activity home = App.home();
		// block_1 is the first block's fixed view on the home screen.
		home.findViewById(R.id.block_1).performClick();
		SpecSitesActivity spec = (SpecSitesActivity) App.follow(home);
		assertEquals("新闻资讯", ((TextView) spec.findViewById(R.id.title_hint)).getText().toString());
		GridView grid = (GridView) spec.findViewById(R.id.spec_cate_gridview);
		// The category has three sites; index 1 is the middle one, so the browser has a neighbour
		// on each side.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("网易新闻", ((SitesInfo) grid.getAdapter().getItem(1)).getName());

		clickItem(grid, 1);
		Intent intent = next(spec);
		assertEquals("http://api.sitehub.example/link.jsp?name=netease", intent.getStringExtra("url"));
		// isFromCategory makes the browser show the previous and next site titles beside the
		// current title.
		assertTrue(intent.getBooleanExtra("isFromCategory", false));
		WebBroswer browser = (WebBroswer) App.start(intent);
		TextView left = (TextView) browser.findViewById(R.id.title_logo);
		TextView right = (TextView) browser.findViewById(R.id.title_right);
		assertEquals("网易新闻", ((TextView) browser.findViewById(R.id.title_hint)).getText().toString());
		assertEquals("<< 新浪新闻", left.getText().toString());
		// A long neighbour name is cut short and ends with ".." before the arrows.
		assertEquals("凤凰网资.. >>", right.getText().toString());

		// Stepping right loads the last site and empties the right label; two left clicks then
		// reach the first site, whose left label is empty.
		right.performClick();
		WebView web = (WebView) browser.findViewById(R.id.webview);
		assertEquals("http://api.linkhub.example/link.jsp?name=ifeng", shadowOf(web).getLastLoadedUrl());
		assertEquals("", right.getText().toString());
		left.performClick();
		left.performClick();
		assertEquals("新浪新闻", ((TextView) browser.findViewById(R.id.title_hint)).getText().toString());
		assertEquals("", left.getText().toString());

		// 分类 18 走 go.jsp
		home.findViewById(R.id.block_3).performClick();
		Activity cool = App.follow(home);
		clickItem((GridView) cool.findViewById(R.id.spec_cate_gridview), 0);
		assertEquals("http://api.sitehub.example/go.jsp?name=douban", next(cool).getStringExtra("url"));
	}

	@Test
	public void longPressAddsTheSiteToFavourites() {
		Activity home = App.home();
		home.findViewById(R.id.block_1).performClick();
		Activity spec = App.follow(home);
		GridView grid = (GridView) spec.findViewById(R.id.spec_cate_gridview);
		// Idling lays out the grid so that getChildAt returns a real row for the long click.
		ShadowLooper.idleMainLooper();
		grid.getChildAt(1).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The context menu has two entries; entry 0 adds the site to favourites.
		assertEquals(2, menu.getListView().getAdapter().getCount());
		clickItem(menu.getListView(), 0);
		assertEquals(spec.getString(R.string.add_favor_success), ShadowToast.getTextOfLatestToast());
		List<SitesInfo> favourites = new DataManager(spec).getFavorSites();
		assertEquals("网易新闻", favourites.get(0).getName());
		// The stored URL is the site key, not the full link address.
		assertEquals("netease", favourites.get(0).getUrl());
	}

	@Test
	public void allSitesListTheCategoriesAndOpenTheAddressTheHandlerBuilds() {
		Activity home = App.home();
		home.findViewById(R.id.block_5).performClick();
		AllsitesActivity all = (AllsitesActivity) App.follow(home);
		ExpandableListView list = (ExpandableListView) all.findViewById(R.id.expandableListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Four groups: group 0 is news and group 3 the cool-sites group checked below.
		assertEquals(4, adapter.getGroupCount());
		assertEquals("新闻", ((TextView) adapter.getGroupView(0, false, null, list).findViewById(R.id.expand_listview_group)).getText().toString());

		// The first site in the group has a full address, which is opened as it is; the second is
		// built from its key through link.jsp.
		String[] expected = { "http://news.sina.example", "http://api.sites.example/link.jsp?name=netease" };
		GridView sites = (GridView) adapter.getChildView(0, 0, true, null, list).findViewById(R.id.expand_list_gridview);
		assertEquals(3, sites.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			clickItem(sites, i);
			// Runs any work the click posted to the main looper before the started intent is read.
			ShadowLooper.idleMainLooper();
			assertEquals(expected[i], next(all).getStringExtra("url"));
		}
		assertEquals("酷站", ((TextView) adapter.getGroupView(3, false, null, list).findViewById(R.id.expand_listview_group)).getText().toString());
		clickItem((GridView) adapter.getChildView(3, 0, true, null, list).findViewById(R.id.expand_list_gridview), 0);
		ShadowLooper.idleMainLooper();
		assertEquals("http://api.sites.example/go.jsp?name=douban", next(all).getStringExtra("url"));
	}

	@Test
	public void browserLoadsNavigatesSearchesHandsOutVideosAndSavesHistory() {
		Intent open = new Intent(App.app(), WebBroswer.class);
		open.putExtra("url", "http://m.baidu.com");
		WebBroswer browser = (WebBroswer) App.start(open);
		WebView web = (WebView) browser.findViewById(R.id.webview);
		assertEquals("http://m.baidu.com", shadowOf(web).getLastLoadedUrl());

		// Two history entries give back and forward somewhere to go, and they are what pausing
		// later saves to history.
		shadowOf(web).pushEntryToHistory("http://a.example/");
		shadowOf(web).pushEntryToHistory("http://b.example/");
		browser.findViewById(R.id.toolbar_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		browser.findViewById(R.id.toolbar_forward).performClick();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		// A rightward fling counts as back and a leftward fling as forward, the same as the
		// toolbar buttons.
		App.fling(browser, 50, 400);
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		App.fling(browser, 400, 50);
		assertEquals(2, shadowOf(web).getGoForwardInvocations());
		browser.findViewById(R.id.toolbar_home).performClick();
		assertEquals(DispatcherController.class.getName(), next(browser).getComponent().getClassName());

		// An empty search box only shows a toast.
		browser.findViewById(R.id.search_btn).performClick();
		assertEquals(browser.getString(R.string.search_alert), ShadowToast.getTextOfLatestToast());
		((EditText) browser.findViewById(R.id.search_edit)).setText("天气");
		browser.findViewById(R.id.search_btn).performClick();
		// The search word is URI-encoded into the search address and loaded in the same WebView.
		assertEquals("http://m.baidu.com/s?word=" + Uri.encode("天气"), shadowOf(web).getLastLoadedUrl());

		// A video address is handed to another app as an ACTION_VIEW intent, with the override
		// returning true; an ordinary page is loaded in the WebView and starts no activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://v.example/clip.mp4"));
		Intent video = next(browser);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://v.example/clip.mp4", video.getDataString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://c.example/page.html");
		assertEquals("http://c.example/page.html", shadowOf(web).getLastLoadedUrl());
		assertNull(next(browser));
		// Downloads are handed out the same way, with the address as the intent's data.
		shadowOf(web).getDownloadListener().onDownloadStart("http://d.example/app.apk", "", "", "", 0);
		assertEquals("http://d.example/app.apk", next(browser).getDataString());

		// Pausing the browser writes the WebView history into the scan list.
		App.controllers.get(browser).pause();
		List<String> urls = new ArrayList<String>();
		for (SiteHistory item : new DataManager(browser).getScanList()) {
			urls.add(item.getUrl());
		}
		assertTrue(urls.contains("http://a.example/"));
		assertTrue(urls.contains("http://b.example/"));
		// 从播放器或下载返回：仍是当前页面，不重新载入起始网址
		App.controllers.get(browser).resume();
		assertEquals("http://c.example/page.html", shadowOf(web).getLastLoadedUrl());
	}
}
