/*
 * Shows agent customer detail rows, with client code, apply time, status and contact way for each
 * entity. getView fills a recycled or newly inflated row, tags the root layout with the customer
 * id and passes its taps through onClick to the listener given at construction, which can read the
 * id from the view tag. setDisplayMode accepts 0, 1 or 2, stores it and redraws; other values only
 * raise a toast. The render switch has only a default branch, so every mode, including the initial
 * -1, draws rows the same way.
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
import com.altevia.o2o_app_v1.entities.AgentCustomerDetailsEntity;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.IconFontView;

import java.util.ArrayList;

/**
 * 我的-->代理商--客户明细 adapter
 */
public class ListMineItemAgentClientDetailsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<AgentCustomerDetailsEntity> entities;
    /**
     * Stays -1 until setDisplayMode stores one of 0, 1 or 2.
     */
    private int displayMode = -1;
    /**
     * May be null, in which case row taps are ignored.
     */
    private View.OnClickListener clickListener = null;

    public ListMineItemAgentClientDetailsAdapter(
            Context context, ArrayList<AgentCustomerDetailsEntity> entities,
            View.OnClickListener listener) {
        this.context = context;
        this.entities = entities;
        clickListener = listener;
    }
    @Override
    public int getCount() {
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
        // A new row is inflated and bound once, and its holder is stored in the tag so later
        // recycled rows reuse the looked-up views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_mine_item_agent_client_details_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is indexed directly, which relies on the ListView only asking for positions
        // below getCount.
        AgentCustomerDetailsEntity entity = entities.get(position);//客户详情代理商实体类
        String order = entity.getClientCode();//订单号
        String time = entity.getApplyTime();//申请时间
        String status = entity.getClientStatus();//状态
        switch (displayMode) {

            default:
                holder.titleView.setText(order);
                holder.timeView.setText(time);
                holder.statusView.setText(status);
                holder.callView.setText(entity.getContactWay());
                // The customer id sits on the root layout's plain tag so the outside listener can
                // tell which customer was tapped from v.getTag().
                holder.rootLayout.setTag(entity.getCustomerId());
                holder.rootLayout.setOnClickListener(this);
                break;
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Forwards the tapped root layout unchanged; with a null listener the tap does nothing.
        if (clickListener != null)
            clickListener.onClick(v);
    }

    /**
     * 设置显示内容
     *
     * @param mode 显示模式，仅接受 0、1、2
     */
    public void setDisplayMode(int mode) {
        // For example setDisplayMode(1) stores 1 and calls notifyDataSetChanged so visible rows
        // redraw, while setDisplayMode(3) keeps the old mode and shows a short toast instead.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                displayMode = mode;
                notifyDataSetChanged();
                break;

            default:
                // The toast call casts the context, so it needs an Activity.
                TooltipUtils.showShortToast((Activity) context, "NOTE:数据有问题,请检查");
                break;
        }
    }

    /**
     * Holds the six bound row views; ButterKnife fills them through the matching binder when the
     * holder is built.
     */
    static class ViewHolder {
        @Bind(R.id.rl_list_mine_item_agent_client_details_item)RelativeLayout rootLayout;//客户详情代理商item布局
        @Bind(R.id.tv_mine_item_agent_client_title)TextView titleView;//订单号
        @Bind(R.id.tv_mine_item_agent_client_time)TextView timeView;//申请时间
        @Bind(R.id.ifv_mine_item_agent_client_more)IconFontView moreIcon;
        @Bind(R.id.tv_mine_item_agent_client_status)TextView statusView;//状态
        @Bind(R.id.tv_list_mine_item_agent_client_details_item_call)TextView callView;//电话
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



}
