/*
 * Shows a form with no title bar for adding a favourite site by name and URL, stored through
 * DataManager. The activity registers itself with the shared Config instance in onCreate and
 * removes itself in onDestroy, so the two calls must stay paired. Saving checks both fields, adds
 * an http scheme when none is present, reports success or failure with a short toast and closes
 * the form; cancel just closes it.
 */
package com.valleren.pifawang.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valleren.pifawang.R;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.data.SitesInfo;
import com.valleren.pifawang.database.DataManager;

public class AddFavorActivity extends Activity {
    EditText SiteName,SiteUrl;
    Button addBtn,cancelBtn,searchBtn;
    LinearLayout searchLayout;
    EditText searchEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_favorsite);
        Config.getInstance().addActivity(this);
        intiViews();
    }
    @Override
    protected void onDestroy() {
        Config.getInstance().removeActivity(this);
        super.onDestroy();
    }
    private void intiViews(){
        SiteName=(EditText)findViewById(R.id.add_edit_name);
        SiteUrl=(EditText)findViewById(R.id.add_edit_url);
        addBtn=(Button)findViewById(R.id.add_save);
        cancelBtn=(Button)findViewById(R.id.add_cancel);
        addBtn.setOnClickListener(mOnClickListener);
        cancelBtn.setOnClickListener(mOnClickListener);
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int ID = v.getId();
			switch (ID) {
			case R.id.add_save:
			    String name=SiteName.getText().toString();
			    String url=SiteUrl.getText().toString();
			    if(name.equals("")||url.equals("")){//判断必须要填写字段
			        showTips(getString(R.string.alert_not_null));
			        // Returning here keeps the form open so the missing field can be filled in.
			        return;
			    }
			    if(!url.contains("http://") && !url.contains("https://")) url="http://"+url;//缺少协议时补上
                SitesInfo site=new SitesInfo();
                site.setName(name);
                site.setUrl(url);
                // Every favourite added here gets the same icon name, site_icon.
                site.setImageName("site_icon");
			    DataManager dataManager=new DataManager(AddFavorActivity.this);
			    boolean isFlag=dataManager.addFavorSite(site);
			    String tips;
			    if(isFlag){//添加成功
			        tips=getString(R.string.add_favor_success);
			    }else{
			        tips=getString(R.string.add_favor_failed);//添加失败
			    }
			    showTips(tips);
			    // The form closes whether the insert succeeded or failed; the toast is the only
			    // report of the result.
			    finish();
				break;
				case R.id.add_cancel:
				    finish();
				break;
			}
        }
    };
    private void showTips(String s){
        Toast.makeText(AddFavorActivity.this, s, Toast.LENGTH_SHORT).show();
    }

}
