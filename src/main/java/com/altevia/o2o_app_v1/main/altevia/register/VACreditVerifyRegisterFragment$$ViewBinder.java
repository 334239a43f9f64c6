/*
 * Connects the fragment's layout views to its fields and its click handling through ButterKnife's
 * Finder. bind looks up each required view by resource id in source, casts it to the field's type
 * and assigns it to target. The next button, the captcha image button and the two ID-number icons
 * also get a DebouncingOnClickListener that forwards to target.onClick, so those four clicks share
 * one dispatcher that tells them apart by view id. unbind clears the same eight fields, so the
 * fragment holds no views once they are released.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyRegisterFragment$$ViewBinder<T extends VACreditVerifyRegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted description when source has no view with this id;
    // castView then converts the result to the field's EditText type.
    target.idcardTypeEditText = finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_register_idcard_type, "field 'etVaCreditVerifyRegisterIdcardType'"), R.id.et_va_credit_verify_register_idcard_type, "field 'etVaCreditVerifyRegisterIdcardType'");
    target.idcardNumEditText = finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_register_idcard_num, "field 'etVaCreditVerifyRegisterIdcardNum'"), R.id.et_va_credit_verify_register_idcard_num, "field 'etVaCreditVerifyRegisterIdcardNum'");
    target.authCodeEditText = finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_register_auth_code, "field 'etVaCreditVerifyRegisterAuthCode'"), R.id.et_va_credit_verify_register_auth_code, "field 'etVaCreditVerifyRegisterAuthCode'");
    View view;
    // The view is kept in a local so it can be assigned to the field and also given a click
    // listener; the description names both uses for the error message.
    view = (View) finder.findRequiredView(source, R.id.btn_va_credit_verify_register_next, "field 'btnVaCreditVerifyRegisterNext' and method 'onClick'");
    target.nextButton = finder.castView(view, R.id.btn_va_credit_verify_register_next, "field 'btnVaCreditVerifyRegisterNext'");
    // A debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap on next reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ib_va_credit_verify_register_auth_code, "field 'ibVaCreditVerifyRegisterAuthCode' and method 'onClick'");
    target.authCodeButton = finder.castView(view, R.id.ib_va_credit_verify_register_auth_code, "field 'ibVaCreditVerifyRegisterAuthCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.usernameEditText = finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_register_username, "field 'etVaCreditVerifyRegisterUsername'"), R.id.et_va_credit_verify_register_username, "field 'etVaCreditVerifyRegisterUsername'");
    // Both ID-number icons also go to onClick, where the view id chooses between clearing the
    // field and launching the card scan.
    view = (View) finder.findRequiredView(source, R.id.ifv_va_credit_verify_register_idcard_num_icon, "field 'ifvVaCreditVerifyRegisterIdcardNumIcon' and method 'onClick'");
    target.idcardNumIcon = finder.castView(view, R.id.ifv_va_credit_verify_register_idcard_num_icon, "field 'ifvVaCreditVerifyRegisterIdcardNumIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ifv_va_credit_verify_register_idcard_num_photo_icon, "field 'ifvVaCreditVerifyRegisterIdcardNumPhotoIcon' and method 'onClick'");
    target.idcardNumPhotoIcon = finder.castView(view, R.id.ifv_va_credit_verify_register_idcard_num_photo_icon, "field 'ifvVaCreditVerifyRegisterIdcardNumPhotoIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields stay null until bind runs again on a new or reused layout.
    target.idcardTypeEditText = null;
    target.idcardNumEditText = null;
    target.authCodeEditText = null;
    target.nextButton = null;
    target.authCodeButton = null;
    target.usernameEditText = null;
    target.idcardNumIcon = null;
    target.idcardNumPhotoIcon = null;
  }
}
