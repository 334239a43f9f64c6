/*
 * Wires the bank card activity's list view: bind looks up the required ListView by resource id,
 * casts it and stores it in the target's listView field, and unbind clears that field again.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class MineDataBankCardActivity$$ViewBinder<T extends MineDataBankCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_mine_data_bank_card_activity, "field 'lvMineDataBankCardActivity'"), R.id.lv_mine_data_bank_card_activity, "field 'lvMineDataBankCardActivity'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
