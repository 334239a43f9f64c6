/*
 * Binds the bank card info fragment to its inflated layout. bind looks up each view by id in the
 * source, casts it to the field's widget type and stores it on the target; unbind clears the same
 * thirteen fields again. Three clickable views get listeners that all forward to the single
 * target.onClick, which tells them apart by view id: the get-code button, the confirm button and
 * the agreement text. The field and method strings passed with each lookup only describe the
 * binding in ButterKnife's error message when a view is missing.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * Generic over the fragment type, so the same binder serves the fragment or a subclass of it;
 * ButterKnife locates it by the $$ViewBinder name suffix.
 */
public class VACreditVerifyQueryBankCardInfoFragment$$ViewBinder<T extends VACreditVerifyQueryBankCardInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one, so a layout that lacks any of these ids fails here instead of
   * leaving a null field behind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.cardTypeInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_query_bcif_bank_card_type, "field 'etVaCreditVerifyQueryBcifBankCardType'"), R.id.et_va_credit_verify_query_bcif_bank_card_type, "field 'etVaCreditVerifyQueryBcifBankCardType'");
    target.cardNoInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_query_bcif_bank_card_no, "field 'etVaCreditVerifyQueryBcifBankCardNo'"), R.id.et_va_credit_verify_query_bcif_bank_card_no, "field 'etVaCreditVerifyQueryBcifBankCardNo'");
    target.cardPinInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_query_bcif_bank_card_pin, "field 'etVaCreditVerifyQueryBcifBankCardPin'"), R.id.et_va_credit_verify_query_bcif_bank_card_pin, "field 'etVaCreditVerifyQueryBcifBankCardPin'");
    target.expireDateInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_query_bcif_bank_expire_date, "field 'etVaCreditVerifyQueryBcifBankExpireDate'"), R.id.et_va_credit_verify_query_bcif_bank_expire_date, "field 'etVaCreditVerifyQueryBcifBankExpireDate'");
    target.cardPwdInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_query_bcif_bank_card_pwd, "field 'etVaCreditVerifyQueryBcifBankCardPwd'"), R.id.et_va_credit_verify_query_bcif_bank_card_pwd, "field 'etVaCreditVerifyQueryBcifBankCardPwd'");
    target.phoneInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_query_bcif_bank_card_phone, "field 'etVaCreditVerifyQueryBcifBankCardPhone'"), R.id.et_va_credit_verify_query_bcif_bank_card_phone, "field 'etVaCreditVerifyQueryBcifBankCardPhone'");
    target.authCodeInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_va_credit_verify_query_bcif_auth_code, "field 'etVaCreditVerifyQueryBcifAuthCode'"), R.id.et_va_credit_verify_query_bcif_auth_code, "field 'etVaCreditVerifyQueryBcifAuthCode'");
    // The button view is kept in a local because the same instance is both stored as a field and
    // given the click listener below.
    View view = (View) finder.findRequiredView(source, R.id.btn_va_credit_verify_query_bcif_get_auth_code, "field 'btnVaCreditVerifyQueryBcifGetAuthCode' and method 'onClick'");
    target.getAuthCodeButton = (Button) finder.castView(view, R.id.btn_va_credit_verify_query_bcif_get_auth_code, "field 'btnVaCreditVerifyQueryBcifGetAuthCode'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.agreementCheckBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_va_credit_verify_query_bcif_user_agreement_accept, "field 'cbVaCreditVerifyQueryBcifUserAgreementAccept'"), R.id.cb_va_credit_verify_query_bcif_user_agreement_accept, "field 'cbVaCreditVerifyQueryBcifUserAgreementAccept'");
    // Same pattern as the get-code button: the confirm view is looked up once, stored as
    // confirmButton and given a listener that forwards to onClick.
    View view2 = (View) finder.findRequiredView(source, R.id.btn_et_va_credit_verify_query_bcif_comfirm, "field 'btnEtVaCreditVerifyQueryBcifComfirm' and method 'onClick'");
    target.confirmButton = (Button) finder.castView(view2, R.id.btn_et_va_credit_verify_query_bcif_comfirm, "field 'btnEtVaCreditVerifyQueryBcifComfirm'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.creditCardRootLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_va_credit_verify_query_bcif_credit_card_root, "field 'llVaCreditVerifyQueryBcifCreditCardRoot'"), R.id.ll_va_credit_verify_query_bcif_credit_card_root, "field 'llVaCreditVerifyQueryBcifCreditCardRoot'");
    target.bankCardRootLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_va_credit_verify_query_bcif_bank_card_root, "field 'llVaCreditVerifyQueryBcifBankCardRoot'"), R.id.ll_va_credit_verify_query_bcif_bank_card_root, "field 'llVaCreditVerifyQueryBcifBankCardRoot'");
    target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv_va_credit_verify_query_bcif_web, "field 'wbVaCreditVerifyQueryBcifWeb'"), R.id.wv_va_credit_verify_query_bcif_web, "field 'wbVaCreditVerifyQueryBcifWeb'");
    ((View) finder.findRequiredView(source, R.id.tv_credit_verify_bank_card_info_user_agreement, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      // The agreement text view only gets this listener and no field holds it, which is why unbind
      // has nothing to clear for it.
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Sets each of the thirteen bound fields back to null; the listeners installed in bind stay
   * attached to the views and are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.cardTypeInput = null;
    target.cardNoInput = null;
    target.cardPinInput = null;
    target.expireDateInput = null;
    target.cardPwdInput = null;
    target.phoneInput = null;
    target.authCodeInput = null;
    target.getAuthCodeButton = null;
    target.agreementCheckBox = null;
    target.confirmButton = null;
    target.creditCardRootLayout = null;
    target.bankCardRootLayout = null;
    target.webView = null;
  }
}
