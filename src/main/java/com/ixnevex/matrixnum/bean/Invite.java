/*
 * Holds a single count decoded from the "invite_num" JSON key.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class Invite {

    @SerializedName("invite_num")
    public int inviteNum;
}
