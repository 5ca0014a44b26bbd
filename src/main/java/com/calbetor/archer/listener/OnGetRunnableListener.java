/*
 * Callbacks for a GET request: a body reader on success, or a message on failure.
 */
package com.calbetor.archer.listener;

import java.io.InputStreamReader;

public interface OnGetRunnableListener {
    public void onSuccess(int code, InputStreamReader reader);
    public void onFailure(int code, String msg);
}
