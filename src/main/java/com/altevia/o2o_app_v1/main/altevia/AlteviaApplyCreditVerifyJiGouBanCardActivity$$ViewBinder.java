/*
 * Binds the credit card screen's six views from the source into the activity's fields and routes
 * taps on four of them to the activity's single onClick. The two card number edit texts are only
 * looked up and assigned. The two clear icons, the submit button and the photo icon also get a
 * click listener that forwards to target.onClick. unbind drops every field reference again, so the
 * activity holds no views once it is torn down.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.IconFontView;

public class AlteviaApplyCreditVerifyJiGouBanCardActivity$$ViewBinder<T extends AlteviaApplyCreditVerifyJiGouBanCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which fails when the id is absent from the layout,
   * then cast to the field's declared type. The quoted description names the field, and the method
   * where one is bound, for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_altevia_apply_credit_verify_jigouban_card_activity, "field 'etAlteviaApplyCreditVerifyJigoubanCardActivity'");
    target.cardNumberEdit = finder.castView(view, R.id.et_altevia_apply_credit_verify_jigouban_card_activity, "field 'etAlteviaApplyCreditVerifyJigoubanCardActivity'");
    view = finder.findRequiredView(source, R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_icon, "field 'ifvAlteviaApplyCreditVerifyJigoubanCardActivityIcon' and method 'onClick'");
    target.cardNumberClearIcon = finder.castView(view, R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_icon, "field 'ifvAlteviaApplyCreditVerifyJigoubanCardActivityIcon'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled. The same activity method receives every click, and it tells the views apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_altevia_apply_credit_verify_jigouban_card_activity_again, "field 'etAlteviaApplyCreditVerifyJigoubanCardActivityAgain'");
    target.cardNumberAgainEdit = finder.castView(view, R.id.et_altevia_apply_credit_verify_jigouban_card_activity_again, "field 'etAlteviaApplyCreditVerifyJigoubanCardActivityAgain'");
    view = finder.findRequiredView(source, R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_again_icon, "field 'ifvAlteviaApplyCreditVerifyJigoubanCardActivityAgainIcon' and method 'onClick'");
    target.cardNumberAgainClearIcon = finder.castView(view, R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_again_icon, "field 'ifvAlteviaApplyCreditVerifyJigoubanCardActivityAgainIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_altevia_apply_credit_verify_jigouban_card_activity, "field 'btnAlteviaApplyCreditVerifyJigoubanCardActivity' and method 'onClick'");
    target.submitButton = finder.castView(view, R.id.btn_altevia_apply_credit_verify_jigouban_card_activity, "field 'btnAlteviaApplyCreditVerifyJigoubanCardActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_photo_icon, "field 'ifvAlteviaApplyCreditVerifyJigoubanCardActivityPhotoIcon' and method 'onClick'");
    target.photoIcon = finder.castView(view, R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_photo_icon, "field 'ifvAlteviaApplyCreditVerifyJigoubanCardActivityPhotoIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the six fields set in bind, so views of a destroyed layout are not kept
   * reachable through the activity.
   */
  @Override public void unbind(T target) {
    target.cardNumberEdit = null;
    target.cardNumberClearIcon = null;
    target.cardNumberAgainEdit = null;
    target.cardNumberAgainClearIcon = null;
    target.submitButton = null;
    target.photoIcon = null;
  }
}
