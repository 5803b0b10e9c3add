/*
 * News list card that inflates its layout once and reuses it: the first inView call creates the
 * view and its ViewHolder, and later calls return that same view. push copies item fields and
 * display settings from two Bundles into ItemData and CardSettings, and bindItem writes them onto
 * the cached views. push must follow an inView call, because bindItem uses the holder directly.
 * The source label switches between a badge style and a plain style by groupFunType, and newsType
 * adds a text tag. The lifecycle and event hooks do nothing.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.kdslibs.card.Settings;
import com.kdslibs.utils.Res;
import com.fennovik.stocknews.R;
import com.zentalix.image.ImageLoader;

/**
 * 通用Card类型，布局@+id/tv_news_source字段根据业务字段区别显示，
 * 有动态的背景可以设定
 */

public class CardNum_0 implements Card {

    /**
     * Used to load the image and to apply text appearances.
     */
    private Context context;
    /**
     * Cached after the first inflate; once it is set, any later inView call ignores its inflater
     * and layoutId.
     */
    private View convertView;
    private ViewHolder type0ViewHolder;

    public CardNum_0(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View inView(LayoutInflater inflater) {
        // A null root means the inflated view gets no layout params from a parent at this point.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kds_news_fragment_news_item_type0, null);
            type0ViewHolder = new ViewHolder(convertView);
        }
        return convertView;
    }

    @Override
    public View inView(LayoutInflater inflater, int layoutId) {
        // layoutId is used only if no view exists yet, and that layout must contain every id that
        // ViewHolder looks up, because bindItem uses those views without null checks.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            type0ViewHolder = new ViewHolder(convertView);
        }
        return convertView;
    }

    @SuppressLint("NewApi")
    private void bindItem(ItemData item, CardSettings settings) {

        // hasIcon defaults to true; when it is false the whole image container is hidden and no
        // image load is started.
        if (!settings.hasIcon) {
            type0ViewHolder.ll_image_parent.setVisibility(View.GONE);
        } else {
            type0ViewHolder.ll_image_parent.setVisibility(View.VISIBLE);
            ImageLoader.loadUrl(context, type0ViewHolder.iv_right_image, item.imgsrc1);
        }

        type0ViewHolder.divider.setBackgroundColor(item.dividerColor);
        type0ViewHolder.item_title.setText(item.title);

        // The digest and the source are set only on views that the layout leaves visible; hidden
        // views keep whatever text they already had.
        if (type0ViewHolder.item_content.getVisibility() == View.VISIBLE) {
            type0ViewHolder.item_content.setText(item.digest);
        }

        if (type0ViewHolder.tv_source.getVisibility() == View.VISIBLE) {
            type0ViewHolder.tv_source.setText(item.source);
            // Both branches set the style, the background and the margin, so a reused view never
            // keeps the other branch's look. For example, "QS1" gives the badge style and a 5 px
            // top margin, and null or any other value gives the plain style, no background and a 0
            // margin.
            if (!TextUtils.isEmpty(settings.groupFunType) && settings.groupFunType.equals("QS1")) {
                type0ViewHolder.tv_source.setTextAppearance(context, R.style.StyleNewsType);
                type0ViewHolder.tv_source.setBackground(Res.getDrawable(R.drawable.kds_news_shape_newstype_background));
                // The cast requires the label's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) type0ViewHolder.tv_source
                        .getLayoutParams();
                relativeParams.topMargin = 5;
                type0ViewHolder.tv_source.setLayoutParams(relativeParams);
            } else {
                type0ViewHolder.tv_source.setTextAppearance(context, R.style.item_content);
                type0ViewHolder.tv_source.setBackground(null);
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) type0ViewHolder.tv_source
                        .getLayoutParams();
                relativeParams.topMargin = 0;
                type0ViewHolder.tv_source.setLayoutParams(relativeParams);
            }

        }

        type0ViewHolder.tv_time.setText(item.time);

        // readFlag chooses which of the two title colours from the item bundle is used.
        if (!settings.readFlag) {
            type0ViewHolder.item_title.setTextColor(item.readTitleNormalColor);
        } else {
            type0ViewHolder.item_title.setTextColor(item.readTitleSelectedColor);
        }
        // newsType 1 and 2 each show a text tag; 0 (the default) and any other value hide it.
        if (settings != null && settings.newsType == 1) {
            type0ViewHolder.iv_newstype.setVisibility(View.VISIBLE);
            type0ViewHolder.iv_newstype.setText("视频");
        } else if (settings != null && settings.newsType == 2) {
            type0ViewHolder.iv_newstype.setVisibility(View.VISIBLE);
            type0ViewHolder.iv_newstype.setText("专题");
        } else {
            type0ViewHolder.iv_newstype.setVisibility(View.GONE);
        }
    }

    @Override
    public void push(Bundle itemBundle, Bundle settingBundle) {

        // For a missing key, getString returns null and getInt returns 0, so every colour that is
        // absent becomes 0.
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

        // The field defaults hold only when settingBundle is null; for a non-null bundle, each
        // missing key takes the Bundle default, so a bundle without hasIcon hides the image.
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
     * Inner class holding the display switches; it is rebuilt on each push.
     */
    class CardSettings extends Settings {
        public String groupFunType = "";
        public boolean hasIcon = true;
        public boolean readFlag = false;
        public int newsType = 0;// 0新闻，1视频，2专题，
    }

    /**
     * One value per bundle key of the same name.
     */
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
     * Looks up the child views once for each inflated view, so later binds skip findViewById.
     */
    private class ViewHolder {
        public TextView item_title;
        public TextView item_content;
        public TextView tv_source;
        public TextView tv_time;
        public RelativeLayout ll_image_parent;
        public ImageView iv_right_image;
        public View divider;
        public TextView iv_newstype;

        public ViewHolder(View view) {
            item_title = (TextView) view.findViewById(R.id.item_title);
            item_content = (TextView) view.findViewById(R.id.item_content);
            tv_source = (TextView) view.findViewById(R.id.tv_news_source);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            ll_image_parent = (RelativeLayout) view.findViewById(R.id.ll_image_parent);
            iv_right_image = (ImageView) view.findViewById(R.id.iv_right_image);
            divider = view.findViewById(R.id.divider);
            iv_newstype = (TextView) view.findViewById(R.id.iv_newstype);
        }
    }

    /**
     * The card has no state that depends on the lifecycle, so the three hooks below are empty.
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
