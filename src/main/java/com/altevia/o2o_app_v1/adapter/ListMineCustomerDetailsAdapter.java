/*
 * Shows customer details as key and value rows grouped by type, where each row shows either its
 * type as a header or a split line. One row can show an extra details area; its index is found
 * once, on the first refresh, as the last row of the first type group, and its show-details text
 * gets the listener passed in. Values that pass the mobile check show a phone icon that dials the
 * number on tap.
 */
package com.altevia.o2o_app_v1.adapter;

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
import com.altevia.o2o_app_v1.entities.CustomerPreviewDetailsEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.view.IconFontView;

import java.util.ArrayList;

public class ListMineCustomerDetailsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<CustomerPreviewDetailsEntity> entities;
    /**
     * May be null; then the expanded row still shows its details area, but its show-details text
     * gets no listener from this adapter.
     */
    private View.OnClickListener detailsClickListener = null;
    /**
     * -1 means not yet chosen; notifyDataSetChanged sets it once and never resets it.
     */
    private int expandedPosition = -1;// 展开的位置

    public ListMineCustomerDetailsAdapter(Context context, ArrayList<CustomerPreviewDetailsEntity> entities, View.OnClickListener detailsClickListener) {
        this.context = context;
        this.entities = entities;
        this.detailsClickListener = detailsClickListener;
    }

    @Override
    public int getCount() {
        return null != entities ? entities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != entities ? entities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_mine_customer_details_activity_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        CustomerPreviewDetailsEntity entity = entities.get(position);
        viewHolder.typeView.setText(entity.getPreviewType());
        // These two lines use opposite conditions, so a row shows exactly one of the type header
        // and the split line.
        viewHolder.typeView.setVisibility(entity.getPriviewIsDisplayType() ? View.VISIBLE : View.GONE);
        viewHolder.splitView.setVisibility(entity.getPriviewIsDisplayType() ? View.GONE : View.VISIBLE);
        viewHolder.keyView.setText(entity.getPreviewKey());
        viewHolder.valueView.setText(entity.getPreviewValue());
        // The placeholder value "暂无" is drawn in the lighter gray, and real values in the darker
        // one.
        boolean isSetTextColor = "暂无".equals(entity.getPreviewValue());
        viewHolder.valueView.setTextColor(isSetTextColor ? context.getResources().getColor(R.color.color_gray_999999) : context.getResources().getColor(R.color.color_gray_666666));
        if (position == expandedPosition) {// 展开
            viewHolder.detailsRootLayout.setVisibility(View.VISIBLE);
            if (null != detailsClickListener) {
                viewHolder.showDetailsView.setOnClickListener(detailsClickListener);
            }
        } else {// 不展开
            viewHolder.detailsRootLayout.setVisibility(View.GONE);
        }
        if (VerifyUtils.isMobile(entity.getPreviewValue())) {// 电话号码校验通过
            viewHolder.phoneIcon.setVisibility(View.VISIBLE);
            // The number is kept in the icon's tag, where onClick reads it back.
            viewHolder.phoneIcon.setTag(entity.getPreviewValue());
            viewHolder.phoneIcon.setOnClickListener(this);
        } else {
            viewHolder.phoneIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ifv_list_mine_customer_details_activity_phone: {

                // An empty tag is skipped, so no call is placed without a number.
                String tag = (String) v.getTag();
                if (!CommonUtils.isEmpty(tag)) {
                    CommonUtils.callPhone(context, tag);
                }
            }
            break;
        }
    }

    @Override
    public void notifyDataSetChanged() {

        if (expandedPosition < 0) {// 第一次展开

            String type = "";
            int position = 0;
            // Walks rows while their type matches the first non-empty type, counting them in
            // position. Types "A","A","B" give position 2 and stop at "B"; if all rows share one
            // type, position ends at the list size. A first row with an empty type is counted but
            // leaves type empty, so the next row's type becomes the group type.
            for (CustomerPreviewDetailsEntity entity : entities) {
                if (CommonUtils.isEmpty(type)) {
                    type = entity.getPreviewType();
                    position++;
                    continue;
                }
                if (!type.equals(entity.getPreviewType())) {
                    break;
                }
                position++;
            }
            // For an empty list, position stays at 0. The value then stays
            // -1, and the next refresh tries again.
            if (0 < position) {
                // The count of rows walked minus one is the index of the last of them, 1 in the
                // example above.
                expandedPosition = position - 1;
            }
        }
        super.notifyDataSetChanged();
    }

    static class ViewHolder {

        @Bind(R.id.tv_list_mine_customer_details_activity_type)
        TextView typeView;
        @Bind(R.id.tv_list_mine_customer_details_activity_key)
        TextView keyView;
        @Bind(R.id.tv_list_mine_customer_details_activity_value)
        TextView valueView;
        @Bind(R.id.tv_mine_customer_details_activity_show_details)
        TextView showDetailsView;
        @Bind(R.id.ifv_list_mine_customer_details_activity_phone)
        IconFontView phoneIcon;
        @Bind(R.id.view_list_mine_customer_details_split)
        View splitView;
        @Bind(R.id.rl_list_show_details_root)
        RelativeLayout detailsRootLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
