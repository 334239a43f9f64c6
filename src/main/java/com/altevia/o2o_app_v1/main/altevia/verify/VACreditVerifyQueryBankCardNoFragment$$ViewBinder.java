/*
 * Connects the bank-card fragment's four views to its fields and sends clicks on three of them to
 * the fragment's single onClick. bind looks up each view by resource id, casts it into the
 * matching field and, for the confirm button, clear icon and photo icon, attaches a debouncing
 * click listener. unbind nulls the same four fields so the fragment keeps no views after teardown.
 * bind must run before the fragment reads any of these fields.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyQueryBankCardNoFragment$$ViewBinder<T extends VACreditVerifyQueryBankCardNoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on an id absent from source instead of returning null; the quoted
    // text names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.et_va_credit_verify_query_bcnf_bank_card_no, "field 'etVaCreditVerifyQueryBcnfBankCardNo'");
    target.bankCardNoInput = finder.castView(view, R.id.et_va_credit_verify_query_bcnf_bank_card_no, "field 'etVaCreditVerifyQueryBcnfBankCardNo'");
    view = finder.findRequiredView(source, R.id.btn_va_credit_query_bcnf_confirm, "field 'btnVaCreditQueryBcnfConfirm' and method 'onClick'");
    target.confirmButton = finder.castView(view, R.id.btn_va_credit_query_bcnf_confirm, "field 'btnVaCreditQueryBcnfConfirm'");
    // All three listeners call the same target.onClick, which tells the views apart by id, and the
    // debouncing base class filters out rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_icon, "field 'ifvVaCreditVerifyQueryBcnfBankCardNoIcon' and method 'onClick'");
    target.clearIcon = finder.castView(view, R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_icon, "field 'ifvVaCreditVerifyQueryBcnfBankCardNoIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_photo_icon, "field 'ifvVaCreditVerifyQueryBcnfBankCardNoPhotoIcon' and method 'onClick'");
    target.photoIcon = finder.castView(view, R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_photo_icon, "field 'ifvVaCreditVerifyQueryBcnfBankCardNoPhotoIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // These fields are nulled only here, and the fragment binds them again when its view is
    // recreated.
    target.bankCardNoInput = null;
    target.confirmButton = null;
    target.clearIcon = null;
    target.photoIcon = null;
  }
}
