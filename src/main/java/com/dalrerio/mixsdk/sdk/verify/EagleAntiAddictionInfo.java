package com.dalrerio.mixsdk.sdk.verify;

/**
 * A player's certification as the anti-addiction gate reads it. trueAge is 1 for a minor, 0 for
 * an adult and -1 when unknown; age is -1 when unknown.
 */
public class EagleAntiAddictionInfo {

    private int trueAge = -1;
    private int age = -1;
    private String identity = "";
    private String extra = "";

    public EagleAntiAddictionInfo() {
    }

    public EagleAntiAddictionInfo(int trueAge, int age, String identity, String extra) {
        this.trueAge = trueAge;
        this.age = age;
        this.identity = identity;
        this.extra = extra;
    }

    public int getTrueAge() {
        return trueAge;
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
