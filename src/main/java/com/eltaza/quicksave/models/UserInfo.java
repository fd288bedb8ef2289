/*
 * A bean of three strings: its implicit no-argument constructor and getter and setter pairs let a
 * mapper build and read it by property name, and each field stays null until set.
 */
package com.eltaza.quicksave.models;

/**
 * The record written to the database for each new push token.
 */
public class UserInfo {
    private String userId;
    private String userDeviceModel;
    private String userToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDeviceModel() {
        return userDeviceModel;
    }

    public void setUserDeviceModel(String userDeviceModel) {
        this.userDeviceModel = userDeviceModel;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
