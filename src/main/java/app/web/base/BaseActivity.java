/*
 * Abstract base activity that sets the layout and the action bar's back arrow. During onCreate it
 * then runs the subclass hooks initIntent, initViews and initData, in that order. It also provides
 * navigation helpers that can finish the current screen, visibility toggles, a loading dialog
 * created on first use, and an isDestroyed flag set after destruction. Up and back presses both go
 * through finishIf.
 */
package app.web.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.cash.moneywallet.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.loading.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {
   public LoadingDialog loadingDialog;
   /**
    * Set to true in onDestroy, after the superclass call, and false before that.
    */
   public boolean isDestroyed;

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item == null) {
         Intrinsics.checkParameterIsNotNull(item, "item");
         throw null;
      } else {
         if (item.getItemId() == android.R.id.home) {
            // Up calls finishIf(true), which finishes by default; the event still goes on to the
            // superclass.
            finishIf(true);
         }

         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onBackPressed() {
      // Back passes false, so the base finishIf does nothing and the superclass handles back.
      finishIf(false);
      super.onBackPressed();
   }

   public abstract int getLayoutId();

   public abstract void initIntent();

   public abstract void initViews();

   public abstract void initData();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(this.getLayoutId());
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowTitleEnabled(false);
         actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
         Intrinsics.checkExpressionValueIsNotNull(actionBar, "actionBar");
      }

      // The hooks run after setContentView, so initViews can find views in the layout.
      this.initIntent();
      this.initViews();
      this.initData();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.isDestroyed = true;
   }

   public final void navigateTo(Class<?> targetActivity, boolean finishCurrent) {
      if (targetActivity == null) {
         Intrinsics.checkParameterIsNotNull(targetActivity, "targetActivity");
         throw null;
      } else {
         Intent intent = new Intent(this, targetActivity);
         this.startActivity(intent);
         if (finishCurrent) {
            this.finish();
         }

      }
   }

   /**
    * Finishes only when passed true. The method is not final, so a subclass can change what up and
    * back do.
    */
   public void finishIf(boolean finish) {
      if (finish) {
         this.finish();
      }

   }

   public final void navigateWithIntent(Intent intent, boolean finishCurrent) {
      if (intent == null) {
         Intrinsics.checkParameterIsNotNull(intent, "intent");
         throw null;
      } else {
         this.startActivity(intent);
         if (finishCurrent) {
            this.finish();
         }

      }
   }

   public final void showView(View view) {
      // Visibility is changed only when it differs, and null views are ignored.
      if (view != null && view.getVisibility() != View.VISIBLE) {
         view.setVisibility(View.VISIBLE);
      }

   }

   public final void hideView(View view) {
      if (view != null && view.getVisibility() != View.GONE) {
         view.setVisibility(View.GONE);
      }

   }

   public final void showLoading(boolean cancelable) {
      // Nothing is shown once the activity is finishing. The dialog is created on first use and
      // reused after that.
      if (!this.isFinishing()) {
         if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
         }

         Dialog dialog = this.loadingDialog;
         if (dialog != null && !dialog.isShowing()) {
            // Only false is ever set here, so a later call with true does not restore
            // cancelability. Touch-outside cancelling does follow each call.
            if (!cancelable) {
               dialog.setCancelable(false);
            }

            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
         }

      }
   }

   public final void hideLoading() {
      // While the activity is finishing, the dialog is left as it is.
      if (!this.isFinishing()) {
         Dialog dialog = this.loadingDialog;
         if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
         }

      }
   }
}
