/*
 * Wires the city chooser's views to its fields. bind looks up the list, search box and
 * current-city label by id and casts them, then routes clicks on the current-city row to the
 * activity's onClick. unbind sets the three fields to null, so later callbacks can tell that the
 * screen has been torn down.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseView;

/**
 * ButterKnife注入类
 */
public class AlteviaApplyAllocateBusinessLobbyChooseActivity$$ViewBinder<T extends AlteviaApplyAllocateBusinessLobbyChooseActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind (ButterKnife.Finder finder, final T target, Object source) {
        // Each view is required: if the id is missing from the inflated layout, the finder fails
        // and names the quoted field instead of leaving the field null.
        target.cityListView = (SListViewBaseView) finder.castView((View) finder.findRequiredView(source, R.id.slv_counselor_city_choose_listview, "field 'slvCounselorItemCityChooseListview'"), R.id.slv_counselor_city_choose_listview, "field 'slvCounselorItemCityChooseListview'");
        target.searchEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_counselor_city_choose_city, "field 'etCounselorItemCityChooseCity'"), R.id.et_counselor_city_choose_city, "field 'etCounselorItemCityChooseCity'");
        target.curCityText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_counselor_city_choose_activity_cur_city, "field 'tvCounselorCityChooseActivityCurCity'"), R.id.tv_counselor_city_choose_activity_cur_city, "field 'tvCounselorCityChooseActivityCurCity'");
        ((View) finder.findRequiredView(source, R.id.ll_more_item_city_choose_activity_cur_city, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The debouncing base class drops rapid repeated clicks, so a quick double tap does
            // not finish the screen twice.
            @Override
            public void doClick (View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind (T target) {
        // Only the fields are cleared; the click listener stays attached to the row view.
        target.cityListView = null;
        target.searchEdit = null;
        target.curCityText = null;
    }
}
