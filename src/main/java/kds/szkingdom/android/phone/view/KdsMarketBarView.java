/*
 * Shows a bar of two market index panels and opens a quote detail screen when one is tapped. Rows
 * of string data and int colors arrive through updateDpData. It stores them and passes the data to
 * the click listener before refreshViews writes text and colors into the two panels. The view and
 * the inner listener each hold a reference to the data, so the two must be updated together. A tap
 * copies one row's name, code, market id and stock type into the shared bundle, refills StockCache
 * from all rows and switches activity.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.KdsGuZhiLandscapeView;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsMarketBarView extends LinearLayout {

    protected int dpDataLen = 19; // 存放大盘指数的数据长度

    protected int dpShowDataLen = 19;// 大盘指数显示的数据长度

    /**
     * Starts as a 2 by 19 array of nulls and is replaced, not filled, by updateDpData. In each
     * row, column 0 is shown as the name and column 1 is the code. Columns 2, 3 and 4 are shown
     * values, and columns 15 and 16 are parsed as market id and stock type.
     */
    private String[][] dpDatas = new String[2][dpDataLen];

    private KdsGuZhiLandscapeView shangZhengView;
    private KdsGuZhiLandscapeView shenZhengView;

    /**
     * Indexed like dpDatas; refreshViews reads columns 2, 3 and 4 of rows 0 and 1 for the value
     * colors.
     */
    private int[][] dpColors = new int[2][dpShowDataLen];

    private boolean cacheHaveRead = false;

    private Context mContext;

    private DaPanClickListener mDaPanOnClickListener;

    public KdsMarketBarView(Context context) {
        super(context);
        this.mContext = context;
        createView(context);
    }

    public KdsMarketBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        createView(context);
    }

    public void createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below can find the panels and divider lines.
        inflater.inflate(R.layout.kds_hq_guzhi_landscape_layout, this);

        shangZhengView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view1);
        shenZhengView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view2);

        // The listener is given the initial dpDatas reference, and it must exist before the next
        // two lines attach it to both panels.
        setDaPanOnClickListener(new DaPanClickListener(context, dpDatas));

        shangZhengView.setOnClickListener(mDaPanOnClickListener);
        shenZhengView.setOnClickListener(mDaPanOnClickListener);

        applyDividerColor();
    }


    public void applyDividerColor() {
        // Reads the current skin color on each call, so calling this again after a skin change
        // recolors both divider lines.
        findViewById(R.id.hq_leftline).setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
        findViewById(R.id.hq_bottomline).setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
    }


    /**
     * Inner listener shared by both panels. It chooses a data row from the clicked view's id and
     * keeps its own reference to the rows, set through setDpData.
     */
    class DaPanClickListener implements OnClickListener {

        private Context mContext;
        private String[][] dpDatas;

        public DaPanClickListener(Context context, String[][] dpDatas) {
            this.mContext = context;
            this.dpDatas = dpDatas;
        }

        public void setDpData(String[][] dpDatas2) {
            this.dpDatas = dpDatas2;

        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // A null or zero-length array is only logged. The initial array of nulls passes this
            // check because its length is 2.
            if (dpDatas == null || dpDatas.length <= 0) {
                Logger2.log("tag", "大盘股指数据异常, dpDatas不能为空");
                return;
            }
            switch (v.getId()) {
                case R.id.guzhi_view1://上证指数
                    if (dpDatas == null) {
                        return;
                    }
                    String stockCode = dpDatas[0][1];
                    if (StringUtils.isEmpty(stockCode)) {
                        return;
                    }
                    // The first panel acts only when row 0 carries code 999999; any other code
                    // ends the tap with no navigation.
                    if (!"999999".equals(stockCode)) {
                        return;
                    }
                    // Columns 15 and 16 are parsed to int and then cast to short, which keeps only
                    // the low 16 bits.
                    short marketId = (short) MarketIdParser.parseInt(dpDatas[0][15]);
                    short stockType = (short) MarketIdParser.parseInt(dpDatas[0][16]);
                    SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
                            dpDatas[0][0]);// 股票的名称
                    SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);// 股票的代码
                    SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);// 股票对应的市场id
                    SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);// 股票对应的类型
                    SharedBundleHolder.bundle.putInt("HQ_FROM", 1);// 页面来源,1为大盘股指
                    SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
                    break;
                case R.id.guzhi_view2://深圳成指
                    if (dpDatas == null) {
                        return;
                    }
                    // With one row, the second panel acts only if that row carries code 399001,
                    // and it records position 0. With two rows, it takes row 1 without a code
                    // check and records position 1. Other row counts write nothing to the bundle
                    // here.
                    if (dpDatas.length == 1) {
                        stockCode = dpDatas[0][1];
                        if (StringUtils.isEmpty(stockCode)) {
                            return;
                        }
                        if (!"399001".equals(stockCode)) {
                            return;
                        }
                        marketId = (short) MarketIdParser.parseInt(dpDatas[0][15]);
                        stockType = (short) MarketIdParser.parseInt(dpDatas[0][16]);
                        SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
                                dpDatas[0][0]);// 股票的名称
                        SharedBundleHolder.bundle.putString("HQ_STOCKCODE",
                                stockCode);// 股票的代码
                        SharedBundleHolder.bundle.putShort("HQ_MARKETID",
                                marketId);// 股票对应的市场id
                        SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE",
                                stockType);// 股票对应的类型
                        SharedBundleHolder.bundle.putInt("HQ_FROM", 1);// 页面来源,1为大盘股指
                        SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
                    } else if (dpDatas.length == 2) {
                        stockCode = dpDatas[1][1];
                        if (StringUtils.isEmpty(stockCode)) {
                            return;
                        }
                        marketId = (short) MarketIdParser.parseInt(dpDatas[1][15]);
                        stockType = (short) MarketIdParser.parseInt(dpDatas[1][16]);
                        SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
                                dpDatas[1][0]);// 股票的名称
                        SharedBundleHolder.bundle.putString("HQ_STOCKCODE",
                                stockCode);// 股票的代码
                        SharedBundleHolder.bundle.putShort("HQ_MARKETID",
                                marketId);// 股票对应的市场id
                        SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE",
                                stockType);// 股票对应的类型
                        SharedBundleHolder.bundle.putInt("HQ_FROM", 1);// 页面来源,1为大盘股指
                        SharedBundleHolder.bundle.putInt("HQ_POSITION", 1);
                    }

                    break;
                case R.id.guzhi_view3:
                    // This case reads row 2, so the data needs at least three rows when it runs;
                    // it records position 2.
                    stockCode = dpDatas[2][1];
                    if (StringUtils.isEmpty(stockCode)) {
                        return;
                    }
                    marketId = (short) MarketIdParser.parseInt(dpDatas[2][15]);
                    stockType = (short) MarketIdParser.parseInt(dpDatas[2][16]);
                    SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
                            dpDatas[2][0]);// 股票的名称
                    SharedBundleHolder.bundle.putString("HQ_STOCKCODE",
                            stockCode);// 股票的代码
                    SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);// 股票对应的市场id
                    SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);// 股票对应的类型
                    SharedBundleHolder.bundle.putInt("HQ_FROM", 1);// 页面来源,1为大盘股指
                    SharedBundleHolder.bundle.putInt("HQ_POSITION", 2);
                    break;
                default:
                    break;
            }

            // Reached by every case that did not return, including the default one. The cache is
            // cleared and then saved from all rows with columns 0, 1, 15 and 16. mContext is cast
            // to ActivityHost, so the context given to this view must implement it or the cast
            // throws ClassCastException.
            if (SharedBundleHolder.bundle != null) {
                StockCache.clear();
                int[] nums = new int[]{0, 1, 15, 16};
                StockCache.save(dpDatas, nums);
                KActivityMgr.switchActivity((ActivityHost) mContext, ResourceUtils
                        .getString(R.string.hq_stock_data_info_fragment_activity), SharedBundleHolder.bundle,
                        false);
            }

        }

    }

    // 更新大盘Items数据
    public void updateDpData(String[][] newDpDatas, int[][] newDpColors) {

        dpDatas = newDpDatas;

        dpColors = newDpColors;


        // Without this, the listener would keep reading the rows that were current when it was
        // created.
        mDaPanOnClickListener.setDpData(dpDatas);
        refreshViews();

    }

    /**
     * With one row, only the panel whose code matches is filled: 999999 goes to the first and
     * 399001 to the second, and the other panel keeps its old text. Two rows fill the first and
     * second panels in order, and zero or more than two rows change no text. Each panel receives
     * column 0, column 2, then columns 4 and 3 passed through MarketIdParser.format.
     */
    public void refreshViews() {
        if (dpDatas != null) {

            if (dpDatas.length > 0) {
                if (dpDatas.length == 1) {
                    if ("999999".equals(dpDatas[0][1])) {
                        shangZhengView.setValues(dpDatas[0][0], dpDatas[0][2],
                                MarketIdParser.format(dpDatas[0][4]), MarketIdParser.format(dpDatas[0][3]));
                    } else if ("399001".equals(dpDatas[0][1])) {
                        shenZhengView.setValues(dpDatas[0][0], dpDatas[0][2],
                                MarketIdParser.format(dpDatas[0][4]),
                                MarketIdParser.format(dpDatas[0][3]));
                    }
                } else if (dpDatas.length == 2) {

                    shangZhengView.setValues(dpDatas[0][0], dpDatas[0][2],
                            MarketIdParser.format(dpDatas[0][4]),
                            MarketIdParser.format(dpDatas[0][3]));

                    shenZhengView.setValues(dpDatas[1][0], dpDatas[1][2],
                            MarketIdParser.format(dpDatas[1][4]),
                            MarketIdParser.format(dpDatas[1][3]));
                }
            }

        }
        // Colors are applied even when dpDatas is null. The orange skin paints all four texts with
        // one skin color and ignores dpColors. Any other skin needs dpColors to have two rows of
        // at least five entries, even if only one data row arrived.
        if (SkinManager.getCurSkinType().equals("ORANGE_SKIN")) {
            shangZhengView.setColors(
                    SkinManager.getColor("topPinnedDaPanTextColor"),
                    SkinManager.getColor("topPinnedDaPanTextColor"),
                    SkinManager.getColor("topPinnedDaPanTextColor"),
                    SkinManager.getColor("topPinnedDaPanTextColor"));

            shenZhengView.setColors(
                    SkinManager.getColor("topPinnedDaPanTextColor"),
                    SkinManager.getColor("topPinnedDaPanTextColor"),
                    SkinManager.getColor("topPinnedDaPanTextColor"),
                    SkinManager.getColor("topPinnedDaPanTextColor"));
        } else {
            shangZhengView.setColors(
                    SkinManager.getColor("topPinnedDaPanTextColor"),
                    dpColors[0][2], dpColors[0][4], dpColors[0][3]);

            shenZhengView.setColors(
                    SkinManager.getColor("topPinnedDaPanTextColor"),
                    dpColors[1][2], dpColors[1][4], dpColors[1][3]);
        }
    }

    public void setDaPanOnClickListener(DaPanClickListener daPanOnClickListener) {
        this.mDaPanOnClickListener = daPanOnClickListener;
    }
}
