/*
 * Binds MoreFragment's five menu rows from the inflated view to its fields and sends every row's
 * click to the fragment's single onClick, which branches on the view id. bind runs against a
 * source view and must come before any use of the fields. unbind only nulls the fields and leaves
 * the click listeners on the views.
 */
package com.altevia.o2o_app_v1.main.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MoreFragment$$ViewBinder<T extends MoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field and method, when the id is absent from
    // source, so each row must exist in the layout.
    view = finder.findRequiredView(source, R.id.rl_main_more_fragment_about, "field 'rlMainMoreFragmentAbout' and method 'onClick'");
    // castView converts to the declared field type and reports the same field description if the
    // view is of another type.
    target.aboutLayout = finder.castView(view, R.id.rl_main_more_fragment_about, "field 'rlMainMoreFragmentAbout'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The same find, cast and listener steps repeat for the other four rows, all sharing the one
    // view variable.
    view = finder.findRequiredView(source, R.id.rl_main_more_fragment_question, "field 'rlMainMoreFragmentQuestion' and method 'onClick'");
    target.questionLayout = finder.castView(view, R.id.rl_main_more_fragment_question, "field 'rlMainMoreFragmentQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_more_fragment_suggest, "field 'rlMainMoreFragmentSuggest' and method 'onClick'");
    target.suggestLayout = finder.castView(view, R.id.rl_main_more_fragment_suggest, "field 'rlMainMoreFragmentSuggest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_more_fragment_query, "field 'rlMainMoreFragmentQuery' and method 'onClick'");
    target.queryLayout = finder.castView(view, R.id.rl_main_more_fragment_query, "field 'rlMainMoreFragmentQuery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_more_fragment_setting, "field 'rlMainMoreFragmentSetting' and method 'onClick'");
    target.settingLayout = finder.castView(view, R.id.rl_main_more_fragment_setting, "field 'rlMainMoreFragmentSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling drops the fragment's references to the old views; assigning null twice changes
    // nothing, so repeated unbind calls end in the same state.
    target.aboutLayout = null;
    target.questionLayout = null;
    target.suggestLayout = null;
    target.queryLayout = null;
    target.settingLayout = null;
  }
}
