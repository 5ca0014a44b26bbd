/*
 * Shared base for the network runnables, which keep their URL, the Future from submission and the
 * open connection in these fields. A subclass's run() opens conn, and closeHttpURLConnection ends
 * it. appendSSL must be called after conn is opened and before the request is sent, because it
 * only swaps the socket factory of an existing HTTPS connection.
 */
package com.calbetor.archer.runnables;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class BaseRunnable implements Runnable {

    protected String mUrl = "";
    /**
     * Set by a subclass's run(); it stays null until a connection is opened, and the helpers below
     * skip their work while it is null.
     */
    protected HttpURLConnection conn = null;
    protected Future<?> mFuture = null;

    public abstract BaseRunnable setUrl(String url);

    public abstract BaseRunnable setFuture(Future<?> future);

    public abstract String getUrl();

    public abstract Future<?> getFuture();

    public void appendSSL() throws NoSuchAlgorithmException,KeyManagementException {
        if(conn != null && conn instanceof HttpsURLConnection){
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Default key and trust managers, so server certificates are verified by the platform
            sslcontext.init(null, null, null);
            ((HttpsURLConnection)conn).setSSLSocketFactory(sslcontext.getSocketFactory());
        }
    }

    public void closeHttpURLConnection(){
        if(conn != null){
            conn.disconnect();
        }
    }

    /**
     * Returns the same object, so a chain of setters can end with create().
     */
    public BaseRunnable create(){
        return this;
    }

    @Override
    public void run() {

    }
}
