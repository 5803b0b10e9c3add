/*
 * Customizes the stock chart tab bar so that an underline divider marks the selected period and
 * the minute tab opens a drop-down menu. switchCursorIndex maps indexes 0 to 4 onto the five
 * dividers. onClick builds a PopWindowMenu sized from the minute tab's width, selects index 4 and
 * shows an up arrow until the menu closes. The menu's constructor stores a width unit in
 * popWindowWidth, which its showAsDropDown reads for the horizontal offset.
 */
package com.fennovik.android.phone;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import com.kdslibs.utils.DensityUtil;
import kds.szkingdom.android.phone.widget.BasePopupMenu;
import kds.szkingdom.android.phone.widget.KdsStockDataInfoView;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class ZXJTKdsStockDataInfoView extends KdsStockDataInfoView {
    protected ZXJTKdsStockDataInfoView() {
        super(null, null);
    }

    /**
     * Underlines for the time-share, day, week, month and minute tabs, switched only by
     * switchCursorIndex in this class.
     */
    private View fen_shi_bottom_divider, day_k_bottom_divider,
            week_k_bottom_divider, month_k_bottom_divider,
            fen_zhong_bottom_divider;

    @Override
    protected void switchCursorIndex(int index) {
        // Nothing changes unless the first four dividers are set. Indexes 0 to 4 show the matching
        // divider and hide the rest, 5 hides all five, and any other value leaves them as they
        // are.
        if (fen_shi_bottom_divider != null && day_k_bottom_divider != null
                && week_k_bottom_divider != null
                && month_k_bottom_divider != null) {
            switch (index) {
                case 0:
                    fen_shi_bottom_divider.setVisibility(View.VISIBLE);
                    day_k_bottom_divider.setVisibility(View.INVISIBLE);
                    week_k_bottom_divider.setVisibility(View.INVISIBLE);
                    month_k_bottom_divider.setVisibility(View.INVISIBLE);
                    fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);

                    break;
                case 1:
                    fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
                    day_k_bottom_divider.setVisibility(View.VISIBLE);
                    week_k_bottom_divider.setVisibility(View.INVISIBLE);
                    month_k_bottom_divider.setVisibility(View.INVISIBLE);
                    fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
                    day_k_bottom_divider.setVisibility(View.INVISIBLE);
                    week_k_bottom_divider.setVisibility(View.VISIBLE);
                    month_k_bottom_divider.setVisibility(View.INVISIBLE);
                    fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
                    day_k_bottom_divider.setVisibility(View.INVISIBLE);
                    week_k_bottom_divider.setVisibility(View.INVISIBLE);
                    month_k_bottom_divider.setVisibility(View.VISIBLE);
                    fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
                    day_k_bottom_divider.setVisibility(View.INVISIBLE);
                    week_k_bottom_divider.setVisibility(View.INVISIBLE);
                    month_k_bottom_divider.setVisibility(View.INVISIBLE);
                    fen_zhong_bottom_divider.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    fen_shi_bottom_divider.setVisibility(View.INVISIBLE);
                    day_k_bottom_divider.setVisibility(View.INVISIBLE);
                    week_k_bottom_divider.setVisibility(View.INVISIBLE);
                    month_k_bottom_divider.setVisibility(View.INVISIBLE);
                    fen_zhong_bottom_divider.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A new menu is built on every tap, its size taken from tv_fenzhong's current width.
        popWindow = new PopWindowMenu(mActivity,
                com.fennovik.modeTougu.android.phone.R.layout.kds_kline_shizhong_pop_layout, tv_fenzhong.getWidth());
        popWindow.showAsDropDown(v);
        // Marks the minute tab as selected while the menu is open and hides kds__fz_bottomline.
        this.switchCursorIndex(4);
        this.svg_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_fenzhong_svg_up"), null);
        kds__fz_bottomline.setVisibility(View.INVISIBLE);
        // Puts the down arrow back whichever way the menu closes, including a tap outside it.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                svg_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_fenzhong_svg_down"), null);
            }
        });
    }

    private PopWindowMenu popWindow;
    private int dividerColor;

    /**
     * One tenth of the minute tab width, written by the menu constructor and read by its
     * showAsDropDown.
     */
    private int popWindowWidth;

    class PopWindowMenu
            extends BasePopupMenu {

        public PopWindowMenu(Context context, int layoutId, int width) {
            super(context, layoutId);
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            pop_menu_line1.setBackgroundColor(dividerColor);
            Log.d("tag", "view.getMeasuredHeight() = " + view.getMeasuredHeight());
            // Example: a 200 px tab gives a unit of 20 and a menu 160 px wide, shown 20 px right
            // of the anchor's left edge.
            ZXJTKdsStockDataInfoView.this.popWindowWidth = width / 10;
            this.popupWindow.setWidth(popWindowWidth * 8);
        }

        /**
         * On an item tap, popWindowDismiss handles the chosen view and the menu closes.
         * cursorIndex is then set back to 4 so the minute divider stays shown.
         */
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            popWindowDismiss(v);
            this.dismiss();
            cursorIndex = 4;
            switchCursorIndex(cursorIndex);
        }

        @Override
        public void showAsDropDown(View anchor) {
            // Focusable and outside-touchable are set after the window is shown, so update() is
            // needed to apply them to the visible window.
            popupWindow.showAsDropDown(anchor, popWindowWidth, DensityUtil.dip2px(mActivity, 3.0F));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            this.popupWindow.update();
        }

    }
}
