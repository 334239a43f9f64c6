/*
 * Connects the activity's three view fields to the views with matching ids in its layout. It also
 * sends clicks on the confirm button to the activity's onClick. Unbind clears the same three
 * fields, so the activity keeps no view references after teardown. Each description string names
 * the field, or the field and method, that the id is wanted for.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class ExpectedMoneyActivity$$ViewBinder<T extends ExpectedMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_altevia_expected_money_root, "field 'llAlteviaExpectedMoneyRoot'");
    target.rootLayout = finder.castView(view, R.id.ll_altevia_expected_money_root, "field 'llAlteviaExpectedMoneyRoot'");
    view = finder.findRequiredView(source, R.id.et_altevia_expected_money_edittext, "field 'etAlteviaExpectedMoneyEdittext'");
    target.amountEditText = finder.castView(view, R.id.et_altevia_expected_money_edittext, "field 'etAlteviaExpectedMoneyEdittext'");
    view = finder.findRequiredView(source, R.id.btn_altevia_expected_money_comform, "field 'btnAlteviaExpectedMoneyComform' and method 'onClick'");
    target.confirmButton = finder.castView(view, R.id.btn_altevia_expected_money_comform, "field 'btnAlteviaExpectedMoneyComform'");
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener stays on the button view itself.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.amountEditText = null;
    target.confirmButton = null;
  }
}
