/*
 * Sends Event objects to Firebase Analytics through a single shared instance. init must run first;
 * it stores the FirebaseAnalytics handle and sets the ready flag. logEvent turns the event into
 * JSON with Gson, copies the non-empty values into a Bundle and logs it under the event's name.
 */
package app.analytics.event;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class EventLogger {
    public static final EventLogger instance = new EventLogger();

    /**
     * Both fields are static, so init through either accessor readies every caller.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    public static boolean initialized;

    public static EventLogger getInstance() {
        return instance;
    }

    public static EventLogger get() {
        return instance;
    }

    public final void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        initialized = true;
    }

    // region Log Event

    public final void logEvent(Event event) {
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            throw null;
        }

        // Calling logEvent before init throws IllegalStateException.
        if (!initialized) {
            throw new IllegalStateException("Please call init(context: Context) method to initialize the Analyzer");
        }

        FirebaseAnalytics firebaseAnalytics = EventLogger.firebaseAnalytics;
        if (firebaseAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
            throw null;
        }

        if (firebaseAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
            throw null;
        }
        String name = event.name;
        // With Gson's default settings, null fields are left out of the JSON, so only the values
        // that were set become bundle keys.
        String jsonStr = new Gson().toJson(event);
        Bundle bundle;
        try {
            JSONObject eventJsonObject = new JSONObject(jsonStr);
            bundle = new Bundle();
            Iterator<String> keys = eventJsonObject.keys();
            Intrinsics.checkExpressionValueIsNotNull(keys, "eventJsonObject.keys()");

            while (keys.hasNext()) {
                String key = keys.next();
                // The title is skipped because it is already passed as the Firebase event name.
                if (Intrinsics.areEqual(key, "case_title")) {
                    continue;
                }
                String value = eventJsonObject.optString(key);
                // empty values are left out of the bundle
                if (value == null || value.length() == 0) {
                    continue;
                }
                bundle.putString(key, value);
            }
        } catch (Exception e) {
            // If parsing fails, the event is still logged under its name, but with no parameters.
            bundle = null;
        }

        firebaseAnalytics.logEvent(name, bundle);
    }

    // endregion Log Event
}
