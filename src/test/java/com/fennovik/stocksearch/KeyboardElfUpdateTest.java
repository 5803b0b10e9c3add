/*
 * Checks the keyboard-elf dictionary update against the local AppServer. update sends the request
 * that the main screen sends at start, and its callback saves the reply into the KeyBoardElf
 * database. search then reads that database through StockSearch. The test deletes a row and
 * updates twice: the first update brings the server's rows back, and the second, with an unchanged
 * version, changes nothing.
 */
package com.fennovik.stocksearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.fennovik.android.phone.keyboardelf.KeyboardElfHelper;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.common.protocol.hq.UuidRequest;
import com.fennovik.common.protocol.request.ProtocolReceiveListener;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.stocksearch.db.KeyboardElfDbHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard-elf dictionary update the main screen asks for at start (UserMainActivity.registerKeyboardElf). */
@RunWith(RobolectricTestRunner.class)
public class KeyboardElfUpdateTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** As UserMainActivity's KeyboardElfCallback: a reply is saved into the database. */
    private final class Callback extends ProtocolReceiveListener {
        /**
         * This counts onShowStatus calls. The request is finished once it is non-zero.
         */
        int done;

        @Override
        protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
            // The reply is written into the database only on success. Without this step, searches
            // would not see the server's rows.
            KeyboardElfHelper.saveKeyboardElfData(ctx, (UuidRequest) protocol);
        }

        @Override
        protected void onShowStatus(int flag, ProtocolStatus status) {
            done++;
        }
    }

    /**
     * This waits at most 2000 × 5 ms, about 10 seconds, idling the main looper each round, and
     * then requires exactly one status report.
     */
    private void update() throws Exception {
        Callback cb = new Callback();
        KeyboardElfHelper.requestKeyboardElfData(3, cb, "keyboardelf_hq");
        for (int i = 0; i < 2000 && cb.done == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, cb.done);
    }

    private String search(String key) {
        List<String> out = new ArrayList<>();
        // The listener gets the matched beans as "code:market" strings. out.get(0) fails if idling
        // the looper delivered no answer.
        new StockSearch(ctx).searchByKeyword(key, (m, beans) -> out.add(StockSearchTest.codes(beans)));
        shadowOf(Looper.getMainLooper()).idle();
        return out.get(0);
    }

    private void delete(String code) {
        SQLiteDatabase db = new KeyboardElfDbHelper(ctx).getWritableDatabase();
        // This removes every row for the code in any market, so a search for it finds nothing
        // until a later update restores it.
        db.delete("KeyBoardElf", "stockCode = ?", new String[]{code});
        db.close();
    }

    @Test
    public void serverRowsReplaceTheirMarketsAndAnUnchangedVersionChangesNothing() throws Exception {
        // The app must point at the test server, the protocol coders must be registered, and the
        // database must be in place before the first request.
        AppServer.pointApp();
        ProtocolCoderInit.registerAll();
        new StockSearchInit(ctx).init(null);
        delete("600000");
        // This is the precondition: with 600000 deleted, PFYH finds nothing.
        assertEquals("", search("PFYH"));

        update();
        // The update restores the deleted A-share row and adds the Hong Kong stock in market 33.
        assertEquals("600000:2", search("PFYH"));
        assertEquals("00700:33", search("TXKG"));

        delete("600000");
        update();
        // A second update, with the dictionary version unchanged, does not put the deleted row
        // back, while untouched rows such as 600519 remain.
        assertEquals("", search("PFYH"));
        assertTrue(search("GZMT").contains("600519:2"));
    }
}
