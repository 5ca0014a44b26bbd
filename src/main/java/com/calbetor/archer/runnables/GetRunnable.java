/*
 * Runs one HTTP GET and hands the response body, as an InputStreamReader, to an
 * OnGetRunnableListener. The URL and listener come from the constructor or the chained setters
 * before run() is called. run() opens the connection into the shared conn field, applies the TLS
 * setup from appendSSL and reports success or a failure message. An exception from the URL, the
 * connection or the TLS setup becomes onFailure with level -1.
 */
package com.calbetor.archer.runnables;

import android.content.Context;
import android.text.TextUtils;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.listener.OnGetRunnableListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Future;

public class GetRunnable extends BaseRunnable {
    protected OnGetRunnableListener mOnGetRunnableListener = null;
    /**
     * Not read by this class's own methods; DownRunnable sets it to build file paths.
     */
    protected Context context;

    /**
     * Leaves the URL empty, so run() returns at once until setUrl is called.
     */
    public GetRunnable(){
        super();
    }

    public GetRunnable(String url,OnGetRunnableListener mOnGetRunnableListener){
        super();
        this.mUrl = url;
        this.mOnGetRunnableListener = mOnGetRunnableListener;
    }

    public GetRunnable setFuture(Future<?> future){
        this.mFuture = future;
        return this;
    }

    public GetRunnable setUrl(String url){
        this.mUrl = url;
        return this;
    }

    public GetRunnable setOnGetRunnableListener(OnGetRunnableListener mOnGetRunnableListener){
        this.mOnGetRunnableListener = mOnGetRunnableListener;
        return this;
    }

    public Future<?> getFuture(){
        return mFuture;
    }

    public String getUrl(){
        return mUrl;
    }

    public OnGetRunnableListener getListener(){
        return mOnGetRunnableListener;
    }

    @Override
    public void run(){
        if(TextUtils.isEmpty(mUrl)){
            return;
        }
        try {
            URL mURL = new URL(mUrl);
            conn = (HttpURLConnection) mURL.openConnection();
            conn.setConnectTimeout(Configure.RunnableConfigure.CONNECT_TIMEOUT);
            conn.setReadTimeout(Configure.RunnableConfigure.READ_TIMEOUT);
            conn.setRequestMethod("GET");
            // Has to come before getInputStream, which connects and sends the request.
            appendSSL();
            // HttpURLConnection's getInputStream throws IOException for a status of 400 or above,
            // so such replies reach the IOException branch rather than the else below.
            InputStreamReader mInputStreamReader = new InputStreamReader(conn.getInputStream());
            int code = conn.getResponseCode();
            // On success neither the reader nor the connection is closed here; the listener
            // receives the reader and is left to read and close it.
            if(code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL){
                if(mInputStreamReader != null){
                    if(mOnGetRunnableListener != null){
                        mOnGetRunnableListener.onSuccess(1,mInputStreamReader);
                    }
                }
                else{
                    mOnGetRunnableListener.onFailure(-1,"未能正确读取服务端返回值...");
                }
            }
            else{
                // Nobody else reads this body, so it is closed here.
                mInputStreamReader.close();
                closeHttpURLConnection();
                if(mOnGetRunnableListener != null){
                    mOnGetRunnableListener.onFailure(-1,"未能正确读取服务端返回值...");
                }
            }
        }catch(MalformedURLException e){
            if(mOnGetRunnableListener != null){
                mOnGetRunnableListener.onFailure(-1,e.getLocalizedMessage());
            }
        } catch (IOException e) {
            if(mOnGetRunnableListener != null){
                mOnGetRunnableListener.onFailure(-1,e.getLocalizedMessage());
            }
        } catch (NoSuchAlgorithmException e) {
            if(mOnGetRunnableListener != null){
                mOnGetRunnableListener.onFailure(-1,e.getLocalizedMessage());
            }
        } catch (KeyManagementException e) {
            if(mOnGetRunnableListener != null){
                mOnGetRunnableListener.onFailure(-1,e.getLocalizedMessage());
            }
        }
    }
}
