/*
 * Attaches each view the fragment's layout needs to the matching fragment field and routes clicks,
 * then clears those fields again on unbind. bind looks every view up by resource id in the source,
 * which is the inflated content view, casts it to the field's type and assigns it. Six of the
 * views also get a debounced listener that forwards to the fragment's single onClick, which
 * switches on view id. unbind nulls the same 27 fields. bind must finish before any fragment code
 * reads a field, which is why the fragment calls it in onCreateView ahead of initPage.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * T can be the fragment or a subclass of it. The fields written here have package access, so this
 * class has to stay in the fragment's package to assign them.
 */
public class V4AlteviaApplyPhoneVerifyFragment$$ViewBinder<T extends V4AlteviaApplyPhoneVerifyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in the order written. The first view that is missing or has the wrong type throws,
   * and every field after it stays unbound.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds a view and then casts that
    // same view.
    View view;
    // findRequiredView fails with an error that quotes this description when the layout has no
    // such id. A renamed or deleted id therefore fails at bind time instead of as a later null
    // field.
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_account, "field 'etV4AlteviaApplyPhoneVerifyAccount'");
    // castView casts to the field's declared type. A view of another class fails here with the
    // same description text.
    target.accountEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_account, "field 'etV4AlteviaApplyPhoneVerifyAccount'");
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_pwd, "field 'etV4AlteviaApplyPhoneVerifyPwd'");
    target.pwdEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_pwd, "field 'etV4AlteviaApplyPhoneVerifyPwd'");
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_sms_auth_code, "field 'etV4AlteviaApplyPhoneVerifySmsAuthCode'");
    target.smsAuthCodeEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_sms_auth_code, "field 'etV4AlteviaApplyPhoneVerifySmsAuthCode'");
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_auth_code, "field 'etV4AlteviaApplyPhoneVerifyAuthCode'");
    target.authCodeEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_auth_code, "field 'etV4AlteviaApplyPhoneVerifyAuthCode'");
    // The description names both a field and a method because this view is stored and also given a
    // click listener just below.
    view = finder.findRequiredView(source, R.id.ib_v4_altevia_apply_phone_verify_auth_code, "field 'ibV4AlteviaApplyPhoneVerifyAuthCode' and method 'onClick'");
    target.authCodeImageButton = finder.castView(view, R.id.ib_v4_altevia_apply_phone_verify_auth_code, "field 'ibV4AlteviaApplyPhoneVerifyAuthCode'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled. A quick double tap on the picture-code button therefore does not send two init
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every forwarded click reaches the same target.onClick, so adding a clickable view means
        // adding both a listener here and a case in the fragment's switch.
        target.onClick(v);
      }
    });
    // These four container layouts carry no listener. The fragment only toggles their visibility,
    // and validateInput and updateNextButton read that visibility to decide which inputs are
    // required.
    view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima, "field 'llV4AlteviaApplyPhoneVerifyRootFuwumima'");
    target.pwdRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima, "field 'llV4AlteviaApplyPhoneVerifyRootFuwumima'");
    view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootYanzhengma'");
    target.authCodeRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootYanzhengma'");
    view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootDuanxinyanzhengma'");
    target.smsRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma, "field 'llV4AlteviaApplyPhoneVerifyRootDuanxinyanzhengma'");
    view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma, "field 'llV4AlteviaApplyPhoneVerifyRootChaxunma'");
    target.queryCodeRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma, "field 'llV4AlteviaApplyPhoneVerifyRootChaxunma'");
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma, "field 'etV4AlteviaApplyPhoneVerifyAuthCodeChaxunma'");
    target.queryCodeEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma, "field 'etV4AlteviaApplyPhoneVerifyAuthCodeChaxunma'");
    view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd, "field 'btnV4AlteviaApplyPhoneVerifyForgotPwd' and method 'onClick'");
    target.forgotPwdButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_forgot_pwd, "field 'btnV4AlteviaApplyPhoneVerifyForgotPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_phone_next_step, "field 'btnV4AlteviaApplyPhoneVerifyCreditNextStep' and method 'onClick'");
    target.nextStepButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_phone_next_step, "field 'btnV4AlteviaApplyPhoneVerifyCreditNextStep'");
    // The next-step button drives the whole verification sequence. Debouncing here keeps one tap
    // from submitting two network requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code, "field 'btnV4AlteviaApplyPhoneVerifySmsAuthCode' and method 'onClick'");
    target.smsAuthButton = finder.castView(view, R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code, "field 'btnV4AlteviaApplyPhoneVerifySmsAuthCode'");
    // The SMS button's listener forwards to onClick, which sends the SMS request. Its visibility
    // and countdown text are managed by the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_v4_altevia_apply_phone_verify_activity_zheng, "field 'ivV4AlteviaApplyPhoneVerifyActivityZheng'");
    target.frontImageView = finder.castView(view, R.id.iv_v4_altevia_apply_phone_verify_activity_zheng, "field 'ivV4AlteviaApplyPhoneVerifyActivityZheng'");
    view = finder.findRequiredView(source, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_zheng, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtZheng'");
    target.frontLoadingText = finder.castView(view, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_zheng, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtZheng'");
    view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityZhengHintRoot'");
    target.frontHintRoot = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityZhengHintRoot'");
    // frontClickRoot is the layout whose visibility the fragment treats as "front photo present".
    view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_zheng, "field 'rlV4AlteviaApplyPhoneVerifyActivityZhengZheng'");
    target.frontClickRoot = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng_zheng, "field 'rlV4AlteviaApplyPhoneVerifyActivityZhengZheng'");
    // frontCaptureLayout is the tappable area that opens the front capture tip.
    view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng, "field 'rlV4AlteviaApplyPhoneVerifyActivityZheng' and method 'onClick'");
    target.frontCaptureLayout = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng, "field 'rlV4AlteviaApplyPhoneVerifyActivityZheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_v4_altevia_apply_phone_verify_activity_fan, "field 'ivV4AlteviaApplyPhoneVerifyActivityFan'");
    target.backImageView = finder.castView(view, R.id.iv_v4_altevia_apply_phone_verify_activity_fan, "field 'ivV4AlteviaApplyPhoneVerifyActivityFan'");
    view = finder.findRequiredView(source, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_fan, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtFan'");
    target.backLoadingText = finder.castView(view, R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_fan, "field 'tvV4AlteviaApplyPhoneVerifyActivityLoadingTxtFan'");
    view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_fan_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityFanHintRoot'");
    target.backHintRoot = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_fan_hint_root, "field 'rlV4AlteviaApplyPhoneVerifyActivityFanHintRoot'");
    // On the back side the roles are arranged differently: backCaptureLayout (the _fan_fan id) is
    // the one whose visibility marks the back photo as present.
    view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_fan_fan, "field 'rlV4AlteviaApplyPhoneVerifyActivityFanFan'");
    target.backCaptureLayout = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_fan_fan, "field 'rlV4AlteviaApplyPhoneVerifyActivityFanFan'");
    // backClickLayout is the tappable area for the back photo.
    view = finder.findRequiredView(source, R.id.rl_v4_altevia_apply_phone_verify_activity_fan, "field 'rlV4AlteviaApplyPhoneVerifyActivityFan' and method 'onClick'");
    target.backClickLayout = finder.castView(view, R.id.rl_v4_altevia_apply_phone_verify_activity_fan, "field 'rlV4AlteviaApplyPhoneVerifyActivityFan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_idcard_name, "field 'etV4AlteviaApplyPhoneVerifyIdcardName'");
    target.idcardNameEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_idcard_name, "field 'etV4AlteviaApplyPhoneVerifyIdcardName'");
    view = finder.findRequiredView(source, R.id.et_v4_altevia_apply_phone_verify_idcard_no, "field 'etV4AlteviaApplyPhoneVerifyIdcardNo'");
    target.idcardNoEdit = finder.castView(view, R.id.et_v4_altevia_apply_phone_verify_idcard_no, "field 'etV4AlteviaApplyPhoneVerifyIdcardNo'");
    view = finder.findRequiredView(source, R.id.ll_v4_altevia_apply_phone_verify_root_idcard, "field 'llV4AlteviaApplyPhoneVerifyRootIdcard'");
    target.idcardRootLayout = finder.castView(view, R.id.ll_v4_altevia_apply_phone_verify_root_idcard, "field 'llV4AlteviaApplyPhoneVerifyRootIdcard'");
    // This field is typed as ChildClickableLinearLayout, and the fragment switches child clicks on
    // or off through it to make the name and card-number inputs read-only.
    view = finder.findRequiredView(source, R.id.ccll_altevia_apply_phone_verify_With_Idcard, "field 'ccllV4AlteviaApplyPhoneVerifyWithIdcard'");
    target.idcardClickableLayout = finder.castView(view, R.id.ccll_altevia_apply_phone_verify_With_Idcard, "field 'ccllV4AlteviaApplyPhoneVerifyWithIdcard'");
  }

  /**
   * unbind only drops the references. It does not remove the click listeners, and the views stay
   * in their hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.accountEdit = null;
    target.pwdEdit = null;
    target.smsAuthCodeEdit = null;
    target.authCodeEdit = null;
    target.authCodeImageButton = null;
    target.pwdRootLayout = null;
    target.authCodeRootLayout = null;
    target.smsRootLayout = null;
    target.queryCodeRootLayout = null;
    target.queryCodeEdit = null;
    target.forgotPwdButton = null;
    target.nextStepButton = null;
    target.smsAuthButton = null;
    target.frontImageView = null;
    target.frontLoadingText = null;
    target.frontHintRoot = null;
    target.frontClickRoot = null;
    target.frontCaptureLayout = null;
    target.backImageView = null;
    target.backLoadingText = null;
    target.backHintRoot = null;
    target.backCaptureLayout = null;
    target.backClickLayout = null;
    target.idcardNameEdit = null;
    target.idcardNoEdit = null;
    target.idcardRootLayout = null;
    target.idcardClickableLayout = null;
  }
}
