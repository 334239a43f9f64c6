/*
 * Binds the four text fields and three buttons of a CounselorResultActivity to views found in
 * source, and clears those fields again on unbind. bind looks up each view by id, casts the text
 * views into the target's fields, and gives each button a DebouncingOnClickListener that forwards
 * to the single target.onClick. ButterKnife.bind in the activity's onCreate runs bind, and
 * ButterKnife.unbind in its onDestroy runs unbind.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class CounselorResultActivity$$ViewBinder<T extends CounselorResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that names the quoted description if the id is
        // absent from source, so the layout must contain all seven ids.
        view = finder.findRequiredView(source, R.id.tv_counselor_result_activity_name, "field 'tvCounselorResultActivityName'");
        target.nameView = finder.castView(view, R.id.tv_counselor_result_activity_name, "field 'tvCounselorResultActivityName'");
        view = finder.findRequiredView(source, R.id.tv_counselor_result_activity_phone, "field 'tvCounselorResultActivityPhone'");
        target.phoneView = finder.castView(view, R.id.tv_counselor_result_activity_phone, "field 'tvCounselorResultActivityPhone'");
        view = finder.findRequiredView(source, R.id.tv_counselor_result_activity_address, "field 'tvCounselorResultActivityAddress'");
        target.addressView = finder.castView(view, R.id.tv_counselor_result_activity_address, "field 'tvCounselorResultActivityAddress'");
        view = finder.findRequiredView(source, R.id.tv_counselor_result_activity_department, "field 'tvCounselorResultActivityDepartment'");
        target.departmentView = finder.castView(view, R.id.tv_counselor_result_activity_department, "field 'tvCounselorResultActivityDepartment'");
        view = finder.findRequiredView(source, R.id.btn_counselor_result_activity_tel, "method 'onClick'");
        // Each debouncing listener swallows repeat clicks that arrive in quick succession. All
        // three buttons reach the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_counselor_result_activity_sms, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_counselor_result_activity_connect_immediately, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four text fields are cleared. The click listeners set in bind stay attached to
        // their views.
        target.nameView = null;
        target.phoneView = null;
        target.addressView = null;
        target.departmentView = null;
    }
}
