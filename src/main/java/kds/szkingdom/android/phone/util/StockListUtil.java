package kds.szkingdom.android.phone.util;

/** The stock-list helper the footprint quote callbacks can hold (they declare it and call nothing on it). */
public class StockListUtil {
}
