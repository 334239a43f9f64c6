/*
 * Connects MoreItemFaqActivity's web view and error layout to their views in source, failing if
 * either id is missing. unbind sets both fields back to null so the activity drops its references
 * to them.
 */
package com.altevia.o2o_app_v1.main.more;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class MoreItemFaqActivity$$ViewBinder<T extends MoreItemFaqActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_more_item_faq_text, "field 'wvMoreItemFaqText'");
    target.webView = finder.castView(view, R.id.wv_more_item_faq_text, "field 'wvMoreItemFaqText'");
    view = finder.findRequiredView(source, R.id.rl_more_item_faq_activity_webview_error, "field 'rlMoreItemFaqActivityWebviewError'");
    target.errorLayout = finder.castView(view, R.id.rl_more_item_faq_activity_webview_error, "field 'rlMoreItemFaqActivityWebviewError'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.errorLayout = null;
  }
}
