/*
 * Counselor home tab. It shows operation totals and three scrolling rows of loan activity fetched
 * from the server, a products web page that can call back into Java, and an unread-message mark in
 * the title bar. onCreateView keeps one content view across view recreations, and on each call it
 * rebinds views and reruns setup: the title bar, the WebView, location listener registration, the
 * data request and the user-type check. The data response updates UserInfoEntity and the banner
 * entity, which bindBannerData spreads over three marquee views. onResume may offer a confirm
 * dialog that loads the sales profile into UserInfoEntity and opens the profile screen, and
 * results from the notification and bank-card screens refresh the mark or reload the data.
 */
package com.altevia.o2o_app_v1.main.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bigkoo.convenientbanner.holder.Holder;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.BannerInfoEntity;
import com.altevia.o2o_app_v1.entities.MineCounselorBasicInfoEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.mine.data.MineDataActivity;
import com.altevia.o2o_app_v1.main.mine.data.MineDataBankCardActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.MarqueeTextVerticalView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

/**
 * description: 顾问的首页
 */
public class HomeCounselorFragment extends BaseFragment {
    /**
     * These request codes are passed to launchWithResult and come back in onActivityResult.
     * S_RESPONSE_CODE_NOTIFICATION is the result code from the notification screen that triggers a
     * refresh of the unread mark.
     */
    public static final int S_REQUEST_CODE_NOTIFICATION = 1008;
    public static final int S_RESPONSE_CODE_NOTIFICATION = 1009;
    public static final int S_REQUEST_CODE_BIND_BANKCARD = 1007;

    @Bind(R.id.tv_main_home_counselor_fragment_history_credit_state)
    TextView creditStateText;
    @Bind(R.id.tv_mine_home_counselor_banner_preview_info)
    TextView bannerPreviewText;

    @Bind(R.id.wb_main_home_counselor_products_webview)
    WebView productsWebView;

    private TitleBarBuilder titleBar = null;
    private MarqueeTextVerticalView bannerInfoTop = null;
    private MarqueeTextVerticalView bannerInfoMiddle = null;
    private MarqueeTextVerticalView bannerInfoBottom = null;

    /**
     * Replaced on each successful data response by whatever JsonUtils parses from the applyAndLoan
     * object.
     */
    private BannerInfoEntity bannerEntity = null;
    private int bannerIndex = 0;
    private static int defaultItemCount = 5;

    /**
     * Registered with the app's location service in initWebAndLocation and unregistered in
     * onDestroy.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                if (location.getLocType() == 167) {
                    //服务端定位失败
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView survives onDestroyView, so a returning fragment reuses the inflated tree. It
        // must first be detached from its old parent, because a view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_home_counselor_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding runs on every call because onDestroyView unbinds. initViews then reruns all
        // setup, including the page load and the data request.
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    private void initViews() {
        initTitleBar();
        initWebAndLocation();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each marquee is stopped and its reference dropped, so the next bindBannerData looks the
        // view up again before starting it.
        if (bannerInfoTop != null) {
            bannerInfoTop.stop();
            bannerInfoTop = null;
        }
        if (bannerInfoMiddle != null) {
            bannerInfoMiddle.stop();
            bannerInfoMiddle = null;
        }
        if (bannerInfoBottom != null) {
            bannerInfoBottom.stop();
            bannerInfoBottom = null;
        }
        ButterKnife.unbind(this);
    }

    private void initTitleBar() {
        titleBar = new TitleBarBuilder(contentView, R.id.tb_main_home_counselor_fragment_titlebar)
                .setTitle(R.string.app_name)
                .setRightIcon(R.string.icon_prompt)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request code lets onActivityResult refresh the unread mark when that
                        // screen returns S_RESPONSE_CODE_NOTIFICATION.
                        HomeNotificationActivity.launchWithResult(activity, null, null, HomeNotificationActivity.class, S_REQUEST_CODE_NOTIFICATION);
                    }
                });
        refreshUnreadMessage();
    }

    private void refreshUnreadMessage() {
        // Reads the flag cached in UserInfoEntity; loadCounselorData updates it from each data
        // response before calling here.
        titleBar.setUnreadMarkVisible(UserInfoEntity.INSTANCE.getHasUnReadMessage());
    }

    private void initWebAndLocation() {
        setupWebView();
        // Paired with unregisterListener in onDestroy.
        App.getInstance().locationService.registerListener(locationListener);
        loadCounselorData();
    }

    private void showStaffPlaceholder() {
    }

    private void checkUserType() {
        boolean isCustomer = true;
        // Only agency, employee and sales count as staff. Any other type, including an
        // unrecognised one, is treated as a customer.
        switch (UserInfoEntity.INSTANCE.getUserType()) {
            case "agency":
            case "employee":
            case "sales":
                isCustomer = false;
                break;
        }
        if (!isCustomer) {
            showStaffPlaceholder();
        }
    }

    private void loadData() {
        checkUserType();
    }

    private void setupWebView() {
        //通过WebViewClient类帮助WebView处理响应事件以及处理屏幕内的文本，并响应web页的显示
        productsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Because this method returns true for every URL, the WebView never follows links
                // by itself. Same-origin links are loaded explicitly, and any other link is
                // offered to another app through ACTION_VIEW, then dropped quietly if no app can
                // open it.
                if (isProductsPageOrigin(url)) {
                    view.loadUrl(url);   //载入url请求网页
                } else {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no application can handle this link
                    }
                }
                return true;        //重定向
            }

            @Override
            public void onPageFinished(WebView view, String url) { //网页加载完成后调用
                super.onPageFinished(view, url);
            }
        });

        //WebChromeClient主要是用于处理JavaScript 的对话框、网站标题、网站图标、进度条响应，因此需要为webView设置该方法。
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                //处理网页的标题
                super.onReceivedTitle(view, title);
            }
        };
        productsWebView.setWebChromeClient(webChromeClient);
        WebSettings settings = productsWebView.getSettings();
        // JavaScript is enabled because the page calls showProductDetails through the object
        // registered below as "control".
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Registered before loadUrl so that the "control" object exists when the page's scripts
        // run.
        productsWebView.addJavascriptInterface(new JsToJavaCallback(), "control");
        productsWebView.loadUrl(InterfaceConfig.productsPageUrl);
    }

    private boolean isProductsPageOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(InterfaceConfig.productsPageUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getHost() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    private void loadCounselorData() {
        // The loading indicator is switched off while this request is issued and switched back on
        // right after the call.
        httpUtil.setLoadingEnabled(false);
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        String suffixURL = String.format("/common/data?accountId=%s", userInfo.getUserAccountId());
        httpUtil.postEmpty(HttpUtil.buildDomainUrl(suffixURL) + userInfo.getAppendTokenA(), false, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                // A response that arrives after onDestroyView finds the bound fields nulled by
                // unbind, so it is dropped before touching any view.
                if (creditStateText == null) {
                    return;
                }
                String code = JsonUtils.getString(response, "code");
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(response, "data");
                    String totalAmount = JsonUtils.getString(data, "total_amount");
                    String totalContract = JsonUtils.getString(data, "total_contract");
                    // The summary line needs both totals. For example, total_amount "5000" with an
                    // empty total_contract clears the text rather than showing a half-filled
                    // string.
                    if (!CommonUtils.isEmpty(totalAmount) && !CommonUtils.isEmpty(totalContract)) {
                        String tvStr = getString(R.string.content_home_fragment_operation_data, totalAmount, totalContract);
                        creditStateText.setText(tvStr);
                    } else {
                        creditStateText.setText("");
                    }
                    String applyAndLoan = JsonUtils.getString(data, "applyAndLoan");//借款统计的- - - 对象
                    bannerEntity = JsonUtils.parseObject(applyAndLoan, BannerInfoEntity.class);
                    // The banner is rebuilt from the newest entity on every successful response.
                    bannerIndex = 0;
                    computeBannerData();

                    // The unread flag is read from the top level of the response, not from data.
                    // Any value other than the string "true", including a missing one, clears it.
                    String hasUnReadMessage = JsonUtils.getString(response, "unReadMessage");
                    if ("true".equals(hasUnReadMessage)) {
                        userInfo.setHasUnReadMessage(true);
                    } else {
                        userInfo.setHasUnReadMessage(false);
                    }
                    refreshUnreadMessage();
                    String bankCard = JsonUtils.getString(data, "bankCard");
                    String bankCardTips = JsonUtils.getString(bankCard, "tips");
                    // The bank-card prompt appears only when the server sends tips, and its button
                    // text falls back to a string resource. The positive action opens the
                    // bank-card screen, and a result code of 1004 from that screen triggers a
                    // reload in onActivityResult.
                    if (!CommonUtils.isEmpty(bankCardTips)) {
                        String buttonText = JsonUtils.getString(bankCard, "btnMsg");
                        if (CommonUtils.isEmpty(buttonText)) {
                            buttonText = getString(R.string.dialog_btn_goto_bind_bankcard);
                        }
                        TooltipUtils.showDialog(activity,
                                null,
                                bankCardTips, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BaseActivity.launchWithResult(activity, "s_tag_intent", null,
                                                MineDataBankCardActivity.class, S_REQUEST_CODE_BIND_BANKCARD);
                                    }
                                }, null,
                                buttonText,
                                null,
                                false, false);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Errors surface only as a toast, and the data already shown stays as it was.
                TooltipUtils.showShortToast(activity, error);
            }
        });
        httpUtil.setLoadingEnabled(true);
    }

    /**
     * Skips binding when there is no entity or the list is missing or empty.
     */
    public void computeBannerData() {
        if (bannerEntity == null || bannerEntity.getApplyBeanList() == null || bannerEntity.getApplyBeanList().size() == 0) {
            return;
        }
        bindBannerData();
    }

    /**
     * A reused scratch buffer. It is cleared before each item, so no text carries over between
     * items or between calls.
     */
    StringBuffer textBuffer = new StringBuffer();

    private void bindBannerData() {
        bannerPreviewText.setText(bannerEntity.getLoanBean() == null ? "" : bannerEntity.getLoanBean().getContent());
        int maxItemCount = 0;
        maxItemCount = bannerEntity.getApplyBeanList().size();
        final ArrayList<String> topList = new ArrayList<>();
        final ArrayList<String> middleList = new ArrayList<>();
        final ArrayList<String> bottomList = new ArrayList<>();
        textBuffer.setLength(0);
        // distribute items round-robin across the three marquee rows
        for (int i = 0; i < bannerEntity.getApplyBeanList().size(); i++) {
            textBuffer.setLength(0);
            textBuffer.append(bannerEntity.getApplyBeanList().get(i));
            // Items are dealt out by index modulo three. With seven items, indices 0, 3 and 6 go
            // to the top row, 1 and 4 to the middle, and 2 and 5 to the bottom. With one item, the
            // middle and bottom rows get empty arrays.
            if (i % 3 == 0) {
                topList.add(textBuffer.toString());
            } else if(i % 3 == 1) {
                middleList.add(textBuffer.toString());
            } else {
                bottomList.add(textBuffer.toString());
            }
        }
        // The marquee views are looked up once per view lifetime. On later binds, the running
        // marquee is stopped before it receives new texts.
        if (bannerInfoTop == null) {
            bannerInfoTop = ((MarqueeTextVerticalView) contentView.findViewById(R.id.mtv_main_home_counselor_banner_info_1));
        } else {
            bannerInfoTop.stop();
        }
        if (bannerInfoMiddle == null) {
            bannerInfoMiddle = ((MarqueeTextVerticalView) contentView.findViewById(R.id.mtv_main_home_counselor_banner_info_2));
        } else {
            bannerInfoMiddle.stop();
        }
        if (bannerInfoBottom == null) {
            bannerInfoBottom = ((MarqueeTextVerticalView) contentView.findViewById(R.id.mtv_main_home_counselor_banner_info_3));
        } else {
            bannerInfoBottom.stop();
        }
        // Sizes are converted from dp to pixels so the rows scale with screen density: 12 dp text
        // in a box of 250 by 20 dp.
        int finalTextSize = CommonUtils.dipToPx(activity, 12);
        int finalWidth = CommonUtils.dipToPx(activity, 250.0F);
        int finalHeight = CommonUtils.dipToPx(activity, 20.0F);
        int finalTextColor = getResources().getColor(R.color.color_white_ffffff);
        bannerInfoTop.setTextColor(finalTextColor).setTextSize(
                finalTextSize).setTexts(topList.toArray(new String[topList.size()])).start();
        bannerInfoTop.setSize(finalWidth, finalHeight);
        bannerInfoMiddle.setTextColor(finalTextColor).setTextSize(
                finalTextSize).setTexts(middleList.toArray(new String[middleList.size()])).start();
        bannerInfoMiddle.setSize(finalWidth, finalHeight);
        bannerInfoBottom.setTextColor(finalTextColor).setTextSize(
                finalTextSize).setTexts(bottomList.toArray(new String[bottomList.size()])).start();
        bannerInfoBottom.setSize(finalWidth, finalHeight);
    }

    private void loadSaleProfile() {
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        String userType = userInfo.getUserType();
        // The profile endpoint depends on the user type: sales and employee use the sale path, and
        // any other type uses the agency path. For example, account id 7 of type agency gives
        // /altevia/o2o/accounts/7/mine/agency.
        String suffix = "/altevia/o2o/accounts/%s/mine/agency";
        if (userType.equals("sales") || userType.equals("employee")) {
            suffix = "/altevia/o2o/accounts/%s/mine/sale";
        }
        String suffixURL = String.format(suffix, userInfo.getUserAccountId());
        // Unlike loadCounselorData, this request appends the Q token rather than the A token and
        // does not switch the loading indicator off.
        httpUtil.postEmpty(HttpUtil.buildDomainUrl(suffixURL) + userInfo.getAppendTokenQ(), false, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(response, "data");
                    String accountName = JsonUtils.getString(data, "name");
                    String accountMobile = JsonUtils.getString(data, "mobile");
                    String accountOtherMobile = JsonUtils.getString(data, "email");
                    String accountPortrait = JsonUtils.getString(data, "headUrl");
                    userInfo.setUserAccountName(accountName);
                    userInfo.setUserAccountMobile(accountMobile);
                    userInfo.setUserAccountEmail(accountOtherMobile);
                    userInfo.setUserAccountPortrait(accountPortrait);

                    String saleString = JsonUtils.getString(response, "sale");
                    MineCounselorBasicInfoEntity loadedSale = JsonUtils.parseObject(saleString, MineCounselorBasicInfoEntity.class);
                    // If parseObject returns null, junit's AssertionFailedError is thrown here. By
                    // then the account fields above are already stored, but no sale field has been
                    // copied.
                    Assert.assertNotNull("销售基础数据不能为空!", loadedSale);
                    // Sale fields are merged into the cached entity, or into a new one, so any
                    // fields not copied here keep their values.
                    MineCounselorBasicInfoEntity mineCounselorBasicInfoEntity = userInfo.getMineCounselorBasicInfoEntity();
                    if (mineCounselorBasicInfoEntity == null) {
                        mineCounselorBasicInfoEntity = new MineCounselorBasicInfoEntity();
                    }
                    mineCounselorBasicInfoEntity.setSaleDepartment(loadedSale.getSaleDepartment());
                    mineCounselorBasicInfoEntity.setSaleLevel(loadedSale.getSaleLevel());
                    mineCounselorBasicInfoEntity.setSaleLevelPosition(loadedSale.getSaleLevelPosition());
                    mineCounselorBasicInfoEntity.setSaleNumber(loadedSale.getSaleNumber());
                    mineCounselorBasicInfoEntity.setSaleStoreAndTeam(loadedSale.getSaleStoreAndTeam());
                    mineCounselorBasicInfoEntity.setSaleTips(loadedSale.getSaleTips());
                    userInfo.setMineCounselorBasicInfoEntity(mineCounselorBasicInfoEntity);
                    // The profile screen opens only after UserInfoEntity has been updated.
                    BaseActivity.launch(activity, MineDataActivity.class);
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(activity, error);
            }
        });
    }

    private void showConfirmPostInfoDialog() {
        // This runs on every onResume. The tips are cleared before the dialog opens, so each tips
        // value is offered once, even if the user leaves without confirming.
        String tips = UserInfoEntity.INSTANCE.getSaleConfirmBasicInfoTips();
        if (!CommonUtils.isEmpty(tips)) {
            UserInfoEntity.INSTANCE.setSaleConfirmBasicInfoTips("");
            // This local contentView is the dialog body, and it hides the fragment's field of the
            // same name within this method.
            View contentView = View.inflate(activity, R.layout.alert_dialog_show_confirm_postinfo, null);
            TextView tipsInfo = (TextView) contentView.findViewById(R.id.tv_alert_dialog_show_confirm_postinfo_text);
            tipsInfo.setText(tips);
            TooltipUtils.showDialog(activity, getString(R.string.title_tips_welcome_to_daidaikan), null, 0, contentView,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming loads the sales profile, and that in turn opens the
                            // profile screen.
                            loadSaleProfile();
                        }
                    }, null,
                    getString(R.string.dialog_btn_goto_confirm), null, false, false);
        }
    }

    /**
     * The view binder attaches this handler to the credit-state row through a debouncing listener.
     */
    @OnClick({R.id.rl_main_home_counselor_fragment_history_credit_state})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_main_home_counselor_fragment_history_credit_state:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the fragment. The null checks skip it
        // while the view is unbound or after onDestroy has released it.
        if (productsWebView != null) {
            productsWebView.onResume();
        }
        showConfirmPostInfoDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (productsWebView != null) {
            productsWebView.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == S_REQUEST_CODE_NOTIFICATION) {
            if (resultCode == S_RESPONSE_CODE_NOTIFICATION) {
                refreshUnreadMessage();
            }
        } else if (requestCode == S_REQUEST_CODE_BIND_BANKCARD) {
            // Only result code 1004 from the bank-card screen triggers a new data request. That
            // request may show the bank-card prompt again if the server still sends tips.
            if (resultCode == 1004) {
                loadCounselorData();
            }
        }
    }

    /**
     * The WebView is released here rather than in onDestroyView. onDestroyView has already unbound
     * the field, so the WebView is looked up in the kept view, which is dropped with it: the next
     * onCreateView inflates a new one. The field is nulled so the onResume and onPause checks skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        App.getInstance().locationService.unregisterListener(locationListener);
        productsWebView = contentView == null ? null : (WebView) contentView.findViewById(R.id.wb_main_home_counselor_products_webview);
        if (productsWebView != null) {
            productsWebView.removeAllViews();
            productsWebView.destroy();
            productsWebView = null;
            contentView = null;
        }
    }

    /**
     * Page holder for a ConvenientBanner of drawable ids. createView must run before UpdateUI,
     * which sets the given resource id on the ImageView that createView created.
     */
    public class LocalImageHolderView implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }

    private class JsToJavaCallback {
        @JavascriptInterface
        public void showProductDetails(String productUrl, String productName) {
            // Both arguments must be non-empty, or the call is ignored. The two values are passed
            // to HomeProductDetailsActivity in a map under the tag "tag_product_entity".
            if (!CommonUtils.isEmpty(productUrl) && !CommonUtils.isEmpty(productName)) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("productName", productName);
                extra.put("productUrl", productUrl);

                BaseActivity.launchWithData(activity, "tag_product_entity", extra,
                        HomeProductDetailsActivity.class);
            }
        }
    }
}
