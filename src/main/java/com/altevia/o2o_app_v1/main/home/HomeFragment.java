/*
 * Drives the home screen: each time the view is created it builds the title bar, starts the
 * one-time location permission flow and posts a request for operation data. The response fills the
 * credit summary and loan amount, sets the unread-message mark, may prompt for bank card binding,
 * and hands the apply list to a paging routine that feeds a horizontal marquee. The marquee's
 * callback asks for the next page, so the banner keeps cycling. Tapping the apply button fetches
 * order details and lets the user singleton choose the next screen. Location permission results
 * come back through a generated dispatcher, which calls the annotated location methods.
 */
package com.altevia.o2o_app_v1.main.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.BannerInfoEntity;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.V4OrderDetailEntity;
import com.altevia.o2o_app_v1.entities.AlteviaMobileEntity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.main.mine.data.MineDataBankCardActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.MarqueeTextHorizontalView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import junit.framework.Assert;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 首页Fragment
 *
 */
@RuntimePermissions
public class HomeFragment extends BaseFragment {
    /**
     * Request codes for screens started from here, matched in onActivityResult;
     * RESULT_MESSAGE_READ is the result code the notification screen must return for the unread
     * mark to be refreshed.
     */
    public static final int REQUEST_BANK_CARD_BIND = 1007;
    public static final int REQUEST_NOTIFICATION = 1008;
    public static final int RESULT_MESSAGE_READ = 1009;
    /**
     * Static, so it survives fragment recreation: the location permission flow starts at most once
     * per process, not once per view.
     */
    private static boolean permissionRequested = false;

    @Bind(R.id.rl_main_home_fragment_products_apply_limit)
    RelativeLayout applyLimitLayout;
    @Bind(R.id.btn_main_home_fragment_products_apply_limit)
    Button applyLimitButton;
    @Bind(R.id.tv_main_home_fragment_history_credit_state)
    TextView creditStateText;
    @Bind(R.id.tv_main_home_loan_money_title)
    TextView loanMoneyTitle;
    @Bind(R.id.tv_main_home_loan_money_text)
    TextView loanMoneyText;

    private static int applyItemsPerPage = 5;//首页横向滚动条，每次显示几条借款信息
    /**
     * Looked up lazily in setupMarquee, so it stays null until the first full page of apply
     * entries arrives.
     */
    MarqueeTextHorizontalView marqueeView = null;
    /**
     * 首页标题栏
     */
    private TitleBarBuilder titleBarBuilder = null;
    /**
     * 首页横向滚动条中的一些信息
     */
    private BannerInfoEntity bannerInfo = null;
    /**
     * 记录将要滚动显示的申请项是以几起始下标的，在请求数据后或者横向循环滚动时要置为0
     */
    private int applyIndex = 0;//记录将要滚动显示的申请项是以几起始下标的

    /**
     * 首页横向滚动条的显示信息字符串
     */
    StringBuffer bannerText = new StringBuffer();
    /**
     * 百度定位监听器
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError) {
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in contentView and reused when the fragment's view is
        // recreated; a view can have only one parent, so the reused one is first detached from its
        // old container.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_home_fragment, container,
                    false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding and initView run on every view creation, so the title bar is rebuilt and
        // operation data is requested again each time the page comes back.
        ButterKnife.bind(this, contentView);
        initView();
        return contentView;
    }

    /**
     * 初始化页面，包括标题栏、定位和判断用户类型
     */
    private void initView() {
        initTitleBar();
        initLocation();
        checkUserType();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(contentView, R.id.tb_main_home_fragment_titlebar)
                .setTitle(R.string.app_name)
                .setRightIcon(R.string.icon_prompt)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opened for a result so that returning with RESULT_MESSAGE_READ refreshes
                        // the unread mark through onActivityResult.
                        HomeNotificationActivity.launchWithResult(activity, null, null,
                                HomeNotificationActivity.class, REQUEST_NOTIFICATION);
                    }
                });
        updateTitleBarMessage();
    }

    /**
     * 更新标题栏的消息提示角标
     */
    private void updateTitleBarMessage() {
        // Reads the flag cached on the user singleton; loadOperationData refreshes that flag from
        // the server before calling this.
        titleBarBuilder.setUnreadMarkVisible(UserInfoEntity.INSTANCE.getHasUnReadMessage());
    }

    /**
     * 初始化定位。先绑定与检测动态权限
     */
    private void initLocation() {
        App.getInstance().locationService.registerListener(locationListener);
        // The data request below does not wait for the permission outcome; locating and loading
        // proceed independently.
        if (!permissionRequested) {
            HomeFragmentPermissionsDispatcher.requestLocationPermission(this);
            permissionRequested = true;
        }
        loadOperationData();
    }

    /**
     * 处理用户类型（各类型目前均无额外处理）
     */
    private void handleUserType() {
        switch (UserInfoEntity.INSTANCE.getUserType()) {
            case "customer":
                break;
            case "agency":
                break;
            case "employee":
                break;
            case "sales":
                break;
        }
    }

    /**
     * 判断用户类型
     */
    private void checkUserType() {
        handleUserType();
    }

    /**
     * 加载运营数据
     */
    private void loadOperationData() {
        // The loading indicator is disabled only around this post call and switched back on right
        // after it returns, so later requests still show it.
        httpUtil.setLoadingEnabled(false);
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        String url = String.format("/common/data?accountId=%s", userInfo.getUserAccountId());

        httpUtil.postEmpty(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenA(), false, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // onDestroyView unbinds the views and nulls these fields, so a response that lands
                // after the view is gone is dropped here instead of touching null views.
                if (creditStateText == null) {
                    return;
                }
                String code = JsonUtils.getString(result, "code");
                // Responses whose code the user singleton rejects are ignored without any message;
                // only onError shows a toast.
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(result, "data");
                    String creditTotalAmount = JsonUtils.getString(data, "total_amount");
                    String total_contract = JsonUtils.getString(data, "total_contract");
                    // Both totals must be present; if either is empty the summary line is cleared
                    // instead of being formatted with a missing value.
                    if (CommonUtils.isEmpty(creditTotalAmount) || CommonUtils.isEmpty(total_contract)) {
                        creditStateText.setText("");
                    } else {
                        String showCreditState = getString(R.string.content_home_fragment_operation_data, creditTotalAmount, total_contract);
                        creditStateText.setText(showCreditState);
                    }
                    String applyList = JsonUtils.getString(data, "applyAndLoan");
                    // If parsing yields null, fillBannerText does nothing and the marquee is left
                    // as it was.
                    bannerInfo = JsonUtils.parseObject(applyList, BannerInfoEntity.class);
                    applyIndex = 0;//每次刷新初始化记录的标识
                    fillBannerText();//填充首页横向滚动广告栏中的滚动内容文字
                    //判断是否有未读消息
                    String unReadMessage = JsonUtils.getString(result, "unReadMessage");
                    // Only the exact string "true" sets the mark; a missing field or any other
                    // value clears it.
                    if ("true".equals(unReadMessage)) {
                        userInfo.setHasUnReadMessage(true);
                    } else {
                        userInfo.setHasUnReadMessage(false);
                    }
                    updateTitleBarMessage();

                    //以下判断是否弹出绑定银行卡的提示框
                    String order = JsonUtils.getString(data, "order");
                    userInfo.parseJsonForOrderStatusAndApplyStep(order);
                    String title = JsonUtils.getString(order, "title");
                    // The title view is made visible whatever the title holds, including an empty
                    // value.
                    loanMoneyTitle.setText(title);
                    loanMoneyTitle.setVisibility(View.VISIBLE);
                    String loanMoneyText1 = JsonUtils.getString(order, "loanMoney");
                    loanMoneyText1 = CommonUtils.formatMoney(loanMoneyText1);
                    loanMoneyText.setText(loanMoneyText1);
                    String bankCard = JsonUtils.getString(data, "bankCard");
                    String tips = JsonUtils.getString(bankCard, "tips");
                    // The bank card prompt appears only when the server sends tips. Its button
                    // text falls back to a local string when btnMsg is empty, and choosing it
                    // opens the bank card screen for a result that onActivityResult uses to reload
                    // this data.
                    if (!CommonUtils.isEmpty(tips)) {
                        String btnMsg = JsonUtils.getString(bankCard, "btnMsg");
                        if (CommonUtils.isEmpty(btnMsg)) {
                            btnMsg = getString(R.string.dialog_btn_goto_bind_bankcard);
                        }
                        TooltipUtils.showDialog(activity,
                                null, tips, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BaseActivity.launchWithResult(activity, "s_tag_intent",
                                                null,
                                                MineDataBankCardActivity.class, REQUEST_BANK_CARD_BIND);
                                    }
                                }, null, btnMsg, null, false, false);
                    }
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(activity, error);
            }
        });

        httpUtil.setLoadingEnabled(true);
    }

    /**
     * 准备填充首页横向滚动广告信息字符串
     */
    public void fillBannerText() {
        // Builds one page of applyItemsPerPage entries starting at applyIndex, wrapping to the
        // list head when the tail is too short, and leaves applyIndex at the start of the next
        // page. With 7 entries and 5 per page: from 0 it takes 0 to 4 and sets 5; from 5 it takes
        // 5 and 6, then 0 to 2, and sets 3; from 3 it takes 3 to 6 and 0, and sets 1.
        if (bannerInfo != null && bannerInfo.getApplyBeanList() != null) {
            int itemsCount = bannerInfo.getApplyBeanList().size();
            if (itemsCount < applyItemsPerPage) {//申请记录不足一页时不进行填充
                // Returning here also skips setupMarquee, so the marquee keeps what it showed
                // before or never starts.
                return;
            }
            /**
             * 注意以下逻辑是有前提的：同时有一些申请以及显示了一些信息的
             */
            if (applyIndex > itemsCount || applyIndex < 0) {
                applyIndex = 0;//此处是以防万一的赋默认值
            }
            // The buffer is cleared so that it holds exactly one page; each entry is preceded by
            // four spaces and appended through its string form.
            bannerText.setLength(0);
            if ((applyIndex + applyItemsPerPage) > itemsCount) {//超过范围，则需要回到表头循环显示
                //先显示applyIndex开始到末尾的控件
                int tailCount = itemsCount - applyIndex;
                while (applyIndex < itemsCount) {
                    bannerText.append("    ");
                    bannerText.append(bannerInfo.getApplyBeanList().get(applyIndex));
                    applyIndex += 1;
                }
                // tailCount entries came from the tail, so the head supplies the rest of the page;
                // the same number is also the next start index.
                applyIndex = applyItemsPerPage - tailCount;

                if (applyIndex > itemsCount || applyIndex < 0) {//防止还有重新赋默认值时都出错的情况
                    applyIndex = 0;
                }
                //再补全表头若干开始的内容，补够一页显示的内容
                for (int i = 0; i < applyIndex; i++) {
                    bannerText.append("    ");
                    bannerText.append(bannerInfo.getApplyBeanList().get(i));
                }
            } else {//未超过，直接补满一页的内容，并更新下一次起始的位置
                if (applyIndex > itemsCount || applyIndex < 0) {
                    applyIndex = 0;
                }
                int index = applyIndex;
                // applyIndex is advanced before the loop so it already points at the next page. If
                // it lands exactly on itemsCount, the next call takes the wrap branch with an
                // empty tail and builds the whole page from the head; with 5 entries and 5 per
                // page, every page is 0 to 4.
                applyIndex += applyItemsPerPage;
                while (index < applyIndex) {
                    bannerText.append("    ");
                    bannerText.append(bannerInfo.getApplyBeanList().get(index));
                    index += 1;
                }
            }
            // The marquee is only touched once a full page has been built.
            setupMarquee();
        }
    }

    /**
     * 开始首页横向滚动条，包括加载固定文字、滚动内容文字、设置显示时间和加载停留监听器
     */
    private void setupMarquee() {
        // On later pages the running marquee is paused before its text is replaced, and it is
        // restarted at the end of this method.
        if (null == marqueeView) {
            marqueeView = (MarqueeTextHorizontalView)
                    contentView.findViewById(R.id.mtv_main_home_banner_info);
        } else {
            marqueeView.pause();
        }
        marqueeView.setText("                " + bannerText.toString());
        // Without a loan bean the entries scroll on without a static text.
        if (bannerInfo.getLoanBean() != null) {
            marqueeView.setStaticDisplayText(bannerInfo.getLoanBean().getContent());
            marqueeView.setStaticDisplayTextTime(bannerInfo.getLoanBean().getShowTime());
        }
        // The listener is attached once. Each time it fires, it builds the next page and re-enters
        // this method, which keeps the banner cycling.
        if (marqueeView.getOnStaticDisplayTextTimeOverListener() == null) {
            marqueeView.setOnStaticDisplayTextTimeOverListener(
                    new MarqueeTextHorizontalView.IOnStaticDisplayTextTimeOverListener() {
                        @Override
                        public void onTimeOver() {
                            fillBannerText();
                        }
                    });
        }
        marqueeView.startScroll();
    }

    /**
     * Posts for the current order's details and stores them on the user singleton. The singleton
     * then opens the screen matching the order status, or an error screen when the response code
     * is rejected.
     */
    private void loadOrderDetail() {
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        String url = String.format("/altevia/o2o/customers/%s/order/details", userInfo.getUserAccountId());
        httpUtil.postEmpty(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(), false, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String code = JsonUtils.getString(result, "code");
                String msg = "";
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(result, "data");

                    if (!CommonUtils.isEmpty(data)) {
                        V4OrderDetailEntity orderDetail = JsonUtils.parseObject(data, V4OrderDetailEntity.class);
                        // A parse that yields null stops here with an assertion error instead of
                        // reaching the navigation below.
                        Assert.assertTrue("订单数据信息不能为空", orderDetail != null);
                        String isNeedVerifyCreditCard = JsonUtils.getString(data, "isNeedVerifyCreditCard");
                        AlteviaMobileEntity.INSTANCE.setIsNeedVerifyMobileAuth(
                                "true".equals(isNeedVerifyCreditCard));//该字段用于跳转到借款进度界面时做授信评估

                        // The step is rewritten from 400 to 500 only when the top-level response,
                        // not data, carries isNeedFollowApplyStep as the exact string "true".
                        if ("400".equals(orderDetail.getOrderApplyStep())) { //处于400状态再处理
                            String isNeedFollowApplyStep = JsonUtils.getString(result, "isNeedFollowApplyStep");
                            if ("true".equals(isNeedFollowApplyStep)) {//true是需要设置500状态
                                orderDetail.setOrderApplyStep("500");
                            }
                        }

                        userInfo.setCurV4OrderDetailEntity(orderDetail);

                        String saleInfo = JsonUtils.getString(data, "sale");
                        // The counselor is replaced only when a sale object is present; otherwise
                        // the previously stored one stays.
                        if (!CommonUtils.isEmpty(saleInfo)) {
                            MineCounselorEntity saleEntity = JsonUtils.parseObject(saleInfo, MineCounselorEntity.class);
                            userInfo.setMineCounselorEntity(saleEntity);
                        }

                        // Loan amount, handling rate, score and beat percent are copied only for
                        // statuses 2, 3 and 4; for other statuses the earlier values stay on the
                        // singleton.
                        switch (userInfo.getCurOrderStatus()) {
                            case "2":
                            case "3":
                            case "4":
                                String loanMoney = JsonUtils.getString(data, "loanMoney");
                                userInfo.setCurOrderLoanMoney(loanMoney);
                                String handlingRate = JsonUtils.getString(data, "handlingRate");
                                userInfo.setCurOrderHandlingRate(handlingRate);
                                String displayHandlingRate = JsonUtils.getString(data, "displayHandlingRate");
                                userInfo.setCurOrderHandlingRateNeedShow("true".equals(displayHandlingRate));
                                String customerScore = JsonUtils.getString(data, "customerScore");
                                userInfo.setCurOrderCustomerScore(customerScore);
                                String percent = JsonUtils.getString(data, "percent");
                                userInfo.setCurCustomerScoreBeatPercent(percent);
                                break;
                        }
                        // The message is read only on this path; with empty data msg stays empty
                        // and the stored order detail is cleared before navigation.
                        msg = JsonUtils.getString(result, "message");
                    } else {
                        userInfo.setCurV4OrderDetailEntity(null);
                    }
                    userInfo.launchOtherActivityByOrderStatus(activity, msg);
                } else {
                    msg = JsonUtils.getString(result, "message");
                    userInfo.launchOtherActivityByErrorStatus(activity, code, msg);
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(activity, error);
            }
        });
    }

    @OnClick({R.id.btn_main_home_fragment_products_apply_limit, R.id.rl_main_home_fragment_history_credit_state})
    public void onClick(View v) {
        // Both bound views call this method, but only the apply button matches a case; a tap on
        // the credit-state layout does nothing here.
        switch (v.getId()) {
            case R.id.btn_main_home_fragment_products_apply_limit:
                loadOrderDetail();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTIFICATION && resultCode == RESULT_MESSAGE_READ) {//查看友讯后
            updateTitleBarMessage();
        } else if (requestCode == REQUEST_BANK_CARD_BIND && resultCode == 1004) {
            loadOperationData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        //记得在退出程序时反注册监听
        App.getInstance().locationService.unregisterListener(locationListener);
        // The marquee exists only if a full page was ever shown, hence the null check.
        if (null != marqueeView) {
            marqueeView.pause();
        }
    }

    @SuppressWarnings("unused")
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void startLocating() {
        // Called by the dispatcher when the location permissions are already held or have just
        // been granted.
        App.getInstance().locationService.prepare();
        App.getInstance().locationService.start();
    }

    @SuppressWarnings("unused")
    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void showLocationRationale(final PermissionRequest request) {
        // Built on the top activity rather than this fragment's activity. The request comes from
        // the dispatcher: its proceed() raises the system prompt again and its cancel() reports a denial.
        new AlertDialog.Builder(App.getInstance().getTopActivity())
                .setMessage("我们需要定位权限,为您推荐附近的门店")
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).show();
    }

    @SuppressWarnings("unused")
    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void onLocationDenied() {
        // The toast goes to the top activity, and the failure is reported to the location service,
        // as onLocationNeverAskAgain also does.
        TooltipUtils.showShortToast(App.getInstance().getTopActivity(), "无法定位,请检查是否开启了定位相关权限");
        App.getInstance().locationService.reportFailure("定位失败");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void onLocationNeverAskAgain() {
        // Reached when the system will no longer prompt; the dialog's positive button opens this
        // app's settings screen, the only place left to grant the permission.
        App.getInstance().locationService.reportFailure("定位失败");
        TooltipUtils.showDialog(activity, null, "无法定位,请检查是否开启了定位相关权限",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.openAppSettings(activity);
                    }
                }, null, getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel), false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        HomeFragmentPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }
}
