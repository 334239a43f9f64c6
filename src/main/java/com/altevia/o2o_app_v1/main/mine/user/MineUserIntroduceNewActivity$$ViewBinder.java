/*
 * Wires the five share buttons of a MineUserIntroduceNewActivity to its onClick, each through its
 * own DebouncingOnClickListener. Every view is looked up with findRequiredView, so a layout
 * lacking any of the five ids fails at bind time. bind assigns no fields on the target.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineUserIntroduceNewActivity$$ViewBinder<T extends MineUserIntroduceNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ib_mine_item_introduce_new_activity_weichat_friend, "method 'onClick'");
        // Each listener passes the clicked view on, and onClick maps that view's id to a share
        // platform. Rapid repeat clicks are dropped by the debouncing base class.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_mine_item_introduce_new_activity_weichat_friendcircle, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_mine_item_introduce_new_activity_qq, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_mine_item_introduce_new_activity_qqzone, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_mine_item_introduce_new_activity_microblog, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Left empty because bind stores no view references on the target. The listeners stay on their
     * views.
     */
    @Override
    public void unbind(T target) {
    }
}
