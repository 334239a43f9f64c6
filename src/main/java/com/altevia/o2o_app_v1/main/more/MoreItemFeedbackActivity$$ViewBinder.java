/*
 * Connects MoreItemFeedbackActivity's theme box, idea box and submit button to their layout views,
 * and sends clicks on the submit button to the activity's onClick. Each lookup fails if its id is
 * missing from source. unbind clears the three fields, while the click listener stays on the
 * button view.
 */
package com.altevia.o2o_app_v1.main.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MoreItemFeedbackActivity$$ViewBinder<T extends MoreItemFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_more_item_feedback_theme, "field 'etMoreItemFeedbackTheme'");
    target.themeEdit = finder.castView(view, R.id.et_more_item_feedback_theme, "field 'etMoreItemFeedbackTheme'");
    view = finder.findRequiredView(source, R.id.et_more_item_feedback_idea_text, "field 'etMoreItemFeedbackIdeaText'");
    target.ideaEdit = finder.castView(view, R.id.et_more_item_feedback_idea_text, "field 'etMoreItemFeedbackIdeaText'");
    view = finder.findRequiredView(source, R.id.btn_more_item_feedback, "field 'btnMoreItemFeedback' and method 'onClick'");
    target.submitButton = finder.castView(view, R.id.btn_more_item_feedback, "field 'btnMoreItemFeedback'");
    // The debouncing wrapper drops a click that comes too soon after another, so a quick double
    // tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.themeEdit = null;
    target.ideaEdit = null;
    target.submitButton = null;
  }
}
