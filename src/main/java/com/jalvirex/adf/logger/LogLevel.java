/*
 * Pairs each level with the android.util.Log priority constant of the same name.
 */
package com.jalvirex.adf.logger;

import android.util.Log;

/**
 * 日志打印的级别
 */
public enum LogLevel {
    INFO(Log.INFO), DEBUG(Log.DEBUG), WARN(Log.WARN), ERROR(Log.ERROR);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }
}
