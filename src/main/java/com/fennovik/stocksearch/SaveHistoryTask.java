/*
 * Runnable that inserts one stock into history on a worker thread, holding the history lock so the
 * insert is serialized with clear and read tasks.
 */
package com.fennovik.stocksearch;

import com.fennovik.stocksearch.bean.StockBean;

// 保存历史记录
class SaveHistoryTask implements Runnable {

    final StockBean stockBean;
    final StockHistory stockHistory;

    SaveHistoryTask(StockHistory astockHistory, StockBean astockBean) {
        stockHistory = astockHistory;
        stockBean = astockBean;
    }

    @Override
    public void run() {
        synchronized (stockHistory.lock) {
            stockHistory.mStockHistoryDao.insertHistory(stockBean);
        }
    }
}
