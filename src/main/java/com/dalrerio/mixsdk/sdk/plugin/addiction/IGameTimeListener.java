package com.dalrerio.mixsdk.sdk.plugin.addiction;

public interface IGameTimeListener {
    /**
     * @param diffTime the foreground time since the last report, in milliseconds
     */
    void startTask(long diffTime);
}
