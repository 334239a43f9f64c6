/*
 * Connects the three views of one notification row to the holder fields that the adapter writes
 * to, and clears them again on unbind.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class ListHomeActivityNotificationAdapter$ViewHolder$$ViewBinder<T extends ListHomeActivityNotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView looks the id up in the source view and fails with the quoted field
        // description when the layout lacks it; castView then casts the view to the field's
        // declared type.
        target.timeView = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_home_noti_activity_item_time, "field 'tvListHomeNotiActivityItemTime'"), R.id.tv_list_home_noti_activity_item_time, "field 'tvListHomeNotiActivityItemTime'");
        target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.tv_list_home_noti_activity_item_title, "field 'tvListHomeNotiActivityItemTitle'"), R.id.tv_list_home_noti_activity_item_title, "field 'tvListHomeNotiActivityItemTitle'");
        target.rootLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_list_home_noti_msg_item_root, "field 'llListHomeNotiMsgItemRoot'"), R.id.ll_list_home_noti_msg_item_root, "field 'llListHomeNotiMsgItemRoot'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row views.
        target.timeView = null;
        target.titleView = null;
        target.rootLayout = null;
    }
}
