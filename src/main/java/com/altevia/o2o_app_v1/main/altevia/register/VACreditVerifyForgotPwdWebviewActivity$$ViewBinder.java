/*
 * Binds the forgot-password web activity's single WebView field by resource id, and nulls it again
 * on unbind.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyForgotPwdWebviewActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.altevia.register.VACreditVerifyForgotPwdWebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wb_va_credit_verify_forgot_pwd_webview, "field 'wbVaCreditVerifyForgotPwdWebview'");
    target.webView = finder.castView(view, R.id.wb_va_credit_verify_forgot_pwd_webview, "field 'wbVaCreditVerifyForgotPwdWebview'");
  }

  /**
   * Clears the field so the WebView is not held after unbind.
   */
  @Override public void unbind(T target) {
    target.webView = null;
  }
}
