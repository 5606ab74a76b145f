package app.mission.task;

import android.text.TextUtils;

import app.analytics.event.Event;
import app.analytics.event.EventLogger;
import g.x.c.i_2;

public final class AppLinkUtilsKt {

    /**
     * A null or empty result becomes an empty error_type, and a null lin_desc becomes an empty
     * link_desc.
     */
    public static final void reportMissionEvent(boolean isWebviewJump, boolean isSuccess, long missionId, String lin_desc, String result) {
        String pageInfo = String.valueOf(missionId);
        String response_result = isSuccess ? "success" : "fail";
        String error_type = "";
        if (!TextUtils.isEmpty(result)) {
            error_type = result;
        }
        String link_desc = lin_desc != null ? lin_desc : "";
        // The event name depends only on isWebviewJump; isSuccess only sets response_result.
        Event event = new Event(isWebviewJump ? "missiondetail_webview_jumpgp" : "missiondetail_openotherapp", "others", "mission", "missiondetail", pageInfo, null, "processmission", null, null, null, null, response_result, null, error_type, null, null, link_desc, null, null, null);
        EventLogger.logEvent(event);
    }

    // Extracts the target package name from a store, android-app or intent link.
    public static final String parseTargetPackage(String site) {
        String target = null;
        if (g.b0.i_2.b(site, "market://details?", false, 2)) {
            int argv = g.b0.i_2.a(site, "id=", 0, false, 6);
            if (argv == -1) {
                return null;
            }
            target = site.substring(argv);
            i_2.a(target, "(this as java.lang.String).substring(startIndex)");
            int endIndex = g.b0.i_2.a(target, "&", 0, false, 6);
            if (endIndex == -1) {
                endIndex = target.length();
            }
            // The 3 skips the three characters of "id=", e.g. "id=com.example.app&hl=en" gives
            // "com.example.app".
            target = target.substring(3, endIndex);
            i_2.a(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        } else if (g.b0.i_2.b(site, "https://play.google.com/store/apps/details?", false, 2)) {
            int linkSplitIndex = g.b0.i_2.a(site, "id=", 0, false, 6);
            if (linkSplitIndex == -1) {
                return null;
            }
            target = site.substring(linkSplitIndex);
            i_2.a(target, "(this as java.lang.String).substring(startIndex)");
            int end = g.b0.i_2.a(target, "&", 0, false, 6);
            if (end == -1) {
                end = target.length();
            }
            // Same slicing as the market link; with no "&" the id runs to the end.
            target = target.substring(3, end);
            i_2.a(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        } else if (g.b0.i_2.b(site, "android-app://", false, 2)) {
            target = site.substring(14, site.length());
            i_2.a(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            int packageEndIndex = g.b0.i_2.a(target, "/", 0, false, 6);
            if (packageEndIndex != -1) {
                // Keeps the text before the first "/", giving "com.example.app".
                target = target.substring(0, packageEndIndex);
                i_2.a(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            }
        } else if (g.b0.i_2.b(site, "intent://", false, 2)) {
            // 9 is the length of ";package=", so the slice starts right after it.
            String pkg = site.substring(g.b0.i_2.a(site, ";package=", 0, false, 6) + 9, site.length());
            i_2.a(pkg, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            int pkgEndIndex = g.b0.i_2.a(pkg, ";", 0, false, 6);
            if (pkgEndIndex == -1) {
                pkgEndIndex = pkg.length();
            }
            // The package ends at the next ";" or at the end of the link.
            target = pkg.substring(0, pkgEndIndex);
            i_2.a(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        }
        // A link matching none of the four forms gives null.
        return target;
    }
}
