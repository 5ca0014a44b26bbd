package com.dalrerio.mixsdk.sdk.verify;

/**
 * A player's certification as the anti-addiction gate reads it. minor is 1 for a minor, 0 for
 * an adult and -1 when unknown; age is -1 when unknown.
 */
public class EagleAntiAddictionInfo {

    private int minor = -1;
    private int age = -1;
    private String identity = "";
    private String extra = "";

    public EagleAntiAddictionInfo() {
    }

    public EagleAntiAddictionInfo(int minor, int age, String identity, String extra) {
        this.minor = minor;
        this.age = age;
        this.identity = identity;
        this.extra = extra;
    }

    public int getMinor() {
        return minor;
    }

    public int getAge() {
        return age;
    }

    public String getIdentity() {
        return identity;
    }

    public String getExtra() {
        return extra;
    }
}
