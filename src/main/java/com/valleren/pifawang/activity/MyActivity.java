/*
 * Base activity for the app's screens. It puts a custom title bar over the table_style_activity
 * layout and registers itself with the Config singleton from onCreate until onDestroy. It also
 * builds a popup menu for bookmarks, history, about, feedback, SMS sharing, the day/night toggle
 * and an exit confirmation. One click listener routes both the title search icon and every menu
 * item by view id. The day/night flag lives in the static Constants.isModeOn and is loaded from
 * and saved to the private "mobileportal" SharedPreferences file. Subclasses decide what a search
 * click does and how to react after a mode change.
 */
package com.valleren.pifawang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.common.AboutActivity;
import com.valleren.pifawang.activity.common.FavoriteSiteActivity;
import com.valleren.pifawang.activity.common.FeedBackActivity;
import com.valleren.pifawang.activity.common.ScanRecordActivity;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;

public abstract class MyActivity extends Activity {

	public ImageView titleSearch;
	public TextView titleHint;
	public TextView titleLogo;
	public TextView titleRight;
	/**
	 * These animations are built in onCreate and exposed for subclasses; nothing in this class
	 * starts them.
	 */
	public TranslateAnimation searchShowAnimation;
	public TranslateAnimation popShowAnimation;
	public TranslateAnimation leftInAnimation;
	public TranslateAnimation leftOutAnimation;
	public ScaleAnimation toTopleft;
	public TranslateAnimation toBottom;
	LinearLayout bookmark;
	LinearLayout history;
	public LinearLayout mode;
	LinearLayout quit;
	LinearLayout about;
	LinearLayout share;
	LinearLayout feedback;
	ImageView pop_dismiss;
	TextView modeText;
	public View mMenuView;
	public PopupWindow popMenu;
	/**
	 * Assigned in onCreate before initPopMenu runs, because initPopMenu gets its LayoutInflater
	 * through this reference.
	 */
	Activity _act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView. The custom title
		// layout can only be applied after the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.table_style_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		// Paired with removeActivity in onDestroy, so Config holds this activity only while it is
		// alive.
		Config.getInstance().addActivity(this);
		// Must run before setMode is ever called, since setMode recolors the title views looked up
		// here.
		initViews();
		_act = this;
		initPopMenu();
		initAnimations();
	}

	@Override
	protected void onDestroy() {
		Config.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void showTips(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	private void initViews() {

		titleHint = (TextView) findViewById(R.id.title_hint);

		titleLogo = (TextView) findViewById(R.id.title_logo);

		titleRight = (TextView) findViewById(R.id.title_right);
		// The title bar shows the app name taken from Config.
		titleLogo.setText(Config.getInstance().getName());

			titleHint.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.VISIBLE);
		

		titleSearch = (ImageView) findViewById(R.id.title_search);
		// The search icon shares titleOnClickListener with the popup items and is told apart by
		// its id, R.id.title_search.
		titleSearch.setOnClickListener(titleOnClickListener);

	}

	private void initAnimations() {
		// Starts one own width to the right and one own height above its final place, then slides
		// into place over 500 ms.
		searchShowAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		// Moves from the normal position down by one own height.
		toBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		searchShowAnimation.setDuration(500);
		toBottom.setDuration(500);

		// Rises from one own height below into place in 300 ms.
		popShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				1, Animation.RELATIVE_TO_SELF, 0);

		popShowAnimation.setDuration(300);

		leftInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				-1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0);
		leftInAnimation.setDuration(300);

		// Starts one own width to the right and ends at the normal position.
		leftOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		leftOutAnimation.setDuration(300);
		// Shrinks X and Y from full size to zero, pivoting on the view's top-left corner.
		toTopleft = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0);
		toTopleft.setDuration(300);
	}

	public void initPopMenu() {
		LayoutInflater inflater = (LayoutInflater) _act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_layout_test, null);
		bookmark = (LinearLayout) mMenuView.findViewById(R.id.pop_lay_bookmark);
		history = (LinearLayout) mMenuView.findViewById(R.id.pop_lay_history);
		mode = (LinearLayout) mMenuView.findViewById(R.id.pop_lay_mode);
		about = (LinearLayout) mMenuView.findViewById(R.id.pop_lay_about);
		quit = (LinearLayout) mMenuView.findViewById(R.id.pop_lay_exit);
		share = (LinearLayout) mMenuView.findViewById(R.id.pop_lay_share);
		feedback = (LinearLayout) mMenuView.findViewById(R.id.pop_lay_feedback);
		pop_dismiss = (ImageView) mMenuView.findViewById(R.id.pop_return);
		modeText = (TextView) mMenuView.findViewById(R.id.mode_text);

		// A missing key reads as false, so the first launch is in day mode. The label always names
		// the mode a tap would switch to: "day mode" while night mode is on.
		Constants.isModeOn = getBooleanPreference("isModeOn");

		if (Constants.isModeOn) {
			modeText.setText(R.string.day_mode);
		} else {
			modeText.setText(R.string.night_mode);
		}

		bookmark.setOnClickListener(titleOnClickListener);
		history.setOnClickListener(titleOnClickListener);
		mode.setOnClickListener(titleOnClickListener);
		about.setOnClickListener(titleOnClickListener);
		quit.setOnClickListener(titleOnClickListener);
		pop_dismiss.setOnClickListener(titleOnClickListener);
		share.setOnClickListener(titleOnClickListener);
		feedback.setOnClickListener(titleOnClickListener);
		// The popup is full width with its height wrapped to its content. It is focusable, and the
		// background drawable lets it react to touches outside and to the back key. 0xB0000000 is
		// black at alpha 0xB0 (176 of 255, about 69% opaque).
		popMenu = new PopupWindow(mMenuView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popMenu.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popMenu.setBackgroundDrawable(dw);
		popMenu.setAnimationStyle(android.R.style.Animation_Toast);
	}

	public View.OnClickListener titleOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int ID = v.getId();
			// Ids that match no case fall through and do nothing.
			switch (ID) {
			case R.id.title_search:
				onTitleSearchClick();
				break;
			case R.id.pop_return:
				if (popMenu.isShowing()) {
					popMenu.dismiss();
				}
				break;

			// ****************************小弹出菜单：
			case R.id.pop_lay_bookmark:
				Intent i = new Intent(_act, FavoriteSiteActivity.class);
				startActivity(i);
				if (popMenu.isShowing()) {
					popMenu.dismiss();
				}
				break;
			case R.id.pop_lay_history:
				Intent j = new Intent(_act, ScanRecordActivity.class);
				startActivity(j);
				if (popMenu.isShowing()) {
					popMenu.dismiss();
				}
				break;
			// Flips the flag and relabels the item, then persists the new state. After that it
			// recolors the title bar and finally calls the subclass hook, so the hook sees both
			// the new flag and the stored value.
			case R.id.pop_lay_mode:
				if (Constants.isModeOn) {
					Constants.isModeOn = false;
					modeText.setText(R.string.night_mode);
				} else {
					Constants.isModeOn = true;
					modeText.setText(R.string.day_mode);
				}
				saveModeState();
				setMode(Constants.isModeOn);
				onModeChange();
				if (popMenu.isShowing()) {
					popMenu.dismiss();
				}
				break;
			case R.id.pop_lay_about:
				Intent k = new Intent(_act, AboutActivity.class);
				startActivity(k);
				if (popMenu.isShowing()) {
					popMenu.dismiss();
				}
				break;
			case R.id.pop_lay_feedback:
				Intent q = new Intent(_act, FeedBackActivity.class);
				startActivity(q);
				if (popMenu.isShowing()) {
					popMenu.dismiss();
				}
				break;

			case R.id.pop_lay_share:
				// An "smsto:" URI with no number lets the user pick the recipient. The prefilled
				// body is the sms_body string with the download URL from Config appended.
				Uri smsUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
				String m = getString(R.string.sms_body);
				intent.putExtra("sms_body", m+Config.getInstance().getDownloadURL());
				startActivity(intent);

				if (popMenu.isShowing()) {
					popMenu.dismiss();
				}
				break;
				
			case R.id.pop_lay_exit:
				// The dialog belongs to the activity, not the popup, so dismissing the popup right
				// after does not close it.
				showDialog();
				if (popMenu.isShowing()) {
					popMenu.dismiss();
				}
				break;

			}
		}
	};

	public abstract void onTitleSearchClick();

	public abstract void onModeChange();

	public void showDialog() {

		// Confirm calls Config.exit(). Cancel has an empty handler, so the dialog just closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_hint);
		builder.setMessage(R.string.title_alert);
		builder.setPositiveButton(R.string.title_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Config.getInstance().exit();

					}
				});
		builder.setNegativeButton(R.string.title_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	// 存储isModeOn和MODEText的
	public void saveModeState() {
		// Writes the same "isModeOn" key that initPopMenu reads on the next start, and also stores
		// Constants.ModeText as a string entry.
		saveBooleanPreference("isModeOn", Constants.isModeOn);
		saveStringPreference("\u04b9\ufffd\ufffd\u0123\u02bd", Constants.ModeText);
	}

	/**
	 * Every preference helper here uses the same private "mobileportal" file. commit() writes
	 * synchronously, and its success result is not checked.
	 */
	public void saveStringPreference(String key, String value) {
		SharedPreferences prefs = getSharedPreferences("mobileportal", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getStringPreference(String key) {
		SharedPreferences prefs = getSharedPreferences("mobileportal", MODE_PRIVATE);
		// Returns null when the key has never been saved.
		String value = prefs.getString(key, null);
		return value;
	}

	public void saveBooleanPreference(String key, boolean value) {
		SharedPreferences prefs = getSharedPreferences("mobileportal", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBooleanPreference(String key) {
		SharedPreferences prefs = getSharedPreferences("mobileportal", MODE_PRIVATE);
		// Returns false when the key has never been saved.
		boolean value = prefs.getBoolean(key, false);
		return value;
	}

	/**
	 * Only the three title text views and the search icon are restyled; the popup menu keeps its
	 * look in both modes.
	 */
	public void setMode(boolean isModeOn) {
		if (isModeOn == false) {// 白天模式
			titleLogo.setBackgroundResource(R.color.title_bg);
			titleHint.setBackgroundResource(R.color.title_bg);
			titleRight.setBackgroundResource(R.color.title_bg);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector);
		} else {// 夜间模式
			titleLogo.setBackgroundResource(R.color.title_bg_mode);
			titleHint.setBackgroundResource(R.color.title_bg_mode);
			titleRight.setBackgroundResource(R.color.title_bg_mode);
			titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector_mode);
		}
	}
}
