/*
 * Binds a quote list in which each row has a fixed name and code plus eleven value cells in a
 * horizontal scroller. That scroller follows a shared header scroller. setData supplies one string
 * array and one color array per row, and setView supplies the header. Both must be called before
 * the list asks for rows. In each row, column 0 is the name, column 1 the code and columns 2 to 12
 * the cells. Column 16 is a market id, 17 a suspension flag and 18 a code mark.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.ListViewHorizontalScrollView;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * ListView Adapter , 可横向滚动
 * 
 */
public class NewHQStockSLVAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private String[][] datas;

    /**
     * Every holder created in getView is appended here, one per inflated row; nothing in this
     * class removes them.
     */
    private List<RowHolder> mHolderList = new ArrayList<RowHolder>();

    private int[][] colors;

    private int mCorner;

    /**
     * -1 marks "not yet measured"; the first inflated row stores its layout's name text size, and
     * every bind resets the name to that pixel size.
     */
    private float defStockTextSize = -1F;

    private Context context;

    private short marketId;

    private String codeMark;

    // 表头
    private ListViewHorizontalScrollView headScrollView;

    /**
     * Must be called before the first row is inflated, because getView registers each new row's
     * scroller on this header and would throw on null.
     */
    public void setView(ListViewHorizontalScrollView headScrollView) {
        this.headScrollView = headScrollView;
    }

    /**
     * Stores the references as given; colors must have a row for every datas row and at least 11
     * entries per row, one per cell.
     */
    public void setData(String[][] datas, int[][] colors) {
        this.datas = datas;
        this.colors = colors;
    }

    class RowHolder {
        TextView tv_list_item_row1; // 股票名称
        TextView tv_list_item_row2; // 股票代码
        TextView tv_list_item_row2_hgt; // 港股标志
        HorizontalScrollView scrollView;
        TextView tvs[] = new TextView[11]; // 显示数据的TextView
    }

    @Override
    public int getCount() {
        // Reads datas.length directly, so setData must have been called with a non-null array
        // before the list queries the count.
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            // The inflater is created lazily from the parent's context the first time a row is
            // needed.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(parent.getContext());
            }
            convertView = mInflater.inflate(R.layout.user_stock_listview_item, null);
            holder = new RowHolder();
            holder.tv_list_item_row1 = (TextView) convertView.findViewById(R.id.tv_list_item_row1);

            // For example, if the layout gives the name 16 px, 16 is stored once and reapplied in
            // pixels on every later bind.
            if (defStockTextSize < 0) {
                defStockTextSize = holder.tv_list_item_row1.getTextSize();
            }
            holder.tv_list_item_row1.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
            holder.tv_list_item_row2 = (TextView) convertView.findViewById(R.id.tv_list_item_row2);
            holder.tv_list_item_row2.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
            holder.tv_list_item_row2_hgt = (TextView) convertView.findViewById(R.id.tv_list_item_row2_hgt);
            // Each new row adds its scroller as a listener on the header, so the number of
            // listeners equals the number of rows inflated, not the number of data rows.
            holder.scrollView = (ListViewHorizontalScrollView) convertView.findViewById(R.id.horizontalScrollView1);
            holder.tvs[0] = (TextView) convertView.findViewById(R.id.tv_zxj);
            holder.tvs[1] = (TextView) convertView.findViewById(R.id.tv_zf);
            holder.tvs[2] = (TextView) convertView.findViewById(R.id.tv_zd);
            holder.tvs[3] = (TextView) convertView.findViewById(R.id.tv_zs);
            holder.tvs[4] = (TextView) convertView.findViewById(R.id.tv_zl);
            holder.tvs[5] = (TextView) convertView.findViewById(R.id.tv_je);
            holder.tvs[6] = (TextView) convertView.findViewById(R.id.tv_jk);
            holder.tvs[7] = (TextView) convertView.findViewById(R.id.tv_zg);
            holder.tvs[8] = (TextView) convertView.findViewById(R.id.tv_zdj);
            holder.tvs[9] = (TextView) convertView.findViewById(R.id.tv_syl);
            holder.tvs[10] = (TextView) convertView.findViewById(R.id.tv_hs);
            /**
             * 同步滚动
             */
            headScrollView.AddOnScrollChangedListener(new ScrollSyncListener(holder.scrollView));
            convertView.setTag(holder);
            mHolderList.add(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // Full-width ideographic spaces (U+3000) are stripped before trimming, so padded names
        // show without gaps.
        holder.tv_list_item_row1.setText(datas[position][0].toString().replaceAll("\u3000", "").trim());
        holder.tv_list_item_row1.setTextSize(TypedValue.COMPLEX_UNIT_PX, defStockTextSize);
        holder.tv_list_item_row2.setText(datas[position][1]);
        // The market id and code mark are read per row into fields, overwriting the previous row's
        // values.
        marketId = (short) MarketIdParser.parse(datas[position][16]);
        codeMark = datas[position][18];

        // HK and HGT get a red badge and R a yellow one; any other mark, or none, hides the badge
        // explicitly so a recycled row does not keep a badge from its previous data.
        if (!StringUtils.isEmpty(codeMark)) {
            ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner,
                    mCorner, mCorner, mCorner, mCorner }, null, null));
            holder.tv_list_item_row2_hgt.setVisibility(View.VISIBLE);
            if (codeMark.equals("HK")) {
                holder.tv_list_item_row2_hgt.setText("HK");
                bg.getPaint().setColor(ResourceUtils.getColor(R.color.bg_red));
                holder.tv_list_item_row2_hgt.setBackgroundDrawable(bg);
            } else if (codeMark.equals("HGT")) {
                holder.tv_list_item_row2_hgt.setText("HGT");
                bg.getPaint().setColor(ResourceUtils.getColor(R.color.bg_red));
                holder.tv_list_item_row2_hgt.setBackgroundDrawable(bg);
            } else if (codeMark.equals("R")) {
                holder.tv_list_item_row2_hgt.setText("R");
                bg.getPaint().setColor(ResourceUtils.getColor(R.color.bg_yellow));
                holder.tv_list_item_row2_hgt.setBackgroundDrawable(bg);
            } else {
                holder.tv_list_item_row2_hgt.setVisibility(View.GONE);
            }
        } else {
            holder.tv_list_item_row2_hgt.setVisibility(View.GONE);
        }
        // Cell col shows datas[row][col + 2] in colors[row][col]; e.g. col 0 reads column 2 and
        // col 10 reads column 12.
        for (int col = 0; col < 11; col++) {
            // A rounded background is built for every cell, but only column 1 applies it.
            ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner,
                    mCorner, mCorner, mCorner, mCorner }, null, null));

            holder.tvs[col].setText(datas[position][col + 2].toString().replaceAll("\u3000", "").trim());
            // 上色
            holder.tvs[col].setTextColor(colors[position][col]);
            // When column 17 is "1", the change cell shows the suspended text on gray; otherwise
            // its background takes the row's color for that cell and its text turns white.
            if (col == 1) // 涨幅设置特别样式
            {
                if (datas[position][17].toString().equals("1")) {
                    bg.getPaint().setColor(ResourceUtils.getColor(R.color.hq_zx_background_gray));
                    holder.tvs[col].setBackgroundDrawable(bg);
                    holder.tvs[col].setText(ResourceUtils.getString(R.string.kds_hq_zx_suspend));
                    holder.tvs[col].setTextColor(ResourceUtils.getColor(R.color.bg_white));
                } else {
                    bg.getPaint().setColor(colors[position][col]);
                    holder.tvs[col].setBackgroundDrawable(bg);
                    holder.tvs[col].setTextColor(ResourceUtils.getColor(R.color.bg_white));
                }
            }
        }
        return convertView;
    }

    /**
     * Relays the header's scroll offset to one row's scroller.
     */
    class ScrollSyncListener implements ListViewHorizontalScrollView.OnScrollChangedListener {
        HorizontalScrollView mScrollViewArg;

        public ScrollSyncListener(HorizontalScrollView scrollView) {
            mScrollViewArg = scrollView;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // smoothScrollTo animates the row to the header's position instead of jumping.
            mScrollViewArg.smoothScrollTo(l, t);
        }

    }
}
