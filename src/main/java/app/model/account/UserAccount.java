package app.model.account;

import j.c.c.u.b;

import java.io.Serializable;

/**
 * Serializable, with public mutable fields and no checks when a field is assigned.
 */
public final class UserAccount implements Serializable {
    @b("imsi")
    public String imsi;

    @b("last_login_time")
    public long lastLoginTime;

    @b("phone")
    public String phone;

    @b("user_name")
    public String userName;
}
