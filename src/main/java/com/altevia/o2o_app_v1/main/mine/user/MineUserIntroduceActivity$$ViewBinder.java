/*
 * Wires the introduce activity's share button and WebView from the inflated layout into the
 * target's fields, and sends share button clicks to the no-argument target.onClick.
 * findRequiredView fails with the given description when an id is absent from the layout.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineUserIntroduceActivity$$ViewBinder<T extends MineUserIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_mine_item_introduce_activity_share, "field 'btnMineItemIntroduceActivityShare' and method 'onClick'");
    target.shareButton = finder.castView(view, R.id.btn_mine_item_introduce_activity_share, "field 'btnMineItemIntroduceActivityShare'");
    // The debouncing base class collapses a burst of taps before it reaches target.onClick, which
    // takes no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The WebView has no listener here; its clients are set up later by the activity itself.
    view = finder.findRequiredView(source, R.id.wv_mine_item_introduce_activity_web, "field 'wvMineItemIntroduceActivityWeb'");
    target.webView = finder.castView(view, R.id.wv_mine_item_introduce_activity_web, "field 'wvMineItemIntroduceActivityWeb'");
  }

  @Override
  public void unbind(T target) {
    // Both fields become null; onDestroy destroys the WebView before it unbinds.
    target.shareButton = null;
    target.webView = null;
  }
}
