/*
 * Builds one AppInfo per active subscription into simList and replaces the previous list on every
 * readSimInfo call. The singleton keeps that list for later readers. From API 24 the IMSI and line
 * number come from a per-subscription TelephonyManager, while the slot's IMEI is always read from
 * the default manager by slot index.
 */
package com.android.gift.sim;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import app.data.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's active SIMs: per SIM an AppInfo with the IMEI of its slot (appId), the IMSI
 * (appSecret), the line number (appChannel), MCC (width) and MNC (height). Needs READ_PHONE_STATE;
 * a missing permission throws SecurityException.
 */
public final class SimInfoManager {
    private static SimInfoManager instance;

    /** The SIMs of the last readSimInfo, null before the first. */
    public List<AppInfo> simList;

    private SimInfoManager() {
    }

    public static synchronized SimInfoManager getInstance() {
        if (instance == null) {
            instance = new SimInfoManager();
        }
        return instance;
    }

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public void readSimInfo(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<AppInfo> sims = new ArrayList<>();
        // A missing subscription service or a null list leaves simList empty, not null.
        List<SubscriptionInfo> active = subscriptions == null ? null : subscriptions.getActiveSubscriptionInfoList();
        if (active != null) {
            for (SubscriptionInfo info : active) {
                // Below API 24 there is no per-subscription manager, so every SIM reads the
                // default line's IMSI and number.
                TelephonyManager sim = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? telephony.createForSubscriptionId(info.getSubscriptionId()) : telephony;
                AppInfo entry = new AppInfo();
                // getImei exists from API 26; earlier versions use getDeviceId with the same slot
                // index.
                entry.appId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? telephony.getImei(info.getSimSlotIndex()) : telephony.getDeviceId(info.getSimSlotIndex());
                entry.appSecret = sim.getSubscriberId();
                entry.appChannel = sim.getLine1Number();
                entry.width = info.getMcc();
                entry.height = info.getMnc();
                sims.add(entry);
            }
        }
        // Assigned only after the loop, so simList keeps the previous result until the new list is
        // complete, and an exception mid-loop leaves it unchanged.
        simList = sims;
    }
}
