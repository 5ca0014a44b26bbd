// Stand-in for the game application framework's time correction (outside code): with no time
// server here, the offset it holds stays 0.
package com.thinkfly.plugins.coludladder.utils;

public class FixTimeUtils {

    private static final FixTimeUtils instance = new FixTimeUtils();

    /** Server time less device time, in milliseconds. */
    private long offset = 0;

    public static FixTimeUtils getInstance() {
        return instance;
    }

    public long fixTimeStamp(long timeStamp) {
        return timeStamp + offset;
    }
}
