/*
 * Binds the address text and call button of a business lobby row into a
 * MoreItemBusinessLobbyAdapter.ViewHolder and clears both on unbind. Each view is required and
 * cast to its field's type, so a row layout missing either id fails at bind time naming the field.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class MoreItemBusinessLobbyAdapter$ViewHolder$$ViewBinder<T extends MoreItemBusinessLobbyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_more_item_business_lobby_item_address_text, "field 'tvMoreItemBusinessLobbyAddressText'");
        target.addressText = finder.castView(view, R.id.tv_more_item_business_lobby_item_address_text, "field 'tvMoreItemBusinessLobbyAddressText'");
        view = finder.findRequiredView(source, R.id.btn_more_item_business_lobby, "field 'btnMoreItemBusinessLobby'");
        target.callButton = finder.castView(view, R.id.btn_more_item_business_lobby, "field 'btnMoreItemBusinessLobby'");
    }

    @Override
    public void unbind(T target) {
        target.addressText = null;
        target.callButton = null;
    }
}
