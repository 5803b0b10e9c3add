/*
 * The two calls share the uuid stored per market in the "keyboardelf" preferences. The request
 * sends that uuid with today's date and the market. The reply reaches the caller's listener as a
 * UuidRequest, which the caller hands to saveKeyboardElfData. The save writes the reply's new uuid
 * only after its rows are committed.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.android.phone.request.MessageSender;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.hq.UuidRequest;
import com.fennovik.common.protocol.request.RequestFactory;
import com.fennovik.stocksearch.db.KeyboardElfDbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps the keyboard-elf database up to date: asks the quote server for a market's code list,
 * sending the version (uuid) last saved, and writes a reply that carries rows over that market's
 * rows. A reply to an unchanged uuid has no rows and changes nothing.
 */
public class KeyboardElfHelper {
    /**
     * Keys in this file are "uuid_" followed by the market id.
     */
    private static final String PREFS = "keyboardelf";

    public static void requestKeyboardElfData(int marketId, INetReceiveListener listener, String tag) {
        Context context = AppContextHolder.getContext();
        // When no version has been saved yet for the market, an empty uuid is sent.
        String uuid = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("uuid_" + marketId, "");
        // Locale.US keeps the digits ASCII, so parseInt can read the eight-digit yyyyMMdd value.
        int date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        MessageSender.sendMsg(RequestFactory.requestUuid(date, marketId, listener, EMsgLevel.normal, tag, 0, false, uuid));
    }

    public static void saveKeyboardElfData(Context context, UuidRequest request) {
        int n = request.resp_wCount;
        // Returns before touching the database or the saved uuid, so the old version stays in
        // place.
        if (n <= 0 || request.resp_pszCode_s == null) {
            return;
        }
        SQLiteDatabase db = new KeyboardElfDbHelper(context).getWritableDatabase();
        try {
            db.beginTransaction();
            // The set makes each market in the reply cleared once, however many of its rows
            // follow.
            Set<Short> markets = new HashSet<Short>();
            for (int i = 0; i < n; i++) {
                if (markets.add(request.resp_wMarketID_s[i])) {
                    db.delete(KeyboardElfDbHelper.NAME, "marketId = ?", new String[]{String.valueOf(request.resp_wMarketID_s[i])});
                }
            }
            // Every reply array is read up to n, so each must hold at least n entries. A null
            // pinyin array stores empty pinyin.
            for (int i = 0; i < n; i++) {
                db.execSQL("INSERT INTO " + KeyboardElfDbHelper.NAME + " (stockCode, stockName, py, marketId, codeType, stockMark)"
                        + " VALUES (?, ?, ?, ?, ?, ?)", new Object[]{request.resp_pszCode_s[i], request.resp_pszName_s[i],
                        request.resp_pszPY_s == null ? "" : request.resp_pszPY_s[i], String.valueOf(request.resp_wMarketID_s[i]),
                        String.valueOf(request.resp_wType_s[i]), ""});
            }
            // Without this mark, endTransaction rolls back both the deletes and the inserts.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        SharedPreferences.Editor e = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Keyed by the requested market, not by the markets in the rows. If the transaction threw,
        // this line is never reached, so the old uuid is kept.
        e.putString("uuid_" + request.req_wMarketID, request.resp_sUuid).apply();
    }
}
