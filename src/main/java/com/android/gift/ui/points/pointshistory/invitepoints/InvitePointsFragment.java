/*
 * Shows the invite-points history as a list fetched ten records per request, with a total-points
 * line above it and a lazily inflated status view for empty or offline states. init creates the
 * list adapter and an InvitePointsPresenterImpl, which reports back through the three
 * getInvitePointsRecordList callbacks. bindData wires the pull-to-refresh layout, the list divider
 * and the adapter, then fetches the first page unless there is no network. onRefresh and
 * onLoadMore set isLoadMoreData before each request, and the success callback reads that flag to
 * either replace or append to invitePointsRecords, taking offset from the server's meta for the
 * next load more.
 */
package com.android.gift.ui.points.pointshistory.invitepoints;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.exchange.record.model.ExchangeRecordMeta;
import com.android.gift.ui.points.pointshistory.invitepoints.adapter.InvitePointsRecordListAdapter;
import app.points.invitepoints.presenter.InvitePointsPresenterImpl;
import app.util.NetworkUtils;
import app.ui.loading.LoadingFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;

public final class InvitePointsFragment extends com.android.gift.ui.base.BaseFragment implements com.android.gift.ui.points.record.invitepoints.InvitePointsRecordView, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
    public com.google.android.material.textview.MaterialTextView mtvTotalPointsTips;
    public com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    public androidx.recyclerview.widget.RecyclerView rvInvitePointsRecords;
    public android.view.ViewStub exceptionViewStub;
    public android.widget.ImageView ivExceptionImage;
    public android.widget.TextView tvExceptionCopyWriting;
    public com.android.gift.ui.points.pointshistory.invitepoints.adapter.InvitePointsRecordListAdapter invitePointsRecordListAdapter;
    public app.points.invitepoints.presenter.InvitePointsRecordListPresenter presenter;
    /**
     * Guards the stub so inflate() runs only once; an inflated ViewStub leaves its parent, so a
     * second inflate() would fail.
     */
    public boolean isExceptionViewStubInflated;
    /**
     * Set to false by onRefresh and to true by onLoadMore; read by the success callback to choose
     * between replacing and appending.
     */
    public boolean isLoadMoreData;
    /**
     * Server-supplied offset for the next load-more request; reset to 0 on refresh.
     */
    public int offset;
    /**
     * The single list handed to the adapter: cleared on a refresh result and appended to on a
     * load-more result.
     */
    public java.util.ArrayList<com.android.gift.ui.points.record.invitepoints.entity.InvitePointsRecordEntity> invitePointsRecords = new ArrayList<>();
    
    @java.lang.Override()
    public int layoutResId() {
        return com.cash.moneywallet.R.layout.fragment_invite_points;
    }
    
    @java.lang.Override()
    public void bindView(@org.jetbrains.annotations.NotNull()
    android.view.View rootView) {
        mtvTotalPointsTips = rootView.findViewById(com.cash.moneywallet.R.id.fragment_invite_points_total_points_tips);
        refreshLayout = rootView.findViewById(com.cash.moneywallet.R.id.fragment_invite_points_refresh_layout);
        rvInvitePointsRecords = rootView.findViewById(com.cash.moneywallet.R.id.fragment_invite_points_list);
        exceptionViewStub = rootView.findViewById(com.cash.moneywallet.R.id.fragment_invite_points_exception_view_stub);
    }
    
    @java.lang.Override()
    public void bindData() {
        SmartRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            // Load more then runs only on an explicit pull-up, not automatically when the list
            // reaches its end.
            layout.setEnableAutoLoadMore(false);
        }
        // The header, footer and divider all need a Context, so they are skipped when the fragment
        // has none.
        Context context = getContext();
        if (context != null) {
            SmartRefreshLayout headerLayout = this.refreshLayout;
            if (headerLayout != null) {
                ClassicsHeader header = new ClassicsHeader(context);
                // Tint the header's arrow and text with the app's blue
                header.setAccentColor(ContextCompat.getColor(context, com.cash.moneywallet.R.color.blue));
                headerLayout.setRefreshHeader(header, 0, 0);
            }
            SmartRefreshLayout footerLayout = this.refreshLayout;
            if (footerLayout != null) {
                footerLayout.setRefreshFooter(new LoadingFooter(context), 0, 0);
            }
        }
        Context dividerContext = getContext();
        if (dividerContext != null) {
            Drawable drawable = ContextCompat.getDrawable(dividerContext, com.cash.moneywallet.R.drawable.shape_list_item_divider);
            // The divider is added only if the drawable resolves.
            if (drawable != null) {
                DividerItemDecoration divider = new DividerItemDecoration(dividerContext, DividerItemDecoration.VERTICAL);
                divider.setDrawable(drawable);
                RecyclerView recyclerView = this.rvInvitePointsRecords;
                if (recyclerView != null) {
                    recyclerView.addItemDecoration(divider);
                }
            }
        }
        RecyclerView recyclerView = this.rvInvitePointsRecords;
        if (recyclerView != null) {
            recyclerView.setAdapter(invitePointsRecordListAdapter);
        }
        Context networkContext = getContext();
        if (networkContext != null) {
            // When offline, the network-error status view replaces the list and no request is
            // sent.
            if (NetworkUtils.getNetworkStatus(networkContext) == NetworkUtils.NetworkStatus.NO_NETWORK) {
                String copyWriting = getString(com.cash.moneywallet.R.string.common_network_error);
                showExceptionStatusView(com.cash.moneywallet.R.drawable.ic_common_warning, copyWriting);
            } else {
                showLoading(false);
                app.points.invitepoints.presenter.InvitePointsRecordListPresenter presenter = this.presenter;
                if (presenter != null) {
                    // First page: 10 records from offset 0. The page size 10 also appears in
                    // onRefresh, onLoadMore and the short-page checks in the success callback, so
                    // all of these must change together.
                    presenter.getInvitePointsRecordList(10, 0);
                }
            }
        }
    }
    
    @java.lang.Override()
    public void init() {
        Context context = getContext();
        // Without a Context the adapter stays null, and bindData later gives the list a null
        // adapter.
        if (context != null) {
            invitePointsRecordListAdapter = new InvitePointsRecordListAdapter(context);
        }
        presenter = new InvitePointsPresenterImpl(this);
    }
    
    @java.lang.Override()
    public void getInvitePointsRecordListSuccess(@org.jetbrains.annotations.NotNull()
    com.android.gift.ui.points.record.invitepoints.entity.InvitePointsRecordListEntity invitePointsRecordListEntity) {
        ExchangeRecordMeta meta = invitePointsRecordListEntity.meta;
        // meta is dereferenced without a null check, so every response must carry it; its offset
        // drives the next onLoadMore.
        offset = meta.offset;
        TextView totalPointsTips = this.mtvTotalPointsTips;
        if (totalPointsTips != null) {
            totalPointsTips.setText(getString(com.cash.moneywallet.R.string.fragment_invite_points_total_points_tips,
                    meta.totalPoints));
        }
        if (!isLoadMoreData) {
            // Refresh result: the list is replaced. records must be non-null here, because only
            // the load-more branch checks it for null.
            invitePointsRecords.clear();
            invitePointsRecords.addAll(invitePointsRecordListEntity.records);
            InvitePointsRecordListAdapter adapter = this.invitePointsRecordListAdapter;
            if (adapter != null) {
                adapter.submitList(invitePointsRecords);
            }
            SmartRefreshLayout refreshLayout = this.refreshLayout;
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
            }
            // Example: a refresh returning 7 records turns on no-more-data, while one returning 10
            // leaves load more enabled.
            SmartRefreshLayout layout = this.refreshLayout;
            if (layout != null) {
                // A page shorter than the page size means there is nothing more to load
                layout.setNoMoreData(invitePointsRecordListEntity.records.size() < 10);
            }
        } else {
            // Load-more result: an empty or null page only marks the end of data; otherwise the
            // page is appended. Example: 10 records shown plus a page of 4 gives 14 rows and marks
            // no more data, since 4 < 10.
            Collection<?> records = invitePointsRecordListEntity.records;
            SmartRefreshLayout refreshLayout;
            if (records == null || records.isEmpty()) {
                refreshLayout = this.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                invitePointsRecords.addAll(invitePointsRecordListEntity.records);
                InvitePointsRecordListAdapter adapter = this.invitePointsRecordListAdapter;
                if (adapter != null) {
                    adapter.submitList(invitePointsRecords);
                }
                if (invitePointsRecordListEntity.records.size() < 10) {
                    refreshLayout = this.refreshLayout;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }
            SmartRefreshLayout layout = this.refreshLayout;
            if (layout != null) {
                // Ends the load-more animation in every load-more case, whether or not records
                // arrived.
                layout.finishLoadMore(true);
            }
        }
        InvitePointsRecordListAdapter adapter = this.invitePointsRecordListAdapter;
        if (adapter != null) {
            // Runs after either branch and redraws every row from the shared list.
            adapter.notifyDataSetChanged();
        }
        // A success that follows an empty or offline state brings the tips and the list back into
        // view.
        showView(this.mtvTotalPointsTips);
        showView(this.refreshLayout);
        // Once the stub has been inflated, setting its visibility applies to the inflated view.
        if (isExceptionViewStubInflated) {
            ViewStub exceptionViewStub = this.exceptionViewStub;
            if (exceptionViewStub != null) {
                exceptionViewStub.setVisibility(View.GONE);
            }
        }
        hideLoading();
    }
    
    @java.lang.Override()
    public void getInvitePointsRecordListException(@org.jetbrains.annotations.Nullable()
    java.lang.String errorMessage, @org.jetbrains.annotations.NotNull()
    java.lang.Throwable exception) {
        // Only a toast is shown; the list and its contents are left as they were.
        hideLoading();
        finishRefreshAndLoadMore();
        showLongToast(com.cash.moneywallet.R.string.common_network_error);
    }
    
    @java.lang.Override()
    public void getInvitePointsRecordListError(int errorCode) {
        hideLoading();
        finishRefreshAndLoadMore();
        // -6001: the server has no records for this request
        if (errorCode != -6001) {
            showLongToast(com.cash.moneywallet.R.string.common_network_error);
        } else if (invitePointsRecords.isEmpty()) {
            String copyWriting = getString(com.cash.moneywallet.R.string.fragment_invite_points_no_data);
            showExceptionStatusView(com.cash.moneywallet.R.drawable.ic_common_empty, copyWriting);
        } else {
            SmartRefreshLayout refreshLayout = this.refreshLayout;
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }
    
    /**
     * Inflates the stub on first use and caches its image and text views, then fills them and
     * swaps the tips and list for the status view. If bindView did not find the stub, nothing is
     * filled, but the tips and list are still hidden.
     */
    public final void showExceptionStatusView(@androidx.annotation.DrawableRes()
    int imageResId, java.lang.String copyWriting) {
        ViewStub exceptionViewStub = this.exceptionViewStub;
        if (exceptionViewStub != null) {
            if (!isExceptionViewStubInflated) {
                View view = exceptionViewStub.inflate();
                this.ivExceptionImage = view.findViewById(com.cash.moneywallet.R.id.common_exception_image);
                this.tvExceptionCopyWriting = view.findViewById(com.cash.moneywallet.R.id.common_exception_copy_writing);
                isExceptionViewStubInflated = true;
            }
            ImageView ivExceptionImage = this.ivExceptionImage;
            if (ivExceptionImage != null) {
                ivExceptionImage.setImageResource(imageResId);
            }
            TextView tvExceptionCopyWriting = this.tvExceptionCopyWriting;
            if (tvExceptionCopyWriting != null) {
                tvExceptionCopyWriting.setText(copyWriting);
            }
        }
        hideView(mtvTotalPointsTips);
        hideView(refreshLayout);
        // Also runs on later calls, so a status view hidden by an earlier success is shown again.
        showView(this.exceptionViewStub);
    }
    
    /**
     * Ends both the refresh and load-more indicators, since the failure callbacks that use this
     * cannot tell which one is pending.
     */
    private final void finishRefreshAndLoadMore() {
        SmartRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
    }
    
    @java.lang.Override()
    public void onRefresh(@org.jetbrains.annotations.NotNull()
    com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        isLoadMoreData = false;
        // Starts again from the first page; the result replaces the list because isLoadMoreData is
        // now false.
        offset = 0;
        app.points.invitepoints.presenter.InvitePointsRecordListPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.getInvitePointsRecordList(10, 0);
        }
    }
    
    @java.lang.Override()
    public void onLoadMore(@org.jetbrains.annotations.NotNull()
    com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        isLoadMoreData = true;
        app.points.invitepoints.presenter.InvitePointsRecordListPresenter presenter = this.presenter;
        if (presenter != null) {
            // Uses the offset from the last successful response; the result is appended because
            // isLoadMoreData is now true.
            presenter.getInvitePointsRecordList(10, offset);
        }
    }
    
    public InvitePointsFragment() {
        super();
    }
    
    /**
     * Takes a marker that is never read and builds the same fragment as the no-argument
     * constructor.
     */
    public InvitePointsFragment(DefaultConstructorMarker marker) {
        super();
    }
}
