package com.galrafen.invite_firends.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to sending invitations: a status (1 is success) and a message to show.
 */
public class BinResInviteFriendStatus {

    @SerializedName("status")
    @Expose
    private Integer status;
    // The JSON key is "messsage" with three s's.
    @SerializedName("messsage")
    @Expose
    private String messsage;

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
}
