package com.fennovik.android.phone.utils;

/** Another name of StockCache: the stock list the detail screen pages through. */
public class StockDataStore extends StockCache {
}
