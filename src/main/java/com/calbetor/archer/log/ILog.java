/*
 * Logging back end behind Log. It writes error, info, debug and warn lines by tag, two of them
 * with a throwable, and has destory.
 */
package com.calbetor.archer.log;

public interface ILog {

    void e(String tag, String message);

    void i(String tag, String message);

    void d(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message, Throwable throwable);

    void destory();

    void w(String tag, String message, Throwable throwable);
}
