/*
 * Shows the customer's "mine" tab: a profile header, a credit-order section and a marketing
 * section. onCreateView inflates or reuses contentView, binds the views, then loadMineData posts
 * to the server and copies the response into the shared UserInfoEntity singleton and into four
 * string fields, after which updateView chooses which section layouts are visible from the order
 * and marketing status strings. Taps open other screens, re-fetch order details through
 * applyCredit, or apply for marketing, either directly or after a dialog that offers to bind an
 * introducer first. onActivityResult refreshes the screen when the data screen or the introducer
 * screen returns.
 */
package com.altevia.o2o_app_v1.main.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.V4OrderDetailEntity;
import com.altevia.o2o_app_v1.entities.AlteviaMobileEntity;
import com.altevia.o2o_app_v1.main.OnTabItemClickListener;
import com.altevia.o2o_app_v1.main.mine.data.MineDataActivity;
import com.altevia.o2o_app_v1.main.mine.data.MineDataNicknamePhoneMailActivity;
import com.altevia.o2o_app_v1.main.mine.user.MineUserClientDetailsActivity;
import com.altevia.o2o_app_v1.main.mine.user.MineUserIntroduceActivity;
import com.altevia.o2o_app_v1.main.mine.user.MineUserMarketingRewardActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.WeakHashMap;

import junit.framework.Assert;

/**
 * 主页->我-客户
 */
public class MineUserFragment extends BaseFragment implements OnTabItemClickListener {

    /**
     * Both request codes are matched in onActivityResult, so they must stay distinct from each
     * other and from any other code this fragment's host uses.
     */
    public static final int REQUEST_CODE_MINE_DATA = 1010;
    public static final int REQUEST_CODE_BIND_INTRODUCER = 1020;

    /**
     * A reference to the singleton, not a copy: every setter called here changes what other
     * screens reading UserInfoEntity.INSTANCE see.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Stays false until a successful loadMineData finds "hasIntroducer" equal to "true"; it
     * decides whether the marketing apply button goes straight to applyMarketing or shows the
     * introducer dialog first.
     */
    private boolean hasIntroducer = false;

    /**
     * These fields are filled by the view binder and are null before ButterKnife.bind and after
     * unbind.
     */
    @Bind(R.id.iv_main_mine_fragment_head_portrait)
    SimpleDraweeView headPortrait;
    @Bind(R.id.tv_main_mine_fragment_head_name)
    TextView headName;
    @Bind(R.id.tv_main_mine_fragment_head_phone_name)
    TextView headPhoneName;
    @Bind(R.id.tv_main_mine_fragment_head_phone_number)
    TextView headPhoneNumber;
    @Bind(R.id.tv_main_mine_fragment_head_icon)
    IconFontView headIcon;
    @Bind(R.id.rl_main_mine_fragment_head)
    RelativeLayout headLayout;

    @Bind(R.id.tv_main_mine_fragment_credit_apply_text)
    TextView creditApplyText;
    @Bind(R.id.btn_main_mine_fragment_credit_apply_text)
    Button creditApplyButton;
    @Bind(R.id.ll_main_mine_fragment_credit)
    LinearLayout creditLayout;
    @Bind(R.id.tv_main_mine_fragment_credit_text)
    TextView creditText;
    @Bind(R.id.rl_main_mine_fragment_credit)
    RelativeLayout creditContainer;
    @Bind(R.id.tv_main_mine_fragment_credit_repayment_date_date)
    TextView repaymentDateText;
    @Bind(R.id.tv_main_mine_fragment_credit_repayment_money_text)
    TextView repaymentMoneyLabel;
    @Bind(R.id.tv_main_mine_fragment_credit_repayment_money_money)
    TextView repaymentMoneyValue;
    @Bind(R.id.tv_main_mine_fragment_credit_repayment_amount_text)
    TextView repaymentAmountLabel;
    @Bind(R.id.tv_main_mine_fragment_credit_repayment_amount_amount)
    TextView repaymentAmountValue;
    @Bind(R.id.ll_main_mine_fragment_credit_detail)
    LinearLayout creditDetailLayout;

    @Bind(R.id.btn_main_mine_fragment_marketing_apply_text)
    Button marketingApplyButton;
    @Bind(R.id.ll_main_mine_fragment_marketing)
    LinearLayout marketingLayout;
    @Bind(R.id.btn_main_mine_fragment_marketing_introduce)
    Button marketingIntroduceButton;
    @Bind(R.id.tv_main_mine_fragment_marketing_reward_money)
    TextView marketingRewardMoney;
    @Bind(R.id.ll_main_mine_fragment_marketing_reward)
    LinearLayout marketingRewardLayout;
    @Bind(R.id.tv_main_mine_fragment_marketing_client_client)
    TextView marketingClientCount;
    @Bind(R.id.ll_main_mine_fragment_marketing_client)
    LinearLayout marketingClientLayout;
    @Bind(R.id.ll_main_mine_fragment_marketing_detail)
    LinearLayout marketingDetailLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // contentView outlives its view hierarchy; when reused it is detached from its previous
        // parent first, because Android refuses to add a view that already has a parent to the new
        // container.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_mine_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding runs on every call, since onDestroyView unbinds and leaves the fields null.
        ButterKnife.bind(this, contentView);
        // Each view creation starts a fresh network load, so returning to this tab refetches the
        // data.
        initViews();

        return contentView;
    }

    private void initViews() {
        initTitleBar();
        initData();
    }


    private void initTitleBar() {
        new TitleBarBuilder(contentView, R.id.tb_main_mine_fragment_titlebar).setTitle(R.string.main_navigation_mine_str);
    }

    private void initData() {
        loadMineData();
    }

    /**
     * Reads only from userInfo and from creditMessage, repayDay, repayAmount and repayMonth, so it
     * shows whatever the last successful loadMineData stored; it must run only while the views are
     * bound.
     */
    private void updateView() {
        headName.setText(userInfo.getUserAccountName());
        headPhoneNumber.setText(userInfo.getUserAccountMobile());
        // The stored portrait value is turned into a full URL by HttpUtil.buildFileUrl before
        // Fresco loads it.
        headPortrait.setImageURI(Uri.parse(HttpUtil.buildFileUrl(userInfo.getUserAccountPortrait())));

        // A null or empty order status skips the credit switch and leaves the credit views as the
        // layout or an earlier call left them.
        if (!CommonUtils.isEmpty(userInfo.getCurOrderStatus())) {
            switch (userInfo.getCurOrderStatus()) {
                // These four statuses show the message with no apply button and hide the repayment
                // detail.
                case "-3":
                case "-2":
                case "-1":
                case "3":
                    creditApplyButton.setVisibility(View.GONE);
                    creditDetailLayout.setVisibility(View.GONE);
                    creditLayout.setVisibility(View.VISIBLE);
                    creditApplyText.setText(creditMessage);
                    break;
                // These three statuses show the button, and only its label differs: "0" gets the
                // go label, while "1" or "2" gets the continue label.
                case "0":
                case "1":
                case "2":
                    creditDetailLayout.setVisibility(View.GONE);
                    creditLayout.setVisibility(View.VISIBLE);

                    creditApplyButton.setVisibility(View.VISIBLE);

                    creditApplyText.setText(creditMessage);

                    creditApplyButton.setText("0".equals(userInfo.getCurOrderStatus()) ? getString(R.string.altevia_apply_result_apply_confirm_go) : getString(R.string.altevia_apply_result_apply_confirm_continue));
                    break;
                // Only this status shows the repayment detail. The amount gets a 元 suffix only
                // when VerifyUtils.isNumber accepts it, so "1200" becomes "1200元" while other text
                // is shown unchanged; the month count always gets 期, so an empty value shows as
                // "期".
                case "4":
                    creditLayout.setVisibility(View.GONE);
                    creditDetailLayout.setVisibility(View.VISIBLE);

                    repaymentDateText.setText(repayDay);
                    repaymentMoneyValue.setText(VerifyUtils.isNumber(repayAmount) ? String.format("%s元", repayAmount) : repayAmount);
                    repaymentAmountValue.setText(String.format("%s期", repayMonth));
                    break;
                // Any other non-empty status falls here and is shown like the first group: message
                // visible, button and detail hidden.
                default:
                    creditDetailLayout.setVisibility(View.GONE);
                    creditLayout.setVisibility(View.VISIBLE);
                    creditApplyButton.setVisibility(View.GONE);
                    creditApplyText.setText(creditMessage);
                    break;
            }
        }


        // Only "0" and "1" change the marketing views; any other non-empty value leaves their
        // visibility untouched.
        if (!CommonUtils.isEmpty(userInfo.getMyMarketingStatus())) {
            switch (userInfo.getMyMarketingStatus()) {
                case "0":
                    marketingDetailLayout.setVisibility(View.GONE);
                    marketingLayout.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    marketingDetailLayout.setVisibility(View.VISIBLE);
                    marketingLayout.setVisibility(View.GONE);

                    // The reward follows the same rule as the repayment amount: 元 is appended only
                    // to numeric text.
                    marketingRewardMoney.setText(VerifyUtils.isNumber(userInfo.getMyMarketingReward()) ? String.format("%s元", userInfo.getMyMarketingReward()) : userInfo.getMyMarketingReward());
                    // The client count is read from userInfo at draw time and always gets a 人
                    // suffix, even when empty.
                    marketingClientCount.setText(String.format("%s人", userInfo.getMyCustomerNormal()));

                    break;
                default:
                    break;
            }

        }

    }


    @Override
    public void onTabReselected() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        // Unbinding here nulls every bound field, so updateView must not run until onCreateView
        // binds the reused contentView again.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * One handler serves all seven ids; the view binder wires each of these views to it through a
     * debouncing listener.
     */
    @OnClick({R.id.rl_main_mine_fragment_head, R.id.btn_main_mine_fragment_credit_apply_text, R.id.rl_main_mine_fragment_credit, R.id.btn_main_mine_fragment_marketing_apply_text, R.id.btn_main_mine_fragment_marketing_introduce, R.id.ll_main_mine_fragment_marketing_reward, R.id.ll_main_mine_fragment_marketing_client})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_main_mine_fragment_head:
                // 跳转数据
                MineDataActivity.launchWithResult(activity, null, null, MineDataActivity.class, REQUEST_CODE_MINE_DATA);
                break;
            // Tapping the credit container or its button does the same thing: fetch the current
            // order details and let the singleton pick the next screen.
            case R.id.rl_main_mine_fragment_credit:
            case R.id.btn_main_mine_fragment_credit_apply_text:
                applyCredit();
                break;
            case R.id.btn_main_mine_fragment_marketing_apply_text:
                // 推荐码申请
                if (hasIntroducer) {
                    applyMarketing();
                } else {
                    showBindIntroducerDialog();
                }
                break;
            case R.id.btn_main_mine_fragment_marketing_introduce:
                // 推荐制度
                MineUserIntroduceActivity.launch(activity, MineUserIntroduceActivity.class);
                break;
            case R.id.ll_main_mine_fragment_marketing_reward:
                // 营销金详情
                MineUserMarketingRewardActivity.launch(activity, MineUserMarketingRewardActivity.class);
                break;
            case R.id.ll_main_mine_fragment_marketing_client:
                // 客户详情
                MineUserClientDetailsActivity.launch(activity, MineUserClientDetailsActivity.class);
                break;
        }

    }

    private void showBindIntroducerDialog() {
        // The first listener opens the introducer screen, whose result returns under
        // REQUEST_CODE_BIND_INTRODUCER; the second skips binding and applies immediately. The last
        // two arguments are the labels of those two choices.
        TooltipUtils.showDialog(activity, "", getString(R.string.title_tips_has_no_introducer), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 前往绑定邀请人
                MineDataNicknamePhoneMailActivity.launchWithResult(activity, "tag_intent", "tag_introducer", MineDataNicknamePhoneMailActivity.class, REQUEST_CODE_BIND_INTRODUCER);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳过, 继续申请
                applyMarketing();
            }
        }, this.getString(R.string.title_tips_bind_immediately), this.getString(R.string.title_tips_skip_this_step));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_MINE_DATA:
                // Only result code 1011 redraws, and it redraws from userInfo without a network
                // call; any other result leaves the screen as it is.
                if (resultCode == 1011) {
                    updateView();
                }
                break;
            case REQUEST_CODE_BIND_INTRODUCER:
                // Set for any result code; loadMineData then reloads and, on success, replaces it
                // with the server's "hasIntroducer" value.
                hasIntroducer = true;
                loadMineData();
                break;
        }

    }

    /**
     * Posts to the order-details endpoint for the current account, stores the parsed order and
     * related figures in the singleton, then hands navigation to
     * userInfo.launchOtherActivityByOrderStatus with the server message.
     */
    private void applyCredit() {
        // This local shadows the field but holds the same singleton, so the two are
        // interchangeable here.
        UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

        String url = String.format("/altevia/o2o/customers/%s/order/details", userInfo.getUserAccountId());
        httpUtil.postEmpty(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(), false, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                CommonUtils.log(MineUserFragment.class, response);

                String code = JsonUtils.getString(response, "code");
                // Stays empty when data is empty, so launchOtherActivityByOrderStatus receives ""
                // in that case.
                String message = "";
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(response, "data");
                    // An empty data clears the current order on the singleton before navigation.
                    if (CommonUtils.isEmpty(data)) {
                        userInfo.setCurV4OrderDetailEntity(null);
                    } else {
                        // 订单信息
                        V4OrderDetailEntity orderDetail = JsonUtils.parseObject(data, V4OrderDetailEntity.class);
                        // junit's assertTrue throws AssertionFailedError if the order could not be
                        // parsed, ending the callback before anything else is stored.
                        Assert.assertTrue(orderDetail != null);

                        // This flag is read from data, while the step override below reads its
                        // flag from the top-level response.
                        String needCardMobile = JsonUtils.getString(data, "isNeedVerifyCreditCard");
                        AlteviaMobileEntity.INSTANCE.setIsNeedVerifyMobileAuth("true".equals(needCardMobile));

                        // Step "400" becomes "500" only when the top-level isNeedFollowApplyStep
                        // is exactly "true"; with the flag missing or "false" it stays "400", and
                        // any other step is never changed.
                        if ("400".equals(orderDetail.getOrderApplyStep())) {
                            if ("true".equals(JsonUtils.getString(response, "isNeedFollowApplyStep"))) {
                                orderDetail.setOrderApplyStep("500");
                            }
                        }
                        userInfo.setCurV4OrderDetailEntity(orderDetail);

                        // 顾问信息
                        String mCounsel = JsonUtils.getString(data, "sale");
                        // The counselor is replaced only when "sale" is present; otherwise the one
                        // stored earlier is kept.
                        if (!CommonUtils.isEmpty(mCounsel)) {
                            MineCounselorEntity mineCounselorEntity = JsonUtils.parseObject(mCounsel, MineCounselorEntity.class);
                            userInfo.setMineCounselorEntity(mineCounselorEntity);
                        }

                        // The status comes from the singleton, set by the last loadMineData, not
                        // from this response.
                        String orderStatus = userInfo.getCurOrderStatus();
                        // Loan money, handling rate, score and beat percent are copied only for
                        // statuses "2", "3" and "4"; for any other status the values stored
                        // earlier are kept.
                        switch (orderStatus) {
                            case "2":
                            case "3":
                            case "4":
                                String loanMoney = JsonUtils.getString(data, "loanMoney");
                                userInfo.setCurOrderLoanMoney(loanMoney);
                                String handlingRate = JsonUtils.getString(data, "handlingRate");
                                userInfo.setCurOrderHandlingRate(handlingRate);
                                String needHandlingRate = JsonUtils.getString(data, "displayHandlingRate");
                                userInfo.setCurOrderHandlingRateNeedShow("true".equals(needHandlingRate));
                                String customerScore = JsonUtils.getString(data, "customerScore");
                                userInfo.setCurOrderCustomerScore(customerScore);
                                String percent = JsonUtils.getString(data, "percent");
                                userInfo.setCurCustomerScoreBeatPercent(percent);
                                break;
                        }

                        // The message is taken only when data was non-empty.
                        message = JsonUtils.getString(response, "message");
                    }

                    userInfo.launchOtherActivityByOrderStatus(activity, message);
                } else {
                    // A response code that valideResCode rejects is passed with its message to the
                    // singleton's error handling, which decides what to show or open.
                    userInfo.launchOtherActivityByErrorStatus(activity, code, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Network failures only show a toast; nothing on the singleton changes.
                TooltipUtils.showShortToast(activity, errorMsg);
            }
        });
    }

    /**
     * Written only by loadMineData and read by updateView; they stay empty until the first
     * successful load.
     */
    private String creditMessage = "";
    private String repayDay = "";
    private String repayAmount = "";
    private String repayMonth = "";

    /**
     * Fetches the account's "mine" data and copies it into userInfo and the fields above, then
     * redraws; the status, message, customers_size, hasIntroducer and repay values sit at the top
     * level of the response, while the profile, marketing status and reward sit inside data.
     */
    private void loadMineData() {
        String url = String.format("/altevia/o2o/accounts/%s/mine/customer", userInfo.getUserAccountId());
        httpUtil.postEmpty(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(), false, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                if (userInfo.valideResCode(code)) {
                    String orderStatus = JsonUtils.getString(response, "orderStatus");
                    userInfo.setCurOrderStatus(orderStatus);


                    String data = JsonUtils.getString(response, "data");

                    String name = JsonUtils.getString(data, "name");
                    String phone = JsonUtils.getString(data, "mobile");
                    String email = JsonUtils.getString(data, "email");
                    String headUrl = JsonUtils.getString(data, "headUrl");
                    userInfo.setUserAccountName(name);
                    userInfo.setUserAccountMobile(phone);
                    userInfo.setUserAccountEmail(email);
                    userInfo.setUserAccountPortrait(headUrl);

                    String marketingStatus = JsonUtils.getString(data, "marketingStatus");
                    userInfo.setMyMarketingStatus(marketingStatus);
                    // The client count comes from the top-level response, not from data.
                    String customerNormal = JsonUtils.getString(response, "customers_size");
                    userInfo.setMyCustomerNormal(customerNormal);

                    String reward = JsonUtils.getString(data, "reward");
                    userInfo.setMyMarketingReward(reward);

                    creditMessage = JsonUtils.getString(response, "message");
                    String hasIntroducerValue = JsonUtils.getString(response, "hasIntroducer");
                    // Any value other than the exact string "true", including a missing one,
                    // counts as having no introducer.
                    hasIntroducer = "true".equals(hasIntroducerValue);
                    repayDay = JsonUtils.getString(response, "repay_day");
                    repayAmount = JsonUtils.getString(response, "repay_amount");
                    repayMonth = JsonUtils.getString(response, "repay_month");


                    // Redraws only after every field and setter above has been updated, so
                    // updateView never mixes old and new values.
                    updateView();
                } else {
                    userInfo.launchOtherActivityByErrorStatus(activity, code, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                TooltipUtils.showShortToast(activity, errorMsg);
            }
        });
    }

    /**
     * Sends a PUT with an empty parameter map; on success it marks the marketing status "1"
     * locally and redraws, so the detail section appears without another load.
     */
    private void applyMarketing() {
        WeakHashMap<String, String> params = new WeakHashMap<>();

        String url = String.format("/altevia/o2o/accounts/%s/marketing", userInfo.getUserAccountId());
        httpUtil.putJson(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String code = JsonUtils.getString(response, "code");
                if (userInfo.valideResCode(code)) {
                    // The reward and client count shown by updateView still come from the last
                    // loadMineData.
                    userInfo.setMyMarketingStatus("1");
                    updateView();
                } else {
                    userInfo.launchOtherActivityByErrorStatus(activity, code, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                TooltipUtils.showShortToast(activity, errorMsg);
            }
        });
    }

}
