/*
 * Card with a title beside a right-hand image and a time line, where the number of description
 * lines depends on how many lines the title wraps to. applyContentMaxLines reads the title's line
 * count, which is 0 until the title has been laid out, so bindItem applies the rule at once and
 * also registers a one-shot layout listener that applies it again after layout. isLimitContent
 * defaults to true, also when its key is missing, and it keeps the description short beside the
 * title; false allows up to 10 lines and adds more top padding. The description and time colours
 * fall back to fixed ARGB values when their keys are absent.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.kdslibs.card.Settings;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.stocknews.R;
import com.zentalix.image.ImageLoader;

/**
 *     描述：左标题，右图片，左时间右文字Card展示
 */

public class CardNum_1 implements Card {

    /**
     * Used for image loading and for converting dp to pixels.
     */
    private Context context;
    private View convertView;
    private ViewHolder type0ViewHolder;

    public CardNum_1(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View inView(LayoutInflater inflater) {
        // Inflates only once; later calls return the cached view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kds_news_card_num_1, null);
            type0ViewHolder = new ViewHolder(convertView);
        }
        return convertView;
    }

    @Override
    public View inView(LayoutInflater inflater, int layoutId) {
        // layoutId is ignored once a view exists, and it must contain every id that ViewHolder
        // looks up.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            type0ViewHolder = new ViewHolder(convertView);
        }
        return convertView;
    }

    @SuppressLint("NewApi")
    private void bindItem(ItemData item, CardSettings settings) {

        // Both the image and its container are toggled, so neither one keeps its visibility from
        // an earlier bind.
        if (!settings.hasIcon) {
            type0ViewHolder.iv_right_image.setVisibility(View.GONE);
            type0ViewHolder.ll_image_parent.setVisibility(View.GONE);
        } else {
            type0ViewHolder.iv_right_image.setVisibility(View.VISIBLE);
            type0ViewHolder.ll_image_parent.setVisibility(View.VISIBLE);
            ImageLoader.loadUrl(context, type0ViewHolder.iv_right_image, item.imgsrc1);
        }

        type0ViewHolder.divider.setBackgroundColor(item.dividerColor);
        type0ViewHolder.item_title.setText(item.title);
        // Copied into a final local so the anonymous layout listener can capture the value from
        // this bind.
        final boolean isLimitContent = settings.isLimitContent;
        // A line count of 0 means the title has no layout yet, so its real wrap count is not
        // known.
        if (type0ViewHolder.item_title.getLineCount() == 0) {
            // Title not laid out yet; decide the content lines once its layout exists.
            type0ViewHolder.item_title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing itself first makes the listener run only once, instead of on every
                    // later layout change.
                    v.removeOnLayoutChangeListener(this);
                    applyContentMaxLines(isLimitContent);
                }
            });
        }
        // Before layout, the count is 0 and falls to the two-line rule, so the limit is 1 or 10
        // until the listener corrects it.
        applyContentMaxLines(isLimitContent);
        // The values are dp converted to pixels: 23 top padding without the limit and 13 with it,
        // with 13 bottom padding in both cases.
        if (!settings.isLimitContent) {
            type0ViewHolder.tv_titleparent.setPaddingRelative(0, DensityUtil.dip2px(context, 23), 0, DensityUtil.dip2px(context, 13));
        } else {
            type0ViewHolder.tv_titleparent.setPaddingRelative(0, DensityUtil.dip2px(context, 13), 0, DensityUtil.dip2px(context, 13));
        }

        // The description text and colour are set only if the layout leaves the view visible.
        if (type0ViewHolder.item_content.getVisibility() == View.VISIBLE) {
            type0ViewHolder.item_content.setText(item.descrip);
            type0ViewHolder.item_content.setTextColor(item.descripTxtColor);
        }

        type0ViewHolder.tv_time.setText(item.time);
        type0ViewHolder.tv_time.setTextColor(item.tv_time_textColor);

        // readFlag chooses between the normal and the selected title colour.
        if (!settings.readFlag) {
            type0ViewHolder.item_title.setTextColor(item.readTitleNormalColor);
        } else {
            type0ViewHolder.item_title.setTextColor(item.readTitleSelectedColor);
        }

    }

    /**
     * For example, a one-line title with the limit gets 2 description lines and a two-line title
     * gets 1; without the limit both get 10. The else branch also covers 0 and 3 or more title
     * lines.
     */
    private void applyContentMaxLines(boolean isLimitContent) {
        // 如果是一行
        if (type0ViewHolder.item_title.getLineCount() == 1) {
            type0ViewHolder.item_content.setMaxLines(isLimitContent ? 2 : 10);
            // 如果是两行
        } else {
            type0ViewHolder.item_content.setMaxLines(isLimitContent ? 1 : 10);
        }
    }

    @Override
    public void push(Bundle itemBundle, Bundle settingBundle) {

        // For a missing key, getString returns null and getInt returns 0, except for the two
        // colours below that have explicit defaults.
        ItemData item = new ItemData();
        if (itemBundle != null) {
            item.imgsrc1 = itemBundle.getString("imgsrc1");
            item.newsId = itemBundle.getString("newsId");
            item.title = itemBundle.getString("title");
            item.digest = itemBundle.getString("digest");
            item.source = itemBundle.getString("source");
            item.time = itemBundle.getString("time");
            item.readTitleNormalColor = itemBundle.getInt("readTitleNormalColor");
            item.readTitleSelectedColor = itemBundle
                    .getInt("readTitleSelectedColor");
            item.dividerColor = itemBundle.getInt("dividerColor");
            item.descrip = itemBundle.getString("descrip");
            // The default applies only when itemBundle is present but has no such key; a null
            // itemBundle leaves this field at 0.
            item.descripTxtColor = itemBundle.getInt("descripTxtColor",
                    0xff999999);
            item.tv_time_textColor = itemBundle.getInt("tv_time_textColor",
                    0xffa1a8ad);
        }

        // The field defaults hold only when settingBundle is null; otherwise a missing hasIcon or
        // readFlag reads as false.
        CardSettings settings = new CardSettings();
        if (settingBundle != null) {

            settings.groupFunType = settingBundle.getString("groupFunType");
            settings.hasIcon = settingBundle.getBoolean("hasIcon");
            settings.readFlag = settingBundle.getBoolean("readFlag");
            settings.newsType = settingBundle.getInt("newsType");
            // Given true as its default so that a missing key keeps the limit on, matching the
            // field's default.
            settings.isLimitContent = settingBundle.getBoolean("isLimitContent",
                    true);

        }
        bindItem(item, settings);
    }

    /**
     * Display switches rebuilt on each push.
     */
    class CardSettings extends Settings {
        public String groupFunType = "";
        public boolean hasIcon = true;
        public boolean readFlag = false;
        public int newsType = 0; // 0新闻，1视频，2专题
        public boolean isLimitContent = true;// 是否显示两行描述
    }

    public static class ItemData {
        public String descrip;
        public int descripTxtColor;
        public int tv_time_textColor;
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
     * Looks up the child views once per inflated view.
     */
    private class ViewHolder {
        public TextView item_title;
        public TextView item_content;
        public TextView tv_time;
        public RelativeLayout ll_image_parent;
        public ImageView iv_right_image;
        public View divider;
        public RelativeLayout tv_titleparent;

        public ViewHolder(View view) {
            item_title = (TextView) view.findViewById(R.id.item_title);
            item_content = (TextView) view.findViewById(R.id.item_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_right_image = (ImageView) view.findViewById(R.id.iv_right_image);
            ll_image_parent = (RelativeLayout) view.findViewById(R.id.ll_image_parent);
            divider = view.findViewById(R.id.divider);
            tv_titleparent = (RelativeLayout) view.findViewById(R.id.tv_titleparent);
        }
    }

    /**
     * The three hooks below are empty; the card reacts only to inView and push.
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
