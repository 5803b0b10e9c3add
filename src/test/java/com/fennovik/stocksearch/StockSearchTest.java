/*
 * Tests the keyboard-elf search logic without the screen. Before each test, StockSearchInit copies
 * the bundled KeyBoardElf database into place. StockSearch and StockHistory report through one
 * OnSearchListener, which records each match key and the result codes. Results reach the listener
 * only after the main looper is idled. History writes finish later, so those tests poll the DAO or
 * sleep before reading.
 */
package com.fennovik.stocksearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.db.StockHistoryDao;
import com.fennovik.stocksearch.db.StockSearchDao;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard-elf search and its history, as StockSearchInit, StockSearch and StockHistory run them. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * These record every listener call in order, so the tests can compare several searches in one
     * list.
     */
    private final List<String> matches = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private final OnSearchListener listener = (match, beans) -> {
        matches.add(match);
        results.add(codes(beans));
    };

    @Before
    public void copyDatabase() {
        new StockSearchInit(ctx).init(null);
    }

    /**
     * This writes "code:market" for each bean, joined by commas. An empty array gives "".
     */
    static String codes(StockBean[] beans) {
        StringBuilder sb = new StringBuilder();
        for (StockBean b : beans) {
            sb.append(sb.length() > 0 ? "," : "").append(b.stockCode).append(':').append(b.marketId);
        }
        return sb.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keywordSearchMatchesPinyinNameOrCodeInAnyMarket() {
        StockSearch search = new StockSearch(ctx);
        search.searchByKeyword("zxjt", listener);
        search.searchByKeyword("茅台", listener);
        search.searchByKeyword("6010", listener);
        idle();
        // The three searches answer in the order they were asked, each with one stock from its own
        // market.
        assertEquals(List.of("zxjt", "茅台", "6010"), matches);
        assertEquals(List.of("06066:33", "600519:2", "601012:2"), results);
    }

    @Test
    public void emptyOrOverlongKeysAreNotSearched() {
        StockSearch search = new StockSearch(ctx);
        search.searchByKeyword("", listener);
        // The empty key and the nine-character key produce no callback at all.
        search.searchByKeyword("123456789", listener);
        idle();
        assertTrue(matches.isEmpty());
    }

    @Test
    public void databaseIsCopiedOnlyWhenMissingOrUnreadable() throws Exception {
        String pkg = ctx.getPackageName();
        // Nothing is copied while a readable database exists. Once the file is overwritten with
        // text, the next call copies it again.
        assertFalse(StockSearchDao.copyDatabaseIfAbsent(ctx, "KeyBoardElf", pkg));
        try (FileOutputStream out = new FileOutputStream(ctx.getDatabasePath("KeyBoardElf"))) {
            out.write("not a database".getBytes());
        }
        assertTrue(StockSearchDao.copyDatabaseIfAbsent(ctx, "KeyBoardElf", pkg));
        new StockSearch(ctx).searchByKeyword("PAYH", listener);
        idle();
        // The recopied database answers searches normally.
        assertEquals(List.of("000001:1"), results);
    }

    @Test
    public void historyKeepsEachStockOnceNewestFirstUntilCleared() throws Exception {
        StockHistory history = new StockHistory(ctx);
        StockHistoryDao dao = new StockHistoryDao(ctx);
        history.saveHistory(bean("600036", "2"));
        waitUntil(() -> dao.getHistory().length == 1);
        // The short sleep gives the next save a later time, so the newest-first order is set.
        Thread.sleep(5);
        history.saveHistory(bean("00700", "33"));
        waitUntil(() -> dao.getHistory().length == 2);
        // Saving 600036 again moves it to the front without adding a second row. The count stays
        // at 2, so there is nothing to poll for and a fixed sleep is used instead.
        history.saveHistory(bean("600036", "2"));
        Thread.sleep(200);
        history.searchHistory(listener);
        idle();
        assertEquals(List.of("history"), matches);
        assertEquals("00700:33,600036:2", results.get(0));

        history.clearHistory();
        waitUntil(() -> dao.getHistory().length == 0);
        history.searchHistory(listener);
        idle();
        // After clearing, the second history search gives an empty code list.
        assertEquals("", results.get(1));
    }

    private static StockBean bean(String code, String market) {
        StockBean b = new StockBean();
        b.stockCode = code;
        b.marketId = market;
        // The code doubles as the name, since only code and market are checked.
        b.stockName = code;
        return b;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * This polls up to 100 times, 50 ms apart (about 5 seconds), then asserts the check once more
     * so a timeout fails the test.
     */
    static void waitUntil(Check check) throws Exception {
        for (int i = 0; i < 100 && !check.ok(); i++) {
            Thread.sleep(50);
        }
        assertTrue(check.ok());
    }
}
