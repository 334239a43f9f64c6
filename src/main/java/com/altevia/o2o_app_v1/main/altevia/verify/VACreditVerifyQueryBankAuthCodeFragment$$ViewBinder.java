/*
 * Connects the fragment's six view fields to views found in the given source by resource id.
 * Clicks from four of those views are routed to the fragment's single onClick method. bind must
 * run before the fragment touches those fields. unbind sets all six back to null, so code reaching
 * them afterwards must check for null.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyQueryBankAuthCodeFragment$$ViewBinder<T extends VACreditVerifyQueryBankAuthCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup throws an exception naming the quoted field when the id is missing from the
    // layout, rather than leaving the field null. The same local is reused for every view.
    View view;
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_query_bacf_bank_auth_code, "field 'etVaCreditVerifyQueryBacfBankAuthCode'");
    target.bankAuthCodeEdit = finder.castView(view, R.id.et_va_credit_verify_query_bacf_bank_auth_code, "field 'etVaCreditVerifyQueryBacfBankAuthCode'");
    view = finder.findRequiredView(source, R.id.btn_va_credit_verify_query_baif_get_bank_auth_code, "field 'btnVaCreditVerifyQueryBaifGetBankAuthCode' and method 'onClick'");
    target.getBankAuthCodeButton = finder.castView(view, R.id.btn_va_credit_verify_query_baif_get_bank_auth_code, "field 'btnVaCreditVerifyQueryBaifGetBankAuthCode'");
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // runs onClick once. onClick tells the four views apart by their view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_va_credit_verify_query_bacf_normal_auth_code, "field 'ibVaCreditVerifyQueryBacfNormalAuthCode' and method 'onClick'");
    target.normalAuthCodeButton = finder.castView(view, R.id.ib_va_credit_verify_query_bacf_normal_auth_code, "field 'ibVaCreditVerifyQueryBacfNormalAuthCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This edit box gets no click listener; its text reaches the fragment through a text watcher
    // added there.
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_query_bacf_normal_auth_code, "field 'etVaCreditVerifyQueryBacfNormalAuthCode'");
    target.normalAuthCodeEdit = finder.castView(view, R.id.et_va_credit_verify_query_bacf_normal_auth_code, "field 'etVaCreditVerifyQueryBacfNormalAuthCode'");
    view = finder.findRequiredView(source, R.id.tv_va_credit_verify_query_bacf_show_all, "field 'tvVaCreditVerifyQueryBacfShowAll' and method 'onClick'");
    target.showAllText = finder.castView(view, R.id.tv_va_credit_verify_query_bacf_show_all, "field 'tvVaCreditVerifyQueryBacfShowAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_va_credit_verify_query_bacf_confirm, "field 'btnVaCreditVerifyQueryBacfConfirm' and method 'onClick'");
    target.confirmButton = finder.castView(view, R.id.btn_va_credit_verify_query_bacf_confirm, "field 'btnVaCreditVerifyQueryBacfConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the destroyed views be collected. The click listeners stay
    // attached to those views.
    target.bankAuthCodeEdit = null;
    target.getBankAuthCodeButton = null;
    target.normalAuthCodeButton = null;
    target.normalAuthCodeEdit = null;
    target.showAllText = null;
    target.confirmButton = null;
  }
}
