/*
 * Runnable that reads the full history under the history lock and hands it to the listener with
 * "history" as the match string.
 */
package com.fennovik.stocksearch;

// 获取历史记录
class SearchHistoryTask implements Runnable {
    final OnSearchListener onSearchListener;
    final StockHistory stockHistory;

    SearchHistoryTask(StockHistory astockHistory, OnSearchListener aonSearchListener) {
        stockHistory = astockHistory;
        onSearchListener = aonSearchListener;
    }

    @Override
    public void run() {
        synchronized (stockHistory.lock) {
            // Exceptions from the query or the listener are printed and swallowed, so the caller
            // gets no callback when the read fails.
            try {

                if (onSearchListener != null) {
                    onSearchListener.onSearchResult(
                            "history", stockHistory.mStockHistoryDao.getHistory()
                    );
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
