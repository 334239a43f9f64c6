/*
 * Looks up the about page's WebView and its error overlay in the source view and stores them on
 * the activity. bind fails if either id is missing or has another type, and unbind just nulls both
 * fields.
 */
package com.altevia.o2o_app_v1.main.more;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class MoreItemAboutActivity$$ViewBinder<T extends MoreItemAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.webView = finder.castView(finder.findRequiredView(source, R.id.wb_more_item_about_activity_webview, "field 'wbMoreItemAboutActivityWebview'"), R.id.wb_more_item_about_activity_webview, "field 'wbMoreItemAboutActivityWebview'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.rl_more_item_about_activity_webview_error, "field 'rlMoreItemAboutActivityWebviewError'"), R.id.rl_more_item_about_activity_webview_error, "field 'rlMoreItemAboutActivityWebviewError'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.errorLayout = null;
  }
}
