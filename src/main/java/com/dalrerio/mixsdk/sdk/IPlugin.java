package com.dalrerio.mixsdk.sdk;

/**
 * A mix SDK plugin; isSupportMethod may act on the method it is asked about.
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
