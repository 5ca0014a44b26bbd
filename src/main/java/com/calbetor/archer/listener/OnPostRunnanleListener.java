/*
 * Callbacks for a POST request: success with a body reader, failure, or cancel once the request's
 * future is cancelled.
 */
package com.calbetor.archer.listener;

import java.io.InputStreamReader;

public interface OnPostRunnanleListener {
    public void onSuccess(int code, InputStreamReader reader);
    public void onFailure(int code, String msg);
    public void onCancel(int code, String msg);
}
