/*
 * Shows the about page in a WebView with JavaScript on, or an error overlay when there is no
 * network at startup. The title bar is built before the WebView because the chrome client's
 * progress callback draws on the title bar's progress bar. The WebView follows the activity's
 * lifecycle: it is paused and resumed with it and destroyed in onDestroy. Helpers also render the
 * window or the full web content into bitmaps and write a bitmap to a PNG file.
 */
package com.altevia.o2o_app_v1.main.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 关于<BR>
 */
public class MoreItemAboutActivity extends BaseActivity {

	@Bind(R.id.wb_more_item_about_activity_webview) WebView webView;
	@Bind(R.id.rl_more_item_about_activity_webview_error) RelativeLayout errorLayout;
	private TitleBarBuilder titleBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_item_about_activity);
		ButterKnife.bind(this);

		initView();
	}
	
	/**
	 * Child views are removed and destroy is called before nulling, so the WebView releases its
	 * resources; the null check keeps a repeated call away from an already destroyed instance.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
        	webView.removeAllViews();
        	webView.destroy();
        	webView = null;
        }
        ButterKnife.unbind(this);
    }
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Lets the WebView resume the timers and scripts it paused in onPause.
	    webView.onResume();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    webView.onPause();
	}

	/**
	 * Order matters: initWebView relies on titleBar through the progress callback.
	 */
	private void initView() {
		initTitleBar();
		initWebView();
		initData();
	}

	private void initTitleBar() {
		titleBar = new TitleBarBuilder(this, R.id.tb_more_item_about_titlebar)
			.setTitle(R.string.more_item_about_str)
			.setLeftIcon(R.string.icon_arrow_left)
			.setDefaultLeftListener();
	}
	
	/**
     * 获取添加了state bar的activity view的截图 
     * @param activity 要截图的activity
     * @return bitmap
     */
    private Bitmap captureActivity(Activity activity){    
        Window window = activity.getWindow();   
        View view = window.getDecorView();  
  
        // The decor view's size is known only after layout, and a width or height of 0 makes
        // createBitmap throw IllegalArgumentException. At ARGB_8888 each pixel takes 4 bytes, so a
        // 1080 by 1920 window takes 8,294,400 bytes.
        int width = view.getWidth();    
        int height = view.getHeight();  
        Bitmap bitmap = Bitmap.createBitmap(width, height,    
            Bitmap.Config.ARGB_8888);    
        Canvas canvas = new Canvas(bitmap); 
        view.draw(canvas);  
  
        return bitmap;  
    }
    
    /**
     * 获取webview的content截图
     * @param webview
     * @return
     */
    private Bitmap captureWebView(WebView webview){ 
        // capturePicture records the whole page content, so the bitmap covers the full scroll
        // height, not just the visible area.
        Picture snapShot = webview.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
 
        return bmp;
        
     }
    
    /** 
     * 保存位图到本地 
     * @param bitmap 流的引用
     */  
    public void saveBitmap(Bitmap bitmap) {  
        // The millisecond timestamp normally gives each save a distinct name; any existing file
        // with the same name is deleted first.
        File f = new File("/sdcard/", "test_" + System.currentTimeMillis() + ".png");
        if (f.exists()) {  
            f.delete();  
        }  
        try {  
            FileOutputStream fos = new FileOutputStream(f);  
            // PNG is lossless, so compress ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);  
            fos.flush();  
            fos.close();  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();
        } catch (IOException e) {  
            e.printStackTrace();
        }  
          
    }
	
	private void initWebView() {
	    WebSettings settings = webView.getSettings();
	    settings.setJavaScriptEnabled(true);
	    settings.setLoadWithOverviewMode(true);
	    
	    webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
	        
	        @Override
	        public void onReceivedError(WebView view, WebResourceRequest request,
	        		WebResourceError error) {
	        	super.onReceivedError(view, request, error);
	        }
	    });
	    
	    WebChromeClient chromeClient = new WebChromeClient() {
	        @Override
	        public void onReceivedTitle(WebView view, String title) {
	        	super.onReceivedTitle(view, title);
	        }
	        
	        @Override
	        public void onProgressChanged(WebView view, int progress) {
	        	// Progress runs from 0 to 100. At 40 the bar is made visible and set to 40; at 100
	        	// it is set and then hidden with GONE, and the next load shows it again.
	        	ProgressBar progressBar = titleBar.getProgressBar();
	            if (progressBar.getVisibility() != View.VISIBLE) {
	            	progressBar.setVisibility(View.VISIBLE);
	            }
	            progressBar.setProgress(progress);
	            if (progress == 100) {
	            	progressBar.setVisibility(View.GONE);
	            }
	        }
	    };
	    
	    webView.setWebChromeClient(chromeClient);
	    webView.setDrawingCacheEnabled(true);
	    // The check happens once here; without a connection nothing is loaded and the error
	    // overlay is made visible.
	    if (!HttpUtil.isNetworkAvailable(this)) {
	    	errorLayout.setVisibility(View.VISIBLE);
	    } else {
	    	webView.loadUrl(InterfaceConfig.aboutPageUrl);
	    }
	    
	}
	
	private void initData() {}
	
}
