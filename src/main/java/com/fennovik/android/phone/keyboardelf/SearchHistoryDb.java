package com.fennovik.android.phone.keyboardelf;

import android.content.Context;

import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.db.StockHistoryDao;

/**
 * Search history of the older search screens, kept in the same store as the keyboard-elf search
 * (stocksearch's StockHistoryDao): rows in the StockSearchDbUtil layout, newest first.
 */
public class SearchHistoryDb {

    public static String[][] queryAll(Context context) {
        StockBean[] beans = new StockHistoryDao(context).getHistory();
        String[][] rows = new String[beans.length][8];
        for (int i = 0; i < beans.length; i++) {
            rows[i] = new String[]{beans[i].stockCode, beans[i].stockName, beans[i].py, beans[i].codeType,
                    beans[i].marketId, "", "", ""};
        }
        return rows;
    }

    /** Saves a row (StockSearchDbUtil layout) unless that code and market are already kept. */
    public static void insert(Context context, String[] row) {
        StockHistoryDao dao = new StockHistoryDao(context);
        if (dao.isInHistory(row[0], row[4])) {
            return;
        }
        StockBean bean = new StockBean();
        bean.stockCode = row[0];
        bean.stockName = row[1];
        bean.py = row[2];
        bean.codeType = row[3];
        bean.marketId = row[4];
        dao.insertHistory(bean);
    }

    public static void deleteAll(Context context) {
        new StockHistoryDao(context).clearHistory();
    }
}
