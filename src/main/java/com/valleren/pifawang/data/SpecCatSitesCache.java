/*
 * Caches the text and image child views found under one item view, so each id is looked up once,
 * and keeps a URL string alongside them.
 */
package com.valleren.pifawang.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.pifawang.R;

public class SpecCatSitesCache
{
	 public SpecCatSitesCache(View mV)
	 {
		 view = mV;
	 }
	 
	 public TextView getText() 
	 {
		 // The first call searches the view tree, and later calls return the stored reference.
		 if(text == null) 
		 {
			 text = (TextView)view.findViewById(R.id.spec_site_text);
		 }
		 return text;
	 }
	  
	 public ImageView getImage() 
	 {
		 if(image == null) 
		 {
			 image = (ImageView) view.findViewById(R.id.spec_site_image);
		 }
		 return image;
	 }
	 public void setUrl(String url)
	 {
		 this.url = url;
	 }
	 
	 public String getUrl()
	 {
		 return url;
	 }
	 
	    TextView text;
	    ImageView image;
	    String url;
	    View view;
}
