/*
 * Routes a tap on an exchange goods item. Items whose canExchange is not 1 are ignored. If the
 * verifyPhone preference is false, it opens phone verification with SIM details when a current
 * phone exists; when none exists, it opens the bind account screen and logs an analytics event.
 * Only a verified user tapping an item with detailType 1 or 2 reaches ExchangeDetailsActivity,
 * which is started for result with request code 17.
 */
package app.exchange.tab;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.gift.ui.account.bindaccount.BindAccountActivity;
import com.android.gift.ui.account.loginverification.LoginVerificationActivity;
import com.android.gift.ui.exchange.details.ExchangeDetailsActivity;
import com.android.gift.ui.exchange.tab.ExchangeFragment;

import app.analytics.event.Event;
import app.analytics.event.EventLogger;
import app.state.GlobalState;
import com.android.gift.ui.exchange.tab.adapter.ExchangeItemAdapter;
import app.exchange.goods.model.ExchangeGoods;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import app.util.PrefsUtils;

import java.util.ArrayList;

public final class ExchangeItemClickListener implements ExchangeItemAdapter.OnItemClickListener {

   /**
    * Raw list indexed by adapter position. Each element is cast to ExchangeGoods on click.
    */
   public final ArrayList exchangeDataList;
   public final ExchangeFragment fragment;

   public ExchangeItemClickListener(ExchangeFragment fragment, ArrayList exchangeList) {
      super();
      this.fragment = fragment;
      this.exchangeDataList = exchangeList;
   }

   @Override
   public void onItemClick(View view, int position) {
      int exchangeType;
      // A fragment detached from its activity ignores the click, since every branch needs the
      // activity to build intents.
      if (fragment.getActivity() == null) {
         return;
      }
      // position must be within the list bounds, or get throws.
      Object exchangeListObj = exchangeDataList.get(position);
      Intrinsics.checkExpressionValueIsNotNull(exchangeListObj, "exchangeDataList[position]");
      ExchangeGoods exchangeGoods = (ExchangeGoods) exchangeListObj;
      if (exchangeGoods.canExchange != 1) {
         return;
      }
      FragmentActivity activity = fragment.getActivity();
      if (activity == null){
         Intrinsics.throwNpe();
         throw null;
      }
      Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
      if (!PrefsUtils.Companion.getInstance(activity).preferences.getBoolean("verifyPhone", false)) {
         // A stored current phone sends the user to verification in BIND mode, passing IMSI, IMEI
         // and carrier from GlobalState.
         if (!TextUtils.isEmpty(GlobalState.Companion.getInstance().getCurPhone())) {
            Intent intent = new Intent(fragment.getActivity(), LoginVerificationActivity.class);
            intent.putExtra("key_verify_type", LoginVerificationActivity.VERIFY_TYPE.BIND);
            intent.putExtra("imsi", GlobalState.Companion.getInstance().getCurImsi());
            intent.putExtra("imei", GlobalState.Companion.getInstance().getCurImei());
            intent.putExtra("simCarrier", GlobalState.Companion.getInstance().getCurSimCarrier());
            GlobalState globalState = GlobalState.Companion.getInstance();
            // Country code is loaded lazily from preferences
            if (TextUtils.isEmpty(globalState.curSimCountryCode)) {
               // Reading preferences needs the application context. An uninitialized context
               // throws here instead of passing on an empty code.
               Context context = globalState.applicationContext;
               if (context == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                  throw null;
               }
               // The loaded value is cached in GlobalState, so later clicks skip the preference
               // read unless the stored value is itself empty.
               globalState.curSimCountryCode = PrefsUtils.Companion.getInstance(context).getString("cur_sim_country_code");
            }
            intent.putExtra("countryCode", globalState.curSimCountryCode);
            fragment.startActivity(intent);
         } else {
            Intent intent = new Intent(fragment.getActivity(), BindAccountActivity.class);
            fragment.startActivity(intent);
            Event event = new Event("verifyphone_checksimcard", "sheetview", "profile", "verifyphone", null,
                    null, "verifyphone", null, "convertcheck", null, null, null, null, null, null, null, null,
                    null, null, null);
            EventLogger.getInstance().logEvent(event);
         }
         // An unverified user never reaches the details screen from this click.
         return;
      }
      int detailType = exchangeGoods.detailType;
      Intent intent = null;
      // detailType 1 maps to exchangeType 1 and detailType 2 maps to exchangeType 2. Any other
      // value opens nothing.
      if (detailType != 1) {
         if (detailType != 2) {
            return;
         }
         intent = new Intent(fragment.getActivity(), ExchangeDetailsActivity.class);
         exchangeType = 2;

      } else {
         intent = new Intent(fragment.getActivity(), ExchangeDetailsActivity.class);
         exchangeType = 1;
      }
      intent.putExtra("goodsId", exchangeGoods.goodsId);
      intent.putExtra(ExchangeDetailsActivity.getExchangeTypeKey(), exchangeType);
      // Request code 17 comes back with the result delivered to the fragment.
      fragment.startActivityForResult(intent, 17);
   }
}
