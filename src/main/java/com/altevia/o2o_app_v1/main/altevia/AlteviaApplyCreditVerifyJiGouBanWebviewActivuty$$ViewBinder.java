/*
 * Looks up the web view and the error layout by id and assigns them to the signature activity.
 * These two views have no click listeners, and unbind releases both references.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class AlteviaApplyCreditVerifyJiGouBanWebviewActivuty$$ViewBinder<T extends AlteviaApplyCreditVerifyJiGouBanWebviewActivuty> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout. castView converts the view to
   * each field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_altevia_apply_credit_verify_jigouban_webview_text, "field 'wvAlteviaApplyCreditVerifyJigoubanWebviewText'");
    target.webView = finder.castView(view, R.id.wv_altevia_apply_credit_verify_jigouban_webview_text, "field 'wvAlteviaApplyCreditVerifyJigoubanWebviewText'");
    view = finder.findRequiredView(source, R.id.rl_altevia_apply_credit_verify_jigouban_webview_error, "field 'rlAlteviaApplyCreditVerifyJigoubanWebviewError'");
    target.errorLayout = finder.castView(view, R.id.rl_altevia_apply_credit_verify_jigouban_webview_error, "field 'rlAlteviaApplyCreditVerifyJigoubanWebviewError'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.errorLayout = null;
  }
}
