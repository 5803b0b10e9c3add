package com.fennovik.stocksearch;

import android.support.a.u;

@u
public interface OnInitCompleteListener {
    /**
     * Called once by StockSearchInit.init, on the caller's thread, after the database copy
     * returns.
     */
    void onInitComplete();
}
