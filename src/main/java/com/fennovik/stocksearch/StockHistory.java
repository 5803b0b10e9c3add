/*
 * Saves and clears run on new threads, while reads are posted to the caller's Looper; all three go
 * through one DAO guarded by one lock.
 */
package com.fennovik.stocksearch;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;

import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.db.StockHistoryDao;

/**
 * <p>用于保存历史记录，获取历史记录</p>
 */
@Keep
public class StockHistory {
    StockHistoryDao mStockHistoryDao;
    Object lock = new Object();

    public StockHistory(Context context) {
        mStockHistoryDao = new StockHistoryDao(context);
    }

    /**
     * <p>保存历史记录</p>
     * @param stockBean 股票信息
     */
    public void saveHistory(StockBean stockBean){
        // The duplicate check by code and market runs on the calling thread before the insert
        // thread starts, so an already-stored stock is not inserted again.
        if(mStockHistoryDao.isInHistory(stockBean.stockCode,stockBean.marketId))
            return;
        new Thread(new SaveHistoryTask(this,stockBean)).start();
    }

    /**
     * <p>清空历史记录</p>
     */
    public void clearHistory(){
        new Thread(new ClearHistoryTask(this)).start();
    }

    /**
     * <p>获取历史记录</p>
     * @param onSearchListener 结果回调接口
     */
    public void searchHistory(OnSearchListener onSearchListener){
        // new Handler() binds to the calling thread's Looper, so this must be called from a Looper
        // thread, and the query runs later on that thread.
        new Handler().post(new SearchHistoryTask(this,onSearchListener));
    }

}
