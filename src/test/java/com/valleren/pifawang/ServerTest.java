/*
 * Robolectric tests of work that talks to a server: block sync, the direct-website start and
 * feedback. Before each test a PortalStub is started on a free port with its data file. The
 * JVM-wide http.proxyHost and http.proxyPort properties point HTTP connections at the stub, so
 * requests reach it whatever host they name. After each test the stub is stopped and the
 * properties are cleared. Services are run through App, and tests wait for background threads by
 * polling with sleeps and main-looper idling.
 */
package com.valleren.pifawang;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valleren.pifawang.activity.DispatcherController;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.activity.common.FeedBackActivity;
import com.valleren.pifawang.activity.common.WebBroswer;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.services.LoadingTimerServices;
import com.valleren.pifawang.services.SyncServices;
import com.valleren.pifawang.sync.SyncManager;
import com.valleren.pifawang.sync.SyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubs.PortalStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 经 http.proxyHost 连到 stubs/PortalStub 的各项工作
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	PortalStub stub;

	@Before
	public void startStub() throws Exception {
		// Port 0 lets the stub take a free port, which is read back through port().
		stub = new PortalStub(new File("stubs/portal-data.properties"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.port()));
		// Clears the shared list so that "last service run" refers to this test.
		App.services.clear();
	}

	@After
	public void stopStub() {
		stub.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** 像 LoadingActivity 那样启动同步服务，等它自己停下 */
	private void sync() throws Exception {
		// LoadingActivity starts the sync service first in onCreate, so runNextService picks it
		// up.
		Activity loading = App.launch();
		Service service = App.runNextService();
		assertTrue(service instanceof SyncServices);
		// Polls up to 200 times at 50 ms, about ten seconds, for the service to stop itself from
		// its background work.
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(50);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Once finished, LoadingActivity's goOn returns early if the main looper later runs its
		// delayed task.
		loading.finish();
	}

	private List<String> blockNames() {
		List<String> names = new ArrayList<String>();
		// Reads the blocks back from the local database, not from Config's data in memory.
		for (Block block : new SyncService(App.app()).getAllBlockFromLocal()) {
			names.add(block.getName());
		}
		return names;
	}

	/**
	 * Walks the tree depth first and collects the text of every TextView; other leaf views are
	 * skipped.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void blockSyncUpdatesTheRowsAndTheNextStartShowsThem() throws Exception {
		sync();
		List<String> names = blockNames();
		assertTrue(names.contains("要闻速递"));
		assertTrue(names.contains("手机搜索"));
		assertFalse(names.contains("新闻资讯"));
		// The synced blocks replace the default ones, five in total.
		assertEquals(5, names.size());
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The last modification time is stored as the current day in yyyyMMdd form.
		assertEquals(today, new SyncManager(App.app(), "mobile_portal.db", 1).getLastModifyTime());

		((Config) App.app()).onCreate();
		// Config's onCreate is rerun just above, so the home screen reads the synced blocks rather
		// than the ones loaded at start.
		List<String> shown = new ArrayList<String>();
		texts(App.home().findViewById(R.id.main_linearlayout), shown);
		assertTrue(shown.contains("要闻速递"));
		assertFalse(shown.contains("新闻资讯"));
	}

	@Test
	public void nothingNewOrNoServerChangesNothing() throws Exception {
		sync();
		// 服务器此后没有新的修改（答 300）：本地改过的名字不被覆盖
		android.database.sqlite.SQLiteDatabase db = App.app().openOrCreateDatabase("mobile_portal.db", 0, null);
		// The local rename must survive the second sync, which the stub answers with 300 because
		// nothing new exists.
		db.execSQL("update Block set name='本地名字' where id=1");
		db.close();
		sync();
		assertTrue(blockNames().contains("本地名字"));

		// 服务器连不上：什么也不改，也不崩溃
		stub.stop();
		List<String> before = blockNames();
		sync();
		assertEquals(before, blockNames());
	}

	@Test
	public void directWebsiteStartWaitsForTheLoadingTimerAndOpensTheDefaultSite() throws Exception {
		// Direct-website mode makes LoadingActivity wait for ACTION_OVER from the timer service
		// instead of the fixed delay.
		Config.getInstance().setStyleNo(Constants.START_MODE_DIRECT_WEBSITE);
		long start = System.currentTimeMillis();
		Activity loading = App.launch();
		// Runs both services that LoadingActivity started and idles the main looper until
		// DispatcherController is started, for at most 15 seconds.
		Intent next = App.waitForNextActivity(loading, 15 * 1000);
		// At least two seconds must pass, showing that the screen waited for the timer service.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(DispatcherController.class.getName(), next.getComponent().getClassName());

		// The timer service is the last one run.
		Service timer = App.services.get(App.services.size() - 1);
		assertTrue(timer instanceof LoadingTimerServices);
		assertTrue(shadowOf(timer).isStoppedBySelf());
		// The timer service stores the default site address in preferences and the page HTML in
		// Constants.htmlCache.
		assertEquals("www.homepage.example/", App.app().getSharedPreferences(Constants.PREF_NAME, 0).getString(Constants.key_siteUrl, null));
		assertTrue(Constants.htmlCache.contains("欢迎来到皮发网"));

		Activity browser = App.follow(App.start(next));
		assertTrue(browser instanceof WebBroswer);
		WebView web = (WebView) browser.findViewById(R.id.webview);
		assertEquals("http://www.homepage.example", shadowOf(web).getLastLoadedUrl());
	}

	private Activity openFeedback() {
		MyActivity home = (MyActivity) App.home();
		home.mMenuView.findViewById(R.id.pop_lay_feedback).performClick();
		Activity feedback = App.follow(home);
		assertTrue(feedback instanceof FeedBackActivity);
		return feedback;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 等后台线程把提交的结果交回界面，多显示一条提示 */
	private static void waitForToast(int shown) throws InterruptedException {
		// Waits up to 500 rounds of 20 ms, about ten seconds, idling the main looper each round so
		// a result posted from the background thread is shown; it returns quietly on timeout, and
		// callers check the toast text.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void submit(Activity feedback) throws InterruptedException {
		// The count is taken before the click, so any new toast, success or failure, ends the
		// wait.
		int shown = ShadowToast.shownToastCount();
		feedback.findViewById(R.id.feed_submit).performClick();
		waitForToast(shown);
	}

	@Test
	public void feedbackReachesTheServerWithEveryField() throws Exception {
		Activity feedback = openFeedback();
		type(feedback, R.id.feed_person, "张三");
		type(feedback, R.id.feed_email, "zs@mail.example");
		type(feedback, R.id.feed_tel, "13800000000");
		type(feedback, R.id.feed_edit, "希望增加天气栏目");
		submit(feedback);

		// Every form field reaches the stub, including the version, client and site ids the app
		// adds by itself.
		assertEquals(1, stub.suggestions.size());
		Map<String, String> form = stub.suggestions.get(0);
		assertEquals("张三", form.get("name"));
		assertEquals("zs@mail.example", form.get("email"));
		assertEquals("13800000000", form.get("tel"));
		assertEquals("希望增加天气栏目", form.get("content"));
		assertEquals("1.0", form.get("version"));
		assertEquals("2001", form.get("clientInfoID"));
		assertEquals("1001", form.get("siteID"));
		assertEquals(feedback.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void emptySuggestionIsNotSentAndAFailedPostKeepsTheScreen() throws Exception {
		Activity feedback = openFeedback();
		// Empty content is refused locally with a toast, and nothing is posted.
		feedback.findViewById(R.id.feed_submit).performClick();
		assertEquals(feedback.getString(R.string.feedback_alert), ShadowToast.getTextOfLatestToast());
		assertTrue(stub.suggestions.isEmpty());

		// With the stub gone the post fails: the failure toast shows and the screen stays open for
		// another try.
		stub.stop();
		type(feedback, R.id.feed_edit, "建议");
		submit(feedback);
		assertEquals(feedback.getString(R.string.feedback_submit_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aSlowServerDoesNotHoldTheScreen() throws Exception {
		// 收下连接却不作答的服务器
		ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// The socket accepts connections at the TCP level but never reads or answers; the timeout
		// bounds the accept below to five seconds.
		slow.setSoTimeout(5000);
		// Only the port changes; the host property still points at loopback.
		System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
		Activity feedback = openFeedback();
		type(feedback, R.id.feed_edit, "建议");
		feedback.findViewById(R.id.feed_submit).performClick();
		// No toast right after the click shows that the post runs off the main thread and does not
		// block the screen.
		assertEquals(0, ShadowToast.shownToastCount());

		// 放开连接，等后台线程结束
		slow.accept().close();
		slow.close();
		waitForToast(0);
	}
}
