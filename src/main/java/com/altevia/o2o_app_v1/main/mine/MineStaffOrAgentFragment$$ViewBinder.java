/*
 * Connects the fragment's layout to its fields and its click handler. bind looks up each required
 * view by id, casts it to the field's type and stores it on the target. For the portrait image,
 * the three tab buttons and the share button, it also installs a debouncing click listener that
 * forwards to target.onClick. unbind reverses the field assignments so the fragment no longer
 * holds the old views. bind has to run after the layout is inflated and before any field is read.
 */
package com.altevia.o2o_app_v1.main.mine;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.altevia.o2o_app_v1.R;

/**
 * The type parameter lets the binder fill the fragment or any subclass, since it only touches
 * fields and the onClick method declared on the fragment.
 */
public class MineStaffOrAgentFragment$$ViewBinder<T extends MineStaffOrAgentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch reference for each view that needs both a field and a listener, so the view is
    // looked up once and used for both.
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so every
    // binding here is mandatory rather than optional.
    view = (View) finder.findRequiredView(source, R.id.iv_main_mine_soaf_pic, "field 'ivMainMineSoafPic' and method 'onClick'");
    target.portraitImage = (SimpleDraweeView) finder.castView(view, R.id.iv_main_mine_soaf_pic, "field 'ivMainMineSoafPic'");
    // Each listener captures the final target, so clicks reach the fragment instance that was
    // bound, and the fragment tells the five views apart by id in its own switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_mine_soaf_name, "field 'tvMainMineSoafName'"), R.id.tv_main_mine_soaf_name, "field 'tvMainMineSoafName'");
    view = (View) finder.findRequiredView(source, R.id.btn_main_mine_soaf_one, "field 'btnMainMineSoafOne' and method 'onClick'");
    target.firstButton = (Button) finder.castView(view, R.id.btn_main_mine_soaf_one, "field 'btnMainMineSoafOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Indicators are plain Views, so the lookup result is stored directly with no castView step.
    target.firstIndicator = (View) finder.findRequiredView(source, R.id.view_main_mine_soaf_one, "field 'viewMainMineSoafOne'");
    view = (View) finder.findRequiredView(source, R.id.btn_main_mine_soaf_two, "field 'btnMainMineSoafTwo' and method 'onClick'");
    target.secondButton = (Button) finder.castView(view, R.id.btn_main_mine_soaf_two, "field 'btnMainMineSoafTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.secondIndicator = (View) finder.findRequiredView(source, R.id.view_main_mine_soaf_two, "field 'viewMainMineSoafTwo'");
    view = (View) finder.findRequiredView(source, R.id.btn_main_mine_soaf_three, "field 'btnMainMineSoafThree' and method 'onClick'");
    target.thirdButton = (Button) finder.castView(view, R.id.btn_main_mine_soaf_three, "field 'btnMainMineSoafThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.thirdIndicator = (View) finder.findRequiredView(source, R.id.view_main_mine_soaf_three, "field 'viewMainMineSoafThree'");
    target.fragmentRoot = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_main_mine_soa_fragment_root, "field 'flMainMineSoaFragmentRoot'"), R.id.fl_main_mine_soa_fragment_root, "field 'flMainMineSoaFragmentRoot'");
    target.storeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_mine_soaf_store, "field 'tvMainMineSoafStore'"), R.id.tv_main_mine_soaf_store, "field 'tvMainMineSoafStore'");
    target.tipsText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_mine_soaf_tishi, "field 'tvMainMineSoafTishi'"), R.id.tv_main_mine_soaf_tishi, "field 'tvMainMineSoafTishi'");
    // The share button gets a listener but no field, which is why unbind has nothing to clear for
    // it.
    view = (View) finder.findRequiredView(source, R.id.icf_btn_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears all eleven fields set in bind; the click listeners are left on the views themselves.
    target.portraitImage = null;
    target.nameText = null;
    target.firstButton = null;
    target.firstIndicator = null;
    target.secondButton = null;
    target.secondIndicator = null;
    target.thirdButton = null;
    target.thirdIndicator = null;
    target.fragmentRoot = null;
    target.storeText = null;
    target.tipsText = null;
  }
}
