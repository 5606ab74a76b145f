package app.points.view;

/**
 * showPointsInfo takes boxed Integers, so any of its numbers may be null; check before unboxing.
 */
public interface PointsView {

    void showPointsInfo(Integer totalPoints,
                        Integer todayEarned,
                        String nickname,
                        String avatar,
                        Integer level,
                        String levelTips
    );

    void showLoadError(int code);

    void showLoadException(String message, Throwable t);

    void showExchangeError(int code);

    void showPointsException(String message, Throwable t);

    void showActionError(int code);
}
