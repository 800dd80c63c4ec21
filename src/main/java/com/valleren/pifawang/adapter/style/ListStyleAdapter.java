/*
 * Binds each Block to a ListView row holding one icon and a name. The icon name is set as the
 * ImageView's tag before AsyncAssetImageLoader is asked for the drawable; a drawable returned at
 * once is shown directly, otherwise the launcher placeholder stays until the loader's callback
 * finds the view by that tag and replaces it.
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

public class ListStyleAdapter extends BaseAdapter {
    Context context;
    List<Block> data;
    ListView listview;
    AsyncAssetImageLoader loader;

    public ListStyleAdapter(Context context, List<Block> data,
                            ListView listview) {
        this.context = context;
        this.listview = listview;
        this.data = data;
        loader = new AsyncAssetImageLoader(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the child already displayed for this position (position minus first visible
        // position) rather than the convertView argument, inflating a fresh row only when that
        // child is null.
        int index = position - listview.getFirstVisiblePosition();
        convertView = listview.getChildAt(index);
        LayoutInflater lf = LayoutInflater.from(context);
        Block block;
        if (convertView == null) {
            convertView = lf.inflate(R.layout.list_style_item, null);
        }

        block = data.get(position);

        ImageView icon = (ImageView) convertView
                .findViewById(R.id.list_style_leftimage);
        String imgName = block.getIcon();
        icon.setTag(imgName);
        // Writes each requested icon name to the app logger.
        Logger.log(imgName);
        Drawable cachedImage = loader.loadDrawable(imgName,
                new ImageCallback() {
                    public void imageLoaded(Drawable imageDrawable,
                                            String imageUrl) {
                        // Only a view in this list still tagged with the returned name gets the
                        // drawable; if the row now shows a block with a different icon, nothing is
                        // set on it.
                        ImageView imageViewByTag = (ImageView) listview
                                .findViewWithTag(imageUrl);
                        if (imageViewByTag != null) {
                            imageViewByTag.setImageDrawable(imageDrawable);
                        }
                    }
                });
        if (cachedImage != null) {
            icon.setImageDrawable(cachedImage);
        } else {
            icon.setImageResource(R.drawable.ic_launcher);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.list_style_text);
        tv.setText(block.getName());

        return convertView;
    }
}
