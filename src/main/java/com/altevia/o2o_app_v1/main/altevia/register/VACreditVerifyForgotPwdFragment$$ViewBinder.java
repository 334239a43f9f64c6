/*
 * Binds the forgot-password fragment's five text fields, its next button and its auth-code image
 * button, and clears all seven on unbind. Each field is found by resource id and cast to its
 * declared type. Both clickable views get their own debouncing listener. Each listener passes the
 * tapped view to the target's onClick(View), which tells the two apart by id.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyForgotPwdFragment$$ViewBinder<T extends com.altevia.o2o_app_v1.main.altevia.register.VACreditVerifyForgotPwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_forgot_pwd_user_login_name, "field 'etVaCreditVerifyForgotPwdUserLoginName'");
    target.loginNameEdit = finder.castView(view, R.id.et_va_credit_verify_forgot_pwd_user_login_name, "field 'etVaCreditVerifyForgotPwdUserLoginName'");
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_forgot_pwd_username, "field 'etVaCreditVerifyForgotPwdUsername'");
    target.usernameEdit = finder.castView(view, R.id.et_va_credit_verify_forgot_pwd_username, "field 'etVaCreditVerifyForgotPwdUsername'");
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_forgot_pwd_idcard_num, "field 'etVaCreditVerifyForgotPwdIdcardNum'");
    target.idCardNumEdit = finder.castView(view, R.id.et_va_credit_verify_forgot_pwd_idcard_num, "field 'etVaCreditVerifyForgotPwdIdcardNum'");
    // This field is bound to an id named for the register screen, so the forgot-password layout
    // must contain that id or bind fails.
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_register_auth_code, "field 'etVaCreditVerifyRegisterAuthCode'");
    target.registerAuthCodeEdit = finder.castView(view, R.id.et_va_credit_verify_register_auth_code, "field 'etVaCreditVerifyRegisterAuthCode'");
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_forgot_pwd_auth_code, "field 'etVaCreditVerifyForgotPwdAuthCode'");
    target.authCodeEdit = finder.castView(view, R.id.et_va_credit_verify_forgot_pwd_auth_code, "field 'etVaCreditVerifyForgotPwdAuthCode'");
    view = finder.findRequiredView(source, R.id.btn_va_credit_verify_forgot_pwd_next, "field 'btnVaCreditVerifyForgotPwdNext' and method 'onClick'");
    target.nextButton = finder.castView(view, R.id.btn_va_credit_verify_forgot_pwd_next, "field 'btnVaCreditVerifyForgotPwdNext'");
    // The tapped view is passed on so the single onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_va_credit_verify_forgot_pwd_auth_code, "field 'ibVaCreditVerifyForgotPwdAuthCode' and method 'onClick'");
    target.authCodeImageButton = finder.castView(view, R.id.ib_va_credit_verify_forgot_pwd_auth_code, "field 'ibVaCreditVerifyForgotPwdAuthCode'");
    // The image button reuses the same onClick. The fragment has no case for its id, so these taps
    // reach the default branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears all seven fields set in bind, so both methods must be kept in step.
   */
  @Override public void unbind(T target) {
    target.loginNameEdit = null;
    target.usernameEdit = null;
    target.idCardNumEdit = null;
    target.registerAuthCodeEdit = null;
    target.authCodeEdit = null;
    target.nextButton = null;
    target.authCodeImageButton = null;
  }
}
