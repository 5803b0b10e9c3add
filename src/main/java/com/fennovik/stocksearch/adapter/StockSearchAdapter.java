/*
 * Binds an array of StockBean records into RecyclerView rows for either search results or search
 * history. Each row's tag, name and code are colored by a ColorScheme looked up from the row's
 * stockMark. In history mode one extra row is appended and reported as view type 1; it uses its
 * own layout, and taps on it go to onHistoryLastItemClick instead of onItemClick. In search mode,
 * passing a null or empty array to setStockBeans schedules a delayed "not found" toast through the
 * inner Handler, and the next setStockBeans call cancels any toast still pending. setHistory must
 * be set before setStockBeans, because setStockBeans reads the flag.
 */
package com.fennovik.stocksearch.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.stocksearch.R;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.style.ColorScheme;
import com.fennovik.stocksearch.keyboard.RoundKeyDrawable;

import java.util.HashMap;
import java.util.Map;

public class StockSearchAdapter extends RecyclerView.Adapter<StockViewHolder> {

    private boolean isHistory = false;
    /**
     * Raw map from stockMark text to ColorScheme; values are cast at lookup, so a value of any
     * other type throws ClassCastException when its row binds.
     */
    private Map itemStyle = new HashMap();

    public void setItemStyle(Map map) {
        itemStyle = map;
    }
    /**
     * Falls back to a new default ColorScheme when the map is null or empty, or has no entry for
     * the mark, so callers never get null.
     */
    private ColorScheme getStyleForMark(String stockMark) {
        if(itemStyle==null||itemStyle.size()==0){
            return newDefaultStyle();
        }
        ColorScheme scheme = (ColorScheme) itemStyle.get(stockMark);
        if(null==scheme){
            scheme = newDefaultStyle();
        }
        return scheme;
    }
    private ColorScheme newDefaultStyle() {
        ColorScheme scheme = new ColorScheme();
        return scheme;
    }

    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    StockBean[] stockBeans;

    /**
     * removeMessages(0) runs before the empty check, so typing that quickly yields results cancels
     * the toast; the toast only appears if an empty result stands for 200 ms.
     */
    public void setStockBeans(StockBean[] stockBeans) {
        this.stockBeans = stockBeans;
        if (!isHistory){
            handler.removeMessages(0);
            if (stockBeans == null || stockBeans.length == 0) {
                Message message = Message.obtain();
                message.what = 0;
                handler.sendMessageDelayed(message, 200);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: history with 3 beans gives a count of 4, so position 3 is type 1 and positions
        // 0 to 2 use the default type.
        if (isHistory && position == (getItemCount() - 1)) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    OnStockItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnStockItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The layout is inflated without a parent, so RecyclerView layout params are set by hand
        // to fill the width.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kds_stocksearch_adapter_history_last_item, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kds_stocksearch_adapter_item, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }
        StockViewHolder holder = new StockViewHolder(this, view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StockViewHolder holder, final int position) {
        StockViewHolder viewHolder = holder;
        // The footer row in history mode binds at position == stockBeans.length; the per-view null
        // checks below skip it only because its layout lacks these ids, otherwise
        // stockBeans[position] would be out of range.
        if (null != stockBeans && stockBeans.length > 0) {
            // Stays the default scheme when the mark is empty, so name and code colors fall back
            // too.
            ColorScheme colorItem = newDefaultStyle();
            if (null != viewHolder.tv_stockMark) {
                String tag = stockBeans[position].stockMark;
                if (!TextUtils.isEmpty(tag)) {
                    colorItem = getStyleForMark(tag);
                    RoundKeyDrawable stDrawable = new RoundKeyDrawable(colorItem.tagBackColor);
                    stDrawable.setRadius(4);
                    viewHolder.tv_stockMark.setBackgroundDrawable(stDrawable);
                    viewHolder.tv_stockMark.setText(tag);
                    int tagTextColor = colorItem.tagTextColor;
                    viewHolder.tv_stockMark.setTextColor(tagTextColor);
                } else {
                    // Holders are recycled, so the background and text left over from a previous
                    // tagged row must be cleared.
                    viewHolder.tv_stockMark.setBackgroundResource(0);
                    viewHolder.tv_stockMark.setText("");
                }
            }
            if (null != viewHolder.tv_stockName) {
                viewHolder.tv_stockName.setText(stockBeans[position].stockName);
                int titleColor = colorItem.titleColor;
                viewHolder.tv_stockName.setTextColor(titleColor);
            }
            if (null != viewHolder.tv_stockCode) {
                viewHolder.tv_stockCode.setText("(" + stockBeans[position].stockCode + ")");
                int subTextColor = colorItem.subTextColor;
                viewHolder.tv_stockCode.setTextColor(subTextColor);
            }
            if (null != viewHolder.iv_addUserstock) {
                if (stockBeans[position].isShowDelBtn) {
                    viewHolder.iv_addUserstock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kds_keyboard_del_userstock_btn));
                } else {
                    viewHolder.iv_addUserstock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kds_keyboard_add_userstock_btn));
                }
                // position is captured at bind time, while stockBeans is read from the field when
                // the click happens.
                viewHolder.iv_addUserstock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (null != mOnItemClickListener) {
                            mOnItemClickListener.onAddStockClick(holder.iv_addUserstock, position, stockBeans);
                        }
                    }
                });

            }
        }
        // Set on every row, including the footer; the viewType stored in the holder picks which
        // callback runs.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (null != mOnItemClickListener) {
                    if (holder.viewType == 1) {
                        mOnItemClickListener.onHistoryLastItemClick();
                    } else {
                        mOnItemClickListener.onItemClick(v, position, stockBeans);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty history shows nothing at all rather than a lone footer; otherwise, for example,
        // 5 beans give 6 rows.
        if (isHistory) {
            return null == stockBeans || stockBeans.length == 0 ? 0 : stockBeans.length + 1;
        } else {
            return null == stockBeans ? 0 : stockBeans.length;
        }
    }

    /**
     * Static nested class holding the adapter explicitly; every message, whatever its what, shows
     * the toast with the adapter's context.
     */
    private static class NotFoundHandler extends Handler{
        final StockSearchAdapter adapter;
        NotFoundHandler(StockSearchAdapter adapter){
            this.adapter=adapter;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(adapter.mContext, "您输入的股票不存在!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Created during construction with the constructing thread's Looper, so the adapter must be
     * built on a thread that has one, normally the main thread.
     */
    NotFoundHandler handler = new NotFoundHandler(this);
    Context mContext;

    public StockSearchAdapter(Context mContext) {
        this.mContext = mContext;
    }



}
