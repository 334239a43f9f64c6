/*
 * Connects a RegisterActivity to its inflated layout. bind looks up each view by resource id
 * through the supplied Finder, casts it into the matching field on the target, and sends clicks
 * from five views to the target's single onClick method. unbind clears the same twelve view fields
 * so the activity stops holding those views. bind must run after the activity's layout is set,
 * because every lookup is by id within that layout.
 */
package com.altevia.o2o_app_v1.main.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * Binder for RegisterActivity or any subclass of it, since it only touches fields and onClick
 * declared on that type. The fields it writes must not be private.
 */
public class RegisterActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.login.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field is assigned before the next lookup replaces
    // it.
    View view;
    // findRequiredView fails with the given description when no view carries this id, so a layout
    // missing any of these ids breaks bind immediately instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.et_register_activity_phone_text, "field 'etRegisterActivityPhoneText'");
    target.phoneText = finder.castView(view, R.id.et_register_activity_phone_text, "field 'etRegisterActivityPhoneText'");
    view = finder.findRequiredView(source, R.id.et_register_activity_verification_text, "field 'etRegisterActivityVerificationText'");
    target.verificationText = finder.castView(view, R.id.et_register_activity_verification_text, "field 'etRegisterActivityVerificationText'");
    // The description names both the field and onClick, so a missing view reports both uses in the
    // failure message.
    view = finder.findRequiredView(source, R.id.btn_register_activity_verification, "field 'btnRegisterActivityVerification' and method 'onClick'");
    target.verificationButton = finder.castView(view, R.id.btn_register_activity_verification, "field 'btnRegisterActivityVerification'");
    // The debouncing listener drops a click that arrives while another debounced click is still
    // being handled, so a fast double tap does not, for example, send two SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        // The clicked view is passed through unchanged, because onClick chooses its branch by the
        // view's id.
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.et_register_activity_agent_text, "field 'etRegisterActivityAgentText'");
    target.agentText = finder.castView(view, R.id.et_register_activity_agent_text, "field 'etRegisterActivityAgentText'");
    view = finder.findRequiredView(source, R.id.et_register_activity_password_text, "field 'etRegisterActivityPasswordText'");
    target.passwordText = finder.castView(view, R.id.et_register_activity_password_text, "field 'etRegisterActivityPasswordText'");
    view = finder.findRequiredView(source, R.id.btn_register_activity_register, "field 'btnRegisterActivityRegister' and method 'onClick'");
    target.registerButton = finder.castView(view, R.id.btn_register_activity_register, "field 'btnRegisterActivityRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_activity_change_user_text, "field 'tvRegisterActivityChangeUserText'");
    target.changeUserText = finder.castView(view, R.id.tv_register_activity_change_user_text, "field 'tvRegisterActivityChangeUserText'");
    view = finder.findRequiredView(source, R.id.ll_register_activity_change_user, "field 'llRegisterActivityChangeUser' and method 'onClick'");
    target.changeUserLayout = finder.castView(view, R.id.ll_register_activity_change_user, "field 'llRegisterActivityChangeUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_register_activity_agent, "field 'rlRegisterActivityAgent'");
    target.agentLayout = finder.castView(view, R.id.rl_register_activity_agent, "field 'rlRegisterActivityAgent'");
    view = finder.findRequiredView(source, R.id.ll_register_activity_normal_referrer_root, "field 'llRegisterActivityNormalReferrerRoot'");
    target.normalReferrerRoot = finder.castView(view, R.id.ll_register_activity_normal_referrer_root, "field 'llRegisterActivityNormalReferrerRoot'");
    view = finder.findRequiredView(source, R.id.tv_register_activity_normal_referrer_name, "field 'tvRegisterActivityNormalReferrerName'");
    target.normalReferrerName = finder.castView(view, R.id.tv_register_activity_normal_referrer_name, "field 'tvRegisterActivityNormalReferrerName'");
    view = finder.findRequiredView(source, R.id.tb_register_activity_password_show, "field 'tbRegisterActivityPasswordShow' and method 'onClick'");
    target.passwordShowToggle = finder.castView(view, R.id.tb_register_activity_password_show, "field 'tbRegisterActivityPasswordShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    // This view is bound only for its click handler; no field on the target receives it, which is
    // why unbind has no matching line.
    view = finder.findRequiredView(source, R.id.rl_register_activity_password_show, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only field references are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.phoneText = null;
    target.verificationText = null;
    target.verificationButton = null;
    target.agentText = null;
    target.passwordText = null;
    target.registerButton = null;
    target.changeUserText = null;
    target.changeUserLayout = null;
    target.agentLayout = null;
    target.normalReferrerRoot = null;
    target.normalReferrerName = null;
    target.passwordShowToggle = null;
  }
}
