package com.android.gift.ui.exchange.tab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gift.ui.base.BaseListFragment;
import com.android.gift.ui.exchange.tab.adapter.ExchangeAdapter;
import com.android.gift.ui.exchange.tab.adapter.ExchangeItemAdapter;
import app.exchange.goods.model.ExchangeGoods;
import app.exchange.goods.model.ExchangeGoodsCategory;
import app.exchange.goods.model.ExchangeGoodsCategoryResponse;
import app.exchange.goods.model.ExchangeGoodsListResponse;
import com.android.gift.ui.exchange.tab.presenter.ExchangePresenterImpl;
import app.exchange.tab.ExchangeGoodsView;
import app.exchange.tab.ExchangeAdapterListener;
import app.exchange.tab.ExchangeItemClickListener;
import app.util.NetworkUtils;
import com.cash.moneywallet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

// 商品列表页面
@SuppressWarnings("unchecked")
public final class ExchangeFragment extends BaseListFragment implements ExchangeGoodsView {
    public RecyclerView exchangeRecyclerview;
    public SmartRefreshLayout refreshLayout;
    public LinearLayoutManager linearLayoutManager;
    public final ArrayList<ExchangeGoodsCategory> goodCategoryDataList = new ArrayList<>();
    public app.exchange.goods.view.ExchangeGoodsView presenter;
    public ExchangeAdapter exchangeAdapter;

    @Override
    public int layoutResId() {
        return R.layout.fragment_exchange;
    }

    @Override
    public void init() {
        this.presenter = new ExchangePresenterImpl(this);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        this.exchangeRecyclerview = rootView.findViewById(R.id.fragment_exchange_recyclerview);
        this.refreshLayout = rootView.findViewById(R.id.fragment_exchange_refreshLayout);
    }

    @Override
    public void bindData() {
        Context context = this.getContext();
        this.linearLayoutManager = new LinearLayoutManager(context);
        if (this.exchangeRecyclerview != null) {
            this.exchangeRecyclerview.setLayoutManager(this.linearLayoutManager);
        }

        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            this.exchangeAdapter = new ExchangeAdapter(activity, this.goodCategoryDataList);
        } else {
            this.exchangeAdapter = null;
        }

        if (this.exchangeRecyclerview != null) {
            this.exchangeRecyclerview.setAdapter(this.exchangeAdapter);
        }

        if (this.refreshLayout != null) {
            this.refreshLayout.setEnableAutoLoadMore(false);
            this.refreshLayout.setOnRefreshLoadMoreListener(new RefreshLoadMoreListener());
        }

        context = this.getContext();
        if (context != null) {
            if (NetworkUtils.getNetworkStatus(context) == NetworkUtils.NetworkStatus.NO_NETWORK) {
                if (isAlreadyInflateBlackList && this.viewStubBlackList != null) {
                    this.viewStubBlackList.setVisibility(View.GONE);
                }

                if (!isAlreadyInflateNoNet) {
                    try {
                        if (this.viewStubNoNet != null) {
                            this.viewStubNoNet.inflate();
                        }
                    } catch (IllegalStateException e) {
                        // The stub was already inflated, so only show it again
                        if (this.viewStubNoNet != null) {
                            this.viewStubNoNet.setVisibility(View.VISIBLE);
                        }
                    }
                    isAlreadyInflateNoNet = true;
                } else if (this.viewStubNoNet != null) {
                    this.viewStubNoNet.setVisibility(View.VISIBLE);
                }
            } else if (this.refreshLayout != null) {
                this.refreshLayout.autoRefresh();
            }
        }

    }

    @Override
    public void getExchangeGoodsCategoryList(ExchangeGoodsCategoryResponse exchangeGoodCategoryListEntity) {
        if (!this.destroy) {
            if (isAlreadyInflateNoNet && this.viewStubNoNet != null) {
                this.viewStubNoNet.setVisibility(View.GONE);
            }

            if (isAlreadyInflateBlackList && this.viewStubBlackList != null) {
                this.viewStubBlackList.setVisibility(View.GONE);
            }

            ArrayList<ExchangeGoodsCategory> goodCategoryList = exchangeGoodCategoryListEntity != null ? exchangeGoodCategoryListEntity.data : null;
            this.goodCategoryDataList.clear();
            if (goodCategoryList != null && !goodCategoryList.isEmpty()) {
                this.goodCategoryDataList.addAll(goodCategoryList);
            }

            if (this.exchangeAdapter != null) {
                this.exchangeAdapter.notifyDataSetChanged();
            }

            if (this.exchangeAdapter != null) {
                this.exchangeAdapter.adapterListener = new ExchangeAdapterListener(this);
            }

            if (this.refreshLayout != null) {
                this.finishRefreshOrLoadMore(this.refreshLayout, true);
            }
        }

    }

    @Override
    public void getExchangeGoodsCategoryListErr(int limit, int offset, int priority, int errCode) {
        if (!this.destroy) {
            switch(errCode) {
            case -6004:
                if (this.refreshLayout != null) {
                    this.finishRefreshOrLoadMore(this.refreshLayout, false);
                }

                if (isAlreadyInflateNoNet && this.viewStubNoNet != null) {
                    this.viewStubNoNet.setVisibility(View.GONE);
                }

                if (!isAlreadyInflateBlackList) {
                    try {
                        View inflatedView = this.viewStubBlackList != null ? this.viewStubBlackList.inflate() : null;
                        if (inflatedView != null) {
                            ImageView exceptionImage = inflatedView.findViewById(R.id.common_exception_image);
                            if (exceptionImage != null) {
                                exceptionImage.setImageResource(R.drawable.ic_common_empty);
                            }
                        }

                        if (inflatedView != null) {
                            TextView exceptionCopyWriting = inflatedView.findViewById(R.id.common_exception_copy_writing);
                            if (exceptionCopyWriting != null) {
                                exceptionCopyWriting.setText(this.getString(R.string.common_banned));
                            }
                        }
                    } catch (IllegalStateException e) {
                        // The stub was already inflated, so only show it again
                        if (this.viewStubBlackList != null) {
                            this.viewStubBlackList.setVisibility(View.VISIBLE);
                        }
                    }
                    isAlreadyInflateBlackList = true;
                } else if (this.viewStubBlackList != null) {
                    this.viewStubBlackList.setVisibility(View.VISIBLE);
                }
                break;
            case -6001:
                this.goodCategoryDataList.clear();
                if (this.exchangeAdapter != null) {
                    this.exchangeAdapter.notifyDataSetChanged();
                }

                if (this.refreshLayout != null) {
                    this.finishRefreshOrLoadMore(this.refreshLayout, true);
                }
                break;
            default:
                if (this.refreshLayout != null) {
                    this.finishRefreshOrLoadMore(this.refreshLayout, false);
                }
            }
        }

    }

    @Override
    public void getExchangeGoodsCategoryListException(int limit, int offset, int priority, String errMsg, Throwable e) {
        if (!this.destroy) {
            if (this.refreshLayout != null) {
                this.finishRefreshOrLoadMore(this.refreshLayout, false);
            }

            String message = this.getString(R.string.common_network_error);
            this.showShortToast(message);
        }

    }

    @Override
    public void getExchangeGoodsList(ExchangeGoodsListResponse exchangeListObjEntity, RecyclerView recyclerView) {
        ExchangeItemAdapter exchangeItemListAdapter = null;
        if (!this.destroy) {
            ArrayList<ExchangeGoods> exchangeDataList = exchangeListObjEntity != null ? exchangeListObjEntity.data : null;
            if (exchangeDataList != null && !exchangeDataList.isEmpty()) {
                FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    exchangeItemListAdapter = new ExchangeItemAdapter(activity, exchangeDataList);
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
                recyclerView.setAdapter(exchangeItemListAdapter);
                if (exchangeItemListAdapter != null) {
                    exchangeItemListAdapter.itemClickListener = new ExchangeItemClickListener(this, exchangeDataList);
                }
            }
        }

    }

    @Override
    public void getExchangeGoodsListErr(int limit, int offset, int priority, int errCode) {
    }

    @Override
    public void getExchangeGoodsListException(int limit, int offset, int priority, String errMsg, Throwable e) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
