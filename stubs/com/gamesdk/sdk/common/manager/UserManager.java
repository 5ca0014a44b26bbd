// Stand-in for the XSDK channel SDK's user manager (a sign-in service, not rebuilt).
package com.gamesdk.sdk.common.manager;

import org.json.JSONObject;

public class UserManager {

    private static final UserManager instance = new UserManager();

    private JSONObject loginUser;

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The user XSDK logged in, null when none.
     */
    public JSONObject getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(JSONObject user) {
        loginUser = user;
    }
}
