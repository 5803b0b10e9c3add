/*
 * Reads and writes the user's channel rows through ChannelDbHelper. The selected column splits
 * them into shown (1) and offered (0) channels, each read in orderId order. The first read on an
 * empty table seeds it from defaultUserChannels and defaultOtherChannels, which must already be
 * filled by then. getInstance rebuilds the single manager whenever it is handed a different
 * helper, and every public method locks on that manager.
 */
package com.fennovik.stocknews.channel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's news channels: those shown (selected 1) and the others, in their order. Until the user
 * arranges them, the defaults from the column config are used.
 */
public class ChannelManager {
	/** Channels shown by default (from the column config's "myChannel"). */
	public static final List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	/** Channels offered but not shown by default ("recommendChannel"). */
	public static final List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();

	private static ChannelManager instance;
	private final ChannelDbHelper dbHelper;

	private ChannelManager(ChannelDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public static synchronized ChannelManager getInstance(ChannelDbHelper dbHelper) {
		// The check is by identity: a helper rebuilt by ChannelDbHelper.getInstance for a new
		// context yields a new manager.
		if (instance == null || instance.dbHelper != dbHelper) {
			instance = new ChannelManager(dbHelper);
		}
		return instance;
	}

	private synchronized List<ChannelItem> query(int selected) {
		List<ChannelItem> items = new ArrayList<ChannelItem>();
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT id, funName, funType, orderId, selected FROM " + ChannelDbHelper.TABLE + " WHERE selected=? ORDER BY orderId",
				new String[] { String.valueOf(selected) });
		try {
			while (c.moveToNext()) {
				ChannelItem item = new ChannelItem();
				item.id = c.getInt(0);
				item.funName = c.getString(1);
				item.funType = c.getString(2);
				item.orderId = c.getInt(3);
				item.selected = c.getInt(4);
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}

	private synchronized boolean isEmpty() {
		Cursor c = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + ChannelDbHelper.TABLE, null);
		try {
			// A cursor with no row counts as empty, the same as a count of 0.
			return !c.moveToFirst() || c.getInt(0) == 0;
		} finally {
			c.close();
		}
	}

	/** The channels shown; the defaults (then stored) while none are stored. */
	public synchronized ArrayList<ChannelItem> getUserChannel() {
		// Emptiness is of the whole table, so any stored row of either kind stops the seeding.
		// Seeding also rewrites orderId and selected on the default items themselves.
		if (isEmpty()) {
			saveUserChannel(defaultUserChannels);
			saveOtherChannel(defaultOtherChannels);
		}
		return new ArrayList<ChannelItem>(query(1));
	}

	public synchronized ArrayList<ChannelItem> getOtherChannel() {
		if (isEmpty()) {
			// Seeds through getUserChannel, so both default lists are stored together.
			getUserChannel();
		}
		return new ArrayList<ChannelItem>(query(0));
	}

	public synchronized void deleteAllChannel() {
		dbHelper.getWritableDatabase().delete(ChannelDbHelper.TABLE, null, null);
	}

	public synchronized void saveUserChannel(List<ChannelItem> channels) {
		save(channels, 1);
	}

	public synchronized void saveOtherChannel(List<ChannelItem> channels) {
		save(channels, 0);
	}

	private void save(List<ChannelItem> channels, int selected) {
		if (channels == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// orderId follows list position from 1, and query sorts on it: saving [A, B, C] stores
		// A=1, B=2, C=3. Rows are only inserted here, next to whatever the table already holds.
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			item.orderId = i + 1;
			item.selected = selected;
			ContentValues v = new ContentValues();
			v.put("id", item.id);
			v.put("funName", item.funName);
			v.put("funType", item.funType);
			v.put("orderId", item.orderId);
			v.put("selected", selected);
			db.insert(ChannelDbHelper.TABLE, null, v);
		}
	}
}
