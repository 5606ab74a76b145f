package app.main.presenter;

/**
 * Hooks for reloading and fetching more; no paging state is held here.
 */
public interface PointsActions {
    void onRefresh();

    void onLoadMore();
}
