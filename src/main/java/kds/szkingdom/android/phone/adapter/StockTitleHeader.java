/*
 * Builds a stock table's header row: a fixed first-column title plus one clickable, sortable title
 * per remaining column, held in a horizontally scrolling strip that is registered with a
 * CHScrollManager so it scrolls with the rows. Callers set the titles (and optionally the scroll
 * manager and column ids) before createView, which inflates the row, adds the column items and
 * dividers, then fills the text and applies skin colors. A column click maps the column to a sort
 * field, cycles the shared pxType, shows the sort arrow on that column only and reports the field
 * and type through OnPxChangedListener. setSortState applies a sort state from outside using the
 * same pxField and pxType fields.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.CHScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.hq.HQSortFields;
import com.fennovik.common.android.resources.ResourceUtils;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import com.kdslibs.utils.DensityUtil;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 *  表格标题头
 */
public class StockTitleHeader {

    /**
     * Column captions; index 0 goes to the fixed first column and indexes 1..n-1 to the movable
     * items, so at least one title is needed.
     */
    private String[] titles;
    /**
     * 标题Id数组，用于指示titles排列对应的ID
     */
    private int[] titleIds;
    /**
     * When null, createView skips registering the scroll view and the header scrolls on its own.
     */
    private com.inqbarna.tablefixheaders.CHScrollManager chScrollManager;
    private TextView tv_firstColumnView;
    private TextView[] tv_textViews;

    View rootView = null;
    private Context context;

    public int isHangQingType;

    /**
     * Screen size in pixels, read once in the constructor; only width feeds the default column
     * width.
     */
    private int width, height;

    public StockTitleHeader(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void bindTitles(com.inqbarna.tablefixheaders.CHScrollManager chScrollManager, String[] titles) {
        this.chScrollManager = chScrollManager;
        this.titles = titles;
    }

    public void bindTitlesAndIds(com.inqbarna.tablefixheaders.CHScrollManager chScrollManager,
            String[] titles, int[] titleIds) {
        this.chScrollManager = chScrollManager;
        this.titles = titles;
        this.titleIds = titleIds;
    }
    
    private View[] dividers;
    private SVGView[] pxSVGViews;
    private View firstDividerView;
    /**
     * Requires titles to be set first, since the item arrays are sized from titles.length - 1.
     */
    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.kds_listtitleitem_moveable, null);

        if (chScrollManager != null) {
            CHScrollView scrollView = (CHScrollView) rootView.findViewById(R.id.chsv_item_scroll);
            scrollView.setHorizontalFadingEdgeEnabled(false);
            chScrollManager.addHViews(scrollView);
        }

        tv_firstColumnView = (TextView) rootView.findViewById(R.id.tv_list_title_0);

        // Default column width is a third of the screen minus 15 px, e.g. 1080 px gives 345 px;
        // when the size flag below is set, 8 px more is used, giving 353.
        int itemW = width / 3 - 15;
        //显示四列时，列宽取自资源文件
        boolean isShowFourRow = ResourceUtils.getBoolean(R.bool.hq_userstock_isShowFourRow);
        if(isShowFourRow){
            itemW=com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.kds_userstock_list_moveview_width));
        }
        LinearLayout rootlayout=(LinearLayout)rootView.findViewById(R.id.root);
        ViewGroup.LayoutParams lp ;
        if(ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_edit_text_size)){
        	lp = new ViewGroup.LayoutParams(itemW+8, ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
        	lp = new ViewGroup.LayoutParams(itemW, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        // With 4 titles this gives 3 movable items, and the divider and sort-icon arrays below
        // match that length index for index.
        tv_textViews = new TextView[titles.length - 1];// 除去第一个

        dividers = new View[tv_textViews.length];// 分割线数组
        pxSVGViews = new SVGView[tv_textViews.length];// 排序图标数组
        LinearLayout.LayoutParams dividerViewLayoutParam = new LinearLayout.LayoutParams(
                ResourceUtils.getDimensionPixelSize(R.dimen.hq_stock_list_item_divider_width), DensityUtil.dip2px(context, 40));
        //分割线颜色
        int color = SkinManager.getColor("contentBackgroundColor");
        firstDividerView = rootView.findViewById(R.id.divider_view);
        firstDividerView.setBackgroundColor(color);
        // i is the title index; the item, divider and icon for title i sit at array index i - 1,
        // and the same pxSVGViews array is handed to every click listener so one click can hide
        // the other columns' icons.
        for (int i = 1; i < titles.length; i++) {
            View item = inflater.inflate(R.layout.kds_listtitleitem_head_tv_normal, null);
            item.setLayoutParams(lp);
            tv_textViews[i - 1] = (TextView) item.findViewById(R.id.tv_hq_list_head);
            pxSVGViews[i - 1] = (SVGView) item.findViewById(R.id.simg_sort_type);
            item.setOnClickListener(new ColumnClickListener(0, i, pxSVGViews));
            dividers[i - 1] = new View(context);// 分割线
            dividers[i - 1].setLayoutParams(dividerViewLayoutParam);
            dividers[i - 1].setBackgroundColor(color);
           if( ResourceUtils.getBoolean(R.bool.hq_stockList_isShowTitleViewDivider)){
                //第一个之前不显示分割线
                if(i!=1&&i!=titles.length){
                    rootlayout.addView(dividers[i - 1]);
                }
            }
            rootlayout.addView(item);
        }
        fillTitles();
        applyTheme();
        return rootView;
    }

    public void fillTitles() {
        tv_firstColumnView.setText(titles[0]);// 第一个
        for (int i = 0; i < tv_textViews.length; i++) {
            tv_textViews[i].setText(titles[i + 1]);
        }
    }

    /**
     * Relies on the arrays built by createView; the divider array has one entry per movable title,
     * so the loop can recolor both together.
     */
    public void applyTheme() {
        if (rootView != null) {
            rootView.setBackgroundColor(SkinManager.getColor("leftrightSlideWidget_textColor"));
        }
        if (tv_firstColumnView != null) {
            tv_firstColumnView.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
        }
        for (int i = 0; i < tv_textViews.length; i++) {
            tv_textViews[i].setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
            firstDividerView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
            dividers[i].setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        }
    }

    /**
     * Sort field last chosen by a column click or passed to setSortState; it is also the field
     * reported to the listener.
     */
    private int pxField = 0;

    /** 排序状态,默认不排序 */
    private int pxType = -1;// -1不排序，0升序，1降序

    private OnPxChangedListener mOnPxChangedListener;

    public interface OnPxChangedListener {
        void onPxChanged(int pxField, int pxType);
    }

    public void setOnPxChangedListener(OnPxChangedListener pxChangedListener) {
        this.mOnPxChangedListener = pxChangedListener;
    }

    /**
     * 排序类型切换
     */
    private void toggleSortType() {
        // Cycles the state as not sorted (-1) to 1 to 0 and back to -1; any value other than 0 or
        // 1 moves to 1.
        if (pxType == 0) {
            pxType = -1;//不排序
        } else if (pxType == 1) {
            pxType = 0;//升序
        } else {
            pxType = 1;
        }
    }

    /**
     * 排序图标切换（SVG）
     */
    private void updateSortIcon(SVGView sv) {
        // A column layout without the sort icon view gives null here, and the method then does
        // nothing.
        if (sv == null) {
            return;
        }

        if (pxType == 0) {//升序
            sv.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_sort_type_top"), null);
            sv.setVisibility(View.VISIBLE);
        } else if (pxType == 1) {
            sv.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_sort_type_bottom"), null);
            sv.setVisibility(View.VISIBLE);
        } else {//不排序
            sv.setVisibility(View.GONE);
        }
    }

    /**
     * pxType is stored even when pxField matches no column, in which case no icon changes.
     */
    public void setSortState(int dataType, int pxField, int pxType) {
        this.pxType = pxType;
        // The matching index i counts the first fixed column as 0, so its icon lives at
        // pxSVGViews[i - 1]; e.g. a match at i = 2 shows the icon on the second movable column and
        // hides all others.
        int[] indexs = HQViewControl.getHQTitlesIndex(dataType, pxField);
        for (int i = 0; i < indexs.length; i++) {
            if (pxField == indexs[i]) {
                // tv position.这个position是从第二个开始排列的
                for (int j = 0; j < pxSVGViews.length; j++) {
                    SVGView curView = pxSVGViews[j];
                    if (j == i - 1) {
                        updateSortIcon(curView);
                    } else {
                        curView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void setIsHangQingType(int isHangQingType) {
        this.isHangQingType = isHangQingType;
    }

    public int dataType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /** 列点击监听器 */
    class ColumnClickListener implements View.OnClickListener {

        int row, column;
        SVGView[] svg_sorts;

        public ColumnClickListener(int row, int column, SVGView[] svg_sort2) {
            this.row = row;
            this.column = column;
            this.svg_sorts = svg_sort2;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Chooses the sort field for this column from one of three sources: the fixed quote
            // field table when isHangQingType is 0, otherwise the caller's titleIds when given,
            // otherwise the index table for dataType; column is the title index, so titleIds must
            // line up with titles.
            if (isHangQingType == 0) {// 如果是行情的pxField，要转换一下。
                pxField = HQSortFields.getPxFieldIds()[column];
            } else {
                if(titleIds != null && titleIds.length > 0){
                    pxField = titleIds[column];
                }else{
                    // 这里取相对应的pxField
                    pxField = HQViewControl.getHQTitlesIndex(dataType, pxField)[column];
                }
            }

            // The state is cycled once per click whichever column is clicked, so switching to a
            // new column continues the old cycle instead of restarting it.
            toggleSortType();
            // 切换图标
            for (int i = 0; i < svg_sorts.length; i++) {
                SVGView curView = svg_sorts[i];
                // column - 1 is this item's icon index; every other column's icon is hidden so
                // only one arrow shows at a time.
                if (i == column - 1) {
                    updateSortIcon(curView);
                } else {
                    curView.setVisibility(View.GONE);
                }
            }
            if (mOnPxChangedListener != null) {
                mOnPxChangedListener.onPxChanged(pxField, pxType);
            }

        }
    }


}
