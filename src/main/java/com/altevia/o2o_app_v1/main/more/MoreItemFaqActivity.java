/*
 * Shows a help page in a WebView. The title bar's progress bar tracks page loads, and an error
 * layout appears when there is no network or the main page fails to load. initTitleBar must run
 * before initWebView because the progress callback reads titleBar.
 */
package com.altevia.o2o_app_v1.main.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

public class MoreItemFaqActivity extends BaseActivity {
	
	private TitleBarBuilder titleBar = null;
	
	@Bind(R.id.wv_more_item_faq_text) WebView webView;
	@Bind(R.id.rl_more_item_faq_activity_webview_error) RelativeLayout errorLayout;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_item_faq_activity);
		ButterKnife.bind(this);
		initPage();
	}
	
	@Override protected void onResume() {
		super.onResume();
		// The web view's own pause and resume follow the activity's lifecycle.
		webView.onResume();
	}
	
	@Override protected void onPause() {
		super.onPause();
		webView.onPause();
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		if(webView != null){
			// Child views are removed before destroy, and the field is nulled so nothing touches
			// the destroyed view.
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		ButterKnife.unbind(this);
	}
	
	private void initPage(){
		initTitleBar();
		initWebView();
		initExtra();
	}
	
	private void initTitleBar(){
		titleBar = new TitleBarBuilder(this, R.id.tb_more_item_faq_titlebar)
		.setTitle(R.string.more_item_faq_str)
		.setLeftIcon(R.string.icon_arrow_left);
	}
	
	private void initWebView(){
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this same web view instead of being handed to another app.
				view.loadUrl(url);
				return true;
			}
			@Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Failures of subresources are ignored. Only a main-frame failure, or one with no
				// request, shows the error layout.
				if(request == null || request.isForMainFrame()){
					errorLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		WebChromeClient wvcc = new WebChromeClient(){
			@Override public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
			@Override public void onProgressChanged(WebView view, int newProgress) {
				ProgressBar progress = titleBar.getProgressBar();
				// The bar is shown on any progress update and hidden at 100, so each new
				// navigation brings it back.
				if(progress.getVisibility() != View.VISIBLE){
					progress.setVisibility(View.VISIBLE);
				}
				progress.setProgress(newProgress);
				if(newProgress == 100){
					progress.setVisibility(View.GONE);
				}
			}
		};
		
		webView.setWebChromeClient(wvcc);
		
		// Without a network the page is not requested at all, and only the error layout is shown.
		if(!HttpUtil.isNetworkAvailable(this)){
			errorLayout.setVisibility(View.VISIBLE);
		}else{
			webView.loadUrl(InterfaceConfig.questionPageUrl);
		}
	}

	private void initExtra(){
	}
	
}
