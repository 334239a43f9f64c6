/*
 * Finds the two views the city-chooser layout must contain, casts them and stores them in the
 * activity's list field and text-field field. unbind nulls both fields so the activity stops
 * holding the views.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class CounselorCityChooseActivity$$ViewBinder<T extends CounselorCityChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without either view stops binding here.
    view = finder.findRequiredView(source, R.id.slv_counselor_city_choose_listview, "field 'slvCounselorItemCityChooseListview'");
    target.listView = finder.castView(view, R.id.slv_counselor_city_choose_listview, "field 'slvCounselorItemCityChooseListview'");
    view = finder.findRequiredView(source, R.id.et_counselor_city_choose_city, "field 'etCounselorItemCityChooseCity'");
    target.cityEditText = finder.castView(view, R.id.et_counselor_city_choose_city, "field 'etCounselorItemCityChooseCity'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.cityEditText = null;
  }
}
