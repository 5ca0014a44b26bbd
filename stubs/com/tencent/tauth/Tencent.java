// Stand-in for the QQ login SDK (a sign-in service, not served): login starts QQ's login screen
// for a result, and onActivityResultData turns that result into the listener's answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** The request code of QQ's login screen. */
    public static final int REQUEST_LOGIN = 11101;
    /** The Intent action that starts QQ's login screen. */
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra("appid", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /**
     * RESULT_OK gives onComplete with what the Intent carries, as a JSONObject; RESULT_CANCELED
     * gives onCancel; anything else, onError.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            JSONObject response = new JSONObject();
            Bundle extras = data.getExtras();
            try {
                for (String key : extras == null ? new Bundle().keySet() : extras.keySet()) {
                    response.put(key, extras.get(key));
                }
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage()));
            }
        } else {
            listener.onError(new UiError(resultCode, "login failed: result " + resultCode));
        }
        return true;
    }
}
