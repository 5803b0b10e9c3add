/*
 * Runnable that runs a keyword query on the search DAO under the StockSearch lock and reports the
 * results with the original keyword, so the listener can tell which input they answer.
 */
package com.fennovik.stocksearch;

//根据股票关键字查找
class SearchKeywordTask implements Runnable {
    final OnSearchListener onSearchListener;
    final String matchStr;
    final StockSearch stockSearch;

    SearchKeywordTask(StockSearch aStockSearch, OnSearchListener aonSearchListener, String amatchStr) {
        stockSearch = aStockSearch;
        onSearchListener = aonSearchListener;
        matchStr = amatchStr;
    }

    @Override
    public void run() {
        synchronized (stockSearch.lock) {
            // A failed query or a listener error is only printed, and the listener is not called
            // for that keyword.
            try {

                if(onSearchListener!=null)
                    onSearchListener.onSearchResult(
                            matchStr, stockSearch.stockSearchDbDao.searchStocks(matchStr)
                    );

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
