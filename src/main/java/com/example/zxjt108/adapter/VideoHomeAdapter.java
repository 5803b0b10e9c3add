/*
 * Feeds a list view from a list of VideoStuffInfo items, showing each item's staff name followed
 * by its relay server in a single TextView row. getView inflates the row layout only when no
 * recycled view is offered. It caches the TextView in a ViewHolder stored as the view's tag, then
 * fills that TextView from the item at the given position. Items whose status is not 0 get a
 * hidden row.
 */
package com.example.zxjt108.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zxjt108.info.VideoStuffInfo;
import com.example.zxjt108.video.R;

import java.util.List;

public class VideoHomeAdapter extends BaseAdapter {

    private Context context;
    private List<VideoStuffInfo> data;
    /**
     * Shared holder for the row being bound; getView reassigns it on every call, so it only has
     * meaning during one call.
     */
    private ViewHolder holder = null;

    public VideoHomeAdapter(Context context, List<VideoStuffInfo> data) {
        this.data = data;
        this.context = context;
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
        // Every position reports the same id, 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row's root are not applied here.
            convertView = View.inflate(context, R.layout.vediohome_abapter, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.name_tv = (TextView) convertView
                    .findViewById(R.id.vedio_text);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Objects that are not VideoStuffInfo fall back to their toString text.
        Object object = data.get(position);
        if (object instanceof VideoStuffInfo) {
            VideoStuffInfo videoStuffInfo = (VideoStuffInfo) object;
            if (videoStuffInfo.getStatus() == 0) {
                // a recycled row may have been hidden for another item
                holder.name_tv.setVisibility(View.VISIBLE);
                // For staff name X and relay server Y the row reads "X(Y)".
                holder.name_tv.setText(videoStuffInfo.getStaffName()+"("+videoStuffInfo.getRelayServer()+")");
                holder.name_tv.setTextSize(18);
                holder.name_tv.setPadding(8, 8, 8, 8);
            } else {
                holder.name_tv.setVisibility(View.GONE);
            }
        } else {
            holder.name_tv.setText(object.toString());
        }
        return convertView;
    }

    class ViewHolder {
        TextView name_tv;
        }
}
