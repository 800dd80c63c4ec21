/*
 * Supplies the scan-history list with one row per SiteHistory, showing only its name in a text
 * color chosen by the global Constants.isModeOn flag. The adapter holds the caller's list and
 * ListView by reference, so changes made to that list appear the next time the list lays out its
 * rows.
 */
package com.valleren.pifawang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.pifawang.R;
import com.valleren.pifawang.config.Constants;
import com.valleren.pifawang.data.SiteHistory;

import java.util.List;

/*扫描历史 列表控件扫描*/
public class HistoryListAdapter extends BaseAdapter {
    Context context;
    List<SiteHistory> data;
    ListView listview;
    public HistoryListAdapter(Context context, List<SiteHistory> data,
                              ListView listview) {
        this.context = context;
        this.listview = listview;
        this.data = data;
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
        // Ignores the recycled convertView and instead reuses the row already shown for this
        // position: with position 12 and first visible position 10, child index 2 is taken, while
        // off-screen positions give null and a fresh row is inflated.
        int index = position - listview.getFirstVisiblePosition();
        convertView = listview.getChildAt(index);
        LayoutInflater lf = LayoutInflater.from(context);
        SiteHistory siteHistory;
        if (convertView == null) {
            convertView = lf.inflate(R.layout.scan_record_listview_item, null);
        }
        TextView tv = (TextView) convertView
                .findViewById(R.id.scan_record_list_item_text);

        siteHistory = data.get(position);

        String name = siteHistory.getName();

        tv.setText(name);
        // White text while the mode flag is on, black otherwise.
        if (Constants.isModeOn) {
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
