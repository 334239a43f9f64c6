/*
 * Binds the agreement screen's two views into the activity's fields and clears them again. bind
 * looks up each required view by id in the given source and casts it to the field's type. unbind
 * nulls both fields so the views can be released.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyQueryUnionpayApproveAgreementActivity$$ViewBinder<T extends VACreditVerifyQueryUnionpayApproveAgreementActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is what ButterKnife reports if the id is missing from the
        // source or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.wb_unionpay_approve_agreement_activity_webview, "field 'wbUnionpayApproveAgreementActivityWebview'");
        target.webView = (WebView) finder.castView(view, R.id.wb_unionpay_approve_agreement_activity_webview, "field 'wbUnionpayApproveAgreementActivityWebview'");
        view = finder.findRequiredView(source, R.id.rl_unionpay_approve_agreement_activity_webview_error, "field 'rlUnionpayApproveAgreementActivityWebviewError'");
        target.errorLayout = (RelativeLayout) finder.castView(view, R.id.rl_unionpay_approve_agreement_activity_webview_error, "field 'rlUnionpayApproveAgreementActivityWebviewError'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.errorLayout = null;
    }
}
