// Stand-in for the XSDK channel SDK's game config (a sign-in service, not rebuilt): it keeps the
// values that the game, or a test, puts in, such as "wx_appid" and "qq_appid".
package com.gamesdk.sdk.common.config;

import java.util.HashMap;
import java.util.Map;

public class SDKConfig {

    private static final Map<String, String> gameConfig = new HashMap<>();

    public static String getGameConfig(String key) {
        return gameConfig.get(key);
    }

    public static void setGameConfig(String key, String value) {
        gameConfig.put(key, value);
    }
}
