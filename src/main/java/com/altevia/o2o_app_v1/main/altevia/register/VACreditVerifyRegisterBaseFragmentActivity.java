/*
 * Activity hosting one of four credit-verify forms (register, extra register details, forgot
 * password, change password) in a single container. The form is picked by an int extra and can be
 * changed later by the fragments through switchTab. Startup order matters: the title bar is built
 * before the intent is read and the fragment switched, because switchFragment retitles through
 * titleBarBuilder. The title bar's left arrow returns a null result at once. The counselor button
 * and the back key go through a cancel dialog. Fragments end the flow through finishWithResult,
 * which returns a serializable value under a fixed result code.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.base.BaseFragmentActivity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyCreditVerifyWangluobanFragment;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.io.Serializable;

public class VACreditVerifyRegisterBaseFragmentActivity extends BaseFragmentActivity {

    /**
     * The same key names the incoming extra that selects the tab and the outgoing bundle entry
     * that carries the result.
     */
    public final static String EXTRA_FRAGMENT_TYPE = "tag_va_credit_verify_login_base_fragment_activity";

    // 注册
    public final static int TAB_REGISTER = 0;
    // 注册辅助项
    public final static int TAB_REGISTER_MORE = 1;
    // 忘记密码
    public final static int TAB_FORGOT_PWD = 2;
    // 变更密码
    public final static int TAB_CHANGE_PWD = 3;

    /**
     * Stays TAB_REGISTER when the launching intent has no extra.
     */
    private int tabType = TAB_REGISTER;

    /**
     * Holds the fragment last placed in the container, so activity results can be forwarded to it.
     */
    private BaseFragment currentFragment = null;

    /**
     * Kept after setup so that each switchFragment can change the title to match the form.
     */
    private TitleBarBuilder titleBarBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.va_credit_verify_register_base_fragment_activity);
        ButterKnife.bind(this);

        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void setupViews() {
        setupTitleBar();
        readIntent();
        setupData();
        switchFragment();
    }

    private void setupTitleBar() {
        // 顶部bar
        titleBarBuilder = new TitleBarBuilder(this,
                R.id.tb_va_credit_verify_register_base_fragment_activity)
                .setTitle(R.string.title_altevia_apply).setLeftIcon(R.string.icon_arrow_left).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow returns at once with a null result, without the cancel dialog
                // that back and the counselor button show.
                finishWithResult(null);

            }
        })
        .setRightText(R.string.title_credit_counselor).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog(true);
            }
        });

    }

    private void showCancelDialog(final boolean toCounselor) {
        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 确定
                        if (toCounselor) {
                            // Opening the main navigation before finish() makes the counselor tab
                            // the next screen shown.
                            MainNavigationFragmentActivity.startAtTab(VACreditVerifyRegisterBaseFragmentActivity.this,
                                    R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only ever closes the activity through the dialog.
        showCancelDialog(false);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Any int is accepted here; values outside 0–3 are handled by the default branch of
        // switchFragment.
        tabType = intent.getIntExtra(EXTRA_FRAGMENT_TYPE, TAB_REGISTER);
    }

    private void setupData() {

    }

    private void switchFragment() {
        // 将之前的Fragment移除
        int titleStringRes = R.string.title_altevia_apply_register;
        // A fresh fragment is created on every switch, so input from the previous form is not
        // carried over.
        currentFragment = null;

        switch (tabType) {
            case TAB_REGISTER: {
                titleStringRes = R.string.title_altevia_apply_register;
                currentFragment = new VACreditVerifyRegisterFragment();
                break;
            }
            case TAB_REGISTER_MORE: {
                titleStringRes = R.string.title_altevia_apply_register_more;
                currentFragment = new VACreditVerifyRegisterMoreFragment();
                break;
            }
            case TAB_FORGOT_PWD: {
                titleStringRes = R.string.title_altevia_apply_forgot_pwd;
                currentFragment = new VACreditVerifyForgotPwdFragment();
                break;
            }
            case TAB_CHANGE_PWD: {
                titleStringRes = R.string.title_altevia_apply_change_pwd;
                currentFragment = new VACreditVerifyChangePwdFragment();
                break;
            }
            // Unknown tab values, for example 7, fall back to the register form and its title.
            default: {
                titleStringRes = R.string.title_altevia_apply_register;
                currentFragment = new VACreditVerifyRegisterFragment();
                break;
            }
        }

        // 设置标题
        titleBarBuilder.setTitle(titleStringRes);

        // 添加新的Fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container and adds the new instance.
        ft.replace(R.id.fl_va_credit_verify_register_base_fragment_root, currentFragment);
        // commit() applies the change asynchronously and throws if it is called after the
        // activity's state has been saved.
        ft.commit();
    }

    public void switchTab(int tabType) {
        // Switching to the tab already shown does nothing. For example, with tab 2 shown,
        // switchTab(3) swaps in the change-password form, and a second switchTab(3) is ignored.
        if (this.tabType != tabType) {
            this.tabType = tabType;
            switchFragment();
        }
    }

    public void finishWithResult(Object result) {
        // The intent is not used to start anything; only its extras reach the caller through
        // setResult.
        Intent returnIntent = new Intent(this, V4AlteviaApplyCreditVerifyWangluobanFragment.class);
        Bundle bundle = new Bundle();
        // result must be Serializable or null, or the cast throws ClassCastException. A String
        // such as the change-password fragment's passes, and null is stored as a null entry.
        bundle.putSerializable(EXTRA_FRAGMENT_TYPE, (Serializable) result);
        returnIntent.putExtras(bundle);
        // Result code 1010 is sent even when result is null, so the caller can tell the cases
        // apart only by the extra.
        setResult(1010, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment now in the container, if one has been created.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
