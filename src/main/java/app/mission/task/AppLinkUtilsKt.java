/*
 * Helpers for mission detail screens: one logs an analytics Event for an attempt to open another
 * app or a store page, the other pulls the target package name out of such a link. Both are
 * stateless statics and share nothing.
 */
package app.mission.task;

import android.text.TextUtils;

import app.analytics.event.Event;
import app.analytics.event.EventLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppLinkUtilsKt {

    /**
     * A null or empty result becomes an empty error_type, and a null linkDesc becomes an empty
     * link_desc.
     */
    public static final void reportMissionEvent(boolean isWebviewJump, boolean isSuccess, long missionId, String linkDesc, String result) {
        String pageInfo = String.valueOf(missionId);
        // The outcome is reported as the word success or fail rather than as a boolean.
        String response_result = isSuccess ? "success" : "fail";
        String error_type = "";
        if (!TextUtils.isEmpty(result)) {
            error_type = result;
        }
        String link_desc = linkDesc != null ? linkDesc : "";
        // The event name depends on the jump kind: true gives missiondetail_webview_jumpgp, false
        // gives missiondetail_openotherapp. The mission id goes in as page info, so missionId 42
        // is logged as "42".
        Event event = new Event(isWebviewJump ? "missiondetail_webview_jumpgp" : "missiondetail_openotherapp", "others", "mission", "missiondetail", pageInfo, null, "processmission", null, null, null, null, response_result, null, error_type, null, null, link_desc, null, null, null);
        EventLogger.getInstance().logEvent(event);
    }

    // Extracts the target package name from a store, android-app or intent link.
    public static final String parseTargetPackage(String site) {
        // Stays null when no known prefix matches, so an unrecognised link yields null.
        String target = null;
        if (StringsKt.startsWith(site, "market://details?", false)) {
            int idIndex = StringsKt.indexOf(site, "id=", 0, false);
            if (idIndex == -1) {
                return null;
            }
            target = site.substring(idIndex);
            Intrinsics.checkExpressionValueIsNotNull(target, "(this as java.lang.String).substring(startIndex)");
            int endIndex = StringsKt.indexOf(target, "&", 0, false);
            if (endIndex == -1) {
                endIndex = target.length();
            }
            target = target.substring(3, endIndex);
            Intrinsics.checkExpressionValueIsNotNull(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        } else if (StringsKt.startsWith(site, "https://play.google.com/store/apps/details?", false)) {
            int linkSplitIndex = StringsKt.indexOf(site, "id=", 0, false);
            if (linkSplitIndex == -1) {
                return null;
            }
            target = site.substring(linkSplitIndex);
            Intrinsics.checkExpressionValueIsNotNull(target, "(this as java.lang.String).substring(startIndex)");
            int end = StringsKt.indexOf(target, "&", 0, false);
            if (end == -1) {
                end = target.length();
            }
            target = target.substring(3, end);
            Intrinsics.checkExpressionValueIsNotNull(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        } else if (StringsKt.startsWith(site, "android-app://", false)) {
            target = site.substring(14, site.length());
            Intrinsics.checkExpressionValueIsNotNull(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            int packageEndIndex = StringsKt.indexOf(target, "/", 0, false);
            if (packageEndIndex != -1) {
                target = target.substring(0, packageEndIndex);
                Intrinsics.checkExpressionValueIsNotNull(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            }
        } else if (StringsKt.startsWith(site, "intent://", false)) {
            int packageIndex = StringsKt.indexOf(site, ";package=", 0, false);
            if (packageIndex == -1) {
                return null;
            }
            String pkg = site.substring(packageIndex + 9, site.length());
            Intrinsics.checkExpressionValueIsNotNull(pkg, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            int pkgEndIndex = StringsKt.indexOf(pkg, ";", 0, false);
            if (pkgEndIndex == -1) {
                pkgEndIndex = pkg.length();
            }
            target = pkg.substring(0, pkgEndIndex);
            Intrinsics.checkExpressionValueIsNotNull(target, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        }
        return target;
    }
}
