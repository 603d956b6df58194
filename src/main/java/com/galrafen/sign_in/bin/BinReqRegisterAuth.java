/*
 * Gson turns one object into the JSON body of a register, login or social login call. Each call
 * sets only the fields it needs, so the others stay null.
 */
package com.galrafen.sign_in.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for register, login and social-network login.
 */
public class BinReqRegisterAuth {

    /**
     * Set by the caller before the call; nothing here checks it or fills a default.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * The id taken from the Facebook reply, used for social login.
     */
    @SerializedName("facebookId")
    @Expose
    private String facebookId;
    /**
     * Token that identifies this device to the server; nothing in this class sets it.
     */
    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;
    // 2 is Android.
    @SerializedName("deviceTypeId")
    @Expose
    private Integer deviceTypeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public Integer getDeviceTypeId() {
        return deviceTypeId;
    }

    /**
     * Boxed, so it stays null unless a caller sets it; Android requests should pass 2.
     */
    public void setDeviceTypeId(Integer deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }
}
