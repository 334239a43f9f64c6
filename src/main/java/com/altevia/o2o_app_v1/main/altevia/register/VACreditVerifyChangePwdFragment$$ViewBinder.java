/*
 * Binds the change-password fragment's four text fields and its confirm button from a view
 * hierarchy into the target's fields, and clears them again on unbind. bind looks up each view by
 * resource id, casts it to the field's type and assigns it. The confirm button also gets a click
 * listener that calls the target's no-argument onClick. unbind nulls exactly the five fields that
 * bind sets, so the two methods must be changed together when a field is added or removed.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyChangePwdFragment$$ViewBinder<T extends com.altevia.o2o_app_v1.main.altevia.register.VACreditVerifyChangePwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is
    // missing from the hierarchy, so a layout without this view fails at bind time rather than
    // later with a null field.
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_change_pwd_new_pwd, "field 'etVaCreditVerifyChangePwdNewPwd'");
    target.newPwdEdit = finder.castView(view, R.id.et_va_credit_verify_change_pwd_new_pwd, "field 'etVaCreditVerifyChangePwdNewPwd'");
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_change_pwd_new_pwd_confirm, "field 'etVaCreditVerifyChangePwdNewPwdConfirm'");
    target.newPwdConfirmEdit = finder.castView(view, R.id.et_va_credit_verify_change_pwd_new_pwd_confirm, "field 'etVaCreditVerifyChangePwdNewPwdConfirm'");
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_change_pwd_phone, "field 'etVaCreditVerifyChangePwdPhone'");
    target.phoneEdit = finder.castView(view, R.id.et_va_credit_verify_change_pwd_phone, "field 'etVaCreditVerifyChangePwdPhone'");
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_change_pwd_auth_code, "field 'etVaCreditVerifyChangePwdAuthCode'");
    target.authCodeEdit = finder.castView(view, R.id.et_va_credit_verify_change_pwd_auth_code, "field 'etVaCreditVerifyChangePwdAuthCode'");
    view = finder.findRequiredView(source, R.id.btn_va_credit_verify_change_pwd_confirm, "field 'btnVaCreditVerifyChangePwdConfirm' and method 'onClick'");
    target.confirmButton = finder.castView(view, R.id.btn_va_credit_verify_change_pwd_confirm, "field 'btnVaCreditVerifyChangePwdConfirm'");
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * Nulling the fields lets the old views be collected once the fragment's view is torn down.
   */
  @Override public void unbind(T target) {
    target.newPwdEdit = null;
    target.newPwdConfirmEdit = null;
    target.phoneEdit = null;
    target.authCodeEdit = null;
    target.confirmButton = null;
  }
}
