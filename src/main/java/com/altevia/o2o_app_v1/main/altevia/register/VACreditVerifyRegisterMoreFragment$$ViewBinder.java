/*
 * Attaches VACreditVerifyRegisterMoreFragment's five input fields and two buttons from an inflated
 * layout, and undoes this on unbind. bind looks up each required view by id in source, casts it
 * and stores it in the matching target field. Both buttons also get click listeners that forward
 * to target.onClick, which then tells the buttons apart by view id. unbind clears the same seven
 * fields, so the view fields must not be used between unbind and the next bind.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyRegisterMoreFragment$$ViewBinder<T extends VACreditVerifyRegisterMoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws instead of returning null when the id is absent from source, and the
    // quoted text names the field in that error, so a layout missing any of these ids fails at
    // bind time rather than later.
    target.usernameInput = finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_register_more_username, "field 'etVaCreditVerifyRegisterMoreUsername'"), R.id.et_va_credit_verify_register_more_username, "field 'etVaCreditVerifyRegisterMoreUsername'");
    target.passwordInput = finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_register_more_userpwd, "field 'etVaCreditVerifyRegisterMoreUserpwd'"), R.id.et_va_credit_verify_register_more_userpwd, "field 'etVaCreditVerifyRegisterMoreUserpwd'");
    target.confirmPasswordInput = finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_register_more_userpwd_confirm, "field 'etVaCreditVerifyRegisterMoreUserpwdConfirm'"), R.id.et_va_credit_verify_register_more_userpwd_confirm, "field 'etVaCreditVerifyRegisterMoreUserpwdConfirm'");
    target.phoneInput = finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_register_more_userphone, "field 'etVaCreditVerifyRegisterMoreUserphone'"), R.id.et_va_credit_verify_register_more_userphone, "field 'etVaCreditVerifyRegisterMoreUserphone'");
    target.authCodeInput = finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_register_more_auth_code, "field 'etVaCreditVerifyRegisterMoreAuthCode'"), R.id.et_va_credit_verify_register_more_auth_code, "field 'etVaCreditVerifyRegisterMoreAuthCode'");
    // The same view is reused to set the field and attach the listener, so the button lookup
    // happens once per button.
    View view = finder.findRequiredView(source, R.id.btn_va_credit_verify_register_more_register, "field 'btnVaCreditVerifyRegisterMoreRegister' and method 'onClick'");
    target.registerButton = finder.castView(view, R.id.btn_va_credit_verify_register_more_register, "field 'btnVaCreditVerifyRegisterMoreRegister'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so one tap
    // reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_va_credit_verify_register_more_auth_code, "field 'btnVaCreditVerifyRegisterMoreAuthCode' and method 'onClick'");
    target.authCodeButton = finder.castView(view, R.id.btn_va_credit_verify_register_more_auth_code, "field 'btnVaCreditVerifyRegisterMoreAuthCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay on the views, which still
    // hold target through them.
    target.usernameInput = null;
    target.passwordInput = null;
    target.confirmPasswordInput = null;
    target.phoneInput = null;
    target.authCodeInput = null;
    target.registerButton = null;
    target.authCodeButton = null;
  }
}
