/*
 * Ties the query screen's views and clicks to the activity. bind looks up the auth-code input and
 * the two buttons by resource id and stores them in the target's fields. ButterKnife throws if any
 * view is missing, naming the field in its message. Both buttons' clicks go to the one
 * target.onClick, which tells them apart by view id. unbind clears the same three fields so the
 * activity stops holding its views.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyQueryActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.altevia.verify.VACreditVerifyQueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    //设置验证码
    target.etAuthCode = finder.castView((View)finder.findRequiredView(source, R.id.et_va_credit_verify_query_activity_auth_code, "field 'etVaCreditVerifyQueryActivityAuthCode'"), R.id.et_va_credit_verify_query_activity_auth_code, "field 'etVaCreditVerifyQueryActivityAuthCode'");
    View view;
    //重新获取验证码
    view = (View)finder.findRequiredView(source, R.id.btn_va_credit_verify_query_activity_get_auth_code, "field 'btnVaCreditVerifyQueryActivityGetAuthCode' and method 'onClick'");
    target.btnGetAuthCode = finder.castView(view, R.id.btn_va_credit_verify_query_activity_get_auth_code, "field 'btnVaCreditVerifyQueryActivityGetAuthCode'");
    // The debouncing wrapper ignores repeat taps in quick succession, so a double tap on a button
    // sends one request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    //确认认证码
    view = (View)finder.findRequiredView(source, R.id.btn_va_credit_verify_query_activity_comfirm, "field 'btnVaCreditVerifyQueryActivityComfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_va_credit_verify_query_activity_comfirm, "field 'btnVaCreditVerifyQueryActivityComfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etAuthCode = null;
    target.btnGetAuthCode = null;
    target.btnConfirm = null;
  }
}
