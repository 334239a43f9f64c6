/*
 * Binds the two views of an outlet row into a ListVApplyChooseOutletsAdapter.ViewHolder and clears
 * them again on unbind. Each view is required and cast to its field's declared type, so a row
 * layout missing either id fails at bind time with the quoted field name in the message.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class ListVApplyChooseOutletsAdapter$ViewHolder$$ViewBinder<T extends ListVApplyChooseOutletsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_list_vapply_choose_outlets_item_root, "field 'llListVapplyChooseOutletsItemRoot'");
        target.rootLayout = finder.castView(view, R.id.ll_list_vapply_choose_outlets_item_root, "field 'llListVapplyChooseOutletsItemRoot'");
        view = finder.findRequiredView(source, R.id.rb_list_vapply_address, "field 'rbListVapplyAddressButton'");
        target.addressRadio = finder.castView(view, R.id.rb_list_vapply_address, "field 'rbListVapplyAddressButton'");
    }

    @Override
    public void unbind(T target) {
        target.rootLayout = null;
        target.addressRadio = null;
    }
}
