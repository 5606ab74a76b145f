/*
 * Builds a web screen on the activity_web layout. initViews hides the progress bar, applies
 * default WebView settings and the progress chrome client, lets subclasses adjust the view through
 * configureWebView, and then publishes it in webView. The lifecycle methods act only when webView
 * is set: they pause and resume the view with its timers and destroy it at the end. initIntent and
 * initData are empty hooks.
 */
package app.web.base;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cash.moneywallet.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Web screen base; subclasses customize the WebView by overriding configureWebView.
 */
public abstract class BaseWebActivity extends BaseActivity {
   public WebView webView;
   public ProgressBar progressBar;

   @Override
   public int getLayoutId() {
      return R.layout.activity_web;
   }

   /**
    * Called after the default settings and chrome client are applied, so overrides take
    * precedence. A null view throws.
    */
   public void configureWebView(WebView webView) {
      if (webView == null) {
         // The base version only checks its argument and changes nothing on the view.
         Intrinsics.checkParameterIsNotNull(webView, "webView");
         throw null;
      }
   }

   @Override
   public void initViews() {
      ProgressBar bar = this.findViewById(R.id.activity_web_progress_bar);
      // Starts hidden; ProgressChromeClient shows it once loading progress arrives.
      bar.setVisibility(View.GONE);
      this.progressBar = bar;
      WebView view = this.findViewById(R.id.activity_web_web_view);
      // Throws if the layout has no view with this id, before any setting is applied.
      Intrinsics.checkExpressionValueIsNotNull(view, "this");
      WebSettings settings = view.getSettings();
      if (settings != null) {
         settings.setBuiltInZoomControls(true);
         settings.setDatabaseEnabled(true);
         settings.setDefaultTextEncodingName("utf-8");
         settings.setDisplayZoomControls(false);
         settings.setDomStorageEnabled(true);
         // JavaScript and DOM storage are switched on here, and database storage above, for every
         // page this screen loads.
         settings.setJavaScriptEnabled(true);
         settings.setLoadWithOverviewMode(true);
         settings.setLoadsImagesAutomatically(true);
         settings.setSupportZoom(true);
         settings.setUseWideViewPort(true);
         // The mixed content mode setter exists only from API 21.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
         }
      }

      view.setWebChromeClient(new ProgressChromeClient(this));
      this.configureWebView(view);
      // Assigned last, so the lifecycle methods see null until setup finishes.
      this.webView = view;
   }

   @Override
   public void initIntent() {
   }

   @Override
   public void initData() {
   }

   @Override
   public void onPause() {
      super.onPause();
      WebView view = this.webView;
      if (view != null) {
         view.onPause();
         // In WebView, pauseTimers is process-wide: it pauses layout, parsing and JavaScript
         // timers for every WebView, and resumeTimers in onResume undoes it.
         view.pauseTimers();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      WebView view = this.webView;
      if (view != null) {
         view.onResume();
         view.resumeTimers();
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The field is cleared after destroy so nothing touches the destroyed view.
      WebView view = this.webView;
      if (view != null) {
         // History is cleared before destroy because a destroyed WebView must not be used again.
         view.clearHistory();
         view.destroy();
      }

      this.webView = null;
   }
}
