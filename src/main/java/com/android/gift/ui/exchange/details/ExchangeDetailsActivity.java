/*
 * Shows one exchangeable item, either cash (type 1) or mobile traffic (type 2), and lets the user
 * confirm an exchange of points for it. initIntent reads the goods id and type from the Intent and
 * asks the presenter for details, but only when a network is available. The presenter answers
 * through the ExchangeDetailsView callbacks, and onDetailsLoaded stores the result in
 * detailsEntity. The confirm button opens a summary dialog only after the phone number passes
 * validation and detailsEntity is set. initData reads exchangeType, so it gives the right labels
 * only if initIntent has already run.
 */
package com.android.gift.ui.exchange.details;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.state.GlobalState;
import app.web.base.BaseActivity;
import app.exchange.details.entity.ExchangeDetailEntity;
import app.exchange.details.callback.ExchangeDetailsPresenterImpl;
import app.exchange.details.callback.ExchangeDetailsListener;
import app.exchange.details.ExchangeConfirmListener;
import app.exchange.details.ExchangeDetailsView;
import app.exchange.details.NoOpClickListener;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import com.cash.moneywallet.R;

import kotlin.jvm.internal.Ref;

import java.util.regex.Pattern;

public final class ExchangeDetailsActivity extends BaseActivity implements ExchangeDetailsView, View.OnClickListener {

    /**
     * 1 selects the cash labels and "Rp" price, 2 the traffic labels and unit suffix; any other
     * value leaves those labels and the price untouched.
     */
    public int exchangeType = 1;
    public ExchangeDetailsListener presenter;


    public TextView tvExchangeTypeVaule;
    public TextView tvExchangeTitle;
    public TextView tvExchangePhoneNum;
    public TextView tvExchangePointNum;
    public TextView tvExchangePrice;
    public TextView tvExchangeTypeName;
    public TextView tvExchangeRuleContent;
    public Button btnExchangeConfirm;
    /**
     * Stays null until onDetailsLoaded runs, and onClick refuses to open the dialog while it is
     * null.
     */
    public ExchangeDetailEntity detailsEntity;
    /**
     * Read from the "goodsId" extra, or 0 when the extra is absent.
     */
    public long goodsId;

    // Used by the dialog's confirm listener to show the loading indicator.
    public static final void setProgressVisible(ExchangeDetailsActivity activity, boolean cancelable) {
        activity.showLoading(cancelable);
    }

    /**
     * The Intent extra name initIntent reads exchangeType from.
     */
    public static final String getExchangeTypeKey() {
        return "KEY_EXCHANGE_TYPE";
    }

    @Override
    public void initData() {
        // Only the title and type name differ by type; the phone number and the click listener
        // below are set for every type.
        if (this.exchangeType == 1) {
            TextView textView = this.tvExchangeTitle;
            if (textView != null) {
                textView.setText(getString(R.string.exchange_cash_title));
            }
            TextView textView2 = this.tvExchangeTypeName;
            if (textView2 != null) {
                textView2.setText(getString(R.string.exchange_cash_wallet));
            }
        } else if (this.exchangeType == 2) {
            TextView textView3 = this.tvExchangeTitle;
            if (textView3 != null) {
                textView3.setText(getString(R.string.exchange_traffic_title));
            }
            TextView textView4 = this.tvExchangeTypeName;
            if (textView4 != null) {
                textView4.setText(getString(R.string.exchange_traffic_carrier));
            }
        }
        TextView textView5 = this.tvExchangePhoneNum;
        if (textView5 != null) {
            // The confirm handler validates the text of this view, so an empty phone in
            // GlobalState blocks the exchange there.
            textView5.setText(GlobalState.Companion.getInstance().getCurPhone());
        }
        Button button = this.btnExchangeConfirm;
        if (button != null) {
            // This is the only view given this listener, and onClick still filters by id.
            button.setOnClickListener(this);
        }
    }

    @Override
    public void initViews() {
        // Any id missing from the layout leaves its field null, which is why every later use
        // checks for null first.
        this.tvExchangeTitle = findViewById(R.id.activity_exchange_tv_exchange_title);
        this.tvExchangePrice = findViewById(R.id.activity_exchange_tv_exchange_price);
        this.tvExchangeTypeName = findViewById(R.id.activity_exchange_tv_exchange_name);
        this.tvExchangeTypeVaule = findViewById(R.id.activity_exchange_tv_exchange_value);
        this.tvExchangePointNum = findViewById(R.id.activity_exchange_tv_point_num);
        this.tvExchangePhoneNum = findViewById(R.id.activity_exchange_tv_phone_number);
        this.tvExchangeRuleContent = findViewById(R.id.activity_exchange_tv_exchange_rule_content);
        this.btnExchangeConfirm = findViewById(R.id.activity_exchange_confirm_btn);
    }


    @Override
    public void initIntent() {
        // Created before the request below, because the request is sent through it.
        this.presenter = new ExchangeDetailsPresenterImpl(this);
        this.goodsId = getIntent().getLongExtra("goodsId", 0);
        // A missing extra falls back to 1, so the screen defaults to cash.
        this.exchangeType = getIntent().getIntExtra(getExchangeTypeKey(), 1);
        NetworkUtils.NetworkStatus networkStatus = NetworkUtils.getNetworkStatus(this);
        // With no network no request is sent, detailsEntity stays null, and pressing confirm only
        // shows the network error toast.
        if (networkStatus != NetworkUtils.NetworkStatus.NO_NETWORK) {
            ExchangeDetailsListener detailsPresenter = this.presenter;
            if (detailsPresenter != null) {
                detailsPresenter.onGoodsSelected(this.goodsId, -1);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_details;
    }

    @Override
    public void onClick(View view) {
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.activity_exchange_confirm_btn) {
            TextView textView = this.tvExchangePhoneNum;
            // String.valueOf on a null CharSequence gives "null", which fails the pattern below
            // instead of throwing.
            String phoneNum = String.valueOf(textView != null ? textView.getText() : null);
            // Pattern.matches must match the whole string, so this accepts "08" or "8" followed by
            // 8 to 11 digits. For example, "081234567890" passes and "0812345" fails.
            if (TextUtils.isEmpty(phoneNum) || !Pattern.matches("^(08\\d{8,11})|(8\\d{8,11})$", phoneNum)) {
                ToastUtils.showShortToast(this, R.string.login_verify_phone_rule);
            } else if (this.detailsEntity == null) {
                ToastUtils.showShortToast(this, R.string.common_network_error);
            } else {
                View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_exchange, null);
                TextView tvArrivalTimeDialogExchange = inflate.findViewById(R.id.tv_arrival_time_dialog_exchange);
                TextView tvExchangeNameDialogExchange = inflate.findViewById(R.id.tv_exchange_name_dialog_exchange);
                TextView tvExchangeValueDialogExchange = inflate.findViewById(R.id.tv_exchange_value_dialog_exchange);
                TextView tvExchangeTypeNameDialogExchange = inflate.findViewById(R.id.tv_exchange_type_name_dialog_exchange);
                TextView tvExchangePriceDialogExchange = inflate.findViewById(R.id.tv_exchange_price_dialog_exchange);
                // The arrival line is filled and made visible only when a description exists;
                // otherwise it keeps its layout default.
                if (!TextUtils.isEmpty(this.detailsEntity != null ? this.detailsEntity.arrivalDescription : null)) {
                    ExchangeDetailEntity exchangeDetailEntity = this.detailsEntity;
                    tvArrivalTimeDialogExchange.setText(exchangeDetailEntity != null ? exchangeDetailEntity.arrivalDescription : null);
                    tvArrivalTimeDialogExchange.setVisibility(View.VISIBLE);
                }
                // The phone goes into a mutable holder shared with the confirm listener, and it
                // comes from GlobalState, not from the text view checked above.
                Ref.ObjectRef<String> phoneRef = new Ref.ObjectRef<>();

                phoneRef.element = String.valueOf(GlobalState.Companion.getInstance().getCurPhone());
                if (this.exchangeType == 1) {
                    tvExchangeNameDialogExchange.setText(getString(R.string.exchange_cash_wallet));
                    tvExchangeTypeNameDialogExchange.setText(getString(R.string.exchange_dialog_type_cash));
                    // The amount is appended unformatted, so 50000 becomes "Rp50000".
                    tvExchangePriceDialogExchange.setText(String.valueOf("Rp" + (this.detailsEntity != null ? Integer.valueOf(this.detailsEntity.amount) : null)));
                } else if (this.exchangeType == 2) {
                    tvExchangeNameDialogExchange.setText(getString(R.string.exchange_traffic_carrier));
                    tvExchangeTypeNameDialogExchange.setText(getString(R.string.exchange_dialog_type_traffic));
                    // Uses the same unit formatting as the price on the main screen.
                    String trafficValue = getTrafficValue(this.detailsEntity);
                    tvExchangePriceDialogExchange.setText(trafficValue);
                }
                ExchangeDetailEntity exchangeDetailEntity2 = this.detailsEntity;
                tvExchangeValueDialogExchange.setText(exchangeDetailEntity2 != null ? exchangeDetailEntity2.accountName : null);
                TextView tvPointNumDialogExchange = inflate.findViewById(R.id.tv_point_num_dialog_exchange);
                // Points are shown as a deduction, so 100 points displays as "-100".
                tvPointNumDialogExchange.setText(new StringBuilder().append("-").append(this.detailsEntity != null ? Integer.valueOf(this.detailsEntity.points) : null).toString());
                ((TextView) inflate.findViewById(R.id.tv_phone_number_dialog_exchange)).setText(phoneRef.element);


                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setView(inflate);
                String string = getResources().getString(R.string.exchange_dialog_cancel);
                // The cancel button has a shared listener and the dialog simply dismisses.
                DialogInterface.OnClickListener noOpClickListener = NoOpClickListener.instance;
                builder.setNegativeButton(string, noOpClickListener);
                String string2 = getResources().getString(R.string.exchange_dialog_yes);
                // The listener gets this activity and the phone holder; setProgressVisible is the
                // static entry that lets it show the loading indicator.
                DialogInterface.OnClickListener exchangeConfirmListener = new ExchangeConfirmListener(this, phoneRef);
                builder.setPositiveButton(string2, exchangeConfirmListener);
                builder.create().show();


            }
        }
    }

    /**
     * amountUnit 1 appends "MB", 2 appends "GB", and any other value appends "KB". For example,
     * amount 500 with unit 2 gives "500GB". A null entity gives "nullKB".
     */
    public final String getTrafficValue(ExchangeDetailEntity exchangeDetailsEntity) {
        if (exchangeDetailsEntity != null && exchangeDetailsEntity.amountUnit == 1) {
            return String.valueOf(exchangeDetailsEntity.amount) + "MB";
        }
        if (exchangeDetailsEntity != null && exchangeDetailsEntity.amountUnit == 2) {
            return String.valueOf(exchangeDetailsEntity.amount) + "GB";
        }
        return String.valueOf(exchangeDetailsEntity != null ? Integer.valueOf(exchangeDetailsEntity.amount) : null) + "KB";
    }

    @Override
    public void onDetailsLoaded(ExchangeDetailEntity exchangeDetailEntity) {
        String accountName;
        // Presenter callbacks can arrive after the activity is destroyed, so each one checks this
        // flag before touching views.
        if (!this.isDestroyed) {
            // A null result is stored too, which keeps confirm on the network error path.
            this.detailsEntity = exchangeDetailEntity;
            TextView textView2 = this.tvExchangeTypeVaule;
            if (textView2 != null) {
                textView2.setText(exchangeDetailEntity != null ? exchangeDetailEntity.accountName : null);
            }
            TextView textView3 = this.tvExchangePointNum;
            if (textView3 != null) {
                // Shown with a leading minus, matching the dialog's points line.
                textView3.setText("-" + (exchangeDetailEntity != null ? Integer.valueOf(exchangeDetailEntity.points) : null));
            }
            TextView textView4 = this.tvExchangeRuleContent;
            if (textView4 != null) {
                textView4.setText(exchangeDetailEntity != null ? exchangeDetailEntity.tips : null);
            }
            if (this.exchangeType == 1) {
                TextView textView5 = this.tvExchangePrice;
                if (textView5 != null) {
                    // Cash amounts get the "Rp" prefix, and the dialog repeats the same prefix.
                    textView5.setText("Rp" + (exchangeDetailEntity != null ? Integer.valueOf(exchangeDetailEntity.amount) : null));
                }
            } else if (this.exchangeType == 2) {
                TextView textView = this.tvExchangePrice;
                if (textView != null) {
                    textView.setText(getTrafficValue(exchangeDetailEntity));
                }
                TextView textView6 = this.tvExchangeTypeVaule;
                if (textView6 != null) {
                    if (exchangeDetailEntity != null) {
                        accountName = exchangeDetailEntity.accountName;
                    } else {
                        accountName = null;
                    }
                    textView6.setText(accountName);
                }
            }
        }
    }

    @Override
    public void onExchangeSuccess() {
        if (!this.isDestroyed) {
            // Ends the loading state started when the confirm listener called setProgressVisible.
            hideLoading();
            ToastUtils.showShortToast(this, R.string.exchange_cash_success);
            // The screen closes only on success; both failure callbacks leave it open so the user
            // can retry.
            finish();
        }
    }

    @Override
    public void onExchangeError(long goodsId, int accountType, String account, String errMsg, Throwable e) {
        if (!this.isDestroyed) {
            hideLoading();
            ToastUtils.showShortToast(this, R.string.common_network_error);
        }
    }

    @Override
    public void onExchangeStatus(long goodsId, int accountType, String account, int errCode) {
        if (!this.isDestroyed) {
            hideLoading();
            // Codes -4001, -4002, -4003 and -4005 show the exchange-failed message; every other
            // code shows the generic network error.
            ToastUtils.showShortToast(this, errCode == -4001 || errCode == -4002 || errCode == -4003 || errCode == -4005 ? R.string.exchange_cash_fail : R.string.common_network_error);
        }
    }

    @Override
    public void onDetailsStatus(long goodsId, int errCode) {
        // detailsEntity is left as it was, so an earlier successful load stays usable.
        if (!this.isDestroyed) {
            ToastUtils.showShortToast(this, R.string.common_network_error);
        }
    }

    @Override
    public void onRequestError(long goodsId, String errMsg, Throwable e) {
        // Every request failure, whatever errMsg holds, is reported with the same generic network
        // message.
        if (!this.isDestroyed) {
            ToastUtils.showShortToast(this, R.string.common_network_error);
        }
    }
}
