/*
 * Runs an in-app browser screen: a WebView with a search bar, a back/forward/home/more toolbar and
 * a title bar that can step through a list of sites. onCreate builds the views through initUI.
 * onResume then picks what to load: nothing if the WebView already holds a page, otherwise the
 * configured default site or the intent's URL. It then applies the color mode and, for category
 * launches, fills the title bar. WebView callbacks drive the progress bar and toolbar arrows,
 * while flings and toolbar taps move through history. onPause hands the history to DataManager,
 * and the site list and position are static state in Constants that the title-bar taps change.
 */
package com.valleren.pifawang.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.DispatcherController;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.SitesInfo;
import com.valleren.pifawang.database.DataManager;
import com.valleren.pifawang.log.Logger;
import com.valleren.pifawang.utils.StrUtils;

public class WebBroswer extends MyActivity implements DownloadListener {
	/**
	 * Intent extra keys read in onResume: INTENT_URL carries the address to open,
	 * INTENT_FROM_CATEGORY turns on the site-stepping title bar, and INTENT_STARTUP selects the
	 * configured default site instead of any URL extra.
	 */
	public static final String INTENT_URL = "url";
	public static final String INTENT_FROM_CATEGORY = "isFromCategory";
	public static final String INTENT_STARTUP = "isStartup";

	WebView webView;
	String url;
	/**
	 * Holds the last title reported by MyChromeClient.
	 */
	String pageTitle;
	LinearLayout searchLayout;
	EditText searchEdit;
	Button searchBtn;
	ProgressBar progress;
	ImageView toolbar_back, toolbar_forward, toolbar_more, toolbar_home;
	/**
	 * Set from the intent in onResume; when true, refreshTitle runs and the title-bar taps step
	 * through Constants.currentAdapter.
	 */
	boolean isFromCategory = false;
	boolean isStartup = false;
	/**
	 * Fed every touch by dispatchTouchEvent, so flings are seen even when the WebView consumes the
	 * touch.
	 */
	GestureDetector mGestureDetector;
	View.OnTouchListener gestureListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_broswer);
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!Config.isNetWorkEnabled) {
			showTips(getString(R.string.network_alert));
		}
		if (webView.getUrl() != null) {
			// 从播放器、下载或其他界面返回：保留当前页面和前进后退记录
		} else if (Config.getInstance().getStyleNo().equals(Constants.START_MODE_DIRECT_WEBSITE)) {
			Intent intent = getIntent();
			if (intent != null) {
				// A startup launch ignores any INTENT_URL extra and loads the configured default
				// site; the log line only reports Constants.htmlCache.
				boolean isFromStartup = intent.getBooleanExtra(INTENT_STARTUP,
						false);
				if (isFromStartup) {
					Logger.log("VebView load data: " + Constants.htmlCache);
					webView.loadUrl(Config.getInstance().getDefaultSite());
				} else {
					if (intent.hasExtra(INTENT_URL)) {
						url = intent.getStringExtra(INTENT_URL);
						isFromCategory = intent.getBooleanExtra(
								INTENT_FROM_CATEGORY, false);
					} else {
						// Fallback page when the intent carries no URL extra.
						url = "http://www.homepage.example";
					}
					webView.loadUrl(url);
				}
			}
		} else {
			// getIntent() is used here without the null check above; any exception while reading
			// extras is swallowed, and loadUrl still runs with whatever url holds.
			try {
				Intent intent = getIntent();
				if (intent.hasExtra(INTENT_URL)) {
					url = intent.getStringExtra(INTENT_URL);
					isFromCategory = intent.getBooleanExtra(
							INTENT_FROM_CATEGORY, false);
				} else {
					url = "http://www.homepage.example";
				}
			} catch (Exception e) {
				e.toString();
			}
			webView.loadUrl(url);
		}

		// Reapplied on every resume so a mode switched elsewhere shows up when returning here.
		changeMode(Constants.isModeOn);
		// Only category launches fill the title bar, because refreshTitle reads
		// Constants.currentAdapter and Constants.currentPosition.
		if (isFromCategory) {
			refreshTitle();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Snapshots the history at each pause, so leaving for a player or another screen stores
		// the pages visited so far.
		WebBackForwardList list = webView.copyBackForwardList();
		saveHistory(list);
	}

	public void initUI() {
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchBtn = (Button) findViewById(R.id.search_btn);
		webView = (WebView) findViewById(R.id.webview);
		progress = (ProgressBar) findViewById(R.id.webbroswer_progress);
		// Matches the 0 to 100 range that onProgressChanged delivers.
		progress.setMax(100);
		toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
		toolbar_forward = (ImageView) findViewById(R.id.toolbar_forward);
		toolbar_more = (ImageView) findViewById(R.id.toolbar_more);
		toolbar_home = (ImageView) findViewById(R.id.toolbar_home);

		toolbar_back.setOnClickListener(mOnClickListener);
		toolbar_forward.setOnClickListener(mOnClickListener);
		toolbar_more.setOnClickListener(mOnClickListener);
		toolbar_home.setOnClickListener(mOnClickListener);
		searchBtn.setOnClickListener(mOnClickListener);
		// The title-bar views share this listener; the switch in onClick tells them apart by view
		// id.
		titleLogo.setOnClickListener(mOnClickListener);
		titleRight.setOnClickListener(mOnClickListener);

		webView.setWebViewClient(new MyWebviewClient());
		webView.setWebChromeClient(new MyChromeClient());
		webView.setFocusable(true);

		// With LOAD_CACHE_ELSE_NETWORK below, any cached copy is served even if expired, and the
		// network is used only when none exists; the app cache is capped at 1024 * 1024 * 10
		// bytes, 10 MB.
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置可以支持缩放
		webSetting.setSupportZoom(true);

		// 启动插件功能
		webSetting.setPluginsEnabled(true);
		// 启动应用缓存
		webSetting.setAppCacheEnabled(true);
		// 设置缓存模式
		webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 设置应用缓存的大小
		webSetting.setAppCacheMaxSize(1024 * 1024 * 10);
		// 设置可以缩放
		webSetting.setBuiltInZoomControls(true);
		// Downloads go to onDownloadStart, which hands the URL to whatever app handles
		// ACTION_VIEW.
		webView.setDownloadListener(this);

		mGestureDetector = new GestureDetector(this,
				new MyGestureListener());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Receives only touches that no child view consumed; dispatchTouchEvent below sees all of
		// them.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event becomes ACTION_CANCEL only when the detector reports it handled; onFling
		// returns false, so a fling still reaches the WebView unchanged.
		if (mGestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	class MyWebviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			progress.setVisibility(View.GONE);
			// Arrows are refreshed after each finished load; INVISIBLE keeps their space so the
			// toolbar layout does not shift.
			if (webView.canGoBack()) {
				toolbar_back.setVisibility(View.VISIBLE);
			} else {
				toolbar_back.setVisibility(View.INVISIBLE);
			}

			if (webView.canGoForward()) {
				toolbar_forward.setVisibility(View.VISIBLE);
			} else {
				toolbar_forward.setVisibility(View.INVISIBLE);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progress.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// video links are handed to an external player
			if (-1 != url.indexOf(".3gp") || -1 != url.indexOf(".mp4")
					|| -1 != url.indexOf(".flv")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// Returning true stops the WebView's default handling; non-video links are reloaded
			// through view.loadUrl so they stay inside this WebView and its history.
			return true;
		}

	}

	class MyChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			pageTitle = title;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs 0 to 100 and feeds the bar whose max initUI set to 100.
			progress.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

	}

	/**
	 * Shows the current site's name cut by subStr(…, 5), with the previous name after "<<" on the
	 * left and the next before ">>" on the right, blank at either end. With 3 sites at position 0
	 * the left is empty; at position 2 the right is empty because 2 < 3 - 1 fails.
	 */
	private void refreshTitle() {
		titleHint.setTextSize(18.0f);
		titleLogo.setTextSize(12.0f);
		titleRight.setTextSize(12.0f);
		SitesInfo currentInfo = (SitesInfo) Constants.currentAdapter
				.getItem(Constants.currentPosition);
		String currentName = currentInfo.getName();
		titleHint.setText(new StrUtils().subStr(currentName, 5));

		if (Constants.currentPosition > 0) {
			SitesInfo forwardInfo = (SitesInfo) Constants.currentAdapter
					.getItem(Constants.currentPosition - 1);
			String forwardName = forwardInfo.getName();
			titleLogo.setText("<< " + new StrUtils().subStr(forwardName, 5));
		} else {
			titleLogo.setText("");
		}

		int count = Constants.currentAdapter.getCount();
		if (Constants.currentPosition < count - 1) {
			SitesInfo nextInfo = (SitesInfo) Constants.currentAdapter
					.getItem(Constants.currentPosition + 1);
			String nextName = nextInfo.getName();
			titleRight.setText(new StrUtils().subStr(nextName, 5) + " >>");
		} else {
			titleRight.setText("");
		}
	}

	private void saveHistory(WebBackForwardList list) {
		// A new DataManager is created for each save.
		new DataManager(this).saveScanHistory(list);
	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// swipe right goes back, swipe left goes forward
			if (e2.getX() - e1.getX() > Constants.getFlingMinXDistance()
					&& Math.abs(e1.getY() - e2.getY()) < Constants
							.getFlingMaxYDistance()) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			} else if (e1.getX() - e2.getX() > Constants.getFlingMinXDistance()
					&& Math.abs(e1.getY() - e2.getY()) < Constants
							.getFlingMaxYDistance()) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
			// Returning false leaves the event unconsumed, which dispatchTouchEvent relies on to
			// pass it on uncancelled.
			return false;
		}
	}

	public void showPopMenu() {
		// Toggles the popup; the show animation plays only when opening, and closing just hides
		// mMenuView.
		if (popMenu.isShowing()) {
			popMenu.dismiss();
			mMenuView.setVisibility(View.INVISIBLE);
		} else {
			mMenuView.startAnimation(popShowAnimation);
			mMenuView.setVisibility(View.VISIBLE);
			popMenu.showAtLocation(findViewById(R.id.broswer_layout),
					Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public void changeMode(boolean isModeOn) {
		// Mode off uses the normal title colors and an orange search bar; mode on uses the _mode
		// colors and a black search bar.
		if (!isModeOn) {
			titleLogo.setBackgroundResource(R.color.title_bg);
			titleHint.setBackgroundResource(R.color.title_bg);
			titleRight.setBackgroundResource(R.color.title_bg);
			searchLayout.setBackgroundResource(R.color.orange);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector);
		} else {
			titleLogo.setBackgroundResource(R.color.title_bg_mode);
			titleHint.setBackgroundResource(R.color.title_bg_mode);
			titleRight.setBackgroundResource(R.color.title_bg_mode);
			searchLayout.setBackgroundColor(Color.BLACK);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector_mode);
		}
	}

	@Override
	public void onModeChange() {
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int ID = v.getId();
			Intent intent;
			switch (ID) {

			case R.id.toolbar_home:
				if (Config.getInstance().getStyleNo().equals(Constants.START_MODE_DIRECT_WEBSITE)) {
					intent = new Intent(WebBroswer.this,
							DispatcherController.class);
				} else {
					intent = new Intent(WebBroswer.this,
							DispatcherController.class);
				}
				startActivity(intent);
				break;

			case R.id.toolbar_back:
				if (webView.canGoBack()) {
					webView.goBack();
				}
				break;

			case R.id.toolbar_forward:
				if (webView.canGoForward()) {
					webView.goForward();
				}
				break;

			case R.id.toolbar_more:
				showPopMenu();
				break;

			case R.id.search_btn:
				String text = searchEdit.getText().toString();
				// Only an exactly empty string shows the alert, so whitespace-only text is still
				// searched; Uri.encode percent-encodes the text so spaces or "&" stay inside the
				// query value.
				if (text.equals("")) {
					showTips(getString(R.string.search_alert));
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					webView.loadUrl("http://m.baidu.com/s?word=" + Uri.encode(text));
				}
				break;

			case R.id.title_logo:
				// Steps back one site: at position 0 nothing happens. Otherwise the previous
				// site's URL is passed to the link service, then the position drops and the title
				// bar is redrawn. Example: at position 2 of 5, item 1 loads and the position
				// becomes 1.
				if (isFromCategory) {
					int size = Constants.currentAdapter.getCount();
					if (Constants.currentPosition == 0) {
					} else if (Constants.currentPosition <= size - 1) {
						SitesInfo info = (SitesInfo) Constants.currentAdapter
								.getItem(Constants.currentPosition - 1);
						webView.loadUrl("http://api.linkhub.example/link.jsp?name=" + info.getUrl());
						Constants.currentPosition--;
						refreshTitle();
					}
				}
				break;

			case R.id.title_right:
				if (isFromCategory) {
					int size = Constants.currentAdapter.getCount();
					// Steps forward one site unless at the last one; with 5 sites at position 4
					// the check 4 < 4 fails and nothing happens.
					if (Constants.currentPosition < size - 1) {
						SitesInfo info = (SitesInfo) Constants.currentAdapter
								.getItem(Constants.currentPosition + 1);
						webView.loadUrl("http://api.linkhub.example/link.jsp?name=" + info.getUrl());
						Constants.currentPosition++;
						refreshTitle();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onTitleSearchClick() {
		// Toggles the search bar with an animation; an INVISIBLE bar matches neither branch and is
		// left as is.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.startAnimation(toBottom);
			searchLayout.setVisibility(View.GONE);
		} else if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.startAnimation(searchShowAnimation);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Every download is handed to an external app for ACTION_VIEW rather than fetched in the
		// WebView.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
}
