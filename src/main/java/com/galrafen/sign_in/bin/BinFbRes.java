/*
 * Maps the JSON that the Facebook Graph API returns for the signed-in user; a field the reply
 * leaves out stays null.
 */
package com.galrafen.sign_in.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Facebook Graph "me" reply (fields id, name, email).
 */
public class BinFbRes {

    /**
     * The Facebook user id, kept as a String just as the reply gives it.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Null whenever the reply has no email key.
     */
    @SerializedName("email")
    @Expose
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
