package com.dalrerio.mixsdk.sdk;

/**
 * Data the game submits about its player; type 3 means the player entered the game.
 */
public class UserExtraData {

    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
