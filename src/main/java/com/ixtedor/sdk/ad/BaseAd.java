/*
 * Shared base that stores the network's pid and the ad's spaceId for every ad type.
 */
package com.ixtedor.sdk.ad;

public abstract class BaseAd implements IAd {

    protected String pid;
    protected String spaceId;

    public BaseAd(String pid, String spaceId) {
        this.pid = pid;
        this.spaceId = spaceId;
    }
}
