/*
 * Loads the properties resource on the first getConfig call, then answers every later key from
 * that cached set.
 */
package com.zenvovia.proxy.help;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The proxy channel's settings, read once from zenvovia_proxy.properties.
 */
public class SdkConfig {

    private static Properties config;

    public static String getConfig(String key) {
        if (config == null) {
            config = new Properties();
            try (InputStream in = SdkConfig.class.getClassLoader().getResourceAsStream("zenvovia_proxy.properties")) {
                config.load(in);
            } catch (IOException e) {
                // A read error is only printed. Because config is already set, the resource is not
                // read again, and keys it lacks come back null.
                e.printStackTrace();
            }
        }
        return config.getProperty(key);
    }
}
