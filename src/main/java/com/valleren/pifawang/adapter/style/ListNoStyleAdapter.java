/*
 * Binds Blocks to ListView rows that alternate between two arrangements of one layout: even
 * positions show the icon on the left and the name on the right, odd positions the reverse. Each
 * row hides the unused icon and text view with GONE, tags the shown ImageView with the icon name,
 * and asks AsyncAssetImageLoader for the drawable, showing one returned at once or the launcher
 * placeholder until the callback finds the view by tag in the list.
 */
package com.valleren.pifawang.adapter.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.data.Block;
import com.valleren.pifawang.interfaces.ImageCallback;
import com.valleren.pifawang.log.Logger;
import com.valleren.pifawang.utils.AsyncAssetImageLoader;

import java.util.List;

public class ListNoStyleAdapter extends BaseAdapter {
	Context context;
	List<Block> data;
	ListView listview;
	AsyncAssetImageLoader loader;

	public ListNoStyleAdapter(Context context, List<Block> data,
			ListView listview) {
		this.context = context;
		this.listview = listview;
		this.data = data;
		loader = new AsyncAssetImageLoader(context);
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
		// Takes the row currently on screen at position minus the first visible position instead
		// of the passed convertView; null means the row is off-screen, and a new one is inflated
		// without a parent.
		int index = position - listview.getFirstVisiblePosition();
		convertView = listview.getChildAt(index);
		LayoutInflater lf = LayoutInflater.from(context);
		Block block;
		if (convertView == null) {
			convertView = lf.inflate(R.layout.list_style_item_no, null);
		}

		
		block = data.get(position);
		// Example: position 4 comes here (icon left, name right); position 5 takes the else branch
		// (name left, icon right).
		if (position % 2 == 0) { // 右边布局
			ImageView rightIcon = (ImageView) convertView
					.findViewById(R.id.list_style_rightimage);
			ImageView leftIcon = (ImageView) convertView
					.findViewById(R.id.list_style_leftimage);
			rightIcon.setVisibility(View.GONE);

			String imgName = block.getIcon();
			// Tagging before the load lets the callback below locate this icon by name.
			leftIcon.setTag(imgName);
			Logger.log(imgName);
			Drawable cachedImage = loader.loadDrawable(imgName,
					new ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// Looks the view up by the returned name across the whole list, so the
							// drawable lands on any row still tagged with it and is dropped if
							// none is.
							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				leftIcon.setImageDrawable(cachedImage);
			} else {
				leftIcon.setImageResource(R.drawable.ic_launcher);
			}
			TextView tv_right = (TextView) convertView
					.findViewById(R.id.list_style_right_text);
			TextView tv_left = (TextView) convertView
					.findViewById(R.id.list_style_left_text);
			tv_left.setVisibility(View.GONE);
			tv_right.setText(block.getName());
		} else {
			ImageView leftIcon = (ImageView) convertView
					.findViewById(R.id.list_style_leftimage);
			ImageView rightIcon = (ImageView) convertView
					.findViewById(R.id.list_style_rightimage);
			// Mirror of the even branch: the left icon and right text are hidden, the right icon
			// and left text are filled.
			leftIcon.setVisibility(View.GONE);

			String imgName = block.getIcon();
			rightIcon.setTag(imgName);
			Logger.log(imgName);
			Drawable cachedImage = loader.loadDrawable(imgName,
					new ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) listview
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				rightIcon.setImageDrawable(cachedImage);
			} else {
				rightIcon.setImageResource(R.drawable.ic_launcher);
			}
			TextView tv_left = (TextView) convertView
					.findViewById(R.id.list_style_left_text);
			TextView tv_right = (TextView) convertView
					.findViewById(R.id.list_style_right_text);
			tv_right.setVisibility(View.GONE);
			tv_left.setText(block.getName());
		}
		return convertView;
	}

}
