/*
 * Fragment showing the change-password form: new password, its confirmation, phone and auth code,
 * plus a confirm button. onCreateView inflates the layout once, reuses it on later calls, binds
 * the fields and runs the empty setup hooks. onDestroyView and onDestroy both unbind. On confirm,
 * a fixed string is handed to the hosting activity, which sets it as the result and closes.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;

/**
 * 变更密码
 */
public class VACreditVerifyChangePwdFragment extends BaseFragment {

    @Bind(R.id.et_va_credit_verify_change_pwd_new_pwd)
    EditText newPwdEdit;

    @Bind(R.id.et_va_credit_verify_change_pwd_new_pwd_confirm)
    EditText newPwdConfirmEdit;

    @Bind(R.id.et_va_credit_verify_change_pwd_phone)
    EditText phoneEdit;

    @Bind(R.id.et_va_credit_verify_change_pwd_auth_code)
    EditText authCodeEdit;

    @Bind(R.id.btn_va_credit_verify_change_pwd_confirm)
    Button confirmButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView lives in BaseFragment and survives view recreation. A reused view may still
        // sit in its old container, and adding a view that already has a parent throws, so it is
        // detached first.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.va_credit_verify_change_pwd_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding runs on every onCreateView, including for a reused view, because onDestroyView
        // clears the fields.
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
        // Unbinding here nulls the view fields whenever the view is torn down, even if the
        // fragment itself is kept.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_va_credit_verify_change_pwd_confirm)
    public void onClick() {
        // activity is null while the fragment is detached, and then the tap is ignored. The cast
        // assumes the host is VACreditVerifyRegisterBaseFragmentActivity; any other host throws
        // ClassCastException.
        if (activity != null) {
            ((VACreditVerifyRegisterBaseFragmentActivity) activity).finishWithResult("我是征信帐号");
        }
    }
}
