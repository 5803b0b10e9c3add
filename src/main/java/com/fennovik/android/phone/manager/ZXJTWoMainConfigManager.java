/*
 * Inflates custom rows for two function codes taken from each item map, an open-account entry and
 * a night-mode switch, and hands every other code to the parent list view. The open-account row's
 * container and upper text view are kept in fields so that onSkinChanged can recolour them when
 * the skin changes. Until that row has been built those fields are null and the recolouring is
 * skipped. The night-mode toggle starts from AppConfig's night-mode flag and, when flipped,
 * requests a new skin through skinChange.
 */
package com.fennovik.android.phone.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.resources.ResourceUtils;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.ColorConfig;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Locale;
import java.util.Map;

import kds.szkingdom.wo.android.me.MeFunctionListView;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * 我的界面布局
 */
public class ZXJTWoMainConfigManager extends MeFunctionListView {

    public ZXJTWoMainConfigManager(Context context) {
        super(context);
    }

    @Override
    protected View createChildView(Map<String, String> itemMap) {

        View view;
        // Function codes are compared case-insensitively, and a map without "functionCode" yields
        // null, so that item falls through to the parent's default row.
        if ("KDS_IWantOpenAccount".equalsIgnoreCase(itemMap.get("functionCode"))) {
            view = LayoutInflater.from(context).inflate(R.layout.kds_wo_open_account_item, null);
            mAll_wo_open_account = (AutoLinearLayout) view.findViewById(R.id.all_wo_open_account);
            mKds_wo_open_account_up_text = (TextView) view.findViewById(R.id.kds_wo_open_account_up_text);
            // The label uses "traditionalName" only when the current locale is the same object as
            // Locale.TRADITIONAL_CHINESE; any other locale gets "simpleName".
            TextView right_textView = (TextView) view.findViewById(com.fennovik.android.phone.R.id.right_textView);
            //如果当前是繁体
            right_textView.setText(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? itemMap.get("traditionalName") : itemMap.get("simpleName"));
        } else if ("SystemSet_BaseSet_SwitchNightMode".equalsIgnoreCase(itemMap.get("functionCode"))) {
            view = LayoutInflater.from(context).inflate(R.layout.kds_wo_item_night_layout, null);
            mLeft_icon = (SVGView) view.findViewById(com.fennovik.android.phone.R.id.left_icon);
            mTitle = (TextView) view.findViewById(com.fennovik.stocknews.R.id.title);
            right_textView = (TextView) view.findViewById(com.fennovik.android.phone.R.id.right_textView);
            mItems_background_color = (LinearLayout) view.findViewById(R.id.items_background_color);
            mDivider_bottom = view.findViewById(com.fennovik.stocknews.R.id.divider_bottom);
            mLl_wo_item = (LinearLayout) view.findViewById(R.id.ll_wo_item);

            mTitle.setText(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? itemMap.get("traditionalName") : itemMap.get("simpleName"));
            mTitle.setTextColor(ResourceUtils.getColor(R.color.kds_wo_system_text_color));
            // The icon URL is only stored as the view's tag here; nothing in this method loads it.
            mLeft_icon.setTag(itemMap.get("iconUrlNor"));

            ToggleButton mCollect_stock_toggle_btn = (ToggleButton) view.findViewById(R.id.kds_collect_stock);
            // The checked state is set before the listener is attached, so restoring the saved
            // mode does not fire skinChange.
            mCollect_stock_toggle_btn.setChecked(AppConfig.isNightMode());
            mCollect_stock_toggle_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Checking the toggle switches to "NIGHT_MODE" and unchecking it to
                    // "RED_SKIN".
                    skinChange(isChecked ? "NIGHT_MODE" : "RED_SKIN");
                }
            });


        } else {
            view = super.createChildView(itemMap);
        }
        return view;
    }


    /**
     * Set only when the open-account row is inflated; if that happens more than once, only the
     * last row built is kept and recoloured.
     */
    private AutoLinearLayout mAll_wo_open_account;
    private TextView mKds_wo_open_account_up_text;

    @Override
    protected void setClick(View v, Map<String, String> element) {
        super.setClick(v, element);
    }

    @Override
    public void onSkinChanged(String skinFlag){
        // The parent handles its own rows first, and then the retained open-account views are
        // recoloured for the new skin.
        super.onSkinChanged(skinFlag);

        // This stays null when the list had no open-account item.
        if (mKds_wo_open_account_up_text==null) {

        }else {
            mKds_wo_open_account_up_text.setTextColor(ColorConfig.getSkinColor("mKds_wo_open_account_up_text_color", R.color.zxjt_open_account_textColor));
        }

        if (mAll_wo_open_account==null) {

        }else {
            mAll_wo_open_account.setBackgroundColor(ColorConfig.getSkinColor("tv_wo_mItems_background_color", 0xffffff));

        }
    }

}
