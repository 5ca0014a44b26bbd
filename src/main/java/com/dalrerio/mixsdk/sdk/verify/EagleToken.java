/*
 * A mutable holder of a player's id, name and token, filled through setters.
 */
package com.dalrerio.mixsdk.sdk.verify;

/**
 * The logged-in player as the game gets it.
 */
public class EagleToken {

    /**
     * A long, and 0 until set. The strings stay null until set.
     */
    private long userID;
    private String username;
    private String token;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
