/*
 * Binds a flat list of favourite news items into reusable card views for a sectioned
 * pull-to-refresh list that shows a single section with no visible header. Rows whose item has a
 * stock name get one card carrying stock code and name. Every other row gets a generic card with
 * image, digest and source. setDatas stores the list and reloads title and divider colours from
 * the skin, and getItemView copies those colours into each card's data bundle.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KDS_FragmentFavoritesAdapter extends SectionedBaseAdapter implements SkinManager.OnSkinChangeListener {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Adapter-wide read flag put into every card's properties; stock rows also get the item's own
     * readFlag string in the data bundle.
     */
    private boolean readFlag = false;
    public String sinceId = "";
    /**
     * Title and divider colours start at these built-in values and are replaced from the skin
     * whenever onSkinChanged or setDatas runs.
     */
    private int itemTitleNormalColor = -13421773;
    private int itemTitleSelectedColor = -7829368;
    private int dividerColor = -2368549;
    private List<Item_newsListItemData> itemList;

    private CardManager cardManager;

    public KDS_FragmentFavoritesAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Cards are created through the provider registered under this name.
        cardManager = new CardManager("NewsCardProvider");
    }

    /**
     * 为不同新闻类型设置类型标识
     */
    private ArrayList<String> funTypeList;

    public void setFunTypes(ArrayList<String> funTypeList) {
        this.funTypeList = funTypeList;
    }

    /**
     * 获得指定位置的一般新闻的类型标识
     */
    public String getFunType(int secIndex, int itemIndex) {
        // Returns "" when no list was set or it is empty. Otherwise it returns the entry at
        // itemIndex, so itemIndex must be below the list's size.
        String funType = "";
        if (funTypeList != null && funTypeList.size() != 0) {
            funType = funTypeList.get(itemIndex);
        }
        return funType;
    }

    public void setDatas(List<Item_newsListItemData> itemList) {
        this.itemList = itemList;
        // Called with null only to reread the skin colours, so rows bound afterwards use the
        // current skin.
        this.onSkinChanged(null);
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCountForSection(int section) {
        // A null list counts as zero rows until setDatas supplies one.
        return this.itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int section, int position) {
        return this.itemList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int section, int position) {
        Item_newsListItemData item = (Item_newsListItemData) getItem(section, position);
        // Type 0 marks stock news (non-empty name) and type 1 all other news; for example an item
        // with name "" gets type 1. The two values match getItemViewTypeCount.
        return !TextUtils.isEmpty(item.name) ? 0 : 1;
    }

    @Override
    public int getItemViewTypeCount() {
        return 2;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        int itemViewType = this.getItemViewType(section, position);
        System.out.println("getView " + position + " " + convertView);
        Item_newsListItemData item = (Item_newsListItemData) getItem(0, position);

        int newsType = StringUtils.toInt(item.newsType);
        // A view is built only when none is recycled. Because the list recycles by view type, a
        // reused view already carries the card matching this row's type in its tag.
        if (convertView == null) {
            if (itemViewType == 0) {
                Card card = cardManager.card(6);
                convertView = card.inView(inflater);
                convertView.setTag(card);
            } else if (itemViewType == 1) {
                Card card = cardManager.card(0);
                convertView = card.inView(inflater);
                convertView.setTag(card);
            }
        }
        // Stock rows pass title, time, code, stock name, colours, id, the item's read flag and
        // funType. The adapter-wide readFlag goes in the properties bundle.
        if (itemViewType == 0 && item != null) { //个股新闻
            Bundle inProps = new Bundle();
            inProps.putBoolean("readFlag", readFlag);
            Bundle data = new Bundle();
            data.putString("title", item.title);
            data.putString("time", item.timeShow);
            data.putString("code", item.code);
            data.putString("stockName", item.name);
            data.putInt("readTitleNormalColor", itemTitleNormalColor);
            data.putInt("readTitleSelectedColor", itemTitleSelectedColor);
            data.putInt("dividerColor", dividerColor);
            data.putString("newsId", item.newsId);
            data.putString("readFlag", item.readFlag);
            data.putString("funType", item.funType);
            ((Card) convertView.getTag()).push(data, inProps);
        } else if (itemViewType == 1 && item != null) {  //普通新闻
            Bundle inProps = new Bundle();
            // Generic rows are drawn without an icon and get newsType, parsed from the item's
            // string, as a property.
            inProps.putBoolean("hasIcon", false);
            inProps.putBoolean("readFlag", readFlag);
            inProps.putInt("newsType", newsType);
            Bundle data = new Bundle();
            data.putString("imgsrc1", item.imgsrc1);
            data.putString("newsId", item.newsId);
            data.putString("title", item.title);
            data.putString("digest", item.digest);
            data.putString("source", item.source);
            data.putString("time", item.timeShow);
            data.putInt("readTitleNormalColor", itemTitleNormalColor);
            data.putInt("readTitleSelectedColor", itemTitleSelectedColor);
            data.putInt("dividerColor", dividerColor);
            ((Card) convertView.getTag()).push(data, inProps);
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle leftArrowAnimation) {
        // Each call returns a fresh, gone view, so the single section shows no header;
        // isHideFloatView also keeps the floating header hidden.
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean isHideFloatView() {
        return true;
    }

    @Override
    public void currentHeaderFloatView(View convertView) {
    }

    @Override
    public void onSkinChanged(String newSkinName) {
        // Each key falls back to the same built-in value the field starts with.
        itemTitleNormalColor = SkinManager.getColor("news_List_Item_Normal_TitleTextColor", -13421773);
        itemTitleSelectedColor = SkinManager.getColor("news_List_Item_Selected_TitleTextColor", -7829368);
        dividerColor = SkinManager.getColor("news_List_Item_DividerColor", -2368549);
    }
}
