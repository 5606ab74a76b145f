/*
 * Exposes only the Context that step actions need from the details screen.
 */
package app.mission.detail;

import android.content.Context;

/**
 * A task details screen part that step actions run in; they read only its context.
 */
public interface MissionDetailView {
    Context getContext();
}
