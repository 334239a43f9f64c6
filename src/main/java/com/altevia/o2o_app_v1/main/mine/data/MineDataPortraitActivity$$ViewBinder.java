/*
 * Binds the portrait screen's web view and error layout from the source view hierarchy into the
 * target activity's fields, and clears both fields again on unbind.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class MineDataPortraitActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.mine.data.MineDataPortraitActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted description names the field in the error ButterKnife raises when the view is
        // missing from the layout.
        view = finder.findRequiredView(source, R.id.wb_mine_data_portrait_activity_webview, "field 'wbMineDataPortraitActivityWebview'");
        target.webView = (WebView) finder.castView(view, R.id.wb_mine_data_portrait_activity_webview, "field 'wbMineDataPortraitActivityWebview'");
        view = finder.findRequiredView(source, R.id.rl_mine_data_portrait_activity_webview_error, "field 'rlMineDataPortraitActivityWebviewError'");
        target.errorLayout = (RelativeLayout) finder.castView(view, R.id.rl_mine_data_portrait_activity_webview_error, "field 'rlMineDataPortraitActivityWebviewError'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the activity stop holding its views once it is unbound.
        target.webView = null;
        target.errorLayout = null;
    }

}
