/*
 * Abstract adapter holding a mutable list of items. Each row is inflated from one template layout,
 * reusing convertView when given, and passed to the subclass's bindView. clear and addAll edit the
 * list in place; the list view redraws only after refresh calls notifyDataSetChanged.
 */
package com.altevia.o2o_app_v1.view.slistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Name: SListViewBaseAdapter
 * Explain：SListViewBaseView 的适配器基类：每一行由模板布局生成，子类在 bindView 中填充数据。
 */
public abstract class SListViewBaseAdapter extends BaseAdapter {

    protected Context context;
    /** 每一行的模板布局 */
    private int templateResId;
    private ArrayList<SListViewBaseItemInterface> data;

    /**
     * @param context       上下文
     * @param templateResId 每一行的模板布局
     * @param data          数据，可以为null（视为空列表）；适配器直接持有此列表
     */
    public SListViewBaseAdapter(Context context, int templateResId,
                                ArrayList<SListViewBaseItemInterface> data) {
        this.context = context;
        this.templateResId = templateResId;
        // Null becomes a new empty list, so every later method can use data directly.
        this.data = data == null ? new ArrayList<SListViewBaseItemInterface>() : data;
    }

    /**
     * 把数据填充到一行视图中
     *
     * @param view     由模板布局生成的行视图
     * @param data     这一行的数据
     * @param position 位置
     */
    public abstract void bindView(View view, SListViewBaseItemInterface data, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SListViewBaseItemInterface getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so it changes for the same item after clear or addAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Passing parent with attachToRoot false applies the template's layout params; the
            // ListView attaches the row itself.
            view = LayoutInflater.from(context).inflate(templateResId, parent, false);
        }
        // Runs for both new and recycled rows, so bindView must set every field a previous row may
        // have changed.
        bindView(view, getItem(position), position);
        return view;
    }

    /**
     * 清空数据（调用 refresh 后生效）
     */
    public void clear() {
        data.clear();
    }

    /**
     * 追加数据，null 忽略（调用 refresh 后生效）
     */
    public void addAll(List<? extends SListViewBaseItemInterface> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    /**
     * 刷新列表显示
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
