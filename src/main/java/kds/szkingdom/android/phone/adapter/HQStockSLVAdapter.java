/*
 * Supplies a two-pane quote table to ScrollListView. Each row has a fixed left part, with the
 * stock name over the code and an optional HK/HGT/R badge, and a horizontally scrolling part with
 * one cell per data index from 2 up to showDataLen-1. Rows come from the datas string matrix and
 * the parallel colors matrix given to setTableData, and both are addressed by the same row index.
 * getFixedItemView and getScrollItemView build the views and store the created TextViews in a
 * ViewHolder; bindHolder later rewrites those same TextViews, so the builders must have run on a
 * holder before it is bound. Header cells come from titles: title 0 heads the fixed pane and the
 * rest head the scrolling pane.
 */
package kds.szkingdom.android.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.stock.StockColumn;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.android.phone.widget.ScrollListView;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class HQStockSLVAdapter extends ScrollListView.ScrollListViewAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Public, mutable static list of fourteen StockColumn keys, shared by all instances.
     */
    public static StockColumn[] ATTRIBUTE_TAB = {StockColumn.STOCK_NAME,
            StockColumn.STOCK_CODE, StockColumn.STOCK_PSZMARK_S,
            StockColumn.STOCK_XIANJIA, StockColumn.STOCK_ZDF,
            StockColumn.STOCK_ZD, StockColumn.STOCK_ZSJ,
            StockColumn.STOCK_ZL, StockColumn.STOCK_CJJE,
            StockColumn.STOCK_JKJ, StockColumn.STOCK_ZGJ,
            StockColumn.STOCK_ZDJ, StockColumn.STOCK_SYL,
            StockColumn.STOCK_HSL};

    /**
     * Text colors per cell, parallel to datas. Only entries at index 2 and above are read, and
     * they go straight to setTextColor as ARGB ints.
     */
    private int[][] colors;
    /**
     * Rows are read at fixed positions: 0 is the name, 1 the code, 2 and up the scroll cells, 16
     * the market id text, 17 the suspension flag ("1" means suspended) and 18 the tag code. Each
     * row therefore needs at least 19 entries, even when showDataLen is smaller.
     */
    private String[][] datas;

    private AbsListView.OnScrollListener onScrollListener;
    private View.OnCreateContextMenuListener onCreateContextMenuListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    private View.OnClickListener onClickListener;
    private LoadingLayout mLoadingLayout;
    private boolean isSortable;
    private SVGView svg_right_arrows;
    private int[] titlesClickIdxs;
    private short marketId;
    private String[] titles;
    private String codeMark;
    /**
     * Radius in pixels, used for all eight radii (x and y of four corners) of every badge
     * background built here.
     */
    private int mCorner = 2;// 创建圆角
    /**
     * -1 means the size has not been captured yet. getFixedItemView fills it from the first
     * inflated name view, in pixels, and reapplies it to every later name view.
     */
    private float defStockTextSize = -1;
    private Activity mActivity;
    /**
     * Exclusive upper bound on the data columns shown and also the length of the holder array, so
     * it must be at least 2 and no greater than a row's length.
     */
    private int showDataLen;
    private int beginRowNo;
    
    /**
     * When true, the cell at data index 3 becomes a rounded badge. It is gray with the suspend
     * text if row[17] is "1"; otherwise it is colored by the sign of its value.
     */
    private boolean flag;// 是否停牌标志

    /**
     * Stores the listeners for createListView, plus the click listener for header cells, then
     * loads titles and data with beginRowNo 1. flag stays false, so no suspension badge is drawn.
     */
    public HQStockSLVAdapter(Activity pActivity, String[] pTitleArray,
                             int[] pTitlesClickIdxs, String[][] pDatas, int[][] color,
                             int pShowDataLen, boolean pIsSortable,
                             AdapterView.OnItemClickListener pOnItemClickListener,
                             AbsListView.OnScrollListener pOnScrollListener,
                             View.OnCreateContextMenuListener pOnCreateContextMenuListener,
                             View.OnClickListener pOnClickListener) {
        super();
        this.mActivity = pActivity;
        // The base adapter receives the activity here and again inside setTableData.
        super.setActivity(pActivity);
        this.context = pActivity;
        this.onItemClickListener = pOnItemClickListener;
        this.onScrollListener = pOnScrollListener;
        this.onCreateContextMenuListener = pOnCreateContextMenuListener;
        this.onClickListener = pOnClickListener;

        this.layoutInflater = LayoutInflater.from(this.context);

        this.setTitles(pTitleArray);
        this.titlesClickIdxs = pTitlesClickIdxs;
        this.setTableData(pDatas, color, 1);
        this.showDataLen = pShowDataLen;
        this.isSortable = pIsSortable;

    }

    /**
     * Same setup as the constructor above, plus pStopTrading, which turns on the column-3 badge
     * rendering.
     */
    public HQStockSLVAdapter(Activity pActivity, String[] pTitleArray,
                             int[] pTitlesClickIdxs, String[][] pDatas, int[][] color,
                             int pShowDataLen, boolean pIsSortable,
                             AdapterView.OnItemClickListener pOnItemClickListener,
                             AbsListView.OnScrollListener pOnScrollListener,
                             View.OnCreateContextMenuListener pOnCreateContextMenuListener,
                             View.OnClickListener pOnClickListener, boolean pStopTrading) {
        super();
        this.mActivity = pActivity;
        super.setActivity(pActivity);
        this.context = pActivity;
        this.onItemClickListener = pOnItemClickListener;
        this.onScrollListener = pOnScrollListener;
        this.onCreateContextMenuListener = pOnCreateContextMenuListener;
        this.onClickListener = pOnClickListener;

        this.layoutInflater = LayoutInflater.from(this.context);

        this.setTitles(pTitleArray);
        this.titlesClickIdxs = pTitlesClickIdxs;
        this.setTableData(pDatas, color, 1);
        this.showDataLen = pShowDataLen;
        this.isSortable = pIsSortable;
        this.flag = pStopTrading;

    }

    /**
     * getScrollHeadView reads this field while it creates each header cell, so only headers built
     * after this call get the new listener.
     */
    public void setOnclickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setProgressBar(LoadingLayout mLoadingLayout) {
        this.mLoadingLayout = mLoadingLayout;
    }

    /**
     * Replaces both matrices by reference. They must have the same row count, with each row index
     * referring to the same stock in both.
     */
    public void setTableData(String[][] datas, int[][] colors, int beginRowNo) {
        this.beginRowNo = beginRowNo;
        this.datas = datas;
        this.colors = colors;
        super.setActivity(mActivity);
    }

    /**
     * getFixedItemView overwrites this field with the parsed market id of each row it builds, so a
     * value set here lasts only until the next fixed row is built.
     */
    public void setMarketId(short marketId) {
        this.marketId = marketId;
    }

    @Override
    public int getCount() {
        // Side effect: once non-empty data is present, the loading layout registered through
        // setProgressBar is hidden. Nothing in this class makes it visible again.
        if (null != mLoadingLayout && null != datas && datas.length > 0) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        // A null matrix counts as zero rows.
        return datas == null ? 0 : datas.length;
    }

    /**
     * No item objects or ids are exposed: every row reports null and id 0, so listeners only get
     * the position and must read datas themselves.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public String[] getTitles() {
        return titles;
    }

    /**
     * Builds the left pane for one row. It inflates the two-line item, fills in the name and code,
     * and records them in holder.tvs[0] and [1], plus the badge view in tv_hgt_tag, for bindHolder
     * to reuse.
     */
    @Override
    protected View getFixedItemView(int position, ScrollListView.ItemHolder pHolder) {
        ViewHolder holder = (ViewHolder) pHolder;
        // Serves only as the parent that lets inflate resolve layout parameters; the item is not
        // attached to it.
        LinearLayout slv_items_frame = new LinearLayout(context);
        LinearLayout slv_2row_item = (LinearLayout) layoutInflater.inflate(
                R.layout.hq_slv_item_ll_2rows, slv_items_frame, false);
        LinearLayout ll_zx_item = (LinearLayout) slv_2row_item
                .findViewById(R.id.slv_item_ll);
        TextView tv_list_item_row1 = (TextView) slv_2row_item
                .findViewById(R.id.tv_list_item_row1);
        // The size is taken from the first view only, so the setTextSize calls below never feed
        // back into it.
        if (defStockTextSize < 0) {// 只查找一次
            defStockTextSize = tv_list_item_row1.getTextSize();
        }
        TextView tv_list_item_row2 = (TextView) slv_2row_item
                .findViewById(R.id.tv_list_item_row2);
        TextView tv_list_item_row2_hgt = (TextView) slv_2row_item
                .findViewById(R.id.tv_list_item_row2_hgt);
        tv_list_item_row1.setTextColor(SkinManager
                .getColor("hqMode_stockNameCode_textcolor"));
        tv_list_item_row2.setTextColor(SkinManager
                .getColor("hqMode_stockNameCode_textcolor"));
        // Removes every full-width space (U+3000) from the name, then trims ordinary whitespace
        // from both ends.
        tv_list_item_row1.setText(datas[position][0].toString().replaceAll(
                "　", "").trim());
        // Resets the name to the captured default size in pixels, so every name line has the same
        // size.
        tv_list_item_row1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                defStockTextSize);
        tv_list_item_row2.setText(datas[position][1]);
        holder.tvs[0] = tv_list_item_row1;
        holder.tvs[1] = tv_list_item_row2;
        holder.tvs[0].setTextColor(SkinManager
                .getColor("hqMode_stockNameCode_textcolor"));
        holder.tvs[1].setTextColor(SkinManager
                .getColor("hqMode_stockNameCode_textcolor"));
        // 创建圆角矩形背景
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(
                new float[]{mCorner, mCorner, mCorner, mCorner, mCorner,
                        mCorner, mCorner, mCorner}, null, null));
        // Reads columns 16 and 18 of the row. The shared marketId and codeMark fields are
        // overwritten on each call, so they hold the values of the last row built, not per-row
        // values.
        marketId = (short) MarketIdParser.parse(datas[position][16]);
        codeMark = datas[position][18];
        // Badge rule: "HK" and "HGT" show their own text on the HqHKMarkColor background, and "R"
        // shows on HqRZRQMarkColor. Any other mark, or an empty one, hides the badge.
        if (!StringUtils.isEmpty(codeMark)) {
            if (codeMark.equals("HK")) {// 港股通
                tv_list_item_row2_hgt.setVisibility(View.VISIBLE);
                tv_list_item_row2_hgt.setText("HK");// 显示HK标识
                shapeDrawable.getPaint().setColor(
                        SkinManager.getColor("HqHKMarkColor"));
                tv_list_item_row2_hgt.setBackgroundDrawable(shapeDrawable); // 背景
            } else if (codeMark.equals("HGT")) {// 沪港通
                tv_list_item_row2_hgt.setVisibility(View.VISIBLE);// 显示HGT标识
                tv_list_item_row2_hgt.setText("HGT");// 显示HGT标识
                shapeDrawable.getPaint().setColor(
                        SkinManager.getColor("HqHKMarkColor"));
                tv_list_item_row2_hgt.setBackgroundDrawable(shapeDrawable); // 背景
            } else if (codeMark.equals("R")) {// 融资融券标的
                tv_list_item_row2_hgt.setVisibility(View.VISIBLE);
                tv_list_item_row2_hgt.setText("R");// 融资融券标的
                shapeDrawable.getPaint().setColor(
                        SkinManager.getColor("HqRZRQMarkColor"));
                tv_list_item_row2_hgt.setBackgroundDrawable(shapeDrawable); // 背景
            } else {
                tv_list_item_row2_hgt.setVisibility(View.GONE);
            }
        } else {
            tv_list_item_row2_hgt.setVisibility(View.GONE);
        }
        // Kept so that bindHolder can restyle the badge when this holder is rebound to another
        // row.
        holder.tv_hgt_tag = tv_list_item_row2_hgt;
        return slv_2row_item;
    }

    /**
     * Creates one TextView per data index from 2 to showDataLen-1, in order, so child k of the row
     * holds data index k+2. Each view gets its text from datas and its color from colors, and is
     * stored at holder.tvs[i].
     */
    @Override
    protected View getScrollItemView(int position, ScrollListView.ItemHolder pHolder) {
        ViewHolder holder = (ViewHolder) pHolder;
        LinearLayout slv_1row_item = (LinearLayout) layoutInflater.inflate(
                R.layout.hq_slv_item_ll_1rows, null);
        for (int i = 2; i < showDataLen; i++) {
            // 建立股票行情TextView
            TextView slv_1rows_item_tv = (TextView) layoutInflater.inflate(
                    R.layout.hq_slv_item_tv, slv_1row_item, false);
            slv_1row_item.addView(slv_1rows_item_tv);

            slv_1rows_item_tv.setText(datas[position][i]);
            slv_1rows_item_tv.setTextColor(colors[position][i]);

            // Suspension mode changes only data index 3: the cell is centered, loses its padding
            // and gets a rounded badge.
            if (flag) {// 停牌信息
                if (i == 3) {
                    ShapeDrawable shapeDrawable = new ShapeDrawable(
                            new RoundRectShape(new float[]{mCorner, mCorner,
                                    mCorner, mCorner, mCorner, mCorner, mCorner,
                                    mCorner}, null, null)); // 创建圆角矩形背景
                    String stopFlag = datas[position][17].toString();
                    slv_1rows_item_tv.setGravity(Gravity.CENTER);
                    slv_1rows_item_tv.setPadding(0, 0, 0, 0);// 设置内边距
                    // Only the exact string "1" counts as suspended. The cell text becomes the
                    // suspend string in white on gray, which replaces the value.
                    if (stopFlag.equals("1")) { // 停牌信息处理
                        shapeDrawable.getPaint().setColor(
                                ResourceUtils
                                        .getColor(R.color.hq_zx_background_gray));
                        slv_1rows_item_tv.setBackgroundDrawable(shapeDrawable);
                        slv_1rows_item_tv.setText(ResourceUtils
                                .getString(R.string.kds_hq_zx_suspend));
                        slv_1rows_item_tv.setTextColor(ResourceUtils
                                .getColor(R.color.bg_white));
                    } else {
                        // Otherwise the badge color follows the sign of the value through
                        // getChangeColor. For example, "+1.20%" gives the up color and "-0.50" the
                        // down color.
                        shapeDrawable
                                .getPaint()
                                .setColor(getChangeColor(datas[position][i]));
                        // The value is written again only when it is non-empty, contains no minus
                        // sign and is not "0.00" or "0.00%". In every other case the text set
                        // before the flag check stays as it is.
                        if (!(null == datas[position][i]
                                || datas[position][i].equals("") || datas[position][i]
                                .contains("-"))
                                && !datas[position][i].equals("0.00")
                                && !datas[position][i].equals("0.00%")) {
                            slv_1rows_item_tv.setText(datas[position][i]);// 有涨跌幅的情况下，展示涨跌幅
                        }
                        slv_1rows_item_tv.setBackgroundDrawable(shapeDrawable);
                        slv_1rows_item_tv.setTextColor(ResourceUtils
                                .getColor(R.color.bg_white));
                    }
                }
            }
            holder.tvs[i] = slv_1rows_item_tv;
        }
        return slv_1row_item;
    }

    /**
     * The holder only allocates the TextView array; the two item builders fill its slots later.
     */
    @Override
    protected ScrollListView.ItemHolder onCreateHolder(
            int position) {
        return createHolder(position);
    }

    @Override
    protected void onBindHolder(int position, ScrollListView.ItemHolder holder) {
        bindHolder(position, (ViewHolder) holder);
    }

    /**
     * A listener is attached only if one was passed to the constructor. Nothing here re-attaches
     * listeners to a list that has already been created.
     */
    @Override
    protected ListView createListView() {
        LinearLayout slv_frame = new LinearLayout(context);
        ListView slv_has_row = (ListView) layoutInflater.inflate(
                R.layout.hq_slv_listview, slv_frame, false);

        // 添加事件
        if (null != onItemClickListener) {
            slv_has_row.setOnItemClickListener(onItemClickListener);
        }
        if (null != onScrollListener) {
            slv_has_row.setOnScrollListener(onScrollListener);
        }
        if (null != onCreateContextMenuListener) {
            slv_has_row.setOnCreateContextMenuListener(onCreateContextMenuListener);
        }

        return slv_has_row;
    }

    /**
     * Header for the fixed pane, showing titles[0]. getHeadLayout is called only to get a parent
     * for layout parameters, so each call inflates an extra layout that is then dropped.
     */
    @Override
    protected View getFixedHeadView() {
        LinearLayout hq_slv_head_ll_fix = (LinearLayout) layoutInflater
                .inflate(R.layout.hq_slv_head_ll_fix, getHeadLayout(), false);
        RelativeLayout hq_slv_head_tv_column1 = (RelativeLayout) layoutInflater
                .inflate(R.layout.hq_slv_head_tv_column1,
                        hq_slv_head_ll_fix, false);
        hq_slv_head_ll_fix.setBackgroundColor(SkinManager
                .getColor("leftrightSlideWidget_textColor"));
        // 0xFFFFFF has a zero alpha byte, so this cell is transparent and the skin color of the
        // outer layout shows through.
        hq_slv_head_tv_column1.setBackgroundColor(0xFFFFFF);
        TextView slv_items_head_tv = (TextView) hq_slv_head_tv_column1
                .findViewById(R.id.tv_hq_slv_head_column1);
        slv_items_head_tv.setText(titles[0]);
        slv_items_head_tv.setTextColor(SkinManager
                .getColor("ShiChangTopTextColor"));
        hq_slv_head_ll_fix.addView(hq_slv_head_tv_column1);
        return hq_slv_head_ll_fix;
    }

    /**
     * Builds one header cell per title from index 1. Title i sits over the scroll cell for data
     * index i+1, because item rows start their scroll cells at index 2.
     */
    @Override
    protected View getScrollHeadView() {
        LinearLayout hq_slv_head_ll = (LinearLayout) layoutInflater.inflate(
                R.layout.hq_slv_head_ll, null);

        // 建立表头TextView
        for (int i = 1; i < titles.length; i++) {
            LinearLayout hq_slv_head_tv_normal = (LinearLayout) layoutInflater
                    .inflate(R.layout.hq_slv_head_tv_normal,
                            hq_slv_head_ll, false);

            hq_slv_head_ll.addView(hq_slv_head_tv_normal);
            TextView slv_items_head_tv = (TextView) hq_slv_head_tv_normal
                    .findViewById(R.id.tv_hq_list_head);

            hq_slv_head_tv_normal.setBackgroundColor(SkinManager
                    .getColor("leftrightSlideWidget_textColor"));
            slv_items_head_tv.setTextColor(SkinManager
                    .getColor("ShiChangTopTextColor"));

            slv_items_head_tv.setText(titles[i]);
            // The view id equals the title index, and all cells share one onClickListener, so the
            // listener can tell columns apart through getId().
            hq_slv_head_tv_normal.setId(i);
            hq_slv_head_tv_normal.setFocusable(true);

            hq_slv_head_tv_normal.setOnClickListener(onClickListener);

            // Two independent hide rules apply. Every sort icon is hidden when the adapter is not
            // sortable, and a single column's icon is hidden when its click index is 0 or the
            // index array is null.
            hideSortIcon(hq_slv_head_tv_normal);
            hideSortIconForColumn(hq_slv_head_tv_normal, i);
            // 添加表头图标
            if (i == 2) {
                svg_right_arrows = (SVGView) hq_slv_head_tv_normal
                        .findViewById(R.id.simg_right_arrows);
                svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(
                        mActivity, "kds_hq_svg_right_arrows"),
                        null);
                svg_right_arrows.setVisibility(View.VISIBLE);
            }
        }
        return hq_slv_head_ll;
    }

    /**
     * Replaces titles with the resource array; only headers built afterwards use it.
     */
    public void loadTitles() {
        titles = ResourceUtils.getStringArray(R.array.hq_zx_titles);
    }

    private void hideSortIcon(View v) {
        if (!isSortable) {
            ((SVGView) v.findViewById(R.id.simg_sort_type))
                    .setVisibility(View.GONE);
        }
    }

    /**
     * titlesClickIdxs is indexed by title index. An index past its end throws inside the try: the
     * stack trace is printed and the icon keeps whatever state hideSortIcon gave it.
     */
    private void hideSortIconForColumn(View v, int idx) {
        try {
            if (null == titlesClickIdxs || titlesClickIdxs[idx] == 0) {
                ((SVGView) v.findViewById(R.id.simg_sort_type))
                        .setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An array of length showDataLen lets tvs be indexed directly by data column. getFixedItemView
     * fills slots 0 and 1, and getScrollItemView fills the rest.
     */
    protected ViewHolder createHolder(int position) {
        ViewHolder holder = new ViewHolder();
        holder.tvs = new TextView[showDataLen];
        return holder;
    }

    /**
     * Rebinds an existing holder to a new row without inflating anything. Column 0 gets the
     * cleaned name, column 1 the code plus the badge, and columns 2 and up their text and cell
     * color, with the same index-3 suspension handling as getScrollItemView. Every tvs slot below
     * showDataLen, and tv_hgt_tag, must already be set or this throws.
     */
    protected void bindHolder(int position, ViewHolder holder) {
        for (int i = 0; i < showDataLen; i++) {
            if (0 == i) {
                holder.tvs[0].setText(datas[position][0].toString().replaceAll(
                        "　", "").trim());
                holder.tvs[0].setTextColor(SkinManager
                        .getColor("hqMode_stockNameCode_textcolor"));
            } else {
                holder.tvs[i].setText(datas[position][i]);

                if (1 == i) {
                    holder.tvs[1].setTextColor(SkinManager
                            .getColor("hqMode_stockNameCode_textcolor"));
                    // Same badge rule as getFixedItemView, with a new rounded drawable built in
                    // each showing branch.
                    codeMark = datas[position][18];
                    if (!StringUtils.isEmpty(codeMark)) {
                        if (codeMark.equals("HK")) {// 港股通
                            holder.tv_hgt_tag.setVisibility(View.VISIBLE);
                            holder.tv_hgt_tag.setText("HK");// 显示HK标识
                            ShapeDrawable shapeDrawable1 = new ShapeDrawable(
                                    new RoundRectShape(new float[]{mCorner,
                                            mCorner, mCorner, mCorner, mCorner,
                                            mCorner, mCorner, mCorner}, null, null));
                            shapeDrawable1.getPaint().setColor(
                                    SkinManager.getColor("HqHKMarkColor"));
                            holder.tv_hgt_tag.setBackgroundDrawable(shapeDrawable1); // 背景

                        } else if (codeMark.equals("HGT")) {// 沪港通
                            holder.tv_hgt_tag.setVisibility(View.VISIBLE);// 显示HGT标识
                            holder.tv_hgt_tag.setText("HGT");// 显示HGT标识

                            ShapeDrawable shapeDrawable1 = new ShapeDrawable(
                                    new RoundRectShape(new float[]{mCorner,
                                            mCorner, mCorner, mCorner, mCorner,
                                            mCorner, mCorner, mCorner}, null, null));
                            shapeDrawable1.getPaint().setColor(
                                    SkinManager.getColor("HqHKMarkColor"));
                            holder.tv_hgt_tag.setBackgroundDrawable(shapeDrawable1); // 背景
                        } else if (codeMark.equals("R")) {// 融资融券标的
                            holder.tv_hgt_tag.setVisibility(View.VISIBLE);// 显示R标识
                            holder.tv_hgt_tag.setText("R");// 融资融券标的
                            ShapeDrawable shapeDrawable2 = new ShapeDrawable(
                                    new RoundRectShape(new float[]{mCorner,
                                            mCorner, mCorner, mCorner, mCorner,
                                            mCorner, mCorner, mCorner}, null, null));
                            shapeDrawable2.getPaint().setColor(
                                    SkinManager.getColor("HqRZRQMarkColor"));
                            holder.tv_hgt_tag.setBackgroundDrawable(shapeDrawable2); // 背景
                        } else {
                            holder.tv_hgt_tag.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_hgt_tag.setVisibility(View.GONE);
                    }

                }
            }
            // Index 1 falls outside this branch, so the code keeps the skin color set above.
            if (i >= 2) {
                holder.tvs[i].setTextColor(colors[position][i]);

                if (flag) {// 停牌信息处理
                    if (i == 3) {
                        // 创建圆角矩形背景
                        ShapeDrawable shapeDrawable = new ShapeDrawable(
                                new RoundRectShape(new float[]{mCorner,
                                        mCorner, mCorner, mCorner, mCorner,
                                        mCorner, mCorner, mCorner}, null, null));
                        String stopFlag = datas[position][17].toString();
                        // Unlike getScrollItemView, this path leaves gravity and padding alone;
                        // they keep the values set when the view was built.
                        if (stopFlag.equals("1")) { // 停牌信息处理
                            shapeDrawable.getPaint().setColor(
                                    ResourceUtils
                                            .getColor(R.color.hq_zx_background_gray));
                            holder.tvs[i].setBackgroundDrawable(shapeDrawable);
                            holder.tvs[i].setText(ResourceUtils.getString(R.string.kds_hq_zx_suspend));
                            holder.tvs[i].setTextColor(ResourceUtils
                                    .getColor(R.color.bg_white));
                        } else {
                            shapeDrawable.getPaint().setColor(
                                    getChangeColor(datas[position][i]));

                            if (!(null == datas[position][i]
                                    || datas[position][i].equals("") || datas[position][i]
                                    .contains("-"))
                                    && !datas[position][i].equals("0.00")
                                    && !datas[position][i].equals("0.00%")) {
                                holder.tvs[i].setText(datas[position][i]);//有涨跌幅的情况下，展示涨跌幅
                            }

                            holder.tvs[i].setBackgroundDrawable(shapeDrawable);

                            holder.tvs[i].setTextColor(ResourceUtils
                                    .getColor(R.color.bg_white));
                        }
                    }
                }
            }
        }

    }

    /**
     * Inflates a new, unattached header container on every call.
     */
    @Override
    protected ViewGroup getHeadLayout() {
        return (ViewGroup) this.layoutInflater.inflate(R.layout.hq_slv_head_ll,
                null);
    }

    /**
     * Inflates a new, unattached item container on every call.
     */
    @Override
    protected ViewGroup getItemLayout() {
        return (ViewGroup) this.layoutInflater.inflate(
                R.layout.hq_slv_item_ll, null);
    }

    /**
     * Only getScrollHeadView sets svg_right_arrows, and only when titles has more than two
     * entries, so that must have happened before this call.
     */
    @Override
    protected void setRightArrowsVisible(boolean visible) {
        if (visible == true) {
            svg_right_arrows.setVisibility(View.VISIBLE);
        } else {
            svg_right_arrows.setVisibility(View.GONE);
        }
    }

    /**
     * 根据涨跌值获取颜色
     */
    protected int getChangeColor(String strChange) {
        // Index 1 is the default and is used for empty, zero or non-numeric input.
        int colorIndex = 1;
        if ((!StringUtils.isEmpty(strChange))) {
            // Percent signs are removed first, so "+2.35%" and "+2.35" are handled alike.
            strChange = strChange.replace("%", "").trim();
            // Accepted forms have an optional single leading + or -, at least one digit, an
            // optional dot and then any digits. "12." and "-0.50" pass; ".5", "--" and "1,000"
            // fall back to index 1.
            if (strChange.matches("\\+{0,1}\\d{1,}\\.{0,1}\\d{0,}") || strChange.matches("\\-{0,1}\\d{1,}\\.{0,1}\\d{0,}")) {
                float f = Float.parseFloat(strChange);
                // Worked cases: "+1.25" parses to 1.25 > 0 and gives index 2, "-0.30" gives index
                // 0, and "0.00" stays at 1. ColorPalette.hqDPZColors therefore needs at least
                // three entries.
                if (f > 0) {
                    colorIndex = 2;
                } else if (f < 0) {
                    colorIndex = 0;
                }
            }
        }
        return ColorPalette.hqDPZColors[colorIndex];
    }

    /**
     * tvs is indexed by data column, and tv_hgt_tag is the badge next to the code.
     */
    protected static class ViewHolder extends ScrollListView.ItemHolder {
        TextView[] tvs;
        TextView[] titletvs;
        TextView tv_hgt_tag;
    }

}
