/*
 * Fills the activity's webView and errorLayout fields from the current layout and clears them
 * again on unbind. No listeners are attached here, so all WebView behaviour is set up afterwards
 * by the activity itself.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

/**
 * Binds the WebView and the error layout of AlteviaApplyCreditVerifyJiGouBanWebviewActivity. Both
 * ids are required, and a missing one throws during bind.
 */
public class AlteviaApplyCreditVerifyJiGouBanWebviewActivity$$ViewBinder<T extends AlteviaApplyCreditVerifyJiGouBanWebviewActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup passes the field name, so a missing view or a wrong type is reported against
     * that field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view =
                (View) finder.findRequiredView(source,
                        R.id.wv_altevia_apply_credit_verify_jigouban_webview_text,
                        "field 'wvAlteviaApplyCreditVerifyJigoubanWebviewText'");
        target.webView =
                (WebView) finder.castView(view,
                        R.id.wv_altevia_apply_credit_verify_jigouban_webview_text,
                        "field 'wvAlteviaApplyCreditVerifyJigoubanWebviewText'");
        view = (View) finder.findRequiredView(source,
                R.id.rl_altevia_apply_credit_verify_jigouban_webview_error,
                "field 'rlAlteviaApplyCreditVerifyJigoubanWebviewError'");
        target.errorLayout = (RelativeLayout) finder.castView(view,
                R.id.rl_altevia_apply_credit_verify_jigouban_webview_error,
                "field 'rlAlteviaApplyCreditVerifyJigoubanWebviewError'");
    }

    /**
     * By the time unbind runs, the activity's onDestroy has already destroyed the WebView and set
     * it to null, so setting it to null here again is harmless.
     */
    @Override public void unbind(T target) {
        target.webView = null;
        target.errorLayout = null;
    }
}
