/*
 * Adds two plain holders to the news event type: the user's channel list and the other channels
 * with a selected column name, and a clicked item's parent view with its list position.
 */
package com.fennovik.stocknews.eventbus;

import android.support.annotation.Keep;
import android.view.View;

import com.fennovik.stocknews.channel.ChannelItem;

import java.util.List;

@Keep
public class StockNewsEvent extends NewsEvent{
    public static class ChannelListEvent {
        public String columnSelectName = null;
        public List<ChannelItem> userChannelList;
        public  List<ChannelItem> otherChannelList;
    }

    public static class ItemClickInfo {
        public View itemParentView;
        public int position;
    }
}
