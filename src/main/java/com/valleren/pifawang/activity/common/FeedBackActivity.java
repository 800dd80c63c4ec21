/*
 * Collects a feedback form and posts it on a background thread to a feedback server, together with
 * the version, client and site identifiers from Config. The outcome is reported on the UI thread,
 * and the screen closes on success. The screen also carries the shared search bar, which opens a
 * mobile search in WebBroswer, and a back button that just finishes. onResume reapplies the colour
 * mode each time the screen returns.
 */
package com.valleren.pifawang.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends MyActivity {

	EditText feedPerson, feedEmail, feedTel, feedEdit;
	Button feedBack, feedSubmit;
	LinearLayout searchLayout;
	EditText searchEdit;
	Button searchBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		initViews();

	}

	private void initViews() {
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchBtn = (Button) findViewById(R.id.search_btn);

		feedPerson = (EditText) findViewById(R.id.feed_person);
		feedEmail = (EditText) findViewById(R.id.feed_email);
		feedTel = (EditText) findViewById(R.id.feed_tel);
		feedEdit = (EditText) findViewById(R.id.feed_edit);
		feedBack = (Button) findViewById(R.id.feed_back);
		feedSubmit = (Button) findViewById(R.id.feed_submit);

		feedBack.setOnClickListener(mOnClickListener);
		feedSubmit.setOnClickListener(mOnClickListener);
		searchBtn.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Base styling is applied first, then this screen's search bar gets the mode or the normal
		// colour.
		setMode();
	}

	private void setMode() {
		super.setMode(Constants.isModeOn);
		if (Constants.isModeOn)
			searchLayout.setBackgroundResource(R.color.category_bg_mode);
		else
			searchLayout.setBackgroundResource(R.color.orange);

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int ID = v.getId();
			switch (ID) {
			case R.id.feed_back:
				finish();
				break;
			case R.id.feed_submit:
				submitForm();
				break;
			case R.id.search_btn:
				String keyword = searchEdit.getText().toString();
				// An empty keyword only shows a hint. Otherwise the keyword is percent-encoded
				// into the search URL, so "a b" becomes "a%20b", and opened in WebBroswer as a
				// normal page.
				if (keyword.equals(""))
					showTips(getString(R.string.search_alert));
				else {
					Intent _intent = new Intent(FeedBackActivity.this,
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

	@Override
	public void onTitleSearchClick() {
		// Only VISIBLE and GONE are toggled, so an INVISIBLE bar stays as it is.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.startAnimation(toBottom);
			searchLayout.setVisibility(View.GONE);
		} else if (searchLayout.getVisibility() == View.GONE) {
			searchLayout.startAnimation(searchShowAnimation);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}

	private void submitForm() {
		String person = feedPerson.getText().toString();
		String tel = feedTel.getText().toString();
		String email = feedEmail.getText().toString();
		String suggestion = feedEdit.getText().toString();

		// Only the suggestion text is required. Name, phone and e-mail may be left empty and are
		// then sent as empty strings.
		if (suggestion.equals(""))
			showTips(getString(R.string.feedback_alert));
		else {
			// The map is built on the UI thread and is final so the worker thread can read it.
			final Map<String, String> map = new HashMap<String, String>();
			map.put("name", person);
			map.put("tel", tel);
			map.put("email", email);
			map.put("content", suggestion);
			map.put("version", Config.getInstance().getPackageVersion());
			map.put("clientInfoID", Config.getInstance().getClientInfoID());
			map.put("siteID", Config.getInstance().getSiteID());
			// 在后台线程提交，结果回到界面线程显示
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The post blocks until the server answers, which is why it runs off the main
					// thread; Android rejects network calls made on the main thread.
					final boolean result = new HttpUtils().postData(
							"http://feedback-server.example/suggestion/suggest.jsp?", map);
					// UI work must return to the main thread. On success the tip shows and the
					// form closes; on failure the form stays open with its text, so the user can
					// submit again.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result) {
								showTips(getString(R.string.feedback_submit_success));
								finish();
							} else {
								showTips(getString(R.string.feedback_submit_failed));
							}
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onModeChange() {
	}

}
