package app.points.view;

/**
 * showUpdateInfo takes boxed Integers, so any of its numbers may be null; check before unboxing.
 */
public interface PointsView {

    void showUpdateInfo(Integer forceUpdate,
                        Integer updateType,
                        String image,
                        String description,
                        Integer interval,
                        String downloadUrl
    );

    void showUserPoints(int points);

    void showUserPointsException(String message, Throwable t);

    void showUpdateError(int code);

    void showUpdateException(String message, Throwable t);

    void showUserPointsError(int code);
}
