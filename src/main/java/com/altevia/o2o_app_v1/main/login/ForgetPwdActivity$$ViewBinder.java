/*
 * Binds the forget-password screen's widgets to the activity's fields and sends clicks from four
 * views to the activity's single onClick, which tells them apart by view id. bind must run before
 * any bound field is read, and unbind clears the fields again. Each click goes through
 * ButterKnife's DebouncingOnClickListener, which drops repeat clicks that come in quick
 * succession.
 */
package com.altevia.o2o_app_v1.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T t, Object obj) {
        // findRequiredView fails with the quoted description if the layout has no view with this
        // id, so a renamed id shows up at bind time rather than as a null field later.
        t.phoneEditText = (EditText) finder.castView((View) finder.findRequiredView(obj, R.id.et_forget_pwd_activity_phone_text, "field 'etForgetPwdActivityPhoneText'"), R.id.et_forget_pwd_activity_phone_text, "field 'etForgetPwdActivityPhoneText'");
        t.verificationEditText = (EditText) finder.castView((View) finder.findRequiredView(obj, R.id.et_forget_pwd_activity_verification_text, "field 'etForgetPwdActivityVerificationText'"), R.id.et_forget_pwd_activity_verification_text, "field 'etForgetPwdActivityVerificationText'");
        // The same View is stored in the field and given the click listener. Every listener in
        // this method forwards to t.onClick, so one method handles all four ids.
        View view = (View) finder.findRequiredView(obj, R.id.btn_forget_pwd_activity_verification, "field 'btnForgetPwdActivityVerification' and method 'onClick'");
        t.verificationButton = (Button) finder.castView(view, R.id.btn_forget_pwd_activity_verification, "field 'btnForgetPwdActivityVerification'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
        t.resetPwdEditText = (EditText) finder.castView((View) finder.findRequiredView(obj, R.id.et_forget_pwd_activity_reset_text, "field 'etForgetPwdActivityResetText'"), R.id.et_forget_pwd_activity_reset_text, "field 'etForgetPwdActivityResetText'");
        view = (View) finder.findRequiredView(obj, R.id.btn_forget_pwd_activity_sure, "field 'btnForgetPwdActivitySure' and method 'onClick'");
        t.sureButton = (Button) finder.castView(view, R.id.btn_forget_pwd_activity_sure, "field 'btnForgetPwdActivitySure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
        // The toggle gets a listener here, and the row around it (the rl_ id just below) gets one
        // with no field. A tap on either reaches onClick, but they are handled in separate cases
        // there.
        view = (View) finder.findRequiredView(obj, R.id.tb_forget_pwd_activity_reset_show, "field 'tbForgetPwdActivityResetShow' and method 'onClick'");
        t.showPwdToggle = (ToggleButton) finder.castView(view, R.id.tb_forget_pwd_activity_reset_show, "field 'tbForgetPwdActivityResetShow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
        ((View) finder.findRequiredView(obj, R.id.rl_forget_pwd_activity_reset_show, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onClick(view);
            }
        });
    }

    /**
     * Nulls only the six bound fields so the activity keeps no view references after unbind. The
     * click listeners are not removed.
     */
    @Override
    public void unbind(T t) {
        t.phoneEditText = null;
        t.verificationEditText = null;
        t.verificationButton = null;
        t.resetPwdEditText = null;
        t.sureButton = null;
        t.showPwdToggle = null;
    }
}
