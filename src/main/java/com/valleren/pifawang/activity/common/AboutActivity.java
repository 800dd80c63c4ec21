package com.valleren.pifawang.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.activity.MyActivity;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;

public class AboutActivity extends MyActivity{
	GestureDetector mGestureDetector;
	TextView tel,email,intro,copyright,intro_label,contact_label;
	ImageView logo;
	LinearLayout searchLayout;
	EditText searchEdit;
    Button searchBtn;
	LinearLayout rootLayout;
	View.OnTouchListener gestureListener; 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        // The detector must exist before any touch arrives, because dispatchTouchEvent and
        // onTouchEvent both call it with no null check.
        mGestureDetector = new GestureDetector(this, new MyGestureListener());  
        gestureListener = new View.OnTouchListener(){  
            @Override  
            public boolean onTouch(View v, MotionEvent event) { 
            	return mGestureDetector.onTouchEvent(event);
            }  
        };
        initViews();
    }
	/**
	 * Looks up every view from about_activity, so it must run after setContentView; changeMode
	 * relies on these fields, which holds because onResume always follows onCreate.
	 */
	private void initViews(){
		searchLayout=(LinearLayout)findViewById(R.id.search_layout);
		searchEdit=(EditText)findViewById(R.id.search_edit);
        searchBtn=(Button)findViewById(R.id.search_btn);
        rootLayout=(LinearLayout)findViewById(R.id.about_rootlay);
		tel=(TextView)findViewById(R.id.about_tel);
		logo=(ImageView)findViewById(R.id.about_logo);
		email=(TextView)findViewById(R.id.about_email);
		copyright=(TextView)findViewById(R.id.about_copyright);
		intro=(TextView)findViewById(R.id.about_intro);
		intro_label=(TextView)findViewById(R.id.about_intro_label);
		contact_label=(TextView)findViewById(R.id.about_contact_label);
		// These texts are read only once here, so later changes to Config do not show until the
		// activity is created again.
		tel.setText(Config.getInstance().getTel());
		email.setText(Config.getInstance().getEmail());
		copyright.setText(Config.getInstance().getCopyright());
		intro.setText(Config.getInstance().getIntroduction());
		searchBtn.setOnClickListener(btnOnClickListener);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Applied on every resume so the colours follow the current mode flag even when it changed
		// while another screen was in front.
		changeMode(Constants.isModeOn);
	}
	@Override  
    public boolean onTouchEvent(MotionEvent event)  
    {  
        return mGestureDetector.onTouchEvent(event);  

    }
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
	        // once a gesture is recognized, cancel the touch for the child views
	        if (mGestureDetector.onTouchEvent(ev)) {
	            ev.setAction(MotionEvent.ACTION_CANCEL);
	        }
	        // The event still goes through normal dispatch after any rewrite, so child views
	        // receive the cancel instead of losing the event.
	        return super.dispatchTouchEvent(ev);
	 }
	 class MyGestureListener extends GestureDetector.SimpleOnGestureListener  
	    {  
	        @Override  
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  
	        {  
	            // A rightward move makes lengthX negative: start x 100 and end x 400 give -300,
	            // which closes the screen if 300 exceeds the minimum X distance and the vertical
	            // drift stays under the maximum Y distance.
	            float lengthX = e1.getX() - e2.getX(); 
	            if(lengthX < 0 && Math.abs(lengthX) > Constants.getFlingMinXDistance()  
	                	&& Math.abs(e1.getY() - e2.getY()) < Constants.getFlingMaxYDistance())
	            {  

	                finish();  
	                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right); 
	                
	            }  
	            // Returns false even after finishing, so the fling is never reported as consumed.
	            return false;  
	        }    

	    } 
	 /**
	  * Both branches set the same views, so a view added to one branch must also be added to the
	  * other or it keeps the previous mode's look; the search bar takes a colour resource in
	  * normal mode but plain black in the other.
	  */
	 public void changeMode(boolean isModeOn){
			if(!isModeOn){
				titleLogo.setBackgroundResource(R.color.title_bg);
				titleHint.setBackgroundResource(R.color.title_bg);
				titleRight.setBackgroundResource(R.color.title_bg);
				titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector);
				rootLayout.setBackgroundResource(R.color.category_bg);
				searchLayout.setBackgroundResource(R.color.orange);
				tel.setTextColor(Color.BLACK);
				email.setTextColor(Color.BLACK);
				intro.setTextColor(Color.BLACK);
				copyright.setTextColor(Color.BLACK);
				intro_label.setTextColor(Color.BLACK);
				contact_label.setTextColor(Color.BLACK);
			}else{
				titleLogo.setBackgroundResource(R.color.title_bg_mode);
				titleHint.setBackgroundResource(R.color.title_bg_mode);
				titleRight.setBackgroundResource(R.color.title_bg_mode);
				titleSearch.setBackgroundResource(R.drawable.title_search_bg_selector_mode);
				searchLayout.setBackgroundColor(Color.BLACK);
				rootLayout.setBackgroundResource(R.color.category_bg_mode);
				tel.setTextColor(Color.WHITE);
				email.setTextColor(Color.WHITE);
				intro.setTextColor(Color.WHITE);
				copyright.setTextColor(Color.WHITE);
				intro_label.setTextColor(Color.WHITE);
				contact_label.setTextColor(Color.WHITE);
			}
		}
		@Override
		public void onModeChange(){
			
		}
		private View.OnClickListener btnOnClickListener = new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				int ID = v.getId();
				switch (ID) {
				case R.id.search_btn:
					String searchText=searchEdit.getText().toString();
			        // An empty query only shows a tip and leaves the screen open; text made only
			        // of spaces is not empty and is searched.
			        if(searchText.equals("")){
			          showTips(getString(R.string.search_alert));
			          return ;
			        }
			        Intent _intent=new Intent(AboutActivity.this,WebBroswer.class);
			        _intent.putExtra("isFromCategory", false);
			        _intent.putExtra("isStartup", false);
			        // Uri.encode escapes the query, so "red shoes" is sent as red%20shoes.
			        _intent.putExtra("url","http://m.baidu.com/s?word="+Uri.encode(searchText));
			        startActivity(_intent);
					break;
				}
			}
		};
		
		@Override
	    public void onTitleSearchClick() {
			// Only VISIBLE and GONE are toggled; an INVISIBLE bar is left as it is. The animation
			// starts before the visibility change so it plays as the bar leaves or appears.
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.startAnimation(toBottom);
				searchLayout.setVisibility(View.GONE);
			}else if(searchLayout.getVisibility()==View.GONE){
				searchLayout.startAnimation(searchShowAnimation);
				searchLayout.setVisibility(View.VISIBLE);
			}
		}
}
