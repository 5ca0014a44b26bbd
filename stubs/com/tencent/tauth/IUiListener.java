// Stand-in for the QQ login SDK (a sign-in service, not served): login starts QQ's login screen
// for a result, and onActivityResultData turns that result into the listener's answer.
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();

    void onComplete(Object response);

    void onError(UiError error);
}
