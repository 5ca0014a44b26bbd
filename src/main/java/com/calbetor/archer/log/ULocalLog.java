/*
 * Forwards each ILog call straight to android.util.Log at the matching level, passing the tag,
 * message and throwable on as given, so output lands in the platform log with no buffering.
 */
package com.calbetor.archer.log;

public class ULocalLog implements ILog {

    @Override
    public void e(String tag, String message){
        android.util.Log.e(tag,message);
    }

    @Override
    public void i(String tag, String message){
        android.util.Log.i(tag,message);
    }

    @Override
    public void d(String tag, String message){
        android.util.Log.d(tag,message);
    }

    @Override
    public void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    @Override
    public void e(String tag, String message, Throwable throwable){
        android.util.Log.e(tag,message,throwable);
    }

    /**
     * Nothing is held open between calls, because every call goes straight to android.util.Log, so
     * there is nothing to release here.
     */
    @Override
    public void destory() {

    }

    @Override
    public void w(String tag, String message, Throwable throwable) {
        android.util.Log.w(tag, message, throwable);
    }
}
