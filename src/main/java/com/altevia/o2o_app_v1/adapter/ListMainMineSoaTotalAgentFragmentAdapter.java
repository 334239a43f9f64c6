/*
 * Lists marketing agents by customer name, with two tap targets per row. Both targets carry the
 * row's MarketingAgentEntity in a tag and share one click handler, which picks the action by view
 * id: the apply-client area dials the customer's mobile number, and the name opens the agent list
 * screen for that customer id.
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
import com.altevia.o2o_app_v1.entities.MarketingAgentEntity;
import com.altevia.o2o_app_v1.main.mine.staff.MineSOAAgentListActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;

import java.util.ArrayList;

public class ListMainMineSoaTotalAgentFragmentAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<MarketingAgentEntity> agents;

    public ListMainMineSoaTotalAgentFragmentAdapter(Context context, ArrayList<MarketingAgentEntity> agents) {
        this.context = context;
        this.agents = agents;
    }

    @Override
    public int getCount() {
        return null != agents ? agents.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != agents ? agents.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows keep their holder in the view tag, so only new rows are inflated and
        // bound.
        ViewHolder viewHolder = null;
        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_main_mine_soa_total_agent_fragment_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        MarketingAgentEntity entity = agents.get(position);
        // Both clickable views get the same entity tag, since onClick reads it before it knows
        // which view was tapped.
        viewHolder.applyClientLayout.setOnClickListener(this);
        viewHolder.applyClientLayout.setTag(R.id.tag_first, entity);
        viewHolder.textView.setOnClickListener(this);
        viewHolder.textView.setTag(R.id.tag_first, entity);
        // Tapping this name opens the agent list; only the apply-client area dials.
        viewHolder.textView.setText(entity.getCustomerName());
        return convertView;
    }

    @Override
    public void onClick(View v) {

        MarketingAgentEntity entity = (MarketingAgentEntity) v.getTag(R.id.tag_first);
        switch (v.getId()) {
            case R.id.rl_mine_soa_client_info_fragment_item_apply_client: {

                CommonUtils.callPhone(context, entity.getCustomerMobile());
            }
            break;
            case R.id.tv_mine_soa_total_agent_fragment_item_text: {

                // The customer id is passed under the key "tag_intent"; context is cast to
                // Activity, so the adapter must be given an Activity.
                MineSOAAgentListActivity.launchWithData((Activity) context, "tag_intent", entity.getCustomerId(), MineSOAAgentListActivity.class);
            }
            break;
        }
    }

    /**
     * Holds the two views of one row, filled through the matching view binder.
     */
    class ViewHolder {

        @Bind(R.id.tv_mine_soa_total_agent_fragment_item_text)
        TextView textView;
        @Bind(R.id.rl_mine_soa_client_info_fragment_item_apply_client)
        RelativeLayout applyClientLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
