/*
 * Robolectric tests of start-up. The first follows the launcher from the loading screen through
 * the dispatcher to the table home and checks the block labels. The second checks the
 * dynamic-picture start-up and the non-repeating picks of RandomUtils. The third checks that
 * running the application's onCreate again keeps the same stored blocks. NAMES and BLOCKS are
 * parallel, so the i-th name must appear in the view with the i-th id.
 */
package com.valleren.pifawang;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valleren.pifawang.activity.DispatcherController;
import com.valleren.pifawang.activity.LoadingActivity;
import com.valleren.pifawang.activity.entry.TableStyle;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.sync.SyncService;
import com.valleren.pifawang.utils.RandomUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static final String[] NAMES = { "新闻资讯", "小说阅读", "酷站导航", "百度搜索", "网址大全" };
	static final int[] BLOCKS = { R.id.block_1, R.id.block_2, R.id.block_3, R.id.block_4, R.id.block_5 };

	@Test
	public void launcherGoesThroughDispatcherToTheTableHome() {
		Activity loading = App.launch();
		assertTrue(loading instanceof LoadingActivity);
		// Checked before the looper is advanced, so the sync service must be requested during the
		// loading screen's start-up, while no activity has been started yet.
		assertEquals(Constants.SYNC_SERVICE, shadowOf(App.app()).peekNextStartedService().getAction());
		assertNull(shadowOf(loading).getNextStartedActivity());

		// Advancing the main looper by exactly Constants.SWITCH_TIME must be enough to run the
		// delayed switch, so loading has to be finishing right after it.
		ShadowLooper.idleMainLooper(Constants.SWITCH_TIME, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(loading.isFinishing());
		Activity dispatcher = App.follow(loading);
		assertTrue(dispatcher instanceof DispatcherController);
		Activity home = App.follow(dispatcher);
		assertTrue(home instanceof TableStyle);
		for (int i = 0; i < NAMES.length; i++) {
			assertEquals(NAMES[i], ((TextView) home.findViewById(BLOCKS[i])).getText().toString());
		}
		// The layout has a sixth block, and with five configured blocks its label is expected to
		// stay empty.
		assertEquals("", ((TextView) home.findViewById(R.id.block_6)).getText().toString());
		assertEquals("皮发网", ((TextView) home.findViewById(R.id.title_logo)).getText().toString());
	}

	@Test
	public void dynamicStartUpCyclesThePictures() {
		// Set on the Config singleton before launch, so the loading screen must read it when it is
		// created.
		Config.getInstance().setPicType("dynamic");
		Activity loading = App.launch();
		assertEquals(View.VISIBLE, loading.findViewById(R.id.dynamic_view).getVisibility());
		assertEquals(View.GONE, loading.findViewById(R.id.static_view).getVisibility());

		// 两张图片：先各取一次不重复，用完后重新开始
		List<Integer> used = new ArrayList<Integer>();
		RandomUtils random = new RandomUtils();
		// With bound 2 and a shared used list, the first pick is 0 or 1 and the second must be the
		// other one. The third finds both values used, so the list is expected to restart and hold
		// only that new pick, size 1.
		int first = random.getUnusedRandom(2, used);
		assertEquals(1 - first, random.getUnusedRandom(2, used));
		random.getUnusedRandom(2, used);
		assertEquals(1, used.size());
	}

	@Test
	public void secondStartReadsTheBlocksBackInsteadOfAddingThem() {
		Config config = (Config) App.app();
		assertSame(config, Config.getInstance());
		assertEquals(NAMES.length, new SyncService(config).getAllBlockFromLocal().size());

		// Calling onCreate again on the same application imitates a second start. The stored and
		// in-memory counts must stay at five, and the fifth entry must keep its name and ID 5.
		// This shows the blocks were read back rather than inserted twice.
		config.onCreate();
		assertEquals(NAMES.length, new SyncService(config).getAllBlockFromLocal().size());
		assertEquals(NAMES.length, Config.getInstance().getMainData().size());
		assertEquals(NAMES[4], Config.getInstance().getMainData().get(4).getName());
		assertEquals(5, Config.getInstance().getMainData().get(4).getID());
	}
}
