/*
 * Holds one purchase request as plain mutable fields, which the game sets one by one and the
 * channel reads back. No field is checked or given a default here. An unset string stays null and
 * an unset money stays 0.
 */
package com.dalrerio.mixsdk.sdk;

/**
 * What the game asks to pay for; money is in the smallest unit of the currency.
 */
public class PayParams {

    private String productId;
    private String productName;
    /**
     * The game's own order id, kept apart from productId so that one product can be bought in many
     * orders.
     */
    private String gameOrderID;
    /**
     * An int count of the smallest unit. For a two-decimal currency, 600 stands for 6.00, and the
     * largest amount is Integer.MAX_VALUE units.
     */
    private int money;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String payNotifyUrl;
    /**
     * No currency is assumed here. It reads null until the game sets one.
     */
    private String currency;
    /**
     * A free string carried through the request unchanged.
     */
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGameOrderID() {
        return gameOrderID;
    }

    public void setGameOrderID(String gameOrderID) {
        this.gameOrderID = gameOrderID;
    }

    public int getMoney() {
        return money;
    }

    /**
     * Stores any value as given; zero and negative amounts are not rejected.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
