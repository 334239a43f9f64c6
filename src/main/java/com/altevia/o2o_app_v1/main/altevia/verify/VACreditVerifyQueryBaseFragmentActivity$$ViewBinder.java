/*
 * Looks up the title tips TextView by id and stores it in titleText when the activity binds, and
 * fails if the layout lacks that id. unbind sets the field back to null.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyQueryBaseFragmentActivity$$ViewBinder<T extends VACreditVerifyQueryBaseFragmentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_va_credit_verify_query_base_fragment_title, "field 'tvVaCreditVerifyQueryBaseFragmentTitle'");
        target.titleText = (TextView) finder.castView(view, R.id.tv_va_credit_verify_query_base_fragment_title, "field 'tvVaCreditVerifyQueryBaseFragmentTitle'");
    }

    @Override
    public void unbind(T target) {
        target.titleText = null;
    }
}
