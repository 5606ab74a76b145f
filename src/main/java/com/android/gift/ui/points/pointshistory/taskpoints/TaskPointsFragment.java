/*
 * Shows a paged list of task-point records under a total-points line, fetching pages of 10 through
 * a presenter and showing them in a RecyclerView inside a pull-to-refresh layout. bindView finds
 * the views, init creates the adapter and presenter, and bindData wires them together and sends
 * the first request, so bindData depends on init having run. The presenter reports back through
 * the success, error and exception callbacks. onRefresh and onLoadMore set offset and
 * isLoadMoreData, which the success callback reads to decide between replacing and appending
 * records. A lazily inflated exception view takes the list's place for no-network and empty
 * states.
 */
package com.android.gift.ui.points.pointshistory.taskpoints;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gift.ui.base.BaseFragment;
import com.android.gift.ui.points.pointshistory.taskpoints.adapter.TaskPointsRecordListAdapter;
import com.android.gift.ui.points.record.taskpoints.TaskPointsRecordView;
import com.android.gift.ui.points.record.taskpoints.entity.TaskPointsRecordEntity;
import com.android.gift.ui.points.record.taskpoints.entity.TaskPointsRecordListEntity;
import app.points.taskpoints.presenter.TaskPointsPresenterImpl;
import app.points.taskpoints.presenter.TaskPointsRecordListPresenter;
import app.util.NetworkUtils;
import app.ui.loading.LoadingFooter;
import com.cash.moneywallet.R;
import com.google.android.material.textview.MaterialTextView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class TaskPointsFragment extends BaseFragment implements TaskPointsRecordView, OnRefreshLoadMoreListener{
    public MaterialTextView totalPointsTips;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recordList;
    public ViewStub exceptionViewStub;
    public ImageView exceptionImage;
    public TextView exceptionCopyWriting;
    /**
     * A ViewStub can be inflated only once because it leaves its parent, so this flag stops a
     * second inflate call and tells the success path whether an exception view exists to hide.
     */
    public boolean isExceptionViewStubInflated;
    public TaskPointsRecordListAdapter taskPointsRecordListAdapter;
    /**
     * Backing list shared by all pages: cleared and refilled on the first load or a refresh, and
     * extended on each load-more.
     */
    public ArrayList<TaskPointsRecordEntity> taskPointsRecords = new ArrayList<>();
    public TaskPointsRecordListPresenter presenter;

    /**
     * Taken from the last successful response's meta and sent unchanged with the next load-more;
     * onRefresh resets it to 0.
     */
    public int offset;
    /**
     * Chooses the replace or append branch in getTaskPointsRecordListSuccess; it stays true after
     * a load-more until the next refresh.
     */
    public boolean isLoadMoreData;

    @Override
    public int layoutResId() {
        return R.layout.fragment_task_points;
    }

    @Override
    public void bindView(@NonNull View rootView) {
        totalPointsTips = rootView.findViewById(R.id.fragment_task_points_total_points_tips);
        refreshLayout = rootView.findViewById(R.id.fragment_task_points_refresh_layout);
        recordList = rootView.findViewById(R.id.fragment_task_points_list);
        exceptionViewStub = rootView.findViewById(R.id.fragment_task_points_exception_view_stub);
    }

    @Override
    public void init() {
        if (getContext() != null) {
            taskPointsRecordListAdapter = new TaskPointsRecordListAdapter(getContext());
        }

        presenter = new TaskPointsPresenterImpl(this);
    }

    @Override
    public void bindData() {
        // 设置 SmartRefreshLayout 上拉刷新下拉加载更多的监听事件
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(this);

            // With auto load-more off, the next page is requested only when the user pulls up on
            // the footer, not when the list reaches its end.
            refreshLayout.setEnableAutoLoadMore(false);
        }

        Context ctx = getContext();
        if (ctx != null) {
            if (refreshLayout != null) {
                // 设置下拉刷新的视图，进度颜色为蓝色
                ClassicsHeader header = new ClassicsHeader(ctx);
                header.setAccentColor(ContextCompat.getColor(ctx, R.color.blue));
                refreshLayout.setRefreshHeader(header, 0, 0);
            }

            if (refreshLayout != null) {
                // 设置上拉加载更多的视图
                refreshLayout.setRefreshFooter(new LoadingFooter(ctx), 0, 0);
            }
        }

        // 初始化 RecyclerView 分割线
        Context dividerContext = getContext();
        if (dividerContext != null) {
            Drawable divider = ContextCompat.getDrawable(dividerContext, R.drawable.shape_list_item_divider);
            if (divider != null) {
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dividerContext, DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(divider);
                if (recordList != null) {
                    recordList.addItemDecoration(dividerItemDecoration);
                }
            }
        }

        if (recordList != null) {
            // The adapter is null if init ran without a context, and the list then shows nothing.
            recordList.setAdapter(taskPointsRecordListAdapter);
        }

        Context networkContext = getContext();
        if (networkContext != null) {
            // 根据手机的网络状态显示网络异常状况
            if (NetworkUtils.getNetworkStatus(networkContext) == NetworkUtils.NetworkStatus.NO_NETWORK) {
                String copyWriting = getString(R.string.common_network_error);
                showExceptionStatusView(R.drawable.ic_common_warning, copyWriting);
            } else {
                showLoading(false);
                if (presenter != null) {
                    // First page: limit 10, offset 0. isLoadMoreData defaults to false, so the
                    // success callback replaces the list.
                    presenter.getTaskPointsRecordList(10, 0);
                }
            }
        }
    }

    private void finishRefreshAndLoadMore() {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void getTaskPointsRecordListSuccess(@NonNull TaskPointsRecordListEntity taskPointsRecordListEntity) {
        // The next offset comes from the server rather than being computed locally, so a failed
        // request leaves it as it was and a retry asks for the same page.
        offset = taskPointsRecordListEntity.meta.offset;

        if (totalPointsTips != null) {
            totalPointsTips.setText(getString(R.string.fragment_task_points_total_points_tips, taskPointsRecordListEntity.totalPoints));
        }

        if (!isLoadMoreData) { // 无上拉加载更多的首次请求
            taskPointsRecords.clear();
            taskPointsRecords.addAll(taskPointsRecordListEntity.taskPointsRecords);
            if (taskPointsRecordListAdapter != null) {
                taskPointsRecordListAdapter.submitList(taskPointsRecords);
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
            }
            if (refreshLayout != null) {
                // A page shorter than the limit is the last one. For example, 7 records gives 7 <
                // 10, so the footer stops offering load-more; exactly 10 leaves it enabled.
                refreshLayout.setNoMoreData(taskPointsRecordListEntity.taskPointsRecords
                        .size() < 10);
            }
        } else { // 有上拉加载更多的再次请求
            // A null or empty page on load-more marks the end of the list without touching the
            // records already shown.
            if (taskPointsRecordListEntity.taskPointsRecords == null ||
                    taskPointsRecordListEntity.taskPointsRecords.isEmpty()) {
                if (refreshLayout != null) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                taskPointsRecords.addAll(taskPointsRecordListEntity.taskPointsRecords);
                if (taskPointsRecordListAdapter != null) {
                    taskPointsRecordListAdapter.submitList(taskPointsRecords);
                }

                // 当返回的信息条目 < limit 时，则说明已经无更多的就位数据了
                if (taskPointsRecordListEntity.taskPointsRecords.size() < 10) {
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }

            // Called in both load-more outcomes so the footer spinner always stops.
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(true);
            }
        }

        // 刷新 RecyclerView 列表数据
        if (taskPointsRecordListAdapter != null) {
            // Rebinds every row after either branch, including the empty-page case where nothing
            // was submitted.
            taskPointsRecordListAdapter.notifyDataSetChanged();
        }

        // Undoes showExceptionStatusView, which hid these views, so a successful refresh after an
        // empty state shows the list again.
        showView(totalPointsTips);
        showView(refreshLayout);
        if (isExceptionViewStubInflated) {
            if (exceptionViewStub != null) {
                // On an inflated ViewStub, setVisibility is passed on to the inflated layout, so
                // this hides the exception view.
                exceptionViewStub.setVisibility(View.GONE);
            }
        }
        hideLoading();
    }

    @Override
    public void getTaskPointsRecordListError(int errorCode) {
        // The failing request may have been a refresh or a load-more, so both indicators are
        // stopped.
        finishRefreshAndLoadMore();

        // With error code -6001, the result depends on whether any records are held: none gives
        // the empty-state view, while some only mark the list as having no further pages.
        if (errorCode == -6001) {
            if (taskPointsRecords.isEmpty()) {
                String copyWriting = getString(R.string.fragment_task_points_no_data);
                showExceptionStatusView(R.drawable.ic_common_empty, copyWriting);
            } else {
                // 列表无下一页数据
                if (refreshLayout != null) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        } else {
            // Any other code keeps the current list and state and shows only a toast.
            showLongToast(R.string.common_network_error);
        }
    }

    @Override
    public void getTaskPointsRecordListException(String errorMessage, @NonNull Throwable exception) {
        // Exceptions are handled like non -6001 error codes: the indicators stop and a toast is
        // shown, but no exception view appears.
        finishRefreshAndLoadMore();
        showLongToast(R.string.common_network_error);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 首次请求不会触发"上拉记载更多"操作
        isLoadMoreData = false;
        // Resetting to 0 makes the refresh fetch the first page, which the success branch then
        // uses to replace the whole list.
        offset = 0;
        if (presenter != null) {
            presenter.getTaskPointsRecordList(10, offset);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 触发"上拉加载更多"后的所有请求都为有"上拉记载更多"操作
        isLoadMoreData = true;
        if (presenter != null) {
            // Uses the offset stored by the last successful response; if none has arrived yet, the
            // value is 0.
            presenter.getTaskPointsRecordList(10, offset);
        }
    }

    public final void showExceptionStatusView(@DrawableRes int imageResId, @NonNull String copyWriting) {
        if (exceptionViewStub != null) {
            // The first call inflates the stub and caches its image and text views; later calls
            // reuse them and only change the picture and text.
            if (!isExceptionViewStubInflated) {
                View inflateView = exceptionViewStub.inflate();
                exceptionImage = inflateView.findViewById(R.id.common_exception_image);
                exceptionCopyWriting = inflateView.findViewById(R.id.common_exception_copy_writing);
                isExceptionViewStubInflated = true;
            }
            if (exceptionImage != null) {
                exceptionImage.setImageResource(imageResId);
            }
            if (exceptionCopyWriting != null) {
                exceptionCopyWriting.setText(copyWriting);
            }
        }
        hideView(totalPointsTips);
        hideView(refreshLayout);
        // Hides the header and list and shows the exception view in their place; the success
        // callback reverses this.
        showView(exceptionViewStub);
    }
}
