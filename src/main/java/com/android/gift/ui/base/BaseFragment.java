/*
 * Gives tab fragments a fixed creation order and shared helpers for a loading dialog, toasts and
 * view visibility. The destroy flag lets subclass callbacks that arrive late tell that the views
 * are gone. The loading dialog is created lazily, reused, and dismissed when the view is
 * destroyed.
 */
package com.android.gift.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.loading.LoadingDialog;
import app.util.ToastUtils;

/**
 * Base tab screen: layoutResId, init, bindView and bindData run in that order when the view is
 * created; destroy is set once the view is gone.
 */
public abstract class BaseFragment extends Fragment {
    public boolean destroy;
    public LoadingDialog loadingDialog;

    public abstract int layoutResId();

    public abstract void init();

    public abstract void bindView(View rootView);

    public abstract void bindData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here because a fragment whose view was destroyed can create a new view later, as
        // pages in a pager do.
        destroy = false;
        // Inflated first, so bindView gets the root before bindData wires it.
        View rootView = inflater.inflate(layoutResId(), container, false);
        init();
        bindView(rootView);
        bindData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the flag is set, so no dialog outlives the view.
        hideLoading();
        destroy = true;
        super.onDestroyView();
    }

    public void showLoading(boolean cancelable) {
        // Does nothing when the fragment is detached or its activity is finishing, since the
        // dialog would have no live window to attach to.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireActivity());
        }
        // A second call while the dialog is showing changes nothing, including the cancelable
        // setting.
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showShortToast(String message) {
        // A detached fragment has no context, so the toast is dropped without error.
        if (getContext() != null) {
            ToastUtils.showShortToast(getContext(), message);
        }
    }

    public void showLongToast(int resId) {
        if (getContext() != null) {
            ToastUtils.showLongToast(getContext(), resId);
        }
    }

    public void showView(View view) {
        // Visibility is written only when it differs, so repeated calls do nothing; a null view is
        // ignored.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}
