/*
 * Wires HomeProductDetailsActivity's layout for ButterKnife. bind stores the required web view and
 * error layout in their fields and sends debounced clicks on the confirm button to onConfirmClick.
 * unbind nulls both fields.
 */
package com.altevia.o2o_app_v1.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class HomeProductDetailsActivity$$ViewBinder<T extends HomeProductDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wb_home_product_details_webview, "field 'wbHomeProductDetailsWebview'");
    target.webView = finder.castView(view, R.id.wb_home_product_details_webview, "field 'wbHomeProductDetailsWebview'");
    view = finder.findRequiredView(source, R.id.rl_home_product_details_webview_error, "field 'rlHomeProductDetailsWebviewError'");
    target.errorLayout = finder.castView(view, R.id.rl_home_product_details_webview_error, "field 'rlHomeProductDetailsWebviewError'");
    // The confirm button is looked up only to attach its listener; no field keeps it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_home_product_details_comfirm, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.errorLayout = null;
  }
}
