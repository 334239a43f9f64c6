/*
 * Shows customer detail rows with client code, apply time, status and contact way. getView fills a
 * recycled or newly inflated row, tags the root layout with the customer id and hands its taps to
 * the listener passed in at construction through onClick. setDisplayMode stores 0, 1 or 2 and
 * redraws, and shows a toast for anything else. The render switch has only a default branch, so
 * rows look the same whatever mode is set.
 */
package com.altevia.o2o_app_v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.CustomerDetailsEntity;
import com.altevia.o2o_app_v1.utils.TooltipUtils;

import java.util.ArrayList;

/**
 * 我的-->代理商--客户明细 ListView adapter
 */
public class ListMineItemClientDetailsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<CustomerDetailsEntity> entities;
    /**
     * Stays -1 until a valid mode is set through setDisplayMode.
     */
    private int displayMode = -1;
    /**
     * May be null, which makes row taps no-ops.
     */
    private View.OnClickListener clickListener = null;

    public ListMineItemClientDetailsAdapter(Context context, ArrayList<CustomerDetailsEntity> entities,
                                            View.OnClickListener listener) {
        this.context = context;
        this.entities = entities;
        clickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        // The holder is built once per inflated row and kept in its tag, so recycled rows skip the
        // view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_mine_item_client_details_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is indexed directly; the ListView only asks for positions below getCount, which
        // keeps the index in range.
        CustomerDetailsEntity entity = entities.get(position);
        String order = entity.getClientCode();//订单号
        String time = entity.getApplyTime();//申请时间
        String status = entity.getClientStatus();//状态
        switch (displayMode) {

            default:
                holder.titleView.setText(order);
                holder.timeView.setText(time);
                holder.statusView.setText(status);
                holder.phoneView.setText(entity.getContactWay());
                // The customer id is stored as the root layout's plain tag, so the outside
                // listener reads it from v.getTag() to learn which customer was tapped.
                holder.rootLayout.setTag(entity.getCustomerId());
                holder.rootLayout.setOnClickListener(this);
                break;
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Passes the tapped root layout straight on; with no listener nothing happens.
        if (clickListener != null)
            clickListener.onClick(v);
    }

    /**
     * 设置显示内容
     *
     * @param mode 显示模式，仅接受 0、1、2
     */
    public void setDisplayMode(int mode) {
        // For example setDisplayMode(2) stores 2 and calls notifyDataSetChanged so visible rows
        // redraw, while setDisplayMode(-1) keeps the current mode and only shows the toast.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                displayMode = mode;
                notifyDataSetChanged();
                break;

            default:
                // Casting the context here requires the adapter to be built with an Activity.
                TooltipUtils.showShortToast((Activity) context, "NOTE:数据有问题,请检查");
                break;
        }
    }

    /**
     * Holds the five bound row views; ButterKnife fills them through the matching binder when the
     * holder is built.
     */
    static class ViewHolder {
        @Bind(R.id.rl_list_mine_item_agent_client_details_item)
        RelativeLayout rootLayout;//客户详情代理商item布局
        @Bind(R.id.tv_mine_item_client_title)
        TextView titleView;//订单号
        @Bind(R.id.tv_mine_item_client_time)
        TextView timeView;//申请时间
        @Bind(R.id.tv_mine_item_client_status)
        TextView statusView;//状态
        @Bind(R.id.tv_list_mine_item_client_details_item_phone)
        TextView phoneView;//电话

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
