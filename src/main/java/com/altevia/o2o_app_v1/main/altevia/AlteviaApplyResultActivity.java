/*
 * Shows the current order's loan limit and handling rate, read from the shared UserInfoEntity
 * instance, and lets the user confirm the application or go to credit rating. onCreate inflates
 * the layout, binds the views, then fills them. The confirm button posts to the order's submitting
 * endpoint: on a valid code it stores the returned counselor and opens the counselor distribution
 * screen, otherwise UserInfoEntity routes by the error code. Back, the left title icon and the
 * right title text all go through a cancel dialog before the screen closes.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.WeakHashMap;

public class AlteviaApplyResultActivity extends BaseActivity {
    @Bind(R.id.tv_altevia_apply_result_max_limit)
    TextView maxLimitText;
    @Bind(R.id.tv_altevia_apply_result_handling_rate)
    TextView handlingRateText;
    /**
     * Row holding the handling rate; showOrderInfo hides it when the order says the rate need not
     * be shown.
     */
    @Bind(R.id.ll_altevia_apply_result_handling_rate_root)
    LinearLayout handlingRateRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_result_activity);
        // Must follow setContentView, because the binder finds views in the inflated layout;
        // setupViews must follow bind, because it writes to the bound fields.
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void setupViews() {
        // The title bar is set up first; showOrderInfo then fills the bound views from
        // UserInfoEntity.
        setupTitleBar();
        showOrderInfo();
        noOp();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_result_titlebar)
                .setTitle(R.string.title_altevia_show_result)
                .setLeftIcon(R.string.icon_arrow_left).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left icon: on confirm the screen just closes.
                showCancelDialog(false);
            }
        })
                .setRightText(R.string.title_credit_counselor)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Right text: on confirm the main navigation opens at the counselor tab,
                        // then this screen closes.
                        showCancelDialog(true);
                    }
                });
    }

    /**
     * Only the confirm listener acts, and it always ends with finish(); null is passed as the
     * second listener.
     */
    private void showCancelDialog(final boolean goCounselor) {
        TooltipUtils.showDialog(
                this,
                getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(goCounselor){
                            MainNavigationFragmentActivity.startAtTab(AlteviaApplyResultActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                },
                null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel)
        );
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the user has to confirm in the dialog.
        showCancelDialog(false);
    }

    private void showOrderInfo() {
        //maxLimit
        String maxLimit = UserInfoEntity.INSTANCE.getCurOrderLoanMoney();
        maxLimitText.setText(CommonUtils.formatMoney(maxLimit));
        //handlingRate
        handlingRateText.setText(String.format("%s%%", UserInfoEntity.INSTANCE.getCurOrderHandlingRate()));
        // True shows the rate row and false removes it from the layout (GONE, not INVISIBLE), so
        // it takes no space.
        handlingRateRoot.setVisibility(UserInfoEntity.INSTANCE
                .getCurOrderHandlingRateNeedShow()
                ? View.VISIBLE
                : View.GONE);
    }

    private void noOp() {
    }

    private void submitApplyAndGoCounselor() {
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

        // The map stays empty, so the request carries no body fields; the order id travels in the
        // path.
        WeakHashMap params = new WeakHashMap<>();

        //submit 异步
        String url = String.format("/altevia/o2o/orders/%s/submitting", userInfo.getCurOrderId());
        mHttpUtil.postJson(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(),
                params,
                new RequestListener() {
                    @Override
                    public void onSuccess(String data) {
                        String code = JsonUtils.getString(data, "code");
                        // valideResCode decides whether the code counts as success; only then is
                        // the "data" object parsed.
                        if (userInfo.valideResCode(code)) {
                            //service success
                            String entityString = JsonUtils.getString(data, "data");
                            MineCounselorEntity mineCounselorEntity = JsonUtils.parseObject(entityString, MineCounselorEntity.class);
                            // Stored on the shared UserInfoEntity before the launch, so the next
                            // screen can read the counselor from there.
                            userInfo.setMineCounselorEntity(mineCounselorEntity);

                            //直接跳转分配顾问
                            launch(AlteviaApplyResultActivity.this, AlteviaApplyDistributionCounselorActivity.class);
                            // Finishing keeps this screen out of the back stack once the order is
                            // submitted.
                            finish();
                        } else {
                            //ERROR or TOKEN
                            String errorMsg = JsonUtils.getString(data, "message");
                            // Any code that is not accepted, including token problems, is passed
                            // with the server message so UserInfoEntity can choose the next
                            // screen.
                            userInfo.launchOtherActivityByErrorStatus(
                                    AlteviaApplyResultActivity.this,
                                    code,
                                    errorMsg);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        // On transport failure the message is shown as a toast and the user stays
                        // on this screen and can retry.
                        TooltipUtils.showShortToast(AlteviaApplyResultActivity.this, s);
                    }
                }
        );
    }

    private void launchDistributionCounselor() {
        launch(this, AlteviaApplyDistributionCounselorActivity.class);
        finish();
    }

    @OnClick({R.id.btn_altevia_apply_result_apply_confirm, R.id.btn_altevia_apply_result_altevia_rating})
    public void onClick(View view) {
        // One handler serves both bound buttons; an id that matches no case does nothing.
        switch (view.getId()) {
            case R.id.btn_altevia_apply_result_apply_confirm:
                submitApplyAndGoCounselor();
                break;
            case R.id.btn_altevia_apply_result_altevia_rating:
                // The rating path skips submission entirely and closes this screen.
                launch(this, AlteviaApplyCreditScoreActivity.class);
                finish();
                break;
        }
    }
}
