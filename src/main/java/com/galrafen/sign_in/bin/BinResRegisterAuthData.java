/*
 * Maps the user object in the "result" block of a register or login reply.
 */
package com.galrafen.sign_in.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, as stored by Preference.setUserDetails.
 */
public class BinResRegisterAuthData {

    /**
     * Boxed and null when the reply has no userId; unboxing it to int would then throw a
     * NullPointerException.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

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
}
