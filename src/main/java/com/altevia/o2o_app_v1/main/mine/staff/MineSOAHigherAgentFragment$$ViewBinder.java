/*
 * Connects the parent-agent fragment's name, mobile and address labels and its change button. bind
 * stores the three labels in the target's fields and sends a button tap to target.onClick().
 * unbind clears the three label references.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineSOAHigherAgentFragment$$ViewBinder<T extends MineSOAHigherAgentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with its quoted description if the id is missing from the layout.
        target.nameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_mine_soa_higher_agent_name, "field 'tvMainMineSoaHigherAgentName'"), R.id.tv_main_mine_soa_higher_agent_name, "field 'tvMainMineSoaHigherAgentName'");
        target.mobileView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_mine_soa_higher_agent_mobile, "field 'tvMainMineSoaHigherAgentMobile'"), R.id.tv_main_mine_soa_higher_agent_mobile, "field 'tvMainMineSoaHigherAgentMobile'");
        target.addressView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_mine_soa_higher_agent_address, "field 'tvMainMineSoaHigherAgentAddress'"), R.id.tv_main_mine_soa_higher_agent_address, "field 'tvMainMineSoaHigherAgentAddress'");
        ((View) finder.findRequiredView(source, R.id.btn_main_mine_soa_higher_agent_fragment_change, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.nameView = null;
        target.mobileView = null;
        target.addressView = null;
    }
}
