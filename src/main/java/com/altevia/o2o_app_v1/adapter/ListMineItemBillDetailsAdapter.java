/*
 * Lists bill entries, one row per entity, showing the city with the account id, the transaction
 * date, the amount and a sign for the transaction type. Rows are recycled through the holder kept
 * in each view's tag, and no click handling is attached.
 */
package com.altevia.o2o_app_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.BillDetailsEntity;

import java.util.ArrayList;

/**
 * 个人中心-->账单详情列表 Adapter<br>
 *     交易类型：0 显示 "-"；1 显示 "+"
 */
public class ListMineItemBillDetailsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BillDetailsEntity> entities;

    public ListMineItemBillDetailsAdapter(Context context, ArrayList<BillDetailsEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return entities != null ? entities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds a row only when there is nothing to recycle; otherwise it reuses the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_mine_item_bill_details_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillDetailsEntity entity = entities.get(position);
        String moneyType = entity.getTransactionType();//金钱类型
        // Full-width parentheses wrap the account id: a city "A" with account "12" shows as
        // "A（12）".
        holder.cityView.setText(String.format("%s（%s）",entity.getCity(),entity.getAccountId()));
        holder.timeView.setText(entity.getTransactionDate());
        holder.moneyView.setText(entity.getTransactionAmount());
        // Type "1" shows "+" and "0" shows "-"; comparing from the literal side means a null type
        // matches neither. Any other value leaves the sign view's current text in place, which on
        // a recycled row is the previous entry's sign.
        if ("1".equals(moneyType)) {
            holder.moneyTypeView.setText("+");
        }else if ("0".equals(moneyType)){
            holder.moneyTypeView.setText("-");
        }
        return convertView;
    }

    /**
     * Caches the four text views; ButterKnife fills them through the matching binder.
     */
    static class ViewHolder {
        @Bind(R.id.tv_mine_item_bill_details_city)TextView cityView;
        @Bind(R.id.tv_mine_item_bill_details_time)TextView timeView;
        @Bind(R.id.tv_mine_item_bill_details_money)TextView moneyView;
        @Bind(R.id.tv_mine_item_bill_details_money_type)TextView moneyTypeView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
