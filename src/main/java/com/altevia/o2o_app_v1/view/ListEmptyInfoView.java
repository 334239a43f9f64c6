/*
 * Builds the placeholder a ListView shows when its adapter is empty, with chainable setters for
 * its text and picture. create inflates the layout, adds it to the list's parent and registers it
 * through setEmptyView, so the ListView itself toggles its visibility. showWebView instead hides
 * the message block and loads a page in an embedded WebView; resume, pause and destroy forward the
 * host's lifecycle to that WebView.
 */
package com.altevia.o2o_app_v1.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.utils.CommonUtils;

/**
 * Name: ListEmptyInfoView
 * Explain：列表为空时显示的提示视图
 */
public class ListEmptyInfoView {

    private ListEmptyInfoView(Context context, ListView listView) {
        // The list must already sit in a ViewGroup parent; the placeholder is inflated with that
        // parent's layout params and added as the list's sibling.
        rootView = LayoutInflater.from(context).inflate(R.layout.list_empty_info, ((ViewGroup) listView.getParent()), false);
        ((ViewGroup) listView.getParent()).addView(rootView);
        bindViews();
        listView.setEmptyView(rootView);
    }

    public static ListEmptyInfoView create(Context context, ListView listView) {
        return new ListEmptyInfoView(context, listView);
    }

    /**
     * Field initializers run before the constructor body, so these nulls do not overwrite the
     * views bound there.
     */
    private View rootView = null;
    private ImageView picView = null;
    private TextView infoText = null;
    private WebView webView = null;

    private void bindViews() {
        picView = (ImageView) rootView.findViewById(R.id.iv_list_empty_info_pic);
        infoText = (TextView) rootView.findViewById(R.id.tv_list_empty_info_info);
        // The QR code block starts hidden in every mode.
        rootView.findViewById(R.id.rl_list_empty_info_no_store_qrcode).setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.wb_list_empty_info_no_store_webview);
    }

    public ListEmptyInfoView setInfo(String info) {
        // Null or empty input clears the text rather than leaving the old message in place.
        if (CommonUtils.isEmpty(info)) {
            info = "";
        }
        infoText.setText(info);
        return this;
    }

    public ListEmptyInfoView setInfoRes(int resId) {
        String info = null;
        // A resId of 0 or less clears the message, through setInfo's null handling.
        if (resId > 0) {
            info = rootView.getContext().getString(resId);
        }
        return setInfo(info);
    }


    public ListEmptyInfoView setPicBackground(int resId) {
        picView.setBackgroundResource(resId);
        return this;
    }


    /**
     * Hides both the QR code block and the message, leaving only the WebView visible in the
     * placeholder.
     */
    public ListEmptyInfoView showWebView() {
        rootView.findViewById(R.id.rl_list_empty_info_no_store_qrcode).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_list_empty_info_msg_root).setVisibility(View.GONE);
        initWebView();
        return this;
    }

    private void initWebView() {
        webView.setVisibility(View.VISIBLE);

        webView.setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside the same WebView instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        webView.setDrawingCacheEnabled(true);

        // JavaScript is enabled before this load, so the page's scripts run.
        webView.loadUrl(String.format(InterfaceConfig.noResultPageUrl, ""));
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void destroy() {
        // Removes child views and releases the WebView, then drops the reference so later resume,
        // pause and destroy calls do nothing.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
