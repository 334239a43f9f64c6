/*
 * Shows a web article page for the current user in a WebView and lets the user share that page
 * through the Umeng share board. onCreate binds the views, then builds the title bar before the
 * WebView, because the WebView client writes to titleBar. The title bar's right text acts as the
 * share trigger: it is blanked at start and on back navigation, and shows the share label only
 * when a finished page's URL contains "share". Tapping it opens the share board, and picking a
 * platform there builds a ShareAction from the WebView's original URL and a bundled icon.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

public class MineUserIntroduceActivity extends BaseActivity {
    @Bind(R.id.btn_mine_item_introduce_activity_share)
    Button shareButton;
    @Bind(R.id.wv_mine_item_introduce_activity_web)
    WebView webView;
    /**
     * Kept so the WebView client and onBackPressed can change the right-side text after setup; it
     * stays null until initTitleBar runs.
     */
    private TitleBarBuilder titleBar = null;
    /**
     * Runs after the user picks a platform on the board opened by showShareDialog, and shares the
     * current page with fixed title and text strings, reporting failures to shareListener.
     */
    ShareBoardlistener shareBoardListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            ShareAction shareAction = new ShareAction(MineUserIntroduceActivity.this);
            shareAction.setPlatform(share_media);
            shareAction.setCallback(shareListener);
            shareAction.withTitle(getString(R.string.share_introduce_title));//title
            shareAction.withText(getString(R.string.share_introduce_content));//text
            // getOriginalUrl is the URL first requested for the current page, which can differ
            // from the final one after redirects.
            shareAction.withTargetUrl(webView.getOriginalUrl());//target url
            // The icon bitmap is decoded again on every share.
            shareAction.withMedia(new UMImage(MineUserIntroduceActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_512_share)));//media
            shareAction.share();
        }
    };
    /**
     * Only errors reach the user, as a toast of the form "platform-message"; results and
     * cancellations do nothing.
     */
    UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            TooltipUtils.showShortToast(MineUserIntroduceActivity.this, share_media.toString() + "-" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_item_introduce_activity);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause so the WebView suspends its extra processing while the activity is
        // hidden.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Child views are removed before destroy, and the field is then nulled, so the later
        // unbind only clears an already-null field.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }

    private void initView() {
        initTitleBar();
        initWebView();
        initData();
    }

    private void initTitleBar() {
        // The right text starts as a single space, and the right click listener opens the share
        // board whatever text is currently shown.
        titleBar = new TitleBarBuilder(MineUserIntroduceActivity.this, R.id.tb_mine_item_introduce_titlebar)
                .setTitle(R.string.title_mine_introduce)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       onBackPressed();
                    }
                })
                .setRightText(" ")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出分享窗口
                        showShareDialog();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, clearing the share label until onPageFinished
        // checks the URL of the page gone back to; only with no history left does the activity
        // finish.
        if (webView != null && webView.canGoBack()){
            webView.goBack();//网页回退
            titleBar.setRightText(null);
        }else
            finish();
    }

    /**
     * 设置WebView的相关属性
     */
    private void initWebView() {
        // Clears the placeholder space set by initTitleBar before the first load; titleBar must
        // already exist here or this line throws.
        titleBar.setRightText(null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For a URL such as ".../article?share=1" the label becomes toast_share; for a
                // null or empty URL, or one without "share", 0 is passed instead.
                boolean canShare =
                        !CommonUtils.isEmpty(url) && url.contains("share");
                titleBar.setRightText(canShare ? R.string.toast_share : 0);
            }
        });
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(client);
        webView.requestFocusFromTouch();//获得焦点
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);// 支持js
        settings.setLoadWithOverviewMode(true);

        // The page address is InterfaceConfig.articleIndexUrl used as a format string and filled
        // with the account id from the user singleton.
        webView.loadUrl(String.format(InterfaceConfig.articleIndexUrl, UserInfoEntity.INSTANCE.getUserAccountId()));
    }

    private void initData() {
    }

    /**
     * Shows the current page's original URL in a long toast; the binder delivers these clicks.
     */
    @OnClick(R.id.btn_mine_item_introduce_activity_share)
    public void onClick() {
        TooltipUtils.showLongToast(this, webView.getOriginalUrl());
    }

    /**
     * Limits the board to the four SHARE_MEDIA entries below and hands the chosen one to
     * shareBoardListener.
     */
    public void showShareDialog() {
        //友盟分享面板
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};
        ShareAction shareAction = new ShareAction(this);
        shareAction.setDisplayList(displaylist);
        shareAction.setShareboardclickCallback(shareBoardListener);
        shareAction.open();
    }
}
