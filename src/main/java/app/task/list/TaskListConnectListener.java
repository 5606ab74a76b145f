/*
 * Tapjoy connect callback tied to a TaskListFragment. On success it sets the hosting
 * MainActivity's isInitIronSourceSDK flag; on failure it does nothing.
 */
package app.task.list;

import com.android.gift.ui.main.MainActivity;
import com.android.gift.ui.task.tab.list.TaskListFragment;
import com.tapjoy.TJConnectListener;

public final class TaskListConnectListener implements TJConnectListener {

    public final TaskListFragment fragment;

    public TaskListConnectListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectSuccess() {
        MainActivity activity = (MainActivity) fragment.getActivity();
        // getActivity() returns null once the fragment is detached, so the flag is set only while
        // it is attached.
        if (activity != null) {
            activity.isInitIronSourceSDK = true;
        }
    }

    @Override
    public void onConnectFailure() {}
}
