/*
 * Adapts a list of BusinessLobbyInfo outlets to single-choice rows, each a radio button labelled
 * with the outlet's store address. The adapter keeps the chosen row index itself rather than
 * trusting the buttons, because rows are recycled: getView rechecks every button against
 * selectedPosition, so only the chosen row, or none, shows checked.
 */
package com.altevia.o2o_app_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;

import java.util.ArrayList;

/**
 * V分期门店列表适配器:业务厅列表
 */
public class ListVApplyChooseOutletsAdapter extends BaseAdapter {

    /**
     * Minus one means no outlet is chosen; no row index is negative, so no button is checked until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;// 选中的位置
    private Context context;
    private ArrayList<BusinessLobbyInfo> outlets;

    public ListVApplyChooseOutletsAdapter(Context context, ArrayList<BusinessLobbyInfo> list) {
        this.context = context;
        outlets = list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the index only; visible rows show the new choice once getView runs for them again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return outlets != null ? outlets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return outlets != null ? outlets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_vapply_choose_outlets_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // 常规属性赋值
        BusinessLobbyInfo lobby = outlets.get(position);
        // 业务厅地址
        holder.addressRadio.setText(lobby.getStoreAddress());
        // Set on every bind, so a recycled view that was checked for another index is unchecked
        // here; with selectedPosition 2, only row 2 shows checked.
        holder.addressRadio.setChecked(selectedPosition == position);

        return view;
    }


    // 该类的作用主要是缓存已经findViewById过的View控件，提高效率.
    class ViewHolder {
        // 布局根节点
        @Bind(R.id.ll_list_vapply_choose_outlets_item_root)
        LinearLayout rootLayout;
        // 业务厅地址
        @Bind(R.id.rb_list_vapply_address)
        RadioButton addressRadio;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
