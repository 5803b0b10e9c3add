package com.fennovik.stocksearch;

import android.support.a.u;

import com.fennovik.stocksearch.bean.StockBean;

@u
public interface OnSearchListener {
    /**
     * match echoes the query string, or is "history" for history results.
     */
    void onSearchResult(String match,StockBean[]stockBeans );
}
