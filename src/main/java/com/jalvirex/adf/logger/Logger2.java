/*
 * Static logger whose destination comes from LOG_OUTPUT: Logcat, a file stream, both, or nothing.
 * The static block reads LOG_OUTPUT and LOG_LEVEL from ConfigStore when the class is first
 * initialized, so ConfigStore must already be loaded. File output needs initOutputStream, which
 * CoreApplication calls at start-up; until then each file write is replaced by a Logcat error. The
 * level does not filter messages; it selects which Log method every message goes through.
 */
package com.jalvirex.adf.logger;

import android.util.Log;

import com.jalvirex.adf.util.ConfigStore;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 日志工具,可输出到控制台和/或文件
 */
public class Logger2 {
    /**
     * Logger的标签
     */
    public static final String TAG = "JALVIREX.LOGGER";
    /**
     * 不输出
     */
    public static final String LOG_CLOSE = "LOG.CLOSE";
    /**
     * 输出到控制台
     */
    public static final String LOG_CONSOLE = "LOG.CONSOLE";
    /**
     * 输出到文件
     */
    public static final String LOG_FILE = "LOG.FILE";
    /**
     * 输出到控制台和文件
     */
    public static final String LOG_ALL = "LOG.ALL";

    /**
     * 日志输出位置的类型. LOG.CLOSE(不输出) | LOG.CONSOLE(输出到控制台) | LOG.FILE(输出到文件) | 输出到控制台和文件(LOG.ALL)
     */
    private static String outputType = "";
    /**
     * 日志级别
     */
    private static LogLevel logLevel = LogLevel.DEBUG;
    /**
     * 写日志文件的输出流.必须给他赋值,否则不能跟[outputType]的LOG.FILE结合用
     */
    private static FileOutputStream output = null;
    private static final HashMap<String, Integer> levelMsp = new HashMap<>();

    static {
        outputType = ConfigStore.getString("logger", "LOG_OUTPUT");
        // LOG_LEVEL is upper-cased and must match an enum name such as DEBUG; otherwise valueOf
        // throws and class initialization fails.
        logLevel = LogLevel.valueOf(ConfigStore.getString("logger", "LOG_LEVEL").toUpperCase());
    }

    /**
     * 设定一个日志输出的输出流
     *
     * @param output FileOutputStream
     */
    public static void initOutputStream(final FileOutputStream output) {
        // Every later file write goes to this stream; passing null sends writes back to the Logcat
        // error in log.
        Logger2.output = output;
    }


    public static void setLogLevel(LogLevel level) {
        Logger2.logLevel = level;
    }

    /**
     * 设定日志输出的类型
     *
     * @param outputType LOG.CLOSE(不输出) | LOG.CONSOLE(输出到控制台) | LOG.FILE(输出到文件)
     *                   | 输出到控制台和文件LOG.ALL
     */
    public static void setOutputType(String outputType) {
        Logger2.outputType = outputType;
    }

    /**
     * 日志输出位置的类型是否是LOG.ALL：所有
     */
    private static boolean isLogAll() {
        return outputType.equalsIgnoreCase(LOG_ALL);
    }

    /**
     * 日志输出位置的类型是否是LOG.CONSOLE：控制台
     */
    private static boolean isConsoleOutput() {
        return outputType.equalsIgnoreCase(LOG_CONSOLE);
    }

    /**
     * 日志输出位置的类型是否是LOG.FILE:文件
     */
    private static boolean isFileOutput() {
        return outputType.equalsIgnoreCase(LOG_FILE);
    }

    /**
     * 日志输出位置的类型是否是LOG.CLOSE:关闭
     */
    private static boolean isCloseOutput() {
        return outputType.equalsIgnoreCase(LOG_CLOSE);
    }

    /**
     * 静态info
     */
    public static void info(String message) {
        // No class is given, so each line begins with "@".
        log(null, message, null);
    }

    /**
     * 输出日志,带调用类的类名
     *
     * @param clazz   调用类,可为null
     * @param message 需要打印的信息
     */
    public static void log(Class clazz, String message) {
        log(clazz, message, null);
    }

    /**
     * 输出日志,带调用类的类名
     *
     * @param clazz     调用类,可为null
     * @param message   需要打印的信息
     * @param throwable 需要打印栈跟踪的异常
     */
    public static void log(Class clazz, String message, Throwable throwable) {
        String tClass;
        // Matching is case-insensitive. A value that matches none of the four constants, such as
        // the empty string, fails both branches below, so nothing is written anywhere.
        if (!isCloseOutput()) {
            if (clazz == null) {
                tClass = "";
            } else {
                tClass = clazz.getName();
            }
            if (isConsoleOutput() || isLogAll()) {
                // Example: for class a.b.Foo and message "done" the text is "a.b.Foo@done"; with a
                // null class it is "@done".
                logToLogcat(tClass + "@" + message, throwable);
            }
            if (isFileOutput() || isLogAll()) {
                if (output == null) {
                    Log.e(TAG, "日志写出到文件,需要文件流,但是[FileOutputStream]还未指定.");
                } else {
                    writeToFile(tClass + "@" + message, throwable);
                }
            }
        }
    }

    /**
     * 输出到控制台,Logcat的输出级别
     */
    private static void logToLogcat(String message, Throwable throwable) {
        // Every message uses the single configured level, so a DEBUG setting sends even errors
        // through Log.d.
        switch (logLevel) {
            case INFO:
                Log.i(TAG, message, throwable);
                break;
            case DEBUG:
                Log.d(TAG, message, throwable);
                break;
            case WARN:
                Log.w(TAG, message, throwable);
                break;
            case ERROR:
                Log.e(TAG, message, throwable);
                break;
        }
    }

    /**
     * 带时间戳写入日志文件
     */
    private static void writeToFile(String message, Throwable throwable) {
        // Log.getStackTraceString returns an empty string for a null throwable, so plain messages
        // get no trace. A trace is appended directly after the message with no separator, and each
        // entry ends with CRLF.
        StringBuilder sb = new StringBuilder(512).append("[").append(formatDate(new Date(), true)).append("] ").append(message).append(Log.getStackTraceString(throwable)).append("\r\n");
        try {
            output.write(sb.toString().getBytes("UTF-8"));
            // Flushing after every entry keeps the file current if the process dies.
            output.flush();
        } catch (FileNotFoundException e) {
            // A failed write is reported to Logcat and that entry is dropped.
            Log.e(TAG, "FileNotFoundException", e);
        } catch (IOException io) {
            Log.e(TAG, "IOException", io);
        }
    }

    /**
     * 格式化日期,分为"yyyy-MM-dd"或"yyyy-MM-dd HH:mm:ss"两种
     *
     * @param date 待格式的Date
     * @param time 是否格式化时间
     * @return 返回指定格式的String类型时间日期
     */
    private static String formatDate(Date date, boolean time) {
        String format = "yyyy-MM-dd";
        if (time) {
            format += " HH:mm:ss";
        }
        // A new SimpleDateFormat is made on each call, so no instance is shared between threads,
        // since that class is not thread-safe. With time true the pattern uses a 24-hour clock in
        // the default time zone.
        return new SimpleDateFormat(format).format(date);
    }
}
