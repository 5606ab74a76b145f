/*
 * Builds a dialog in the DialogTheme style whose layout holds a ProgressBar spinning a large
 * CircularProgressDrawable tinted with the app's blue colour. All setup happens in the
 * constructor, so callers only show and dismiss the dialog.
 */
package app.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.cash.moneywallet.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        // The layout must hold a ProgressBar with id dialog_loading_progress_indicator, or the
        // assignment below throws.
        setContentView(R.layout.dialog_loading);
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStyle(CircularProgressDrawable.LARGE);
        // A one-element colour array keeps the spinning arc a single colour instead of cycling
        // through several.
        int[] colors = {ContextCompat.getColor(context, R.color.blue)};
        progressDrawable.setColorSchemeColors(colors);
        // The drawable is invalidated to redraw with the new colour.
        progressDrawable.invalidateSelf();
        ProgressBar progressBar = findViewById(R.id.dialog_loading_progress_indicator);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "findViewById<ProgressBar…ading_progress_indicator)");
        // Swapping the indeterminate drawable replaces the bar's default spinner with the tinted
        // one.
        progressBar.setIndeterminateDrawable(progressDrawable);
    }
}
