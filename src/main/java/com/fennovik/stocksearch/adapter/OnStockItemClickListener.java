/*
 * Callback interface through which the search adapter reports taps on a stock row, on its
 * add/delete button, and on the trailing history row.
 */
package com.fennovik.stocksearch.adapter;

import android.view.View;

import com.fennovik.stocksearch.bean.StockBean;

public interface OnStockItemClickListener {
    public void onItemClick(View view, int location, StockBean[] beans);

    public void onHistoryLastItemClick();

    public void onAddStockClick(View view, int location, StockBean[] beans);
}
