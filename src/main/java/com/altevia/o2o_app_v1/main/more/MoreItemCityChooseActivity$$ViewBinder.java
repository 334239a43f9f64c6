/*
 * Connects MoreItemCityChooseActivity's city list, search box and current-city label to their
 * layout views, and sends clicks on the current-city row to the activity's onClick. bind looks up
 * each view in source and casts it into the matching field. unbind clears those same fields but
 * leaves the click listener on the row.
 */
package com.altevia.o2o_app_v1.main.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MoreItemCityChooseActivity$$ViewBinder<T extends MoreItemCityChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slv_more_item_city_choose_listview, "field 'slvMoreItemCityChooseListview'");
    target.cityListView = finder.castView(view, R.id.slv_more_item_city_choose_listview, "field 'slvMoreItemCityChooseListview'");
    view = finder.findRequiredView(source, R.id.et_more_item_city_choose_city, "field 'etMoreItemCityChooseCity'");
    target.searchEditText = finder.castView(view, R.id.et_more_item_city_choose_city, "field 'etMoreItemCityChooseCity'");
    view = finder.findRequiredView(source, R.id.tv_more_item_city_choose_activity_cur_city, "field 'tvMoreItemCityChooseActivityCurCity'");
    target.curCityText = finder.castView(view, R.id.tv_more_item_city_choose_activity_cur_city, "field 'tvMoreItemCityChooseActivityCurCity'");
    // findRequiredView fails when the id is absent, so the layout must contain this row. The
    // debouncing listener drops a click that comes too soon after an earlier one.
    view = finder.findRequiredView(source, R.id.ll_more_item_city_choose_activity_cur_city, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.cityListView = null;
    target.searchEditText = null;
    target.curCityText = null;
  }
}
