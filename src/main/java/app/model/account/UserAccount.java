/*
 * Gson-mapped, serializable account record holding IMSI, last login time, phone and user name,
 * each bound to its snake_case JSON key.
 */
package app.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class UserAccount implements Serializable {
    @SerializedName("imsi")
    public String imsi;

    @SerializedName("last_login_time")
    public long lastLoginTime;

    @SerializedName("phone")
    public String phone;

    @SerializedName("user_name")
    public String userName;
}
