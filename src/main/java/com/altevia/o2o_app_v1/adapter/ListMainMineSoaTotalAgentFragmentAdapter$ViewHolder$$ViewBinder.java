/*
 * Connects the name text and the apply-client layout of one agent row to the holder fields, and
 * clears both on unbind.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class ListMainMineSoaTotalAgentFragmentAdapter$ViewHolder$$ViewBinder<T extends ListMainMineSoaTotalAgentFragmentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A missing id fails with the quoted field description; castView gives each view its
        // field's type, a TextView and a RelativeLayout.
        target.textView = finder.castView((View) finder.findRequiredView(source, R.id.tv_mine_soa_total_agent_fragment_item_text, "field 'tvMineSoaTotalAgentFragmentItemText'"), R.id.tv_mine_soa_total_agent_fragment_item_text, "field 'tvMineSoaTotalAgentFragmentItemText'");
        target.applyClientLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_mine_soa_client_info_fragment_item_apply_client, "field 'rlMineSoaClientInfoFragmentItemApplyClient'"), R.id.rl_mine_soa_client_info_fragment_item_apply_client, "field 'rlMineSoaClientInfoFragmentItemApplyClient'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the holder's references to the row's views.
        target.textView = null;
        target.applyClientLayout = null;
    }
}
