/*
 * Turns a POST response into a JSONObject for an OnJsonPostRunnableCallback.
 * setOnJsonPostRunnableCallback wraps the callback in an OnPostRunnanleListener that reads the
 * whole body, parses it and forwards the result. PostRunnable's run() carries out the request. The
 * callback must be set before run(), because the wrapping listener is what receives the result.
 */
package com.calbetor.archer.runnables;

import com.calbetor.archer.listener.OnPostRunnanleListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRunnable extends PostRunnable {

    public JsonPostRunnable setUrl(String url){
        this.mUrl = url;
        return this;
    }

    /**
     * Every path passes level 1 to the callback, whatever code the post listener received, and a
     * null callback drops all results.
     */
    public JsonPostRunnable setOnJsonPostRunnableCallback(final OnJsonPostRunnableCallback callback){
        this.setOnPostRunnableListener(new OnPostRunnanleListener() {
            @Override
            public void onSuccess(int code, InputStreamReader reader) {
                try {
                    BufferedReader mBufferedReader = new BufferedReader(reader);
                    StringBuffer mStringBuffer = new StringBuffer();
                    String str = "";
                    // readLine drops line breaks, so the lines are joined with nothing between
                    // them; JSON is unharmed, since line breaks there only separate tokens.
                    while((str = mBufferedReader.readLine()) != null){
                        mStringBuffer.append(str);
                    }
                    // Only a top-level object parses; an array or plain text throws JSONException,
                    // which is reported through onFailure with a "json" prefix.
                    JSONObject mJSONObject = new JSONObject(mStringBuffer.toString());
                    if(callback != null){
                        callback.onSuccess(1,mJSONObject);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onFailure(1,"io异常 : " + e.getLocalizedMessage());
                    }
                }catch(JSONException e){
                    if(callback != null){
                        callback.onFailure(1,"json异常 : " + e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onFailure(int code,String msg) {
                if(callback != null){
                    callback.onFailure(1,msg);
                }
            }

            @Override
            public void onCancel(int code, String msg) {
                if(callback != null){
                    callback.onCancel(1,msg);
                }
            }
        });
        return this;
    }

    public JsonPostRunnable setFuture(Future<?> future){
        this.mFuture = future;
        return this;
    }

    @Override
    public Future<?> getFuture() {
        return mFuture;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * Delegates to PostRunnable.run(), which sends the request and calls the wrapping listener.
     */
    public void run(){
        super.run();
    }


    public interface OnJsonPostRunnableCallback{
        public void onSuccess(int level,JSONObject mJsonObject);
        public void onFailure(int level,String msg);
        public void onCancel(int level,String msg);
    }
}
