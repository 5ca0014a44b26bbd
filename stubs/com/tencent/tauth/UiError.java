// Stand-in for the QQ login SDK (a sign-in service, not served): login starts QQ's login screen
// for a result, and onActivityResultData turns that result into the listener's answer.
package com.tencent.tauth;

public class UiError {

    public final int errorCode;
    public final String errorDetail;

    public UiError(int errorCode, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
