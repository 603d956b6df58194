package com.galrafen.sign_in.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for register/login: a status (1 is success), a message and the user.
 */
public class BinResRegisterAuthStatus {

    @SerializedName("status")
    @Expose
    private Integer status;
    // The JSON key is "messsage" with three s's.
    @SerializedName("messsage")
    @Expose
    private String messsage;
    @SerializedName("result")
    @Expose
    private BinResRegisterAuthData result;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMesssage() {
        return messsage;
    }

    public void setMesssage(String messsage) {
        this.messsage = messsage;
    }

    public BinResRegisterAuthData getResult() {
        return result;
    }

    public void setResult(BinResRegisterAuthData result) {
        this.result = result;
    }
}
