/*
 * Runnable that empties stored history through the DAO while holding the history lock shared with
 * the save and read tasks.
 */
package com.fennovik.stocksearch;

//清空历史记录
class ClearHistoryTask implements Runnable {
    final StockHistory stockHistory;

    ClearHistoryTask(StockHistory astockHistory) {
        stockHistory = astockHistory;
    }

    @Override
    public void run() {
        synchronized (stockHistory.lock) {
            stockHistory.mStockHistoryDao.clearHistory();
        }
    }
}
