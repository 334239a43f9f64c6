/*
 * Connects the crawler-state screen's layout to its activity. bind finds the refresh button, the
 * web view and the web view error layout by id in source and stores them in the target's fields,
 * and unbind clears the same three fields. Refresh clicks pass through a debouncing listener to
 * the target's onClick, so rapid repeated taps collapse into one.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class AlteviaApplyPhoneGetCrawlerStateActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.altevia.AlteviaApplyPhoneGetCrawlerStateActivity>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, if the id is absent from source, so
    // each of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.btn_altevia_apply_phone_get_crawler_state_refresh, "field 'btnAlteviaApplyPhoneGetCrawlerStateRefresh' and method 'onClick'");
    target.refreshButton = finder.<Button>castView(view, R.id.btn_altevia_apply_phone_get_crawler_state_refresh, "field 'btnAlteviaApplyPhoneGetCrawlerStateRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.wb_altevia_apply_phone_get_crawler_state_webview, "field 'wbAlteviaApplyPreResultAlteviaWebview'");
    target.webView = finder.<WebView>castView(view, R.id.wb_altevia_apply_phone_get_crawler_state_webview, "field 'wbAlteviaApplyPreResultAlteviaWebview'");
    view = finder.findRequiredView(source, R.id.rl_altevia_apply_phone_get_crawler_state_webview_error, "field 'rlAlteviaApplyPhoneGetCrawlerStateWebviewError'");
    target.webViewErrorLayout = finder.<RelativeLayout>castView(view, R.id.rl_altevia_apply_phone_get_crawler_state_webview_error, "field 'rlAlteviaApplyPhoneGetCrawlerStateWebviewError'");
  }

  @Override public void unbind(T target) {
    target.refreshButton = null;
    target.webView = null;
    target.webViewErrorLayout = null;
  }
}
