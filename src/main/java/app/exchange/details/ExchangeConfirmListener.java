/*
 * Handles the confirm button of a dialog by submitting the exchange. Without a network it only
 * shows a toast. Otherwise it calls setProgressVisible with false, reads the account type from the
 * loaded details entity, and passes the goods id, that type and the account to the presenter.
 */
package app.exchange.details;

import android.content.DialogInterface;

import com.android.gift.ui.exchange.details.ExchangeDetailsActivity;
import com.cash.moneywallet.R;

import app.exchange.details.callback.ExchangeDetailsListener;
import app.exchange.details.entity.ExchangeDetailEntity;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ExchangeConfirmListener implements DialogInterface.OnClickListener {
   public final ExchangeDetailsActivity activity;
   /**
    * The account string is read from this reference when the button is clicked, so the value set
    * after the dialog was built is the one submitted.
    */
   public final ObjectRef accountRef;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if (NetworkUtils.getNetworkStatus(this.activity) == NetworkUtils.NetworkStatus.NO_NETWORK) {
         String errorInfo = this.activity.getString(R.string.common_network_error);
         Intrinsics.checkExpressionValueIsNotNull(errorInfo, "getString(R.string.common_network_error)");
         ToastUtils.showToast(this.activity, errorInfo);
      } else {
         ExchangeDetailsActivity.setProgressVisible(this.activity, false);
         ExchangeDetailEntity entity = this.activity.detailsEntity;
         // Nothing is submitted while the details are not loaded or the presenter is null.
         if (entity != null) {
            int accountType = entity.accountType;
            String account = (String)this.accountRef.element;
            ExchangeDetailsListener presenter = this.activity.presenter;
            if (presenter != null) {
               // -1 is the no-voucher value that ExchangeDetailsRepository leaves out of its
               // request parameters.
               presenter.onAccountSelected(this.activity.goodsId, accountType, account, -1);
            }
         }

      }
   }

   public ExchangeConfirmListener(ExchangeDetailsActivity activity, ObjectRef accountRef) {
      this.activity = activity;
      this.accountRef = accountRef;
   }
}
