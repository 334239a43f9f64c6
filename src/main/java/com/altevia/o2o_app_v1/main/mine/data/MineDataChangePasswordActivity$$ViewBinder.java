/*
 * Connects the change-password screen's views to its fields and click handling. bind finds each
 * required view by resource id, casts it and stores it in the matching target field: three
 * password inputs, their three clear icons and the submit button. The three icons and the button
 * also get a debouncing click listener that forwards to the target's single onClick, which tells
 * them apart by view id. unbind sets all seven fields back to null.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.IconFontView;

public class MineDataChangePasswordActivity$$ViewBinder<T extends MineDataChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.etOldPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_data_change_password_activity_old, "field 'etMineDataChangePasswordActivityOld'"), R.id.et_mine_data_change_password_activity_old, "field 'etMineDataChangePasswordActivityOld'");
        // One lookup serves both the icon field and its click listener; the view variable is
        // reused the same way for each clickable view below.
        View view = (View) finder.findRequiredView(source, R.id.ifv_mine_data_change_password_activity_old_icon, "field 'ifvMineDataChangePasswordActivityOldIcon' and method 'onClick'");
        target.ifvOldIcon = (IconFontView) finder.castView(view, R.id.ifv_mine_data_change_password_activity_old_icon, "field 'ifvMineDataChangePasswordActivityOldIcon'");
        // ButterKnife's DebouncingOnClickListener ignores repeated clicks in quick succession, so
        // a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etNewPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_data_change_password_activity_new, "field 'etMineDataChangePasswordActivityNew'"), R.id.et_mine_data_change_password_activity_new, "field 'etMineDataChangePasswordActivityNew'");
        view = (View) finder.findRequiredView(source, R.id.ifv_mine_data_change_password_activity_new_icon, "field 'ifvMineDataChangePasswordActivityNewIcon' and method 'onClick'");
        target.ifvNewIcon = (IconFontView) finder.castView(view, R.id.ifv_mine_data_change_password_activity_new_icon, "field 'ifvMineDataChangePasswordActivityNewIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etNewPasswordAgain = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_data_change_password_activity_new_again, "field 'etMineDataChangePasswordActivityNewAgain'"), R.id.et_mine_data_change_password_activity_new_again, "field 'etMineDataChangePasswordActivityNewAgain'");
        view = (View) finder.findRequiredView(source, R.id.ifv_mine_data_change_password_activity_new_again_icon, "field 'ifvMineDataChangePasswordActivityNewAgainIcon' and method 'onClick'");
        target.ifvNewAgainIcon = (IconFontView) finder.castView(view, R.id.ifv_mine_data_change_password_activity_new_again_icon, "field 'ifvMineDataChangePasswordActivityNewAgainIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The submit button goes to the same onClick as the three icons, which switches on the
        // view id.
        view = (View) finder.findRequiredView(source, R.id.btn_mine_data_change_password_activity, "field 'btnMineDataChangePasswordActivity' and method 'onClick'");
        target.btnSubmit = (Button) finder.castView(view, R.id.btn_mine_data_change_password_activity, "field 'btnMineDataChangePasswordActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the seven fields that bind set, so the activity stops holding the views once
        // ButterKnife.unbind runs in onDestroy.
        target.etOldPassword = null;
        target.ifvOldIcon = null;
        target.etNewPassword = null;
        target.ifvNewIcon = null;
        target.etNewPasswordAgain = null;
        target.ifvNewAgainIcon = null;
        target.btnSubmit = null;
    }
}
