package app.main.presenter;

/**
 * The main screen's requests: the user's points, and the check for a forced update.
 */
public interface PointsActions {
    void getUserPoints();

    void forceUpdate();
}
