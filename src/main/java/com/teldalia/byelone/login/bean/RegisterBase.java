package com.teldalia.byelone.login.bean;

/**
 * Login / register result. userId is a String because it goes to AccountManager.userId.
 */
public class RegisterBase {
    public int registerStep;
    public String ppu;
    public String userId;
}
