/*
 * Provides a SmartRefreshLayout footer that shows either a spinning blue progress bar or a "no
 * more data" text, both centred in the same spot. The constructor builds both children and starts
 * with the spinner showing. setNoMoreData swaps which child is visible. onFinish asks the layout
 * to wait 500 ms before closing the footer. getSpinnerStyle reports Translate. The remaining
 * callbacks either only check arguments for null or return fixed values.
 */
package app.ui.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.cash.moneywallet.R;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingFooter extends FrameLayout implements RefreshFooter {
    /**
     * Both fields are set in the constructor. setNoMoreData still checks them for null before use.
     */
    public TextView noMoreDataText;
    public ProgressBar progressBar;

    public LoadingFooter(Context context) {
        super(context);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        // Uses the same large, single-colour blue spinner as the loading dialog.
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStyle(CircularProgressDrawable.LARGE);
        int[] colors = {ContextCompat.getColor(context, R.color.blue)};
        progressDrawable.setColorSchemeColors(colors);
        progressDrawable.invalidateSelf();
        // A ProgressBar created in code uses the default indeterminate circular style, so the
        // custom indeterminate drawable is what is drawn.
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminateDrawable(progressDrawable);
        this.progressBar = bar;
        TextView textView = new TextView(context);
        textView.setText(R.string.material_footer_no_more_data);
        textView.setTextColor(context.getResources().getColor(R.color.black_lighter));
        // Starting GONE means a new footer shows only the spinner until setNoMoreData(true) is
        // called.
        textView.setVisibility(View.GONE);
        this.noMoreDataText = textView;
        // Both children share these wrap-content params, so they
        // sit at the same centered spot and only one is ever visible.
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Adds 10 dp of space above and below. At a display density of 2.0 that is about 20 px
        // each.
        setPadding(0, SmartUtil.dp2px(10.0f), 0, SmartUtil.dp2px(10.0f));
        addView(this.progressBar, layoutParams);
        addView(this.noMoreDataText, layoutParams);
    }

    /**
     * The delay is 500 whether or not loading succeeded.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (refreshLayout == null) {
            Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
            throw null;
        }
        // Returned as milliseconds for the layout to hold the finished footer before closing it.
        return 500;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int first, int second) {
        if (refreshLayout == null) {
            Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
            throw null;
        }
    }

    /**
     * The colours are ignored, so primary colours set on the layout never recolour the spinner or
     * text.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors == null) {
            Intrinsics.checkParameterIsNotNull(colors, "colors");
            throw null;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is refused, which makes onHorizontalDrag irrelevant.
        return false;
    }

    @Override
    public View getView() {
        // The footer itself is the view the layout adds and moves.
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Exactly one of the two views is left showing.
        // Each view is touched only when it is not already in the target state.
        if (noMoreData) {
            ProgressBar currentBar = this.progressBar;
            // Example: with noMoreData true and the bar VISIBLE, the bar is hidden and the GONE
            // text is shown. Repeating the call changes nothing.
            if (currentBar == null || currentBar.getVisibility() != View.GONE) {
                ProgressBar bar = this.progressBar;
                if (bar != null) {
                    bar.setVisibility(View.GONE);
                }
            }
            TextView currentText = this.noMoreDataText;
            if (currentText == null || currentText.getVisibility() != View.VISIBLE) {
                TextView text = this.noMoreDataText;
                if (text != null) {
                    text.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ProgressBar currentBar = this.progressBar;
            if (currentBar == null || currentBar.getVisibility() != View.VISIBLE) {
                ProgressBar bar = this.progressBar;
                if (bar != null) {
                    bar.setVisibility(View.VISIBLE);
                }
            }
            TextView currentText = this.noMoreDataText;
            if (currentText == null || currentText.getVisibility() != View.GONE) {
                TextView text = this.noMoreDataText;
                if (text != null) {
                    text.setVisibility(View.GONE);
                }
            }
        }
        // Returning true tells the layout this footer handles the no-more-data state itself.
        return true;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the footer along with the content as it is pulled.
        SpinnerStyle translate = SpinnerStyle.Translate;
        Intrinsics.checkExpressionValueIsNotNull(translate, "SpinnerStyle.Translate");
        return translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int first, int second) {
        if (kernel == null) {
            Intrinsics.checkParameterIsNotNull(kernel, "kernel");
            throw null;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int first, int second) {
        if (refreshLayout == null) {
            Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
            throw null;
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (refreshLayout == null) {
            Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
            throw null;
        }
        if (oldState == null) {
            Intrinsics.checkParameterIsNotNull(oldState, "oldState");
            throw null;
        }
        if (newState == null) {
            Intrinsics.checkParameterIsNotNull(newState, "newState");
            throw null;
        }
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // Automatic opening is always refused.
        return false;
    }

    @Override
    public void onHorizontalDrag(float fraction, int first, int second) {
    }

    @Override
    public void onMoving(boolean flag, float fraction, int first, int second, int third) {
    }
}
