/*
 * Shows a questionnaire as a list where each row has a numbered question and five answer options
 * in a radio group, and writes the user's choice back into the row's VApplyQuestionEntity. The
 * entities are the shared state: getView reads each entity's stored answer to check the matching
 * button, and the group's change listener writes the checked button's tag string back as the
 * answer. Because rows are recycled, the entity travels on the group's tag rather than being
 * captured, and the listener is detached while the stored answer is applied so that restoring it
 * does not count as a user change.
 */
package com.altevia.o2o_app_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.VApplyQuestionEntity;

import java.util.ArrayList;

/**
 * V分期选项
 */
public class ListVApplyQuestionAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VApplyQuestionEntity> questions;

    public ListVApplyQuestionAdapter(Context context, ArrayList<VApplyQuestionEntity> list) {
        this.context = context;
        questions = list;
    }


    @Override
    public int getCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return questions != null ? questions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // A recycled row brings its holder in the view tag; a new row is inflated, given a holder
        // and tagged so later reuse skips the lookups.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_vapply_question_item, null);
            holder = new ViewHolder(view);
            holder.optionGroup = (RadioGroup) view.findViewById(R.id.rg_list_vapply_question_item_group);
            holder.radioButton1 = (RadioButton) view.findViewById(R.id.rb_list_vapply_question_item_1);
            holder.radioButton2 = (RadioButton) view.findViewById(R.id.rb_list_vapply_question_item_2);
            holder.radioButton3 = (RadioButton) view.findViewById(R.id.rb_list_vapply_question_item_3);
            holder.radioButton4 = (RadioButton) view.findViewById(R.id.rb_list_vapply_question_item_4);
            holder.radioButton5 = (RadioButton) view.findViewById(R.id.rb_list_vapply_question_item_5);
            view.setTag(holder);
        }
        // 常规属性赋值
        VApplyQuestionEntity info = questions.get(position);

        // 自定义属性赋值
        // 显示答案
        holder.optionGroup.setTag(info);
        // Detached before check or clearCheck runs, since both fire the listener; without this,
        // restoring an answer would write back through the listener, and clearCheck reports no
        // checked id, so the lookup for its button would find no view to read a tag from.
        holder.optionGroup.setOnCheckedChangeListener(null);
        // The stored answer is the option number as a string: "3" checks the third button, "0"
        // clears the group, and any other value leaves whatever check the recycled row already
        // had.
        switch (info.getAnswerresult()) {
            case "1":
                holder.optionGroup.check(R.id.rb_list_vapply_question_item_1);
                break;

            case "2":
                holder.optionGroup.check(R.id.rb_list_vapply_question_item_2);
                break;

            case "3":
                holder.optionGroup.check(R.id.rb_list_vapply_question_item_3);
                break;

            case "4":
                holder.optionGroup.check(R.id.rb_list_vapply_question_item_4);
                break;

            case "5":
                holder.optionGroup.check(R.id.rb_list_vapply_question_item_5);
                break;

            case "0":
                holder.optionGroup.clearCheck();
                break;

            default:
                break;
        }
        // 选项
        holder.optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the entity from the group's tag, which getView updates on every bind, so a
                // recycled row writes the answer into the question it currently shows.
                VApplyQuestionEntity question = (VApplyQuestionEntity) group.getTag();
                // 设置用户的问题回答结果
                question.setAnswerresult((String) group.findViewById(checkedId).getTag());
            }
        });

        // 序号
        holder.numberText.setText("问题" + (position + 1) + ":");
        // 问题信息
        holder.contentText.setText(info.getQuestion());
        // 选项
        holder.radioButton1.setText(info.getOptions1());
        holder.radioButton2.setText(info.getOptions2());
        holder.radioButton3.setText(info.getOptions3());
        holder.radioButton4.setText(info.getOptions4());
        holder.radioButton5.setText(info.getOptions5());

        return view;
    }


    // 该类的作用主要是缓存已经findViewById过的View控件，提高效率.
    class ViewHolder {
        // 根节点
        @Bind(R.id.ll_list_vapply_question_item_root)
        LinearLayout rootLayout;
        // 序号
        @Bind(R.id.tv_list_vapply_question_item_number)
        TextView numberText;
        // 问题内容
        @Bind(R.id.tv_list_vapply_question_item_content)
        TextView contentText;
        // 选项
        @Bind(R.id.rg_list_vapply_question_item_group)
        RadioGroup optionGroup;
        @Bind(R.id.rb_list_vapply_question_item_1)
        RadioButton radioButton1;
        @Bind(R.id.rb_list_vapply_question_item_2)
        RadioButton radioButton2;
        @Bind(R.id.rb_list_vapply_question_item_3)
        RadioButton radioButton3;
        @Bind(R.id.rb_list_vapply_question_item_4)
        RadioButton radioButton4;
        @Bind(R.id.rb_list_vapply_question_item_5)
        RadioButton radioButton5;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
