/*
 * Hosts the bank verification pages as fragments in a single container and swaps them on request.
 * It starts on the selection page and builds the title bar before the first page is shown. On each
 * switch it sets the bar title and the tips text, then replaces the fragment. Page fragments drive
 * navigation through switchPage, and results from started activities are forwarded to whichever
 * fragment is current.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.base.BaseFragmentActivity;
import com.altevia.o2o_app_v1.entities.VApplyDisplayBankCardEntity;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.io.Serializable;

public class VACreditVerifyQueryBaseFragmentActivity extends BaseFragmentActivity {
    public static final String TAG_FRAGMENT = "tag_va_credit_verify_query_base_fragment_activity";

    /**
     * These are the page codes passed to switchPage and read by showPage.
     */
    public static final int PAGE_BANK_AUTH_CODE = 0;// 银联认证码
    public static final int PAGE_CARD_INFO = 1;// 添加银行卡信息
    public static final int PAGE_CARD_NO = 2;// 银行卡号
    public static final int PAGE_QUESTION = 3;// 问题确认
    public static final int PAGE_SELECT = 4;// 银行选中界面

    /**
     * Starts at 4, the same value as PAGE_SELECT; resetPage sets it again before the first
     * showPage.
     */
    private int currentPage = 4;// 当前页码
    private TitleBarBuilder titleBar = null;// 标题栏
    @Bind(R.id.tv_va_credit_verify_query_base_fragment_title)
    TextView titleText;// 标题文字说明
    /**
     * Holds the fragment last put in the container and is used to forward onActivityResult. A new
     * instance is created on every page change.
     */
    private BaseFragment currentFragment = null;
    /**
     * Held on the activity so that it survives fragment replacement; it is read and written
     * through the accessors.
     */
    private VApplyDisplayBankCardEntity bankCard = null;

    public VApplyDisplayBankCardEntity getBankCard() {
        return bankCard;
    }

    public void setBankCard(VApplyDisplayBankCardEntity bankCard) {
        this.bankCard = bankCard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.va_credit_verify_query_base_fragment_activity);
        ButterKnife.bind(this);// 绑定视图与Activity

        initViews();// 初始化视图
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);// 解绑视图与Activity
    }

    /**
     * Order matters here: showPage uses titleBar and currentPage, so the title bar and the page
     * must be set up before it runs.
     */
    private void initViews() {
        initTitleBar();// 初始化标题栏
        resetPage();// 初始化页码
        initContent();// 初始化内容
        showPage();// 显示页面
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarBuilder(this, R.id.tb_va_credit_verify_query_base_fragment_activity)
                .setTitle(R.string.title_altevia_apply_query_bank_select)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left arrow goes through onBackPressed, so it leaves the screen the
                        // same way as the system back key.
                        onBackPressed();
                    }
                })
                .setRightText(R.string.title_credit_counselor)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right counselor text first asks for confirmation. Confirming opens
                        // the main navigation at the counselor tab and closes this flow.
                        showCancelDialog(true);
                    }
                });
    }

    /**
     * 显示取消申请提示
     *
     * @param toCounselor 是否进入顾问页 true-进入顾问页
     */
    private void showCancelDialog(final boolean toCounselor) {
        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With toCounselor false, confirming only closes this activity.
                        if (toCounselor) {
                            MainNavigationFragmentActivity.startAtTab(VACreditVerifyQueryBaseFragmentActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                },
                null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        // 清空验证码并返回查询页面
        AlteviaBankEntity.INSTANCE.setUnionPayVerCodebase64("");
        // After the stored code is cleared, the query activity is started again and this one
        // finishes, instead of calling super.onBackPressed.
        VACreditVerifyQueryActivity.launch(this,VACreditVerifyQueryActivity.class);
        finish();
    }

    private void resetPage() {
        currentPage = PAGE_SELECT;
    }

    private void initContent() {

    }

    private void showPage() {
        // Every call builds a fresh fragment, so page state is not kept across switches. replace
        // removes whichever fragment was in the container.
        currentFragment = null;

        int titleId;
        int titleTextId;
        switch (currentPage) {
            case PAGE_BANK_AUTH_CODE:
                titleId = R.string.title_altevia_apply_query_bank_auth_code;
                titleTextId = R.string.title_tips_altevia_apply_query_bank_auth_code;
                currentFragment = new VACreditVerifyQueryBankAuthCodeFragment();
                break;
            case PAGE_CARD_INFO:
                titleId = R.string.title_altevia_apply_query_bank_card_info;
                titleTextId = R.string.title_tips_altevia_apply_query_bank_card_info;
                currentFragment = new VACreditVerifyQueryBankCardInfoFragment();
                break;
            case PAGE_CARD_NO:
                titleId = R.string.title_altevia_apply_query_bank_card_no;
                titleTextId = R.string.title_tips_altevia_apply_query_bank_card_no;
                currentFragment = new VACreditVerifyQueryBankCardNoFragment();
                break;
            case PAGE_QUESTION:
                titleId = R.string.title_altevia_apply_query_bank_question;
                titleTextId = R.string.title_tips_altevia_apply_query_bank_question;
                currentFragment = new VACreditVerifyQueryBankQuestionFragment();
                break;
            case PAGE_SELECT:
            // Any unknown page value falls through to the selection page here.
            default:
                titleId = R.string.title_altevia_apply_query_bank_select;
                titleTextId = R.string.title_tips_altevia_apply_query_bank_select;
                currentFragment = new VACreditVerifyQueryBankSelectFragment();
                break;
        }

        titleBar.setTitle(titleId);
        titleText.setText(titleTextId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_va_credit_verify_query_base_fragment_root, currentFragment);
        // commit schedules the transaction rather than running it at once.
        transaction.commit();
    }

    public void switchPage(int page) {
        // Asking for the page already shown does nothing. For example, switchPage(4) on the first
        // page keeps the existing fragment.
        if (currentPage != page) {
            currentPage = page;
            showPage();
        }
    }

    public void finishWithResult(Object data) {
        Intent intent = new Intent(this, VACreditVerifyQueryActivity.class);
        Bundle bundle = new Bundle();
        // data must implement Serializable, or the cast throws ClassCastException; a null passes
        // the cast. The result intent carries it under TAG_FRAGMENT with result code 1010.
        bundle.putSerializable(TAG_FRAGMENT, (Serializable) data);
        intent.putExtras(bundle);
        setResult(1010, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the visible page fragment handle results. Nothing is forwarded when no
        // page has been shown.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
