/*
 * Shows the web page named by the "webviewUrl" intent extra under a toolbar titled by
 * "toolbarTitle". A progress bar is shown until the page finishes, and an error text replaces the
 * page if loading fails. The client's errorOccurred flag is cleared when each page starts and is
 * set on an error. Because of it, a finish that follows an error keeps the error text visible
 * instead of showing the page.
 */
package com.pellelin.unfollowers.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.events.BaseActivity;

import com.pellelin.unfollowers.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Simple url viewer activity
 *
 * @see l
 */
public class WebviewActivity extends BaseActivity {
    public WebView webView;
    public MaterialProgressBar progressBar;
    public TextView errorView;

    /**
     * Activity init, loads url
     *
     * @param savedInstanceState Default parameter
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String url = getIntent().getStringExtra("webviewUrl");
        setTitle(getIntent().getStringExtra("toolbarTitle"));
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        errorView = findViewById(R.id.textView);

        webView.setWebViewClient(new WebViewClient() {
            // onPageFinished still runs after a failed load, so this flag keeps it from hiding the
            // error text.
            public boolean errorOccurred = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page appears only when no error was seen since the last page start.
                if (!errorOccurred) {
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                errorOccurred = true;
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load clears the previous error, so a retry or redirect can show the
                // page.
                errorOccurred = false;
            }
        });
        // Loading is asynchronous, so the hidden page and visible progress bar set just below are
        // in place before the client callbacks run.
        webView.loadUrl(url);
        errorView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the activity when the toolbar up button is pressed
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
