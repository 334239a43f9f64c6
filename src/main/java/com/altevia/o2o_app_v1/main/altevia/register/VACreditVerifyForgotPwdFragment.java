/*
 * Fragment showing the forgot-password form: login name, name, ID card number, two auth-code
 * fields, a next button and an auth-code image button. Like the change-password fragment, it
 * inflates its layout once, reuses the view after detaching it from any old parent, binds the
 * fields and runs the empty setup hooks. A single click handler serves both clickable views. Only
 * the next button has an effect: it asks the host activity to switch to the change-password tab,
 * which replaces this fragment with a new one.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;

/**
 * 搞忘记密码
 */
public class VACreditVerifyForgotPwdFragment extends BaseFragment {

    @Bind(R.id.et_va_credit_verify_forgot_pwd_user_login_name)
    EditText loginNameEdit;

    @Bind(R.id.et_va_credit_verify_forgot_pwd_username)
    EditText usernameEdit;

    @Bind(R.id.et_va_credit_verify_forgot_pwd_idcard_num)
    EditText idCardNumEdit;

    @Bind(R.id.et_va_credit_verify_register_auth_code)
    EditText registerAuthCodeEdit;

    @Bind(R.id.et_va_credit_verify_forgot_pwd_auth_code)
    EditText authCodeEdit;

    @Bind(R.id.btn_va_credit_verify_forgot_pwd_next)
    Button nextButton;

    @Bind(R.id.ib_va_credit_verify_forgot_pwd_auth_code)
    ImageButton authCodeImageButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view must be detached from its previous parent before it is returned, or
        // attaching it to the new container throws.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.va_credit_verify_forgot_pwd_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Bound again on every onCreateView, because onDestroyView clears the fields.
        ButterKnife.bind(this, contentView);

        setupViews();

        return contentView;
    }

    private void setupViews() {
        setupTitleBar();
        setupListeners();
        setupData();
    }

    private void setupTitleBar() {

    }

    private void setupListeners() {

    }

    private void setupData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields when the view is torn down, even if the fragment instance
        // survives.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btn_va_credit_verify_forgot_pwd_next, R.id.ib_va_credit_verify_forgot_pwd_auth_code})
    public void onClick(View view) {
        // Dispatches by view id. For the auth-code image button, control falls to the default
        // branch and nothing happens.
        switch (view.getId()) {
            case R.id.btn_va_credit_verify_forgot_pwd_next: {
                // The cast assumes the host is VACreditVerifyRegisterBaseFragmentActivity.
                // switchTab replaces this fragment only if the host's current tab differs from
                // TAB_CHANGE_PWD.
                if (activity != null) {
                    ((VACreditVerifyRegisterBaseFragmentActivity) activity).switchTab(VACreditVerifyRegisterBaseFragmentActivity.TAB_CHANGE_PWD);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
