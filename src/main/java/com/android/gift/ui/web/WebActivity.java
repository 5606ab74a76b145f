/*
 * Opens the page whose URL start puts into the intent extra.
 */
package com.android.gift.ui.web;

import android.content.Context;
import android.content.Intent;

import app.web.base.BaseWebActivity;

/**
 * Shows one page in the in-app web view.
 */
public final class WebActivity extends BaseWebActivity {
    private static final String KEY_URL = "url";

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra(KEY_URL, url));
    }

    @Override
    public void initData() {
        if (webView != null) {
            // Nothing loads if the base class left webView null; a missing extra passes a null
            // URL.
            webView.loadUrl(getIntent().getStringExtra(KEY_URL));
        }
    }
}
