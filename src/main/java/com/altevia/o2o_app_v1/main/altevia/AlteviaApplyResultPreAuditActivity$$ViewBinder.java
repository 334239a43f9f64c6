/*
 * Binds the pre-audit screen's views for ButterKnife. bind looks up the refresh button, web view
 * and error layout by resource id, stores them in the activity's package-visible fields and sends
 * button clicks to the activity's onClick. unbind sets those three fields back to null.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class AlteviaApplyResultPreAuditActivity$$ViewBinder<T extends AlteviaApplyResultPreAuditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails the binding with the given description if the id is not in the
        // inflated layout, so each of these ids must exist in the activity's layout.
        View view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_pre_result_altevia_refresh, "field 'btnAlteviaApplyPreResultAlteviaRefresh' and method 'onClick'");
        target.refreshButton = (Button) finder.castView(view, R.id.btn_altevia_apply_pre_result_altevia_refresh, "field 'btnAlteviaApplyPreResultAlteviaRefresh'");
        // The debouncing listener drops a click that arrives right after another, so rapid taps on
        // refresh reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wb_altevia_apply_pre_result_altevia_webview, "field 'wbAlteviaApplyPreResultAlteviaWebview'"), R.id.wb_altevia_apply_pre_result_altevia_webview, "field 'wbAlteviaApplyPreResultAlteviaWebview'");
        target.webViewErrorLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_altevia_apply_pre_result_altevia_webview_error, "field 'rlAlteviaApplyPreResultAlteviaWebviewError'"), R.id.rl_altevia_apply_pre_result_altevia_webview_error, "field 'rlAlteviaApplyPreResultAlteviaWebviewError'");
    }

    @Override
    public void unbind(T target) {
        target.refreshButton = null;
        target.webView = null;
        target.webViewErrorLayout = null;
    }
}
