/*
 * Connects the credit-verify fragment's fields and click handlers to the views in its inflated
 * layout. bind looks up each of the seven views by resource id, casts it into the fragment's
 * field, and hooks a click listener on the four buttons. unbind clears those fields again.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class V4AlteviaApplyCreditVerifyWangluobanFragment$$ViewBinder<T extends V4AlteviaApplyCreditVerifyWangluobanFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source, with the quoted text as the
        // field description, so a layout missing any of these views fails at bind time instead of
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.et_altevia_apply_credit_verify_account, "field 'etAlteviaApplyCreditVerifyAccount'");
        // castView converts the found View to the type of the target field, here an EditText.
        target.etAccount = finder.castView(view, R.id.et_altevia_apply_credit_verify_account, "field 'etAlteviaApplyCreditVerifyAccount'");
        view = finder.findRequiredView(source, R.id.et_altevia_apply_credit_verify_pwd, "field 'etAlteviaApplyCreditVerifyPwd'");
        target.etPassword = finder.castView(view, R.id.et_altevia_apply_credit_verify_pwd, "field 'etAlteviaApplyCreditVerifyPwd'");
        view = finder.findRequiredView(source, R.id.et_altevia_apply_credit_verify_auth_code, "field 'etAlteviaApplyCreditVerifyAuthCode'");
        target.etAuthCode = finder.castView(view, R.id.et_altevia_apply_credit_verify_auth_code, "field 'etAlteviaApplyCreditVerifyAuthCode'");
        view = finder.findRequiredView(source, R.id.btn_altevia_apply_credit_verify_forget_pwd, "field 'btnAlteviaApplyCreditVerifyForgetPwd' and method 'onClick'");
        target.btnForgetPwd = finder.castView(view, R.id.btn_altevia_apply_credit_verify_forget_pwd, "field 'btnAlteviaApplyCreditVerifyForgetPwd'");
        // All four click listeners call the one target.onClick, which tells the buttons apart by
        // view id. The debouncing listener drops clicks that arrive before it re-enables itself on
        // the main thread, so a double tap on login sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_altevia_apply_credit_verify_no_credit_account, "field 'btnAlteviaApplyCreditVerifyNoCreditAccount' and method 'onClick'");
        target.btnNoCreditAccount = finder.castView(view, R.id.btn_altevia_apply_credit_verify_no_credit_account, "field 'btnAlteviaApplyCreditVerifyNoCreditAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_altevia_apply_credit_verify_credit_login, "field 'btnAlteviaApplyCreditVerifyCreditLogin' and method 'onClick'");
        target.btnCreditLogin = finder.castView(view, R.id.btn_altevia_apply_credit_verify_credit_login, "field 'btnAlteviaApplyCreditVerifyCreditLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_altevia_apply_credit_verify_auth_code, "field 'ibAlteviaApplyCreditVerifyAuthCode' and method 'onClick'");
        target.ibAuthCode = finder.castView(view, R.id.ib_altevia_apply_credit_verify_auth_code, "field 'ibAlteviaApplyCreditVerifyAuthCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the seven view fields are nulled; the click listeners stay on the views and still hold
     * the target until the views themselves are released.
     */
    @Override public void unbind(T target) {
        target.etAccount = null;
        target.etPassword = null;
        target.etAuthCode = null;
        target.btnForgetPwd = null;
        target.btnNoCreditAccount = null;
        target.btnCreditLogin = null;
        target.ibAuthCode = null;
    }
}
