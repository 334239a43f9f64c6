/*
 * Lists home notifications with each one's time and title, picking the title's gray by its read
 * status. Tapping a row marks it read, opens its details screen and refreshes the list, while long
 * taps go to a listener passed in by the caller. Each refresh also recomputes the shared unread
 * flag on UserInfoEntity.INSTANCE from the whole list, so that flag follows the status values held
 * here.
 */
package com.altevia.o2o_app_v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.HomeNotificationEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.home.HomeNotificationDetailsActivity;

import java.util.ArrayList;

public class ListHomeActivityNotificationAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<HomeNotificationEntity> notifications;
    /**
     * Attached to every row root as is; this adapter never handles long clicks itself.
     */
    private View.OnLongClickListener longClickListener;

    public ListHomeActivityNotificationAdapter(Context context, ArrayList<HomeNotificationEntity> notifications, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.notifications = notifications;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return null != notifications ? notifications.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != notifications ? notifications.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row carries its holder in its tag, so the views are looked up only once, when
        // a row is first inflated.
        ViewHolder viewHolder = null;
        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_home_notification_activity_msg_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        HomeNotificationEntity entity = notifications.get(position);

        viewHolder.rootLayout.setOnClickListener(this);
        viewHolder.rootLayout.setOnLongClickListener(longClickListener);
        // The row root keeps the entity and its position under two tag ids, so the click handlers
        // can find the item without asking the list.
        viewHolder.rootLayout.setTag(R.id.tag_first, entity);
        viewHolder.rootLayout.setTag(R.id.tag_second, position);

        viewHolder.timeView.setText(entity.getMsgCreateTime());
        viewHolder.titleView.setText(entity.getMsgTitle());
        if ("0".equals(entity.getMsgStatus())) {// 未读
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_gray_666666));
        } else if ("1".equals(entity.getMsgStatus())) {// 已读
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_gray_aaaaaa));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_list_home_noti_msg_item_root: {

                // Status is checked before it is overwritten below: an entity that was "0" at the
                // moment of the click gets its unread flag set, and one already "1" keeps its flag
                // as it was.
                HomeNotificationEntity entity = (HomeNotificationEntity) v.getTag(R.id.tag_first);
                if ("0".equals(entity.getMsgStatus())) {// 未读
                    entity.setMsgIsUnRead(true);
                }
                entity.setMsgStatus("1");// 读取
                // context is cast to Activity, so the adapter must be built with an Activity
                // context.
                HomeNotificationDetailsActivity.launchWithData((Activity) context, "tag_notification_entity", entity, HomeNotificationDetailsActivity.class);
                // Refreshing redraws the row in the read color and recomputes the shared unread
                // flag.
                notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // reset
        UserInfoEntity.INSTANCE.setHasUnReadMessage(false);
        // The flag stays true if any row is still "0", and the loop stops at the first one. For
        // statuses "1","0","1" it is true; after the middle row is tapped it becomes false.
        for (HomeNotificationEntity entity : notifications) {
            if ("0".equals(entity.getMsgStatus())) {// 未读
                // set
                UserInfoEntity.INSTANCE.setHasUnReadMessage(true);
                break;
            }
        }
        super.notifyDataSetChanged();
    }

    class ViewHolder {

        @Bind(R.id.tv_list_home_noti_activity_item_time)
        TextView timeView;
        @Bind(R.id.tv_list_home_noti_activity_item_title)
        TextView titleView;
        @Bind(R.id.ll_list_home_noti_msg_item_root)
        LinearLayout rootLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
