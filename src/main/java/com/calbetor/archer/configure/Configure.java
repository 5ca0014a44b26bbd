package com.calbetor.archer.configure;

/**
 * Fixed settings of the pool and of every connection that the runnables open.
 */
public class Configure {

    public static class FixThreadPool {
        public static final int NUMBER = 5;
    }

    /**
     * Connection and read timeouts, in milliseconds.
     */
    public static class RunnableConfigure {
        public static final int CONNECT_TIMEOUT = 15 * 1000;
        public static final int READ_TIMEOUT = 30 * 1000;
    }
}
