/*
 * Shows the user's exchange records in a list that is filled page by page from a presenter, and
 * shows an image-and-text status view when there is no network or no data. init creates the
 * adapter and the presenter, bindView finds the views, and bindData sets up the refresh layout,
 * divider and adapter and then asks for the first page. The presenter answers through the three
 * getExchangeRecordList callbacks, which update the shared exchangeRecords list and offset. The
 * isLoadMoreData flag decides whether a result replaces the list or is added to it. If init has
 * not created the adapter and presenter, the null checks mean the list gets no adapter and no
 * request is sent.
 */
package com.android.gift.ui.points.exchangehistory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gift.ui.points.exchangehistory.adapter.ExchangeRecordListAdapter;
import app.points.exchangehistory.presenter.ExchangeHistoryPresenterImpl;
import app.util.NetworkUtils;
import app.ui.loading.LoadingFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Collection;
import java.util.HashMap;

/**
 * Shows the user's exchange records with pull-to-refresh and load-more paging, PAGE_SIZE records
 * per request, and receives the presenter's results through the ExchangeRecordView callbacks.
 */
public final class ExchangeHistoryFragment extends com.android.gift.ui.base.BaseFragment implements app.exchange.record.view.ExchangeRecordView, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView rvExchangeRecords;
    public ViewStub exceptionViewStub;
    public ImageView ivExceptionImage;
    public TextView tvExceptionCopyWriting;
    public com.android.gift.ui.points.exchangehistory.adapter.ExchangeRecordListAdapter exchangeRecordListAdapter;
    public app.points.exchangehistory.presenter.ExchangeRecordListPresenter presenter;
    public java.util.ArrayList<app.exchange.record.model.ExchangeRecordEntity> exchangeRecords = new java.util.ArrayList<>();
    /**
     * Set to true by onLoadMore and to false by onRefresh. It starts as false, so the first page
     * requested from bindData replaces the list.
     */
    public boolean isLoadMoreData;
    /**
     * Next paging position. A successful response sets it from the server's meta.offset,
     * onLoadMore sends it with its request, and onRefresh resets it to 0.
     */
    public int offset = 0;
    /**
     * A ViewStub can be inflated only once, so this flag makes showExceptionStatusView inflate it
     * on the first call only. It also lets the success path know whether there is a status view to
     * hide.
     */
    public boolean isExceptionViewStubInflated;
    private static final int PAGE_SIZE = 10;

    public ExchangeHistoryFragment() {
    }
    
    @java.lang.Override()
    public int layoutResId() {
        return com.cash.moneywallet.R.layout.fragment_exchange_history;
    }
    
    @java.lang.Override()
    public void bindView(android.view.View rootView) {
        refreshLayout = rootView.findViewById(com.cash.moneywallet.R.id.fragment_exchange_history_refresh_layout);
        rvExchangeRecords = rootView.findViewById(com.cash.moneywallet.R.id.fragment_exchange_history_list);
        exceptionViewStub = rootView.findViewById(com.cash.moneywallet.R.id.fragment_exchange_history_exception_view_stub);
    }
    
    @java.lang.Override()
    public void getExchangeRecordListError(int errorCode) {
        // Stops both the refresh and the load-more animation, because this callback does not know
        // which kind of request failed.
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        // -6001 is returned when there are no (more) records
        if (errorCode != -6001) {
            showLongToast(com.cash.moneywallet.R.string.common_network_error);
        } else if (exchangeRecords.isEmpty()) {
            showExceptionStatusView(com.cash.moneywallet.R.drawable.ic_common_empty, getString(com.cash.moneywallet.R.string.fragment_exchange_history_no_data));
        } else {
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }
    
    @java.lang.Override()
    public void getExchangeRecordListException(java.lang.String errorMessage, java.lang.Throwable exception) {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        showLongToast(com.cash.moneywallet.R.string.common_network_error);
    }
    
    @java.lang.Override()
    public void getExchangeRecordListSuccess(app.exchange.record.model.ExchangeRecordListEntity exchangeRecordListEntity) {
        // The next page starts at the offset the server reports, not at a count kept by this
        // fragment.
        offset = exchangeRecordListEntity.meta.offset;
        // A first load or a refresh replaces the list instead of adding to it.
        if (!isLoadMoreData) {
            exchangeRecords.clear();
            exchangeRecords.addAll(exchangeRecordListEntity.records);
            if (exchangeRecordListAdapter != null) {
                exchangeRecordListAdapter.submitList(exchangeRecords);
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
            }
            if (refreshLayout != null) {
                // A short page ends paging. For example, 7 records with PAGE_SIZE 10 sets
                // no-more-data. Exactly 10 records leaves load-more on, so the next request may
                // come back empty or with -6001.
                refreshLayout.setNoMoreData(exchangeRecordListEntity.records.size() < PAGE_SIZE);
            }
        } else {
            Collection<?> records = exchangeRecordListEntity.records;
            // An empty or null page while loading more means the end of the list was reached.
            if (records == null || records.isEmpty()) {
                if (refreshLayout != null) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                exchangeRecords.addAll(exchangeRecordListEntity.records);
                if (exchangeRecordListAdapter != null) {
                    exchangeRecordListAdapter.submitList(exchangeRecords);
                }
                // A page with fewer than PAGE_SIZE records is treated as the last one.
                if (exchangeRecordListEntity.records.size() < PAGE_SIZE) {
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(true);
            }
        }
        if (exchangeRecordListAdapter != null) {
            // Forces every row to bind again, whatever submitList did with the same list instance.
            exchangeRecordListAdapter.notifyDataSetChanged();
        }
        showView(rvExchangeRecords);
        // Once the stub has been inflated, setting its visibility applies to the inflated status
        // view.
        if (isExceptionViewStubInflated) {
            if (exceptionViewStub != null) {
                exceptionViewStub.setVisibility(View.GONE);
            }
        }
        hideLoading();
    }
    
    @java.lang.Override()
    public void bindData() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
        if (refreshLayout != null) {
            // With auto load-more off, the next page is loaded only when the user pulls the
            // footer.
            refreshLayout.setEnableAutoLoadMore(false);
        }
        Context context = getContext();
        if (context != null) {
            if (refreshLayout != null) {
                ClassicsHeader refreshHeader = new ClassicsHeader(context);
                int[] colors = {ContextCompat.getColor(context, com.cash.moneywallet.R.color.blue)};
                refreshHeader.setAccentColor(colors[0]);
                refreshLayout.setRefreshHeader(refreshHeader, 0, 0);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshFooter(new LoadingFooter(context), 0, 0);
            }
        }
        context = getContext();
        if (context != null) {
            Drawable divider = ContextCompat.getDrawable(context, com.cash.moneywallet.R.drawable.shape_list_item_divider);
            if (divider != null) {
                DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                itemDecoration.setDrawable(divider);
                if (rvExchangeRecords != null) {
                    rvExchangeRecords.addItemDecoration(itemDecoration);
                }
            }
        }
        if (rvExchangeRecords != null) {
            rvExchangeRecords.setAdapter(exchangeRecordListAdapter);
        }
        context = getContext();
        if (context != null) {
            // With no network, only the warning view is shown and no request is sent.
            if (NetworkUtils.getNetworkStatus(context) == NetworkUtils.NetworkStatus.NO_NETWORK) {
                showExceptionStatusView(com.cash.moneywallet.R.drawable.ic_common_warning, getString(com.cash.moneywallet.R.string.common_network_error));
            } else {
                // The loading indicator shown here is hidden again by hideLoading in each of the
                // three presenter callbacks.
                showLoading(false);
                if (presenter != null) {
                    presenter.getExchangeRecordList(PAGE_SIZE, 0);
                }
            }
        }
    }
    
    @java.lang.Override()
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Marks the result as a page to add, and asks for it at the offset from the last
        // successful response.
        isLoadMoreData = true;
        if (presenter != null) {
            presenter.getExchangeRecordList(PAGE_SIZE, offset);
        }
    }
    
    @java.lang.Override()
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Refresh starts again at offset 0, and its result replaces the list.
        isLoadMoreData = false;
        offset = 0;
        if (presenter != null) {
            presenter.getExchangeRecordList(PAGE_SIZE, 0);
        }
    }
    
    /**
     * Inflates the status stub on the first call and keeps its image and text views, so later
     * calls only change the image and text. It then hides the list and shows the status view.
     */
    public final void showExceptionStatusView(int imageResId, java.lang.String copyWriting) {
        if (exceptionViewStub != null) {
            if (!isExceptionViewStubInflated) {
                View exceptionView = exceptionViewStub.inflate();
                ivExceptionImage = exceptionView.findViewById(com.cash.moneywallet.R.id.common_exception_image);
                tvExceptionCopyWriting = exceptionView.findViewById(com.cash.moneywallet.R.id.common_exception_copy_writing);
                isExceptionViewStubInflated = true;
            }
            if (ivExceptionImage != null) {
                ivExceptionImage.setImageResource(imageResId);
            }
            if (tvExceptionCopyWriting != null) {
                tvExceptionCopyWriting.setText(copyWriting);
            }
        }
        hideView(rvExchangeRecords);
        showView(exceptionViewStub);
    }
    
    @java.lang.Override()
    public void init() {
        Context context = getContext();
        if (context != null) {
            // The adapter is created only when the fragment has a context. Otherwise it stays null
            // and bindData gives the RecyclerView no adapter.
            exchangeRecordListAdapter = new ExchangeRecordListAdapter(context);
        }
        // The fragment passes itself to the presenter as the view that receives the three result
        // callbacks.
        presenter = new ExchangeHistoryPresenterImpl(this);
    }
}
