/*
 * Runs one HTTP POST with the timeouts from Configure, then tells its listener the outcome. The
 * caller sets the URL, listener and future through the chained setters before run. A cancelled
 * future turns any outcome into onCancel, and every failure and cancel carries the code -1.
 */
package com.calbetor.archer.runnables;

import android.text.TextUtils;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.listener.OnPostRunnanleListener;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

/**
 * Plain POST whose response body is handed to the listener as a reader, as GetRunnable does.
 */
public class PostRunnable extends BaseRunnable {
    protected OnPostRunnanleListener mOnPostRunnanleListener = null;

    /**
     * Each setter returns this, so a request can be built in one chain.
     */
    public PostRunnable setOnPostRunnableListener(OnPostRunnanleListener mOnPostRunnanleListener){
        this.mOnPostRunnanleListener = mOnPostRunnanleListener;
        return this;
    }

    public PostRunnable setUrl(String url){
        this.mUrl = url;
        return this;
    }

    public PostRunnable setFuture(Future<?> future){
        this.mFuture = future;
        return this;
    }

    public String getUrl(){
        return mUrl;
    }

    public Future<?> getFuture(){
        return mFuture;
    }

    /** True once Archer.close cancelled this request's future. */
    private boolean isClosed(){
        return mFuture != null && mFuture.isCancelled();
    }

    @Override
    public void run(){
        // A null or empty URL ends the run with no callback at all.
        if(TextUtils.isEmpty(mUrl)){
            return;
        }
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(Configure.RunnableConfigure.CONNECT_TIMEOUT);
            conn.setReadTimeout(Configure.RunnableConfigure.READ_TIMEOUT);
            conn.setRequestMethod("POST");
            appendSSL();
            // Opening the input stream sends the request. For an error status HttpURLConnection
            // throws here, so such replies reach the catch block with the exception's message.
            InputStreamReader mInputStreamReader = new InputStreamReader(conn.getInputStream());
            int code = conn.getResponseCode();
            // Without a listener the response is opened but no one is told.
            if(mOnPostRunnanleListener == null){
                return;
            }
            // A request closed while it waited reports the cancel in place of its answer
            if(isClosed()){
                mOnPostRunnanleListener.onCancel(-1,"cancel");
            }
            else if(code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL){
                // Passes 1, not the HTTP code. The reader is handed over open, for the listener to
                // read the body.
                mOnPostRunnanleListener.onSuccess(1,mInputStreamReader);
            }
            else{
                mOnPostRunnanleListener.onFailure(-1,"未能正确读取服务端返回值...");
            }
        } catch (Exception e) {
            // Checked before onFailure, so a failure after a cancel is reported as a cancel.
            if(mOnPostRunnanleListener != null && isClosed()){
                mOnPostRunnanleListener.onCancel(-1,"cancel");
            }
            else if(mOnPostRunnanleListener != null){
                mOnPostRunnanleListener.onFailure(-1,e.getLocalizedMessage());
            }
        }
    }
}
