/*
 * The simplest card: a title, a time and a divider. It inflates its layout once and reuses the
 * view on later inView calls. push reads the same bundle keys as the other cards, but bindItem
 * applies only the title, the time, the divider colour and the title colour chosen by readFlag.
 * push must come after inView, since bindItem uses the cached holder.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.kdslibs.card.Settings;
import com.fennovik.stocknews.R;

/**
 * 标题+时间的样式的Card
 */

public class CardNum_10 implements Card {
    private Context context;
    /**
     * Set on the first inflate and returned by every later inView call.
     */
    private View convertView;
    private ViewHolder type0ViewHolder;

    public CardNum_10(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View inView(LayoutInflater inflater) {
        // A null root means no parent layout params are applied while inflating.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kds_news_fragment_news_item_type10, null);
            type0ViewHolder = new ViewHolder(convertView);
        }
        return convertView;
    }

    @Override
    public View inView(LayoutInflater inflater, int layoutId) {
        // layoutId takes effect only on the first call, and that layout needs the item_title,
        // tv_time and divider ids.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            type0ViewHolder = new ViewHolder(convertView);
        }
        return convertView;
    }

    @SuppressLint("NewApi")
    private void bindItem(ItemData item, CardSettings settings) {

        // A missing dividerColor key reads as 0.
        type0ViewHolder.divider.setBackgroundColor(item.dividerColor);
        type0ViewHolder.item_title.setText(item.title);

        type0ViewHolder.tv_time.setText(item.time);

        // readFlag chooses between the two title colours from the item bundle.
        if (!settings.readFlag) {
            type0ViewHolder.item_title.setTextColor(item.readTitleNormalColor);
        } else {
            type0ViewHolder.item_title.setTextColor(item.readTitleSelectedColor);
        }

    }

    @Override
    public void push(Bundle itemBundle, Bundle settingBundle) {

        // For a missing key, getString returns null and getInt returns 0.
        ItemData item = new ItemData();
        if (itemBundle != null) {
            item.imgsrc1 = itemBundle.getString("imgsrc1");
            item.newsId = itemBundle.getString("newsId");
            item.title = itemBundle.getString("title");
            item.digest = itemBundle.getString("digest");
            item.source = itemBundle.getString("source");
            item.time = itemBundle.getString("time");
            item.readTitleNormalColor = itemBundle.getInt("readTitleNormalColor");
            item.readTitleSelectedColor = itemBundle.getInt("readTitleSelectedColor");
            item.dividerColor = itemBundle.getInt("dividerColor");
        }

        // The defaults hold only when settingBundle is null; a missing readFlag key in a non-null
        // bundle reads as false.
        CardSettings settings = new CardSettings();
        if (settingBundle != null) {

            settings.groupFunType = settingBundle.getString("groupFunType");
            settings.hasIcon = settingBundle.getBoolean("hasIcon");
            settings.readFlag = settingBundle.getBoolean("readFlag");
            settings.newsType = settingBundle.getInt("newsType");
        }
        bindItem(item, settings);
    }

    /**
     * Same settings shape as the other cards, but bindItem reads only readFlag.
     */
    class CardSettings extends Settings {
        public String groupFunType = "";
        public boolean hasIcon = true;
        public boolean readFlag = false;
        public int newsType = 0;// 0新闻，1视频，2专题
    }

    public static class ItemData {
        public String imgsrc1;
        public String newsId;
        public String title;
        public String digest;
        public String source;
        public String time;
        public int dividerColor;
        public int readTitleNormalColor;
        public int readTitleSelectedColor;
    }

    /**
     * Looks up only the three views that this card binds.
     */
    private class ViewHolder {
        public TextView item_title;
        public TextView tv_time;
        public View divider;

        public ViewHolder(View view) {
            item_title = (TextView) view.findViewById(R.id.item_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * The card holds no lifecycle state, so these hooks are empty.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onEvent(CardEvent cardEvent) {

    }
}
