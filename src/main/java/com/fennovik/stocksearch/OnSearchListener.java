/*
 * Receives search results; match is the query string, or "history" for history lookups.
 */
package com.fennovik.stocksearch;

import android.support.annotation.Keep;

import com.fennovik.stocksearch.bean.StockBean;

@Keep
public interface OnSearchListener {
    void onSearchResult(String match,StockBean[]stockBeans );
}
