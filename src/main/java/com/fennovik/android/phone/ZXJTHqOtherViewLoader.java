/*
 * Builds the "other" market page from the JSON config returned by OtherPageConfigsManager.
 * initConfigItemView reads a list of function groups, then for each group adds a title row and a
 * three-column grid of that group's entries. The grid's ItemGridAdapter shows each entry's name in
 * the current language, and each cell gets a click listener. The listener routes to a screen by
 * the entry's functionCode, passing market and goods codes in a Bundle built by getItemBundle.
 * Skin colors come from SkinManager when titles are built and each time a cell is bound.
 */
package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.view.ZXJTGritLayout;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.HqOtherViewLoader;
import kds.szkingdom.android.phone.activity.hq.HqShiChangActivity;
import kds.szkingdom.android.phone.geguqiquan.GgQqActivity;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

public class ZXJTHqOtherViewLoader extends HqOtherViewLoader {
    /**
     * Holds the adapter of the most recently built grid; each group in the loop below replaces it
     * with a new instance.
     */
    private ItemGridAdapter geGuAdapter;
    public ZXJTHqOtherViewLoader(Activity activity, BaseSherlockFragment fra) {
        super(activity, fra);
    }

    @Override
    protected void initConfigItemView(ViewGroup container) {
        // Clears earlier content first so that running the build again does not duplicate the
        // group titles and grids.
        container.removeAllViews();

        List<Map<String, String>> functionListRows;
        // 其它配置
        String jsonConfigdata = OtherPageConfigsManager.getInstance().getConfig();
        // With null or empty config text the method returns here, and the container stays empty
        // after the clear above.
        if (jsonConfigdata == null || jsonConfigdata.equals("")) {
            return;
        } else {
            functionListRows = JsonConfigsParser.getJsonConfigInfo(jsonConfigdata, "KDS_HangQingOther_FunctionList",
                    new String[]{"functionCode", "simpleName", "traditionalName"});
        }

        LayoutInflater inflater = LayoutInflater.from(mActivity);

        //做循环遍历展示
        for (Map<String, String> dataMap : functionListRows) {

            View hqotherTitle = inflater.inflate(zhongxinjiantou.fennovik.android.newphone.R.layout.tv_hq_other_titile, null);
            hqotherTitle.setBackgroundColor(SkinManager.getColor("textViewColor"));
            TextView tv_title = (TextView) hqotherTitle.findViewById(com.fennovik.modeZX.android.phone.R.id.tv_title);
            // The traditional Chinese locale picks traditionalName and any other locale picks
            // simpleName; grid cells and the Bundle title use the same rule.
            String name = (LanguageUtils.curLanguageSet() == Locale.TRADITIONAL_CHINESE) ? dataMap
                    .get("traditionalName") : dataMap.get("simpleName");
            tv_title.setText(name);
            tv_title.setTextColor(SkinManager.getColor("textPaintColor"));
            container.addView(hqotherTitle);

            String jsonConfigdataMenu = OtherPageConfigsManager.getInstance().getConfig();
            // Entries for this group sit in the same config under a key equal to the group's
            // functionCode, and each carries its own functionCode plus marketCode and goodsCode
            // for navigation.
            List<Map<String, String>> MenuRows = JsonConfigsParser.getJsonConfigInfo(jsonConfigdataMenu, dataMap.get("functionCode"),
                    new String[]{"functionCode", "simpleName", "traditionalName", "marketCode", "goodsCode"});
            int menuDadaSize = MenuRows.size();
            int spacer = 3;

            // Row count is the ceiling of entries over three columns: 7 entries give 7/3 + 1 = 3
            // rows, 6 give exactly 2, and 0 give 0.
            final int hang = menuDadaSize % spacer <= 0 ? menuDadaSize / spacer
                    : (menuDadaSize / spacer) + 1;
            View layout = inflater.inflate(
                    zhongxinjiantou.fennovik.android.newphone.R.layout.zxjt_kds_hq__other_grit_layout, null);
            container.addView(layout);
            final String[] data = new String[MenuRows.size()];
            for (int i = 0; i < MenuRows.size(); i++) {
                final Map<String, String> theMap = MenuRows.get(i);
                final String title = (LanguageUtils.curLanguageSet() == Locale.TRADITIONAL_CHINESE) ? theMap
                        .get("traditionalName") : theMap.get("simpleName");
                data[i] = title;
            }
            geGuAdapter = new ItemGridAdapter(activity);
            geGuAdapter.setData(MenuRows);
            // The grid is set to hang rows by 3 columns, with both gaps scaled from 30 units of
            // screen width, before the adapter is attached.
            ZXJTGritLayout gridLayout = (ZXJTGritLayout) layout.findViewById(com.fennovik.modeTougu.android.phone.R.id.grid_layout);
            gridLayout.setHangLieCount(hang, 3);
            gridLayout.setSpace(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(30), com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(30));
            gridLayout.setAdapter(geGuAdapter);
            geGuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over one group's entry maps; getItem and getItemId return fixed values, so cells
     * reach their data through itemMapList and the position captured by each click listener.
     */
    class ItemGridAdapter extends KdsGridAdapter {

        private List<Map<String, String>> itemMapList;
        private LayoutInflater inflater;

        public ItemGridAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<Map<String, String>> itemMapList) {
            this.itemMapList = itemMapList;
        }

        @Override
        public int getCount() {
            // A list that setData has not yet supplied counts as empty rather than failing.
            return itemMapList == null ? 0 : itemMapList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Logger2.debug("调优-市场", "getView convertView = " + convertView);
            ViewHolder holder = null;
            // A new cell is inflated, given the text of the entry at position i, bound to a
            // listener for i, and tagged with its holder for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(com.fennovik.modeTougu.android.phone.R.layout.kds_hq_other_item, null);
                holder.itemTextView = (TextView) convertView.findViewById(com.fennovik.modeTougu.android.phone.R.id.item_text);
                Map<String, String> theMap = itemMapList.get(i);
                String name = (LanguageUtils.curLanguageSet() == Locale.TRADITIONAL_CHINESE) ? theMap
                        .get("traditionalName") : theMap.get("simpleName");
                holder.itemTextView.setText(name);

                convertView.setOnClickListener(new ItemClickListener(i));
                convertView.setTag(holder);
            } else {
                // A recycled cell keeps the text and listener it got when inflated; only its
                // holder is fetched back from the tag.
                holder = (ViewHolder) convertView.getTag();
            }

            // Background and text colors are reapplied on every bind so that recycled cells follow
            // the current skin: fill from contentBackgroundColor and a 1 dp stroke in
            // OtherTextBgColor.
            GradientDrawable gradientDrawable = (GradientDrawable)
                    mContext.getResources().getDrawable(zhongxinjiantou.fennovik.android.newphone.R.drawable.hq_other_item_stroke);
            gradientDrawable.setColor(SkinManager.getColor("contentBackgroundColor"));
            gradientDrawable.setStroke(
                    DensityUtil.dip2px(mContext, 1.0F),
                    SkinManager.getColor("OtherTextBgColor"));
            convertView.setBackgroundDrawable(gradientDrawable);

            holder.itemTextView.setTextColor(SkinManager.getColor("OtherTextColor"));

            return convertView;
        }

        class ViewHolder {
            RelativeLayout ll_hq_other_item_bg;
            TextView itemTextView;
        }

        /**
         * Remembers the adapter position when the cell is created and looks up the entry in
         * itemMapList only when tapped.
         */
        class ItemClickListener implements View.OnClickListener {

            private int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Map<String, String> funMap = itemMapList.get(position);
                // The event name is the prefix plus the entry's functionCode, for example
                // mode_hangqing_HQ_Other_GG_GGQQ.
                AnalyticsHelper.trackEvent(mActivity, "mode_hangqing_" + funMap.get("functionCode"));

                // The GGQQ code opens GgQqActivity. The DPZS code opens HQFragmentActivity on
                // HQDaPanFragment only when dapanzhishu_ui_version is 2. Every other case opens
                // the market list, by class name from a string resource when hq_title_is_speed is
                // set, otherwise through HqShiChangActivity.
                if (funMap.get("functionCode").equals("HQ_Other_GG_GGQQ")) {
                    KActivityMgr.switchActivity((ActivityHost) activity, GgQqActivity.class);
                } else if (funMap.get("functionCode").equals("HQ_Other_GG_DPZS")
                        && ResourceUtils.getInteger(com.fennovik.stocknews.R.integer.dapanzhishu_ui_version) == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ToFragmentName", "HQDaPanFragment");
                    KActivityMgr.switchActivity((ActivityHost) activity, "kds.szkingdom.android.phone.activity.hq.HQFragmentActivity", bundle, false);

                } else {
                    if (ResourceUtils.getBoolean(com.fennovik.modeTougu.android.phone.R.bool.hq_title_is_speed)) {
                        BaseSherlockFragmentActivity.isNoHideTransition = true;
                        KActivityMgr.switchActivity((ActivityHost) activity,
                                ResourceUtils.getString(com.fennovik.modeTougu.android.phone.R.string.hq_shi_chang_activity),
                                getItemBundle(position, ""), -1, false);
                    } else {
                        KActivityMgr.switchActivity((ActivityHost) activity, HqShiChangActivity.class,
                                getItemBundle(position, ""), -1, false);
                    }
                }
            }
        }

        /**
         * Builds the market-list Bundle: Title from the entry's name in the current language, the
         * request data type from marketCode, and market id and goods type only when their codes
         * are non-empty.
         */
        public Bundle getItemBundle(int position, String title) {
            Map<String, String> theMap = itemMapList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("Title", (LanguageUtils.curLanguageSet() == Locale.TRADITIONAL_CHINESE) ? theMap.get("traditionalName") : theMap.get("simpleName"));
            // Writes 0 first; a later putInt under the same key replaces it.
            bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
            // 市场类型决定请求数据类型
            int marketType = StringUtils.toInt(theMap.get("marketCode"));
            if (marketType == 4) {
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 7);
            } else if (marketType == 5) {
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 10);
            } else if (marketType == 6 || marketType == 0) {
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 11);
            } else {
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
            }

            // A missing or empty code leaves its key out of the Bundle, so the receiving screen
            // finds no HQ_SHICHANG_MARKETID or HQ_SHICHANG_TYPE at all.
            if (theMap.get("marketCode") != null && !theMap.get("marketCode").equals("")) {
                bundle.putInt("HQ_SHICHANG_MARKETID", StringUtils.toInt(theMap.get("marketCode")));
            }
            if (theMap.get("goodsCode") != null && !theMap.get("goodsCode").equals("")) {
                bundle.putInt("HQ_SHICHANG_TYPE", StringUtils.toInt(theMap.get("goodsCode")));
            }
            return bundle;
        }
    }
}
