/*
 * Gson-mapped counts of invited friends, overall under total and for today under today; the class
 * is Serializable.
 */
package app.invite.friend.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class InviteFriendCountData implements Serializable {
    @SerializedName("total")
    public int total;

    @SerializedName("today")
    public int today;
}
