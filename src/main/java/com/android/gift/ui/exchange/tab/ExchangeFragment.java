package com.android.gift.ui.exchange.tab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gift.ui.base.BaseListFragment;
import com.android.gift.ui.exchange.tab.adater.ExchangeAdapter;
import com.android.gift.ui.exchange.tab.adater.ExchangeItemAdapter;
import com.android.gift.ui.exchange.tab.entity.ExchangeEntity;
import com.android.gift.ui.exchange.tab.entity.ExchangeGoodCategoryEntity;
import com.android.gift.ui.exchange.tab.entity.ExchangeGoodCategoryListEntity;
import com.android.gift.ui.exchange.tab.entity.ExchangeListEntity;
import app.exchange.goods.view.ExchangePresenter;
import com.android.gift.ui.exchange.tab.presenter.IExchangePresenter;
import app.util.NetworkUtils;
import com.cash.moneywallet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.HashMap;

// 商品列表页面
@SuppressWarnings("unchecked")
@Metadata(mv = { 1, 1, 16 }, d1 = { "\0\u0080\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 62\u00020\u00012\u00020\u0002:\u00016B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0012\u001a\u00020\u0013H\u0014J\u0010\u0010\u0014\u001a\u00020\u00132\u0006\u0010\u0015\u001a\u00020\u0016H\u0014J\u0012\u0010\u0017\u001a\u00020\u00132\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0016J(\u0010\u001a\u001a\u00020\u00132\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001c2\u0006\u0010\u001e\u001a\u00020\u001c2\u0006\u0010\u001f\u001a\u00020\u001cH\u0016J4\u0010 \u001a\u00020\u00132\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001c2\u0006\u0010\u001e\u001a\u00020\u001c2\b\u0010!\u001a\u0004\u0018\u00010\"2\b\u0010#\u001a\u0004\u0018\u00010$H\u0016J\u001a\u0010%\u001a\u00020\u00132\b\u0010&\u001a\u0004\u0018\u00010'2\u0006\u0010(\u001a\u00020\u0007H\u0016J(\u0010)\u001a\u00020\u00132\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001c2\u0006\u0010\u001e\u001a\u00020\u001c2\u0006\u0010\u001f\u001a\u00020\u001cH\u0016J4\u0010*\u001a\u00020\u00132\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001c2\u0006\u0010\u001e\u001a\u00020\u001c2\b\u0010!\u001a\u0004\u0018\u00010\"2\b\u0010#\u001a\u0004\u0018\u00010$H\u0016J\b\u0010+\u001a\u00020\u0013H\u0002J\b\u0010,\u001a\u00020\u0013H\u0014J\b\u0010-\u001a\u00020\u001cH\u0014J\b\u0010.\u001a\u00020\u0013H\u0014J\b\u0010/\u001a\u00020\u0013H\u0014J\b\u00100\u001a\u00020\u0013H\u0002J*\u00101\u001a\u00020\u00132\b\u00102\u001a\u0004\u0018\u0001032\u0016\u00104\u001a\u0012\u0012\u0004\u0012\u0002050\tj\b\u0012\u0004\u0012\u000205`\u000bH\u0002R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\b\u001a\u0012\u0012\u0004\u0012\u00020\n0\tj\b\u0012\u0004\u0012\u00020\n`\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00067" }, d2 = { "Lcom/android/gift/ui/exchange/tab/ExchangeFragment;", "Lcom/android/gift/ui/base/BaseListFragment;", "Lcom/android/gift/ui/exchange/tab/IExchangeView;", "()V", "exchangeAdapter", "Lcom/android/gift/ui/exchange/tab/adater/ExchangeAdapter;", "exchangeRecyclerview", "Landroidx/recyclerview/widget/RecyclerView;", "goodCategoryDataList", "Ljava/util/ArrayList;", "Lcom/android/gift/ui/exchange/tab/entity/ExchangeGoodCategoryEntity;", "Lkotlin/collections/ArrayList;", "linearLayoutManager", "Landroidx/recyclerview/widget/LinearLayoutManager;", "presenter", "Lcom/android/gift/ui/exchange/tab/presenter/IExchangePresenter;", "refreshLayout", "Lcom/scwang/smart/refresh/layout/SmartRefreshLayout;", "bindData", "", "bindView", "rootView", "Landroid/view/View;", "getExchangeGoodsCategoryList", "exchangeGoodCategoryListEntity", "Lcom/android/gift/ui/exchange/tab/entity/ExchangeGoodCategoryListEntity;", "getExchangeGoodsCategoryListErr", "limit", "", "offset", "priority", "errCode", "getExchangeGoodsCategoryListException", "errMsg", "", "e", "", "getExchangeGoodsList", "exchangeListObjEntity", "Lcom/android/gift/ui/exchange/tab/entity/ExchangeListEntity;", "recyclerView", "getExchangeGoodsListErr", "getExchangeGoodsListException", "getGoodsCategoryList", "init", "layoutResId", "loadMore", "refreshList", "requestData", "updateExchangeItems", "exchangeItemListAdapter", "Lcom/android/gift/ui/exchange/tab/adater/ExchangeItemAdapter;", "exchangeDataList", "Lcom/android/gift/ui/exchange/tab/entity/ExchangeEntity;", "Companion", "app_release" })
public final class ExchangeFragment extends BaseListFragment implements IExchangeView {
    public RecyclerView exchangeRecyclerview;
    public SmartRefreshLayout refreshLayout;
    public LinearLayoutManager linearLayoutManager;
    public final ArrayList<ExchangeGoodCategoryEntity> goodCategoryDataList = new ArrayList<>();
    public IExchangePresenter presenter;
    public ExchangeAdapter exchangeAdapter;
    public HashMap _$_findViewCache;

    @Override
    public int layoutResId() {
        return R.layout.fragment_exchange;
    }

    @Override
    public void init() {
        this.presenter = new ExchangePresenter(this);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        this.exchangeRecyclerview = (RecyclerView)rootView.findViewById(R.id.fragment_exchange_recyclerview);
        this.refreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.fragment_exchange_refreshLayout);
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
            this.refreshLayout.e(false);
            this.refreshLayout.a(new RefreshLoadMoreListener());
        }

        context = this.getContext();
        if (context != null) {
            if (NetworkUtils.getNetworkStatus(context) == NetworkUtils.NetworkStatus.NO_NETWORK) {
                if (isAlreadyInflateNoNet && this.viewStubBlackList != null) {
                    this.viewStubBlackList.setVisibility(8);
                }

                if (!isAlreadyInflateBlackList) {
                    try {
                        if (this.viewStubNoNet != null) {
                            this.viewStubNoNet.inflate();
                        }
                    } catch (IllegalStateException e) {
                        // The stub was already inflated, so only show it again
                        if (this.viewStubNoNet != null) {
                            this.viewStubNoNet.setVisibility(0);
                        }
                    }
                    isAlreadyInflateBlackList = true;
                } else if (this.viewStubNoNet != null) {
                    this.viewStubNoNet.setVisibility(0);
                }
            } else if (this.refreshLayout != null) {
                this.refreshLayout.a();
            }
        }

    }

    @Override
    public void getExchangeGoodsCategoryList(ExchangeGoodCategoryListEntity exchangeGoodCategoryListEntity) {
        if (!this.destroy) {
            if (isAlreadyInflateBlackList && this.viewStubNoNet != null) {
                this.viewStubNoNet.setVisibility(8);
            }

            if (isAlreadyInflateNoNet && this.viewStubBlackList != null) {
                this.viewStubBlackList.setVisibility(8);
            }

            ArrayList<ExchangeGoodCategoryEntity> goodCategoryList = exchangeGoodCategoryListEntity != null ? exchangeGoodCategoryListEntity.data : null;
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

                if (isAlreadyInflateBlackList && this.viewStubNoNet != null) {
                    this.viewStubNoNet.setVisibility(8);
                }

                if (!isAlreadyInflateNoNet) {
                    try {
                        View inflatedView = this.viewStubBlackList != null ? this.viewStubBlackList.inflate() : null;
                        if (inflatedView != null) {
                            ImageView exceptionImage = (ImageView)inflatedView.findViewById(R.id.common_exception_image);
                            if (exceptionImage != null) {
                                exceptionImage.setImageResource(R.drawable.ic_common_empty);
                            }
                        }

                        if (inflatedView != null) {
                            TextView exceptionCopyWriting = (TextView)inflatedView.findViewById(R.id.common_exception_copy_writing);
                            if (exceptionCopyWriting != null) {
                                exceptionCopyWriting.setText(this.getString(R.string.common_banned));
                            }
                        }
                    } catch (IllegalStateException e) {
                        // The stub was already inflated, so only show it again
                        if (this.viewStubBlackList != null) {
                            this.viewStubBlackList.setVisibility(0);
                        }
                    }
                    isAlreadyInflateNoNet = true;
                } else if (this.viewStubBlackList != null) {
                    this.viewStubBlackList.setVisibility(0);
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
    public void getExchangeGoodsList(ExchangeListEntity exchangeListObjEntity, RecyclerView recyclerView) {
        ExchangeItemAdapter exchangeItemListAdapter = null;
        if (!this.destroy) {
            ArrayList<ExchangeEntity> exchangeDataList = exchangeListObjEntity != null ? exchangeListObjEntity.data : null;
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
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }
}
