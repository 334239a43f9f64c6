/*
 * Attaches the five annotated fields of UserAgreementActivity to their views, and routes taps on
 * the confirm button and on the checkbox row to the activity's single onClick(View). bind finds
 * each required view by id, casts it and stores it; unbind nulls the fields again. Both debounced
 * listeners pass on the tapped view, so onClick tells the two apart by view id.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class UserAgreementActivity$$ViewBinder<T extends UserAgreementActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, findRequiredView throws at bind time with this description in
    // its message.
    view = finder.findRequiredView(source, R.id.btn_altevia_user_agreement_comform, "field 'btnAlteviaUserAgreementComform' and method 'onClick'");
    target.confirmButton = finder.castView(view, R.id.btn_altevia_user_agreement_comform, "field 'btnAlteviaUserAgreementComform'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      }
    );
    // The checkbox itself gets no listener here; taps on the surrounding row toggle it through
    // onClick.
    view = finder.findRequiredView(source, R.id.cb_altevia_user_agreement_accept, "field 'cbAlteviaUserAgreementAccept'");
    target.agreeCheckBox = finder.castView(view, R.id.cb_altevia_user_agreement_accept, "field 'cbAlteviaUserAgreementAccept'");
    view = finder.findRequiredView(source, R.id.rl_altevia_user_agreement_checkbox, "field 'rlAlteviaUserAgreementCheckbox' and method 'onClick'");
    target.checkboxLayout = finder.castView(view, R.id.rl_altevia_user_agreement_checkbox, "field 'rlAlteviaUserAgreementCheckbox'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.tv_altevia_user_agreement_activity_protocol, "field 'tvAlteviaUserAgreementActivityProtocol'");
    target.protocolText = finder.castView(view, R.id.tv_altevia_user_agreement_activity_protocol, "field 'tvAlteviaUserAgreementActivityProtocol'");
    view = finder.findRequiredView(source, R.id.wv_altevia_user_agreement_webview, "field 'wvAlteviaUserAgreementWebview'");
    target.webView = finder.castView(view, R.id.wv_altevia_user_agreement_webview, "field 'wvAlteviaUserAgreementWebview'");
  }

  /**
   * Listeners set in bind are not removed; only the field references are dropped.
   */
  @Override
  public void unbind(T target) {
    target.confirmButton = null;
    target.agreeCheckBox = null;
    target.checkboxLayout = null;
    target.protocolText = null;
    target.webView = null;
  }
}
