package app.invite.friend.model;

import j.c.c.u.b;

import java.io.Serializable;

/**
 * Total and today counts of invited friends, the two ints getInviteFriendCount receives.
 */
public final class InviteFriendCountData implements Serializable {
    @b("total")
    public int total;

    @b("today")
    public int today;
}
