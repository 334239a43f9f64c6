/*
 * Fills a ListVApplyQuestionAdapter.ViewHolder with the views of a question row: the number and
 * question texts, the option group, its five option buttons and the root layout, and nulls them
 * all again on unbind. Each view is looked up as required in the source view and cast to the
 * field's declared type, so a missing id or a view of another type fails at bind time with the
 * quoted field name in the message.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class ListVApplyQuestionAdapter$ViewHolder$$ViewBinder<T extends ListVApplyQuestionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; each field is assigned right after its own view is
        // found, so the order of the pairs does not matter.
        View view;
        view = finder.findRequiredView(source, R.id.tv_list_vapply_question_item_number, "field 'tvListVapplyQuestionItemNumber'");
        target.numberText = finder.castView(view, R.id.tv_list_vapply_question_item_number, "field 'tvListVapplyQuestionItemNumber'");
        view = finder.findRequiredView(source, R.id.tv_list_vapply_question_item_content, "field 'tvListVapplyQuestionItemContent'");
        target.contentText = finder.castView(view, R.id.tv_list_vapply_question_item_content, "field 'tvListVapplyQuestionItemContent'");
        view = finder.findRequiredView(source, R.id.rg_list_vapply_question_item_group, "field 'rgListVapplyQuestionItemGroup'");
        target.optionGroup = finder.castView(view, R.id.rg_list_vapply_question_item_group, "field 'rgListVapplyQuestionItemGroup'");
        view = finder.findRequiredView(source, R.id.rb_list_vapply_question_item_1, "field 'rbListVapplyQuestionItem1'");
        target.radioButton1 = finder.castView(view, R.id.rb_list_vapply_question_item_1, "field 'rbListVapplyQuestionItem1'");
        view = finder.findRequiredView(source, R.id.rb_list_vapply_question_item_2, "field 'rbListVapplyQuestionItem2'");
        target.radioButton2 = finder.castView(view, R.id.rb_list_vapply_question_item_2, "field 'rbListVapplyQuestionItem2'");
        view = finder.findRequiredView(source, R.id.rb_list_vapply_question_item_3, "field 'rbListVapplyQuestionItem3'");
        target.radioButton3 = finder.castView(view, R.id.rb_list_vapply_question_item_3, "field 'rbListVapplyQuestionItem3'");
        view = finder.findRequiredView(source, R.id.rb_list_vapply_question_item_4, "field 'rbListVapplyQuestionItem4'");
        target.radioButton4 = finder.castView(view, R.id.rb_list_vapply_question_item_4, "field 'rbListVapplyQuestionItem4'");
        view = finder.findRequiredView(source, R.id.rb_list_vapply_question_item_5, "field 'rbListVapplyQuestionItem5'");
        target.radioButton5 = finder.castView(view, R.id.rb_list_vapply_question_item_5, "field 'rbListVapplyQuestionItem5'");
        view = finder.findRequiredView(source, R.id.ll_list_vapply_question_item_root, "field 'llListVapplyQuestionItemRoot'");
        target.rootLayout = finder.castView(view, R.id.ll_list_vapply_question_item_root, "field 'llListVapplyQuestionItemRoot'");
    }

    @Override
    public void unbind(T target) {
        target.numberText = null;
        target.contentText = null;
        target.optionGroup = null;
        target.radioButton1 = null;
        target.radioButton2 = null;
        target.radioButton3 = null;
        target.radioButton4 = null;
        target.radioButton5 = null;
        target.rootLayout = null;
    }
}
