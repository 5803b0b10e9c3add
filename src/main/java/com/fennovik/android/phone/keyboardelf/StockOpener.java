package com.fennovik.android.phone.keyboardelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.util.NumberUtils;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * Opens a stock found by a search in the stock detail screen (the class named by
 * R.string.hq_stock_data_info_fragment_activity) as the only stock of StockCache, with the
 * caller's extras (the detail screen's chart type and tab indices when the search was opened from
 * it), then closes the search.
 */
public class StockOpener {
    public static void open(Activity activity, StockBean bean, Bundle extras) {
        Bundle b = extras == null ? new Bundle() : new Bundle(extras);
        b.putString("HQ_STOCKCODE", bean.stockCode);
        b.putString("HQ_STOCKNAME", bean.stockName);
        b.putInt("HQ_MARKETID", NumberUtils.toInt(bean.marketId));
        b.putInt("HQ_STOCKTYPE", NumberUtils.toInt(bean.codeType));
        b.putInt("HQ_POSITION", 0);
        // the detail screen shows the stocks of StockCache; HQ_POSITION picks this one
        StockCache.setStockDatas(new String[][]{{bean.stockName, bean.stockCode, bean.marketId, bean.codeType}},
                new int[]{0, 1, 2, 3});
        Intent intent = new Intent();
        intent.setClassName(activity, activity.getString(R.string.hq_stock_data_info_fragment_activity));
        intent.putExtras(b);
        activity.startActivity(intent);
        activity.finish();
    }
}
