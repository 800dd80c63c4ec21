/*
 * Reads the configured style code from the Config singleton when created and opens the matching
 * home screen, then finishes itself so this dispatcher is not left on the back stack.
 */
package com.valleren.pifawang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valleren.pifawang.activity.common.WebBroswer;
import com.valleren.pifawang.activity.entry.GridStyle;
import com.valleren.pifawang.activity.entry.ListNoStyle;
import com.valleren.pifawang.activity.entry.ListStyle;
import com.valleren.pifawang.activity.entry.TableStyle;
import com.valleren.pifawang.config.Config;
import com.valleren.pifawang.config.Constants;

/**
 * 项目首页样式控制器，根据配置中的样式编号来转入不同的样式首页
 * 
 *
 */
public class DispatcherController extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The code is compared as a string against values such as "001" to "004" and the
		// direct-website constant, so it must be in that exact text form.
		String TypeCode = Config.getInstance().getStyleNo();
		System.out.println("--------------------"+TypeCode);
		JumpToStyle(TypeCode);
	}

	
	/**
	 * Each matching branch starts its target activity and then calls finish(). If the code matches
	 * no branch, nothing is started and this activity stays open with no content view.
	 */
	private void JumpToStyle(String TypeCode) {
		System.out.println("--------------------"+TypeCode);
		if (TypeCode.equals("001")) {		
			Intent intent = new Intent(DispatcherController.this,
					TableStyle.class);
			startActivity(intent);
			finish();
		} 
		else if (TypeCode.endsWith("002")) {
			Intent intent = new Intent(DispatcherController.this,
					ListStyle.class);
			startActivity(intent);
			finish();
		} 
		else if (TypeCode.equals("003")) {		
			Intent intent = new Intent(DispatcherController.this,
					ListNoStyle.class);
			startActivity(intent);
			finish();
		} 
		else if (TypeCode.equals("004")) {		
			Intent intent = new Intent(DispatcherController.this,
					GridStyle.class);
			startActivity(intent);
			finish();
		} 
		else if (TypeCode.equals(Constants.START_MODE_DIRECT_WEBSITE)) {		
			Intent intent = new Intent(DispatcherController.this,
					WebBroswer.class);
			// Only this branch passes an extra: the boolean "isStartup", set to true.
			intent.putExtra("isStartup", true);
			startActivity(intent);
			finish();			
		}
		
	

	
}

}
