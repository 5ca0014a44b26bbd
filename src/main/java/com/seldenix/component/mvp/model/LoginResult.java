package com.seldenix.component.mvp.model;

/**
 * A login's outcome: code 1 with the user's JSON, or another code with the reason.
 */
public class LoginResult {

    private final int resultCode;
    private final String data;

    public LoginResult(int resultCode, String data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getData() {
        return data;
    }
}
