/*
 * Connects the phone-verification activity to its inflated layout through Butter Knife. bind looks
 * up each required view by resource id in source, casts it to the type of the matching target
 * field and stores it there. It also gives four of those views a debouncing click listener that
 * forwards to target.onClick. unbind nulls the same thirteen fields. Lookups run in declaration
 * order, so a missing view stops binding at that field and leaves the later fields unset.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * Accepts the activity or any subclass as target and writes the activity's package-private fields
 * directly, which only works because the binder sits in the same package.
 */
public class AlteviaApplyPhoneVerifyActivity$$ViewBinder<T extends AlteviaApplyPhoneVerifyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_altevia_apply_phone_verify_account, "field 'etAlteviaApplyPhoneVerifyAccount'");
        target.accountInput = (EditText) finder.castView(view, R.id.et_altevia_apply_phone_verify_account, "field 'etAlteviaApplyPhoneVerifyAccount'");
        view = (View) finder.findRequiredView(source, R.id.et_altevia_apply_phone_verify_pwd, "field 'etAlteviaApplyPhoneVerifyPwd'");
        target.pwdInput = (EditText) finder.castView(view, R.id.et_altevia_apply_phone_verify_pwd, "field 'etAlteviaApplyPhoneVerifyPwd'");
        view = (View) finder.findRequiredView(source, R.id.et_altevia_apply_phone_verify_sms_auth_code, "field 'etAlteviaApplyPhoneVerifySmsAuthCode'");
        target.smsAuthCodeInput = (EditText) finder.castView(view, R.id.et_altevia_apply_phone_verify_sms_auth_code, "field 'etAlteviaApplyPhoneVerifySmsAuthCode'");
        view = (View) finder.findRequiredView(source, R.id.et_altevia_apply_phone_verify_auth_code, "field 'etAlteviaApplyPhoneVerifyAuthCode'");
        target.authCodeInput = (EditText) finder.castView(view, R.id.et_altevia_apply_phone_verify_auth_code, "field 'etAlteviaApplyPhoneVerifyAuthCode'");
        view = (View) finder.findRequiredView(source, R.id.ib_altevia_apply_phone_verify_auth_code, "field 'ibAlteviaApplyPhoneVerifyAuthCode' and method 'onClick'");
        target.authCodeButton = (ImageButton) finder.castView(view, R.id.ib_altevia_apply_phone_verify_auth_code, "field 'ibAlteviaApplyPhoneVerifyAuthCode'");
        // DebouncingOnClickListener drops further clicks until the main thread has processed the
        // current one, so a quick double tap on the image button sends only one init request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_altevia_apply_phone_verify_root_fuwumima, "field 'llAlteviaApplyPhoneVerifyRootFuwumima'");
        target.pwdLayout = (LinearLayout) finder.castView(view, R.id.ll_altevia_apply_phone_verify_root_fuwumima, "field 'llAlteviaApplyPhoneVerifyRootFuwumima'");
        view = (View) finder.findRequiredView(source, R.id.ll_altevia_apply_phone_verify_root_yanzhengma, "field 'llAlteviaApplyPhoneVerifyRootYanzhengma'");
        target.authCodeLayout = (LinearLayout) finder.castView(view, R.id.ll_altevia_apply_phone_verify_root_yanzhengma, "field 'llAlteviaApplyPhoneVerifyRootYanzhengma'");
        view = (View) finder.findRequiredView(source, R.id.ll_altevia_apply_phone_verify_root_duanxinyanzhengma, "field 'llAlteviaApplyPhoneVerifyRootDuanxinyanzhengma'");
        target.smsAuthCodeLayout = (LinearLayout) finder.castView(view, R.id.ll_altevia_apply_phone_verify_root_duanxinyanzhengma, "field 'llAlteviaApplyPhoneVerifyRootDuanxinyanzhengma'");
        view = (View) finder.findRequiredView(source, R.id.ll_altevia_apply_phone_verify_root_chaxunma, "field 'llAlteviaApplyPhoneVerifyRootChaxunma'");
        target.queryCodeLayout = (LinearLayout) finder.castView(view, R.id.ll_altevia_apply_phone_verify_root_chaxunma, "field 'llAlteviaApplyPhoneVerifyRootChaxunma'");
        view = (View) finder.findRequiredView(source, R.id.et_altevia_apply_phone_verify_auth_code_chaxunma, "field 'etAlteviaApplyPhoneVerifyAuthCodeChaxunma'");
        target.queryCodeInput = (EditText) finder.castView(view, R.id.et_altevia_apply_phone_verify_auth_code_chaxunma, "field 'etAlteviaApplyPhoneVerifyAuthCodeChaxunma'");
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_phone_verify_forgot_pwd, "field 'btnAlteviaApplyPhoneVerifyForgotPwd' and method 'onClick'");
        target.forgotPwdButton = (Button) finder.castView(view, R.id.btn_altevia_apply_phone_verify_forgot_pwd, "field 'btnAlteviaApplyPhoneVerifyForgotPwd'");
        // The forgot-password button uses the same forwarding; the activity's onClick switches on
        // the view id to tell the four click sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_phone_verify_phone_next_step, "field 'btnAlteviaApplyPhoneVerifyCreditNextStep' and method 'onClick'");
        target.nextStepButton = (Button) finder.castView(view, R.id.btn_altevia_apply_phone_verify_phone_next_step, "field 'btnAlteviaApplyPhoneVerifyCreditNextStep'");
        // Debouncing matters most here, since each accepted tap on the next-step button can start
        // a network request through the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_phone_verify_sms_auth_code, "field 'btnAlteviaApplyPhoneVerifySmsAuthCode' and method 'onClick'");
        target.smsAuthCodeButton = (Button) finder.castView(view, R.id.btn_altevia_apply_phone_verify_sms_auth_code, "field 'btnAlteviaApplyPhoneVerifySmsAuthCode'");
        // A tap on the SMS button reaches onClick, which posts the send-SMS request; the debouncer
        // keeps a double tap from sending two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.accountInput = null;
        target.pwdInput = null;
        target.smsAuthCodeInput = null;
        target.authCodeInput = null;
        target.authCodeButton = null;
        target.pwdLayout = null;
        target.authCodeLayout = null;
        target.smsAuthCodeLayout = null;
        target.queryCodeLayout = null;
        target.queryCodeInput = null;
        target.forgotPwdButton = null;
        target.nextStepButton = null;
        target.smsAuthCodeButton = null;
    }
}
