/*
 * Binds eight views of the apply-result error screen to the activity's fields and gives the phone
 * button a click handler. Each view is found by id in the source and cast to the field's type.
 * unbind nulls the same eight fields.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class AlteviaApplyResultErrorActivity$$ViewBinder<T extends AlteviaApplyResultErrorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_altevia_apply_result_error_root_refuse, "field 'llAlteviaApplyResultErrorRootRefuse'");
        target.refuseRootLayout = (LinearLayout) finder.castView(view, R.id.ll_altevia_apply_result_error_root_refuse, "field 'llAlteviaApplyResultErrorRootRefuse'");
        view = (View) finder.findRequiredView(source, R.id.ll_altevia_apply_result_error_root_phone, "field 'llAlteviaApplyResultErrorRootPhone'");
        target.phoneRootLayout = (LinearLayout) finder.castView(view, R.id.ll_altevia_apply_result_error_root_phone, "field 'llAlteviaApplyResultErrorRootPhone'");
        view = (View) finder.findRequiredView(source, R.id.ll_altevia_apply_result_error_root_nostore, "field 'llAlteviaApplyResultErrorRootNostore'");
        target.noStoreRootLayout = (LinearLayout) finder.castView(view, R.id.ll_altevia_apply_result_error_root_nostore, "field 'llAlteviaApplyResultErrorRootNostore'");
        // This one view is both stored in a field and wired to onClick, so a missing id fails with
        // a message naming both uses.
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_result_error_phone, "field 'btnAlteviaApplyResultErrorPhone' and method 'onClick'");
        target.phoneButton = (Button) finder.castView(view, R.id.btn_altevia_apply_result_error_phone, "field 'btnAlteviaApplyResultErrorPhone'");
        // The debouncing listener ignores a second tap that comes right after the first, so phone
        // verification is not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_altevia_apply_result_error_refuse, "field 'tvAlteviaApplyResultErrorRefuse'");
        target.refuseText = (TextView) finder.castView(view, R.id.tv_altevia_apply_result_error_refuse, "field 'tvAlteviaApplyResultErrorRefuse'");
        view = (View) finder.findRequiredView(source, R.id.tv_altevia_apply_result_error_phone, "field 'tvAlteviaApplyResultErrorPhone'");
        target.phoneText = (TextView) finder.castView(view, R.id.tv_altevia_apply_result_error_phone, "field 'tvAlteviaApplyResultErrorPhone'");
        view = (View) finder.findRequiredView(source, R.id.tv_altevia_apply_result_error_no_store, "field 'tvAlteviaApplyResultErrorNoStore'");
        target.noStoreText = (TextView) finder.castView(view, R.id.tv_altevia_apply_result_error_no_store, "field 'tvAlteviaApplyResultErrorNoStore'");
        // Cast to WebView; the activity configures it and loads the page only for the no-store
        // results.
        view = (View) finder.findRequiredView(source, R.id.wb_altevia_apply_result_error_root_nostore_webview, "field 'wbAlteviaApplyResultErrorRootNoStoreWebview'");
        target.noStoreWebView = (WebView) finder.castView(view, R.id.wb_altevia_apply_result_error_root_nostore_webview, "field 'wbAlteviaApplyResultErrorRootNoStoreWebview'");
    }

    /**
     * Listeners are left on the views; only the activity's references are cleared.
     */
    @Override
    public void unbind(T target) {
        target.refuseRootLayout = null;
        target.phoneRootLayout = null;
        target.noStoreRootLayout = null;
        target.phoneButton = null;
        target.refuseText = null;
        target.phoneText = null;
        target.noStoreText = null;
        target.noStoreWebView = null;
    }
}
