/*
 * Backs a list of bank cards: each row shows the bank name, a formatted card number and a bank
 * icon picked by index. getView reuses recycled rows through the holder kept in the view tag,
 * attaches the row's card to the row layout and routes row taps to onClick. onClick reads that
 * card back and opens the add-bank-card screen with it, expecting a result, so the context passed
 * in must be an Activity.
 */
package com.altevia.o2o_app_v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.BankCardEntity;
import com.altevia.o2o_app_v1.main.mine.data.MineDataAddBankCardActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 银行卡列表adapter
 */
public class ListMineDataBankCardAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<BankCardEntity> cards;
    /**
     * Icons are indexed by the entity's bank icon string: "0" maps to bank_01 and "16" to bank_17,
     * so valid index values run from 0 to 16.
     */
    private int[] bankIcons =  new int[]{R.mipmap.bank_01, R.mipmap.bank_02, R.mipmap.bank_03,
            R.mipmap.bank_04, R.mipmap.bank_05, R.mipmap.bank_06,R.mipmap.bank_07, R.mipmap.bank_08,
            R.mipmap.bank_09,R.mipmap.bank_10, R.mipmap.bank_11,R.mipmap.bank_12,R.mipmap.bank_13,
            R.mipmap.bank_14,R.mipmap.bank_15,   R.mipmap.bank_16,R.mipmap.bank_17};

    public ListMineDataBankCardAdapter(ArrayList<BankCardEntity> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null card list reads as empty, so the list shows no rows.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cards != null ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag; a new row is inflated, bound once
        // and tagged so later calls skip the view lookups.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_mine_data_bank_card_activity_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        BankCardEntity card = cards.get(position);

        // The card travels with the row layout under tag_first so onClick can tell which card was
        // tapped without a position; setting it on every call stops a recycled row from keeping
        // its previous card.
        viewHolder.rowLayout.setTag(R.id.tag_first, card);
        viewHolder.rowLayout.setOnClickListener(this);

        viewHolder.bankNameView.setText(card.getBankName());
        viewHolder.numberView.setText(CommonUtils.formatCardNumber(card.getCardNumber()));
        String iconStr = card.getBankIcon();
        // The icon string must parse as an integer inside bankIcons; for example "4" shows
        // bank_05.
        int iconIndex = Integer.parseInt(iconStr);
        viewHolder.iconView.setImageResource(bankIcons[iconIndex]);
        return convertView;
    }

    /**
     * Caches the four row views so getView avoids repeated lookups; ButterKnife fills the fields
     * through the matching binder when the holder is built.
     */
    static class ViewHolder {
        @Bind(R.id.rl_list_mine_data_bank_card_activity_item)
        RelativeLayout rowLayout;
        @Bind(R.id.iv_list_mine_data_bank_card_activity_item_icon)
        ImageView iconView;
        @Bind(R.id.tv_list_mine_data_bank_card_activity_item_bank)
        TextView bankNameView;
        @Bind(R.id.tv_list_mine_data_bank_card_activity_item_number)
        TextView numberView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the row layout are handled; any other id passes through with no effect.
        switch (v.getId()) {

            case R.id.rl_list_mine_data_bank_card_activity_item:
                BankCardEntity card = (BankCardEntity) v.getTag(R.id.tag_first);
                // Sends the tapped card under the key "tag_intent" with request code 1001, so the
                // hosting Activity receives the result; the cast needs the adapter to have been
                // built with an Activity context.
                MineDataAddBankCardActivity.launchWithResult((Activity) context,
                        "tag_intent", card,
                        MineDataAddBankCardActivity.class,
                        1001);
                break;
        }
    }

}
