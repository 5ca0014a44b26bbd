/*
 * Plain holder for three device identifier strings (OAID, VAID, AAID) with getters and setters.
 * Fields start as empty strings, but the three-argument constructor and the setters store whatever
 * is passed, including null.
 */
package com.dalrerio.mixsdk.sdk.did.bean;

public class IdentifierBean {

    private String oaid = "";
    private String vaid = "";
    private String aaid = "";

    public IdentifierBean() {
    }

    public IdentifierBean(String oaid, String vaid, String aaid) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    public String getOAID() {
        return oaid;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    public String getVAID() {
        return vaid;
    }

    public void setVAID(String vaid) {
        this.vaid = vaid;
    }

    public String getAAID() {
        return aaid;
    }

    public void setAAID(String aaid) {
        this.aaid = aaid;
    }
}
