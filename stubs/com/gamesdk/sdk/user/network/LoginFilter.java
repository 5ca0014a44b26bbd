// Stand-in for the XSDK channel SDK's login filter (a sign-in service, not rebuilt): its WeChat
// entry Activity puts the code from WeChat's answer here.
package com.gamesdk.sdk.user.network;

public class LoginFilter {

    public static String wxcode;
}
