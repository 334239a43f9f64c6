/*
 * Binds the header row, the three tab buttons with their indicator views, and the list view into
 * MineSOAAgentListActivity's fields. Each tab button's click is routed to the target's onClick
 * through a debouncing listener. Unbinding sets all eight bound fields back to null.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineSOAAgentListActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.mine.staff.MineSOAAgentListActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * target is final because the anonymous click listeners capture it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_main_mine_soa_agent_list_title_root, "field 'llMainMineSoaAgentListTitleRoot'");
        target.titleRootLayout = (LinearLayout) finder.castView(view, R.id.ll_main_mine_soa_agent_list_title_root, "field 'llMainMineSoaAgentListTitleRoot'");
        // The description names both the field and the onClick method, for the error raised if
        // this view is absent.
        view = finder.findRequiredView(source, R.id.btn_main_mine_soaf_agent_list_apply, "field 'btnMainMineSoafAgentListApply' and method 'onClick'");
        target.applyButton = (Button) finder.castView(view, R.id.btn_main_mine_soaf_agent_list_apply, "field 'btnMainMineSoafAgentListApply'");
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Indicator views are stored as plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.view_main_mine_soaf_agent_list_apply, "field 'viewMainMineSoafAgentListApply'");
        target.applyIndicator = view;
        view = finder.findRequiredView(source, R.id.btn_main_mine_soaf_agent_list_refund, "field 'btnMainMineSoafAgentListRefund' and method 'onClick'");
        target.refundButton = (Button) finder.castView(view, R.id.btn_main_mine_soaf_agent_list_refund, "field 'btnMainMineSoafAgentListRefund'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.view_main_mine_soaf_agent_list_refund, "field 'viewMainMineSoafAgentListRefund'");
        target.refundIndicator = view;
        view = finder.findRequiredView(source, R.id.btn_main_mine_soaf_agent_list_overdue, "field 'btnMainMineSoafAgentListOverdue' and method 'onClick'");
        target.overdueButton = (Button) finder.castView(view, R.id.btn_main_mine_soaf_agent_list_overdue, "field 'btnMainMineSoafAgentListOverdue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.view_main_mine_soaf_agent_list_overdue, "field 'viewMainMineSoafAgentListOverdue'");
        target.overdueIndicator = view;
        // Bound as ListView here; the activity later looks up the same ID and casts it to
        // XListView.
        view = finder.findRequiredView(source, R.id.lv_main_mine_soa_agent_listview, "field 'lvMainMineSoaAgentListview'");
        target.listView = (ListView) finder.castView(view, R.id.lv_main_mine_soa_agent_listview, "field 'lvMainMineSoaAgentListview'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.titleRootLayout = null;
        target.applyButton = null;
        target.applyIndicator = null;
        target.refundButton = null;
        target.refundIndicator = null;
        target.overdueButton = null;
        target.overdueIndicator = null;
        target.listView = null;
    }

}
