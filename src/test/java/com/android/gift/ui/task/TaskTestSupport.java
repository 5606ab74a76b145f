/*
 * Shared helpers for the task screen tests. signIn creates a stub user and stores its token where
 * the app reads it; it also resets the database singletons so rows land in this test's database.
 * openDetails starts the details screen for a task id and waits until the screen either shows its
 * action button or is finishing. handledBy makes the package manager resolve a given intent to a
 * named app. setOnline switches the reported active network between connected Wi-Fi and none.
 */
package com.android.gift.ui.task;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import app.receiver.db.DatabaseManager;
import app.receiver.db.DbOpenHelper;
import app.state.GlobalState;
import app.util.PrefsUtils;

import com.android.gift.ui.task.details.TaskDetailsActivity;
import com.cash.moneywallet.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

/** A signed-in user for the task screens, and switching the network off and on. */
final class TaskTestSupport {
    private TaskTestSupport() {
    }

    /** Signs a new user in; the task rows go to a fresh database of this test's application. */
    static StubState.User signIn(ApiStubServer server) {
        // Clearing both singletons makes the next database access open a new one for the current
        // test's application, not one held over from an earlier test.
        DatabaseManager.instance = null;
        DbOpenHelper.instance = null;
        StubState.User user = server.state.createUser("taskuser1", "device-1");
        PrefsUtils prefs = PrefsUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("token", user.token);
        prefs.putString("user_id", user.uid);
        // The token is both saved in preferences and set on the in-memory global state, so
        // requests made right away are authenticated.
        GlobalState.getInstance().token = user.token;
        return user;
    }

    static TaskDetailsActivity openDetails(long taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailsActivity.class);
        intent.putExtra(TaskDetailsActivity.EXTRA_NAME_TASK_ID, taskId);
        TaskDetailsActivity activity = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
        View action = activity.findViewById(R.id.activity_task_details_action);
        // An offline task finishes the screen without ever showing the button, so the wait also
        // ends when the activity is finishing.
        AppTestSupport.idleUntil(() -> action.getVisibility() == View.VISIBLE || activity.isFinishing());
        return activity;
    }

    static String actionText(TaskDetailsActivity activity) {
        return ((TextView) activity.findViewById(R.id.activity_task_details_action)).getText().toString();
    }

    /** Lets another app handle the intent, as if it were installed. */
    static void handledBy(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // Registers the fake activity for this exact intent, so resolving the same action, data
        // and package finds the named package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network info marks the device online, while null leaves it with no
        // active network at all.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
