/*
 * Fills a GridView with one cell per Block, showing its name and an icon loaded from assets by
 * AsyncAssetImageLoader. A GridStyleCache stored as each cell's tag holds the text and image
 * views, and the ImageView itself is tagged with the icon name so the loader's callback can find
 * it later. An icon that loadDrawable returns at once is shown immediately; otherwise a launcher
 * placeholder stays until the callback sets the drawable.
 */
package com.valleren.pifawang.adapter.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.data.GridStyleCache;
import com.valleren.pifawang.interfaces.ImageCallback;
import com.valleren.pifawang.utils.AsyncAssetImageLoader;

import java.util.List;

public class GridStyleAdapter extends BaseAdapter {

	Context context;
	List<Block> data;
	AsyncAssetImageLoader asyncImageLoader;
	GridView gridView;

	public GridStyleAdapter(Context context, List<Block> mainData,
			GridView gridView) {
		this.context = context;
		data = mainData;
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
		GridStyleCache cache;

		Block block;

		String imgName, name;

		// Out-of-range positions bind nothing and return the convertView as given.
		if (position <= data.size() - 1) {
			int index = position - gridView.getFirstVisiblePosition();
			// Takes the cell already on screen at position minus the first visible position rather
			// than the recycled view argument.
			convertView = gridView.getChildAt(index);
			block = data.get(position);

			LayoutInflater lf = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = lf.inflate(R.layout.grid_style_item, null);
				cache = new GridStyleCache(convertView);

				convertView.setTag(cache);
			} else {
				cache = (GridStyleCache) convertView.getTag();
			}

			imgName = block.getIcon();
			name = block.getName();

			TextView tv = cache.getText();
			tv.setText(name);
			if (Constants.isModeOn) {
				tv.setTextColor(Color.WHITE);
			} else {
				tv.setTextColor(Color.BLACK);
			}

		
			ImageView view = cache.getImage();
			// The tag must be set before loadDrawable so the callback's findViewWithTag can match
			// this view.
			view.setTag(imgName);
			Drawable cachedImage = asyncImageLoader.loadDrawable(imgName,
					new ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// Searches the whole grid by the name handed back, so if this cell has
							// since been tagged with another icon the drawable goes to whichever
							// view still carries that name, or nowhere.
							ImageView imageViewByTag = (ImageView) gridView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				view.setImageDrawable(cachedImage);
			} else {
				view.setImageResource(R.drawable.ic_launcher);
			}
		}
		return convertView;
	}

}
