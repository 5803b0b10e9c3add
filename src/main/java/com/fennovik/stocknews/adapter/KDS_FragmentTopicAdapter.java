/*
 * Feeds topic news into a sectioned list. itemList holds one map per section, keyed "topic0",
 * "topic1" and so on by row position, and the caller sets sectionCount separately. Each row's
 * layout code picks one of five view types. Text, right-image and right-video rows are bound
 * through cards from the card manager, while bottom-image and all-image rows use inflated layouts
 * cached in holder objects. A card row shows as read when its own readFlag says so or when its id
 * was added through setReadNewsId. setDatas and skin changes reload colours and notify the list to
 * rebind.
 */
package com.fennovik.stocknews.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.protocol.info.NewsItem;
import com.zentalix.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KDS_FragmentTopicAdapter extends SectionedBaseAdapter implements SkinManager.OnSkinChangeListener {
    private Context context;
    private LayoutInflater inflater;
    private int sectionCount;
    private List<Map<String, NewsItem>> itemList;
    private CardManager cardManager;
    /**
     * Label text indexed by newsType; only index 2 is read, since the image rows show a label only
     * when newsType is 2.
     */
    private String[] newsTypes = {"", "", "专题", "", "", ""};

    /**
     * Colours start at these built-in values and are replaced from the skin whenever onSkinChanged
     * or setDatas runs.
     */
    private int sectionHeaderBackgroundColor = -789517;
    private int itemTitleNormalColor = -13421773;
    private int itemTitleSelectedColor = -7829368;
    private int dividerColor = -2368549;

    /**
     * Ids marked read while this adapter lives. Duplicates are kept, and a newly added id only
     * shows once its row is bound again.
     */
    private List<String> readNewsIds = new ArrayList<String>();

    public KDS_FragmentTopicAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        cardManager = new CardManager("NewsCardProvider");
    }

    /**
     * The count is used as given. getCountForSection indexes itemList with each section, so it
     * must not exceed the number of maps passed to setDatas.
     */
    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public void setReadNewsId(String newsId) {
        readNewsIds.add(newsId);
    }

    public void setDatas(List<Map<String, NewsItem>> itemList) {
        this.itemList = itemList;
        this.onSkinChanged(null);
    }

    @Override
    public boolean isEmpty() {
        // Looks only at section 0, so the list counts as empty when the first topic has no rows,
        // whatever later sections hold.
        return getCountForSection(0) == 0;
    }

    @Override
    public Object getItem(int section, int position) {
        // Row 2 of a section is looked up as "topic2"; a missing key gives null.
        NewsItem bean =
                itemList.get(section).get("topic" + position);
        return bean;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        Logger.debug("测试测试测试", "getSectionCount =" + sectionCount);
        return sectionCount;
    }

    @Override
    public int getCountForSection(int section) {
        Map<String, NewsItem> map = itemList.get(section);
        // A null map counts as zero rows. The count is the map size, so keys are expected to run
        // from "topic0" to one below it; a gap leaves that position with a null item.
        return map == null ? 0 : map.size();
    }

    /**
     * View type codes returned by getItemViewType and switched on in getItemView. Their number
     * must stay equal to getItemViewTypeCount.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_RIGHTIMAGE = 1;
    private static final int TYPE_BOTTOMIMAGE = 2;
    private static final int TYPE_ALLIMAGE = 3;
    private static final int TYPE_RIGHTVIDEO = 4;

    /**
     * Maps the item's layout code to a view type.
     */
    @Override
    public int getItemViewType(int section, int position) {
        Map<String, NewsItem> beanMap = itemList.get(section);
        NewsItem bean = beanMap.get("topic" + position);
        String type = null;
        // A missing item or an empty layout string falls through to TYPE_TEXT, as does any
        // unlisted code: layout "7" gives TYPE_TEXT, while "3" gives TYPE_ALLIMAGE.
        if (null != bean && !TextUtils.isEmpty(bean.layout)) {
            type = bean.layout;
        }
        if (null != type) {
            if (type.equals("4")) {
                return TYPE_RIGHTVIDEO;
            } else if (type.equals("3")) {
                return TYPE_ALLIMAGE;
            } else if (type.equals("2")) {
                return TYPE_BOTTOMIMAGE;
            } else if (type.equals("1")) {
                return TYPE_RIGHTIMAGE;
            } else {
                return TYPE_TEXT;
            }
        } else {
            return TYPE_TEXT;
        }
    }

    @Override
    public int getItemViewTypeCount() {
        // Five, one per TYPE_ constant, so the list keeps a separate recycle pool for each.
        return 5;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(section, position);
        Map<String, NewsItem> beanMap = itemList.get(section);
        final NewsItem bean = beanMap.get("topic" + position);
        // Computed null-safely because a missing item still reaches this point; such a row gets a
        // view created but is never bound below.
        int newsType = bean == null ? 0 : StringUtils.toInt(bean.newsType);

        // Views are only built when none is recycled. Because the list recycles per view type, a
        // reused view's tag already holds the card or holder that the binding switch casts to.
        if (convertView == null) {
            switch (itemViewType) {
                case TYPE_TEXT:
                    // Text and right-image rows share the default view of card 0; they differ only
                    // in the hasIcon property set when binding.
                    Card card = cardManager.card(0);
                    convertView = card.inView(inflater);
                    convertView.setTag(card);
                    break;

                case TYPE_RIGHTIMAGE:
                    Card card1 = cardManager.card(0);
                    convertView = card1.inView(inflater);
                    convertView.setTag(card1);
                    break;

                case TYPE_BOTTOMIMAGE:
                    convertView = inflater.inflate(R.layout.kds_news_fragment_news_item_type1, null);
                    convertView.setTag(new BottomImageItemHolder(convertView));
                    break;

                case TYPE_ALLIMAGE:
                    convertView = inflater.inflate(R.layout.kds_news_fragment_news_item_type3, null);
                    convertView.setTag(new ImageItemHolder(convertView));
                    break;

                case TYPE_RIGHTVIDEO:
                    Card card4 = cardManager.card(0);
                    // Video rows use the same card 0, but inflated with the type4 layout.
                    convertView = card4.inView(inflater, R.layout.kds_news_fragment_news_item_type4);
                    convertView.setTag(card4);
                    break;
            }
        }


        if (bean != null) {

            switch (itemViewType) {
                case TYPE_TEXT:
                case TYPE_RIGHTIMAGE:
                case TYPE_RIGHTVIDEO:
                    Bundle inProps = new Bundle();
                    // Only plain text rows are drawn without an icon.
                    inProps.putBoolean("hasIcon", itemViewType != TYPE_TEXT);
                    // A row is read when the item's readFlag is anything but null or "false";
                    // otherwise it is read only if its id was added through setReadNewsId. For
                    // example readFlag "true" gives read, and so does readFlag null with the id in
                    // readNewsIds.
                    if (bean.readFlag == null || bean.readFlag.equals("false")) {
                        // 在这里，我们根据这条新闻是否在已读数据中,而设定其已读状态
                        if (readNewsIds.size() > 0 && readNewsIds.contains(bean.newsId)) {
                            inProps.putBoolean("readFlag", true);
                        } else {
                            inProps.putBoolean("readFlag", false);
                        }
                    } else {
                        inProps.putBoolean("readFlag", true);
                    }
                    inProps.putInt("newsType", newsType);
                    Bundle data = new Bundle();
                    data.putString("imgsrc1", bean.imgsrc1);
                    data.putString("newsId", bean.newsId);
                    data.putString("title", bean.title);
                    data.putString("digest", bean.digest);
                    data.putString("source", bean.source);

                    // An empty time, or exactly this placeholder text from the item, is shown as a
                    // blank time.
                    if (StringUtils.isEmpty(bean.timeShow) || "时间解析异常".equals(bean.timeShow)) {
                        data.putString("time", "");
                    } else {
                        data.putString("time", bean.timeShow);
                    }

                    data.putInt("readTitleNormalColor", itemTitleNormalColor);
                    data.putInt("readTitleSelectedColor", itemTitleSelectedColor);

                    data.putInt("dividerColor", dividerColor);
                    ((Card) convertView.getTag()).push(data, inProps);

                    break;

                case TYPE_BOTTOMIMAGE:
                    // Holder rows are filled directly. The title colour here comes only from the
                    // item's own readFlag, not from readNewsIds.
                    BottomImageItemHolder holder = (BottomImageItemHolder) convertView.getTag();
                    holder.divider.setBackgroundColor(dividerColor);
                    holder.item_title.setText(bean.title);
                    // Source text is only written when the inflated layout shows the source view.
                    if (holder.tv_source.getVisibility() == View.VISIBLE) {
                        holder.tv_source.setText(bean.source);
                    }
                    holder.tv_time.setText(bean.timeShow);

                    if (bean.readFlag == null || bean.readFlag.equals("false")) {
                        holder.item_title.setTextColor(itemTitleNormalColor);
                    } else {
                        holder.item_title.setTextColor(itemTitleSelectedColor);
                    }

                    // newsType 0 hides the label, and 2 shows its text from newsTypes. Any other
                    // value leaves the label as the recycled view had it.
                    if (newsType == 0) {
                        holder.iv_newstype.setVisibility(View.GONE);
                    } else if (newsType == 2) {
                        holder.iv_newstype.setVisibility(View.VISIBLE);
                        holder.iv_newstype.setText(newsTypes[newsType]);
                    }

                    // The image is only requested when the item has a URL.
                    if (!TextUtils.isEmpty(bean.imgsrc1)) {
                        ImageLoader.loadUrl(context, holder.iv_bottom_image, bean.imgsrc1);
                    }
                    break;

                case TYPE_ALLIMAGE:
                    ImageItemHolder allImageholder = (ImageItemHolder) convertView.getTag();
                    allImageholder.divider.setBackgroundColor(dividerColor);
                    allImageholder.item_title.setText(bean.title);

                    if (allImageholder.tv_source.getVisibility() == View.VISIBLE) {
                        allImageholder.tv_source.setText(bean.source);
                    }

                    // Same rule as the card rows: an empty time or the placeholder text shows as
                    // blank.
                    if (StringUtils.isEmpty(bean.timeShow) || "时间解析异常".equals(bean.timeShow)) {
                        allImageholder.tv_time.setText("");
                    } else {
                        allImageholder.tv_time.setText(bean.timeShow);
                    }

                    if (bean.readFlag == null || bean.readFlag.equals("false")) {
                        allImageholder.item_title.setTextColor(itemTitleNormalColor);
                    } else {
                        allImageholder.item_title.setTextColor(itemTitleSelectedColor);
                    }

                    if (newsType == 0) {
                        allImageholder.iv_newstype.setVisibility(View.GONE);
                    } else if (newsType == 2) {
                        allImageholder.iv_newstype.setVisibility(View.VISIBLE);
                        allImageholder.iv_newstype.setText(newsTypes[newsType]);
                    }

                    if (!TextUtils.isEmpty(bean.imgsrc1)) {
                        ImageLoader.loadUrl(context, allImageholder.iv_left_image, bean.imgsrc1);
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of the all-image row layout, so rebinding a recycled row skips the
     * view lookups.
     */
    class ImageItemHolder {
        public TextView item_title;
        public TextView tv_source;
        public TextView tv_time;
        public ImageView iv_left_image;
        public ImageView iv_center_image;
        public ImageView iv_right_image;
        public View divider;
        public TextView iv_newstype;

        public ImageItemHolder(View convertView) {
            item_title = (TextView) convertView.findViewById(R.id.item_title);
            tv_source = (TextView) convertView.findViewById(R.id.tv_news_source);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            iv_left_image = (ImageView) convertView.findViewById(R.id.iv_left_image);
            iv_center_image = (ImageView) convertView.findViewById(R.id.iv_center_image);
            iv_right_image = (ImageView) convertView.findViewById(R.id.iv_right_image);
            divider = convertView.findViewById(R.id.divider);
            iv_newstype = (TextView) convertView.findViewById(R.id.iv_newstype);
        }
    }

    /**
     * Same caching for the bottom-image row layout.
     */
    class BottomImageItemHolder {
        public TextView item_title;
        public TextView tv_source;
        public TextView tv_time;
        public ImageView iv_bottom_image;
        public View divider;
        public TextView iv_newstype;

        public BottomImageItemHolder(View convertView) {
            item_title = (TextView) convertView.findViewById(R.id.item_title);
            tv_source = (TextView) convertView.findViewById(R.id.tv_news_source);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            iv_bottom_image = (ImageView) convertView.findViewById(R.id.iv_bottom_image);
            divider = convertView.findViewById(R.id.divider);
            iv_newstype = (TextView) convertView.findViewById(R.id.iv_newstype);
        }
    }

    /**
     * Caches the text view of the section header layout.
     */
    class SectionHeaderHolder {
        public TextView tv_text;

        public SectionHeaderHolder(View convertView) {
            tv_text = (TextView) convertView.findViewById(R.id.tv_textView);
        }
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent, Bundle arrowAnimation) {
        SectionHeaderHolder holder;
        // Headers are recycled like rows; a new one is inflated with its holder only when none is
        // reused.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.kds_news_topic_section_layout, null);
            holder = new SectionHeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }

        convertView.setBackgroundColor(sectionHeaderBackgroundColor);
        // The header text uses the first row's select field, so each section needs a "topic0"
        // entry.
        NewsItem bean = itemList.get(section).get("topic0");
        // For section 0 of 3 with select "Funds" this reads "1/3   Funds".
        String sectionHeaderTitle = (section + 1) + "/" + sectionCount + "   " + bean.select;

        holder.tv_text.setText(sectionHeaderTitle);
        return convertView;

    }

    @Override
    public boolean isHideFloatView() {
        return true;
    }

    @Override
    public void currentHeaderFloatView(View v) {
    }

    @Override
    public void onSkinChanged(String newSkinName) {
        // Each key falls back to a built-in colour when the skin does not define it.
        sectionHeaderBackgroundColor = SkinManager.getColor("news_List_Item_sectionHeader_BackgroundColor", -2368549);
        itemTitleNormalColor = SkinManager.getColor("news_List_Item_Normal_TitleTextColor", -13421773);
        itemTitleSelectedColor = SkinManager.getColor("news_List_Item_Selected_TitleTextColor", -7829368);
        dividerColor = SkinManager.getColor("news_List_Item_DividerColor", -2368549);

        // Notifying a change rebinds every row with the new colours. setDatas relies on this to
        // refresh.
        notifyDataSetChanged();
    }
}
