/*
 * WebView chrome client that mirrors page load progress onto the owning BaseWebActivity's progress
 * bar. At 100 it hides the bar; below that it shows the bar and sets the value, animated on
 * Android N and later. A null bar is skipped at each step.
 */
package app.web.base;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressChromeClient extends WebChromeClient {
   public final BaseWebActivity activity;

   @Override
   public void onProgressChanged(WebView view, int progress) {
      if (view == null) {
         Intrinsics.checkParameterIsNotNull(view, "view");
         throw null;
      } else {
         if (progress == 100) {
            ProgressBar bar = this.activity.progressBar;
            if (bar != null) {
               bar.setVisibility(View.GONE);
            }
         } else {
            ProgressBar bar = this.activity.progressBar;
            if (bar != null) {
               bar.setVisibility(View.VISIBLE);
            }

            // setProgress with an animate flag exists only from API 24 (N), so older devices get
            // the plain setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               ProgressBar animatedBar = this.activity.progressBar;
               if (animatedBar != null) {
                  animatedBar.setProgress(progress, true);
               }
            } else {
               ProgressBar plainBar = this.activity.progressBar;
               if (plainBar != null) {
                  plainBar.setProgress(progress);
               }
            }
         }

      }
   }

   public ProgressChromeClient(BaseWebActivity activity) {
      this.activity = activity;
   }
}
