/*
 * Wires the activity's list view for ButterKnife. bind looks up the required list view by id in
 * the given source, casts it and stores it in the target's listView field. unbind sets that field
 * back to null.
 */
package com.altevia.o2o_app_v1.main.mine.customer;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class MineCustomerDetailsActivity$$ViewBinder<T extends MineCustomerDetailsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_mine_customer_details_activity_list, "field 'lvMineCustomerDetailsActivityList'"), R.id.lv_mine_customer_details_activity_list, "field 'lvMineCustomerDetailsActivityList'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
