/*
 * Holds one row's views, looked up once at creation: the mark, name and code text views, the
 * add-stock image, the root view used for clicks, and the view type chosen by the adapter. Any
 * lookup is null when the inflated layout lacks that id, and the adapter checks for this before
 * binding.
 */
package com.fennovik.stocksearch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.stocksearch.R;

class StockViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_stockMark;
    public TextView tv_stockName;
    public TextView tv_stockCode;
    public ImageView iv_addUserstock;
    public View parentView;
    public int viewType;
    final StockSearchAdapter adapter;
    public StockViewHolder(StockSearchAdapter adapter, View view, int viewType) {
        super(view);
        this.adapter=adapter;
        this.viewType = viewType;
        parentView = view;
        tv_stockMark = (TextView) view.findViewById(R.id.tv_stockMarkId);
        tv_stockName = (TextView) view.findViewById(R.id.tv_stockName);
        tv_stockCode = (TextView) view.findViewById(R.id.tv_stockCode);
        iv_addUserstock = (ImageView) view.findViewById(R.id.iv_add_userstock);
    }
}
