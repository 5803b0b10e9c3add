/*
 * Each query is validated on the caller's thread and then posted as a task to the caller's Looper,
 * where it runs under this instance's lock against the search DAO.
 */
package com.fennovik.stocksearch;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;

import com.fennovik.stocksearch.db.StockHistoryDao;
import com.fennovik.stocksearch.db.StockSearchDao;

/**
 * <p>股票搜索相关类</p>
 */
@Keep
public class StockSearch {
    StockSearchDao stockSearchDbDao;
    private StockHistoryDao stockHistoryDao;
    Object lock = new Object();

    public StockSearch(Context context) {
        stockSearchDbDao = new StockSearchDao(context);
        stockHistoryDao = new StockHistoryDao(context);
    }

    /**
     * <p>根据股票代码前缀查找</p>
     * @param matchStr 代码前缀
     * @param onSearchListener 回调
     */
    public void searchByPrefix(String matchStr, OnSearchListener onSearchListener) {
        // Only lengths 1 to 8 are accepted; for example "600519" (length 6) is searched, while ""
        // or a 9-character string returns without any callback.
        if(matchStr.length()<=0||matchStr.length()>8){
            return;
        }

        // The handler is bound to the calling thread's Looper, so the search runs later on that
        // same thread rather than in the background.
        new Handler().post(new SearchPrefixTask(this,onSearchListener,matchStr));

    }

    /**
     * <p>根据股票关键字查找</p>
     * @param matchStr 关键字
     * @param onSearchListener 回调
     */
    public void searchByKeyword(String matchStr, OnSearchListener onSearchListener) {

        if(matchStr.length()<=0||matchStr.length()>8){
            return;
        }

        new Handler().post(new SearchKeywordTask(this,onSearchListener,matchStr));

    }

}
