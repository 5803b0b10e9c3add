package com.fennovik.stocknews.protocol.news;

import android.content.Context;
import android.content.Intent;

/** Where the news 2.0 pages are opened. */
public class NewsProtocol {
	/** The screen of an article: the news detail (extras funType, newsId, readFlag, fromDbName). */
	public static Intent getDetailsTarget(Context context) {
		return new Intent().setClassName(context, "com.fennovik.stocknews.activity.KDS_NewsDetailsActivity");
	}
}
