package com.calbetor.archer.log;

/**
 * Archer's own log entry point; every line goes through the ILog held here.
 */
public class Log {

    private static ILog mLog = new ULocalLog();

    public static void e(String tag, String message) {
        mLog.e(tag, message);
    }

    public static void d(String tag, String message) {
        mLog.d(tag, message);
    }
}
