/*
 * Feeds a GridView with one cell per SitesInfo, showing the site name and a fixed launcher-icon
 * background, with the site's image name stored as the ImageView's tag. Each cell's child views
 * are held in a SpecCatSitesCache stored as the cell's tag, so a reused cell skips the view
 * lookups done at inflation.
 */
package com.valleren.pifawang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.SitesInfo;
import com.valleren.pifawang.data.SpecCatSitesCache;
import com.valleren.pifawang.utils.AsyncAssetImageLoader;

import java.util.List;

public class SpecificDirAdapter extends BaseAdapter {

	Context context;
	List<SitesInfo> data;
	AsyncAssetImageLoader asyncImageLoader;
    GridView gridView;

	public SpecificDirAdapter(Context context, List<SitesInfo> data,
			GridView gridView) {
		this.context = context;
		this.data = data;
		this.gridView = gridView;
		asyncImageLoader = new AsyncAssetImageLoader(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        SpecCatSitesCache cache;
        SitesInfo sinfo;
        String imgName, name;

		// Positions past the end of the list skip all binding and hand back the convertView
		// unchanged, which may be null.
		if (position <= data.size() - 1) {
			// Reuses the visible child at position minus the first visible position, not the
			// recycled view the grid passes in.
			int index = position - gridView.getFirstVisiblePosition();
			convertView = gridView.getChildAt(index);
            sinfo = data.get(position);

			LayoutInflater lf = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = lf.inflate(R.layout.spec_site_item, null);
                cache = new SpecCatSitesCache(convertView);

                convertView.setTag(cache);
			} else {
                // Cells found in the grid were built by the branch above, so their tag holds the
                // cache object.
                cache = (SpecCatSitesCache) convertView.getTag();
			}

            imgName = sinfo.getImageName();
            name = sinfo.getName();

			TextView tv = cache.getText();
			tv.setText(name);
			if (Constants.isModeOn) {
				tv.setTextColor(Color.WHITE);
			} else {
				tv.setTextColor(Color.BLACK);
			}

			ImageView view = cache.getImage();
			view.setTag(imgName);
			view.setBackgroundResource(R.drawable.ic_launcher);
		}
		return convertView;
	}

}
