/*
 * Read-only after construction, since it has no setters. The no-argument constructor gives the
 * unknown state: guard 0, age -1, identity and extra empty.
 */
package com.dalrerio.mixsdk.sdk.verify;

/**
 * A player's real-name certification. guard is 1 when certified, 0 when unknown; age is -1 when
 * unknown.
 */
public class EagleCertificationInfo {

    private int guard = 0;
    private int age = -1;
    private String identity = "";
    private String extra = "";

    public EagleCertificationInfo() {
    }

    /**
     * Stores the values as given, without checks; a null string stays null.
     */
    public EagleCertificationInfo(int guard, int age, String identity, String extra) {
        this.guard = guard;
        this.age = age;
        this.identity = identity;
        this.extra = extra;
    }

    public int getGuard() {
        return guard;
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
