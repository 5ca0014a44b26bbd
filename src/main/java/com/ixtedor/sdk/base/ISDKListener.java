/*
 * Reports how an ad network's init ended: success, or failure with a message.
 */
package com.ixtedor.sdk.base;

public interface ISDKListener {
    void onSuccess();

    void onFailed(String msg);
}
