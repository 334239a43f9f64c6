/*
 * Shows the signed-in user's profile page and routes taps on its rows to edit pages or server
 * checks. All data comes from the shared UserInfoEntity.INSTANCE: onCreate binds the views, then
 * initViews adjusts the layout by user type and copies name, mail, phone and portrait onto the
 * screen. The name, mail and portrait rows open edit pages for a result, and the screen copies the
 * profile again only when one returns RESULT_EDIT_SAVED. The credit-grade and introduce rows first
 * call the server; the credit reply is written into the same singleton before the score page
 * opens, and the bank-card reply decides between the introduce page and a dialog.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.MineCounselorBasicInfoEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.mine.user.MineUserIntroduceActivity;
import com.altevia.o2o_app_v1.main.more.MoreItemBusinessLobbyActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

public class MineDataActivity extends BaseActivity {

    /**
     * Result code set on every back exit, through the title-bar arrow or the system back key, so
     * the caller can tell this page was left by going back.
     */
    public static final int RESULT_BACK_CODE = 1011;

    /**
     * Request code for both edit pages; onActivityResult reacts to no other code.
     */
    public static final int REQUEST_EDIT_FIELD = 1001;

    /**
     * Result code an edit page must return for the profile to be redrawn; any other result,
     * including a cancel, leaves the screen as it was.
     */
    public static final int RESULT_EDIT_SAVED = 1002;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and set to null in onDestroy, so
     * they are only usable between those two calls.
     */
    @Bind(R.id.iv_mine_data_activity_portrait)
    SimpleDraweeView portraitImage;

    @Bind(R.id.tv_mine_data_activity_nickname_text)
    TextView nicknameText;

    @Bind(R.id.tv_mine_data_activity_phone_text)
    TextView phoneText;

    @Bind(R.id.tv_mine_data_activity_mail_text)
    TextView mailText;

    @Bind(R.id.rl_mine_data_activity_mine_credit_grade)
    RelativeLayout creditGradeLayout;

    /**
     * Hidden for employee and sales users, whose nickname row is also made not clickable.
     */
    @Bind(R.id.ifv_mine_data_activity_nickname_icon)
    IconFontView nicknameIcon;
    @Bind(R.id.rl_mine_data_activity_nickname)
    RelativeLayout nicknameLayout;

    @Bind(R.id.rl_mine_data_activity_bank_card)
    RelativeLayout bankCardLayout;

    @Bind(R.id.rl_mine_data_activity_introduce)
    RelativeLayout introduceLayout;

    @Bind(R.id.ifv_mine_data_activity_portrait_icon)
    IconFontView portraitIcon;
    @Bind(R.id.rl_mine_data_activity_portrait)
    RelativeLayout portraitLayout;

    @Bind(R.id.tv_mine_data_activity_sale_level_position)
    TextView saleLevelPositionText;

    @Bind(R.id.tv_mine_data_activity_sale_number)
    TextView saleNumberText;

    @Bind(R.id.tv_mine_data_activity_sale_level)
    TextView saleLevelText;

    @Bind(R.id.tv_mine_data_activity_sale_department)
    TextView saleDepartmentText;

    @Bind(R.id.tv_mine_data_activity_sale_store_and_team)
    TextView saleStoreAndTeamText;

    /**
     * Post-information block, filled and shown only for employee and sales users.
     */
    @Bind(R.id.ll_mine_data_activity_postinfo)
    LinearLayout postInfoLayout;

    @Bind(R.id.tv_mine_data_activity_sale_tips)
    TextView saleTipsText;

    @Bind(R.id.tv_mine_data_activity_tips_baseinfo)
    TextView tipsBaseInfoText;

    /**
     * The shared singleton itself, not a copy: reads here see whatever other screens have stored
     * in it, and requestCreditScore writes back into it.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and
        // binding must finish before initViews touches any field.
        setContentView(R.layout.mine_data_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields after the base class teardown; nothing later in this class may
        // use them.
        ButterKnife.unbind(this);
    }

    /**
     * Order matters: the user-type pass hides or fills rows first, then refreshUserInfo writes the
     * fields that every user type shows.
     */
    private void initViews() {
        initTitleBar();
        updateUserTypeViews();
        refreshUserInfo();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_mine_data_titlebar)
                .setTitle(R.string.title_mine_date)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Replaces the default so both back paths set RESULT_BACK_CODE before closing; finish() is
     * called directly rather than the super implementation.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_BACK_CODE);
        finish();
    }

    /**
     * Assumes getUserType() is non-null, since equals is called on it. A customer sees the
     * credit-grade row and an emptied base-info tip; an employee or sales user gets a read-only
     * nickname, loses the bank card, credit and introduce rows, and sees the sales fields. Any
     * other type keeps the layout's defaults.
     */
    private void updateUserTypeViews() {
        if (userInfo.getUserType().equals("customer")) {
            creditGradeLayout.setVisibility(View.VISIBLE);
            tipsBaseInfoText.setText("");
        }
        if (userInfo.getUserType().equals("employee") || userInfo.getUserType().equals("sales")) {
            nicknameIcon.setVisibility(View.INVISIBLE);
            // bind attached a listener, which made this row clickable; turning that off here stops
            // taps on it from reaching onClick.
            nicknameLayout.setClickable(false);

            bankCardLayout.setVisibility(View.GONE);
            creditGradeLayout.setVisibility(View.GONE);
            introduceLayout.setVisibility(View.GONE);

            // Must be non-null for these users, as each getter below is called on it without a
            // check.
            MineCounselorBasicInfoEntity mineCounselorBasicInfoEntity = userInfo.getMineCounselorBasicInfoEntity();

            saleTipsText.setText(mineCounselorBasicInfoEntity.getSaleTips());
            saleDepartmentText.setText(mineCounselorBasicInfoEntity.getSaleDepartment());
            saleNumberText.setText(mineCounselorBasicInfoEntity.getSaleNumber());
            saleLevelText.setText(mineCounselorBasicInfoEntity.getSaleLevel());
            saleLevelPositionText.setText(mineCounselorBasicInfoEntity.getSaleLevelPosition());
            saleStoreAndTeamText.setText(mineCounselorBasicInfoEntity.getSaleStoreAndTeam());

            postInfoLayout.setVisibility(View.VISIBLE);
            saleTipsText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Runs on start and after a saved edit; it rewrites only name, mail, phone and portrait, not
     * the user-type layout or the sales fields.
     */
    private void refreshUserInfo() {
        nicknameText.setText(userInfo.getUserAccountName());
        // The stored address is shown only after CommonUtils.formatEmail has processed it.
        String email = CommonUtils.formatEmail(userInfo.getUserAccountEmail());
        mailText.setText(email);
        phoneText.setText(userInfo.getUserAccountMobile());
        // The stored portrait value is turned into a full file URL by HttpUtil.buildFileUrl and
        // handed to the Fresco view as a Uri, which loads the image.
        portraitImage.setImageURI(Uri.parse(HttpUtil.buildFileUrl(UserInfoEntity.INSTANCE.getUserAccountPortrait())));
    }

    @OnClick({R.id.rl_mine_data_activity_portrait,
            R.id.rl_mine_data_activity_nickname,
            R.id.rl_mine_data_activity_mail,
            R.id.rl_mine_data_activity_bank_card,
            R.id.rl_mine_data_activity_change_password,
            R.id.rl_mine_data_activity_mine_credit_grade,
            R.id.rl_mine_data_activity_introduce})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mine_data_activity_portrait:
                launchEditPage("tag_select_portrait");
                break;
            case R.id.rl_mine_data_activity_nickname:
                launchEditPage("tag_name");
                break;
            case R.id.rl_mine_data_activity_mail:
                launchEditPage("tag_email");
                break;
            case R.id.rl_mine_data_activity_bank_card:
                //银行卡
                launch(this, MineDataBankCardActivity.class);
                break;
            case R.id.rl_mine_data_activity_change_password:
                launch(this, MineDataChangePasswordActivity.class);
                break;
            case R.id.rl_mine_data_activity_mine_credit_grade:
                requestCreditScore();
                break;
            case R.id.rl_mine_data_activity_introduce:
                requestBankCardCheck();
                break;
            default:
                break;
        }
    }

    /**
     * Only "tag_select_portrait" opens the portrait picker; every other non-empty tag opens the
     * shared nickname/phone/mail page. launchWithResult gets the key "tag_intent" and the tag in
     * both cases. An empty or null tag opens nothing.
     */
    private void launchEditPage(String tag) {
        if (!CommonUtils.isEmpty(tag)) {
            if ("tag_select_portrait".equals(tag)) {
                // 选择图片
                launchWithResult(this, "tag_intent", tag, MineDataPortraitActivity.class, REQUEST_EDIT_FIELD);
            } else {
                launchWithResult(this, "tag_intent", tag, MineDataNicknamePhoneMailActivity.class, REQUEST_EDIT_FIELD);
            }
        }
    }

    /**
     * The returned Intent is not read, because refreshUserInfo takes everything from the singleton
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_FIELD:
                if (RESULT_EDIT_SAVED == resultCode) {
                    refreshUserInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the path from the account id, e.g. id 42 gives /altevia/o2o/customers/42/score, then
     * appends the token query from getAppendTokenQ. A valid reply fills the current-order fields
     * of the singleton and opens MineDataCreditScoreActivity; an invalid code opens the same page
     * with the server message under "s_tag_intent" instead.
     */
    private void requestCreditScore() {
        String path = String.format("/altevia/o2o/customers/%s/score", userInfo.getUserAccountId());
        this.mHttpUtil.get(HttpUtil.buildDomainUrl(path) + userInfo.getAppendTokenQ(),new RequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                CommonUtils.log(MoreItemBusinessLobbyActivity.class, responseInfo);
                String code = JsonUtils.getString(responseInfo, "code");
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(responseInfo, "data");
                    String loanMoney = JsonUtils.getString(data, "loanMoney");
                    userInfo.setCurOrderLoanMoney(loanMoney);
                    String handlingRate = JsonUtils.getString(data, "handlingRate");
                    userInfo.setCurOrderHandlingRate(handlingRate);
                    String displayHandlingRate = JsonUtils.getString(data, "displayHandlingRate");
                    // Only the exact string "true" turns the flag on; "false", "TRUE" or a missing
                    // value all give false.
                    userInfo.setCurOrderHandlingRateNeedShow("true".equals(displayHandlingRate));
                    String customerScore = JsonUtils.getString(data, "customerScore");
                    userInfo.setCurOrderCustomerScore(customerScore);
                    String percent = JsonUtils.getString(data, "percent");
                    userInfo.setCurCustomerScoreBeatPercent(percent);
                    // All five values are stored before this launch, so they are in place before
                    // the next activity's code runs.
                    MineDataCreditScoreActivity.launch(MineDataActivity.this, MineDataCreditScoreActivity.class);
                } else {
                    String message = JsonUtils.getString(responseInfo, "message");
                    MineDataCreditScoreActivity.launchWithData(MineDataActivity.this, "s_tag_intent",message, MineDataCreditScoreActivity.class);
                }

            }

            @Override
            public void onError(String error) {
                // Transport failures only show a toast; no page opens.
                TooltipUtils.showShortToast(MineDataActivity.this, error);
            }
        });
    }

    /**
     * Same URL pattern as the credit request, e.g. id 42 gives
     * /altevia/o2o/accounts/42/bankCard/checking. An empty data field in a valid reply opens the
     * introduce page directly; otherwise a dialog shows the server's tips and its confirm button
     * opens the bank card page.
     */
    private void requestBankCardCheck() {
        String path = String.format("/altevia/o2o/accounts/%s/bankCard/checking", userInfo.getUserAccountId());
        this.mHttpUtil.get(HttpUtil.buildDomainUrl(path) + userInfo.getAppendTokenQ(),new RequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                String code = JsonUtils.getString(responseInfo, "code");
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(responseInfo, "data");
                    if (CommonUtils.isEmpty(data)) {
                        MineUserIntroduceActivity.launch(MineDataActivity.this, MineUserIntroduceActivity.class);
                    } else {
                        String tips = JsonUtils.getString(data, "tips");
                        String btnMsg = JsonUtils.getString(data, "btnMsg");
                        // Falls back to the local button label when the server sends no btnMsg, so
                        // the dialog always has confirm text.
                        String buttonText = CommonUtils.isEmpty(btnMsg) ? getString(R.string.dialog_btn_goto_bind_bankcard) : btnMsg;
                        TooltipUtils.showDialog(MineDataActivity.this, null, tips, new DialogInterface.OnClickListener() {//点击确定之后。
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BaseActivity.launch(MineDataActivity.this, MineDataBankCardActivity.class);
                            }
                        }, null, buttonText, null, false, false);
                    }
                } else {
                    // An invalid code shows the server's message as a toast and opens nothing.
                    TooltipUtils.showShortToast(MineDataActivity.this, (JsonUtils.getString(responseInfo, "message")));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(MineDataActivity.this, error);
            }
        });
    }
}
