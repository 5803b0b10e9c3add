package com.fennovik.stocksearch.util;

/**
 * Number parsing for keyboard-elf fields, which the database keeps as text.
 */
public class NumberUtils {
    /** The int value of s, trimmed; 0 when s is null or not a whole number. */
    public static int toInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
