/*
 * Callback that StockSearchInit.init invokes after its database copy call returns, on init's
 * thread.
 */
package com.fennovik.stocksearch;

import android.support.annotation.Keep;

@Keep
public interface OnInitCompleteListener {
    void onInitComplete();
}
