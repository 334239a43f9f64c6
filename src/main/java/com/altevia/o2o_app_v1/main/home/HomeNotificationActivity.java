/*
 * Shows the user's notification messages as a paged, pull-to-refresh list, where one message can
 * be deleted by long press or all cleared with the title bar dustbin. onCreate binds views and
 * calls initialize, whose initData sends the first requestNotifications. Each reply goes to
 * bindData, which merges the page into the notifications list, tracks paging in currentPage and,
 * on its first run, creates the adapter and list listeners. deleteMessage and clearMessages call
 * the server and then edit that same list in place. On back, the unread state of the loaded
 * messages is written to the shared UserInfoEntity before the screen finishes.
 */
package com.altevia.o2o_app_v1.main.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.adapter.ListHomeActivityNotificationAdapter;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.HomeNotificationEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.ListEmptyInfoView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;
import com.altevia.o2o_app_v1.view.xListView.XListView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 通知消息列表界面
 *
 */
public class HomeNotificationActivity extends BaseActivity {

    /**
     * Looked up in the first bindData call, so it stays null until the first reply arrives.
     */
    private XListView listView = null;
    /**
     * Created once by bindData and never replaced afterwards; the adapter holds this same list, so
     * every in-place add, remove or clear shows after notifyDataSetChanged.
     */
    private ArrayList<HomeNotificationEntity> notifications = null;
    private ListHomeActivityNotificationAdapter adapter = null;
    private TitleBarBuilder titleBar = null;
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Sent as count, and used by bindData to decide whether more pages remain: a reply shorter
     * than this ends paging.
     */
    private static int pageSize = 10;
    /**
     * Paging state kept by bindData: at 0 the next reply replaces the list and load more is marked
     * empty; a positive value makes replies append and is passed through XListView.getRequestPage
     * for the query.
     */
    private int currentPage = 0;
    @Bind(R.id.btn_home_notification_activity_more)
    Button moreButton;

    /**
     * 消息列表长按事件
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The row's entity is read from the tag stored under tag_first on the long-pressed
            // view; the delete request is sent only after the user confirms the dialog.
            final HomeNotificationEntity entity = (HomeNotificationEntity) v.getTag(R.id.tag_first) ;
            TooltipUtils.showDialog(HomeNotificationActivity.this, null, getString(R.string.toast_confirm_delete_msg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteMessage(entity.getMsgId());
                }
            }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), true, true);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_notification_activity);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 初始化
     */
    private void initialize() {
        // The title bar must exist before initData starts a request, because replies reach
        // updateTitleBarAction, which uses titleBar.
        initViews();
        initData();
        initEvents();
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        titleBar = new TitleBarBuilder(this, R.id.tb_home_notification_titlebar).setTitle(R.string.title_notification)
                .setLeftIcon(R.string.icon_arrow_left).setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Unread state comes only from the loaded messages: any entry whose status is "0" counts.
        // For example, statuses 1, 1, 0 give true, and a null or empty list gives false. This
        // replaces the unReadMessage flag last received from the server.
        boolean hasUnreadMessage = false;
        if (!CommonUtils.isEmptyList(notifications)) {
            for(HomeNotificationEntity n:notifications) {
                if("0" .equals( n.getMsgStatus())) {
                    hasUnreadMessage = true;
                    break;
                }
            }
        }
        userInfo.setHasUnReadMessage(hasUnreadMessage);
        // Finishes through BaseActivity's finishWithResult instead of super.onBackPressed; the
        // title bar back arrow also lands here, so both paths store the flag.
        finishWithResult(this, null, null, HomeFragment.class, 1009);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        requestNotifications();
    }

    /**
     * 事件初始化
     */
    private void initEvents() {
    }

    /**
     * 设置标题操作
     */
    private void updateTitleBarAction() {
        // With no messages the right icon is set to 0 and no dustbin is offered; otherwise the
        // dustbin opens a confirm dialog that leads to clearMessages.
        if (notifications == null || notifications.isEmpty()) {
            titleBar.setRightIcon(0);
        } else {
            titleBar.setRightIcon(R.string.icon_dustbin);
            titleBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TooltipUtils.showDialog(HomeNotificationActivity.this, null,
                            getString(R.string.title_delete_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clearMessages();
                                }
                            }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
                }
            });
        }
    }

    /**
     * 绑定数据
     *
     * @param data 新加载的消息
     */
    private void bindData(ArrayList<HomeNotificationEntity> data) {
        // Both pull indicators are stopped for every reply, errors and empty results included.
        if (this.listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }

        // 加载数据
        if (this.notifications == null) {
            this.notifications = new ArrayList<HomeNotificationEntity>();
        }

        // Null or empty data resets paging and empties the list; errors and clearMessages rely on
        // this by passing null.
        if (CommonUtils.isEmptyList(data)) {
            currentPage = 0;
            notifications.clear();
        } else {
            // A short page is the last one: it replaces the list when currentPage is 0, otherwise
            // appends, and sets currentPage to 0. A full page sets currentPage to 2 if it was the
            // first page, otherwise increments it. With pageSize 10, a first reply of 10 gives
            // currentPage 2 and 10 rows; a next reply of 4 appends to 14 rows and sets currentPage
            // 0.
            if (data.size() < this.pageSize) {
                if (currentPage == 0) {
                    notifications.clear();
                }
                currentPage = 0;
                notifications.addAll(data);
            } else {
                if (currentPage == 0) {
                    currentPage = 2;
                    notifications.clear();
                } else {
                    currentPage++;
                }
                notifications.addAll(data);
            }
        }

        // 设置数据适配器
        if (this.adapter == null) {
            this.adapter = new ListHomeActivityNotificationAdapter(this, notifications, longClickListener);
            if (this.listView == null) {
                this.listView = (XListView) findViewById(R.id.lv_home_notification_listview);
            }

            this.listView.setPullLoadEnable(true);
            this.listView.setPullRefreshEnable(true);
            this.listView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // Resetting to 0 first makes the reply replace the list instead of appending
                    // to it.
                    currentPage = 0;
                    requestNotifications();
                }

                @Override
                public void onLoadMore() {
                    requestNotifications();
                }
            });
            this.listView.setAdapter(adapter);
            ListEmptyInfoView.create(this, listView);
        }

        // Load more is marked empty whenever paging has ended, which is when currentPage is 0.
        this.listView.setPullLoadEmptyData(currentPage <= 0 ? true : false);
        adapter.notifyDataSetChanged();
        updateTitleBarAction();
    }

    /**
     * 请求更多通知消息
     */
    private void requestNotifications() {
        if(this.currentPage >= 0) {
            // 拼接查询url
            String urlPath = String.format("/altevia/o2o/messages/%s?currentPage=%s&count=%s", userInfo.getUserAccountId(),
                    XListView.getRequestPage(currentPage), pageSize);
            mHttpUtil.postEmpty(HttpUtil.buildDomainUrl(urlPath) + userInfo.getAppendTokenA(), false, new RequestListener() {
                @Override
                public void onSuccess(String data) {
                    String code = JsonUtils.getString(data, "code");
                    if (userInfo.valideResCode(code)) {
                        // 加载消息数据
                        String msgNotificationsStr = JsonUtils.getString(data, "data");
                        ArrayList<HomeNotificationEntity> notificationEntities = JsonUtils.parseArray(msgNotificationsStr, HomeNotificationEntity.class);
                        // An empty later page only marks load more as exhausted; passing it to
                        // bindData would clear the rows already loaded, since empty data resets
                        // the list.
                        if (currentPage > 0 && CommonUtils.isEmptyList(notificationEntities)) {
                            listView.setPullLoadEmptyData(true);
                        } else {
                            bindData(notificationEntities);
                        }

                        // 标示是否有未读消息提醒
                        String hasUnreadFlag = JsonUtils.getString(data, "unReadMessage");
                        // The shared unread flag changes only when the reply carries
                        // unReadMessage: "true" sets it, and any other non-empty value clears it.
                        if (!CommonUtils.isEmpty(hasUnreadFlag)) {
                            if ("true".equals(hasUnreadFlag)) {
                                userInfo.setHasUnReadMessage(true);
                            } else {
                                userInfo.setHasUnReadMessage(false);
                            }
                        }
                    } else {
                        String msg = JsonUtils.getString(data, "message");
                        TooltipUtils.showShortToast(HomeNotificationActivity.this, msg);
                        // A rejected code, like a failed request, clears the list through
                        // bindData(null), so no stale rows stay on screen.
                        bindData((ArrayList<HomeNotificationEntity>) null);
                    }
                }

                @Override
                public void onError(String error) {
                    TooltipUtils.showShortToast(HomeNotificationActivity.this, error);
                    bindData((ArrayList<HomeNotificationEntity>) null);
                }
            });
        }
    }

    /**
     * 删除消息
     *
     * @param msgId 消息ID
     */
    private void deleteMessage(final String msgId) {
        if (CommonUtils.isEmpty(msgId)) {
            return;
        }
        // 获取已加载的消息数量
        final int skip = notifications == null ? 0 : notifications.size();

        // 拼接查询url
        String urlPath = String.format("/altevia/o2o/messages/%s/%s?limitStart=%s", userInfo.getUserAccountId(),
                msgId, skip);
        // 第一个参数为请求方式代码
        mHttpUtil.sendString(3, HttpUtil.buildDomainUrl(urlPath) + userInfo.getAppendTokenA(), new JSONObject(), false, new RequestListener() {

            @Override
            public void onSuccess(String data) {
                CommonUtils.log(HomeFragment.class, data);
                String code = JsonUtils.getString(data, "code");
                // On success the message is removed locally, and any entity in data is appended,
                // so the row count holds: 10 rows, delete one, append the returned one, still 10.
                // Missing data marks load more as exhausted instead. listView, adapter and
                // notifications are set by the first bindData, which produced the rows that could
                // be long-pressed.
                if (userInfo.valideResCode(code)) {
                    // 从已有消息中删除
                    removeMessage(msgId);

                    // 补充返回的下一条消息
                    String nextNotification = JsonUtils.getString(data, "data");
                    if (CommonUtils.isEmpty(nextNotification)) {
                        listView.setPullLoadEmptyData(true);
                    } else {
                        HomeNotificationEntity entity = JsonUtils.parseObject(nextNotification, HomeNotificationEntity.class);
                        notifications.add(entity);
                    }

                    // 刷新listview
                    adapter.notifyDataSetChanged();
                    updateTitleBarAction();
                } else {
                    String msg = JsonUtils.getString(data, "message");
                    TooltipUtils.showShortToast(HomeNotificationActivity.this, msg);
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(HomeNotificationActivity.this, error);
            }
        });
    }

    /**
     * 从已有消息记录中删除消息对象(适用于长按删除)
     *
     * @param msgIdToRemove 待删除的消息ID
     */
    private void removeMessage(String msgIdToRemove) {
        if (!CommonUtils.isEmptyList(notifications)) {
            // The iterator's remove lets the list change during the loop, and the loop stops at
            // the first matching id, so duplicate ids lose only one row.
            for (Iterator<HomeNotificationEntity> iterator = notifications.iterator(); iterator.hasNext(); ) {
                HomeNotificationEntity entity = iterator.next();
                if (msgIdToRemove.equals(entity.getMsgId())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 清空消息
     */
    private void clearMessages() {
        // 拼接查询url
        String urlPath = String.format("/altevia/o2o/messages/%s", userInfo.getUserAccountId());
        // 第一个参数为请求方式代码
        mHttpUtil.sendString(3, HttpUtil.buildDomainUrl(urlPath) + userInfo.getAppendTokenQ(), new JSONObject(), false, new RequestListener() {

            @Override
            public void onSuccess(String data) {
                CommonUtils.log(HomeFragment.class, data);
                String code = JsonUtils.getString(data, "code");
                // On success the unread flag is cleared, and bindData(null) empties the list,
                // resets currentPage to 0 and, through updateTitleBarAction, removes the dustbin.
                if (userInfo.valideResCode(code)) {
                    userInfo.setHasUnReadMessage(false);
                    bindData((ArrayList<HomeNotificationEntity>) null);
                } else {
                    String msg = JsonUtils.getString(data, "message");
                    TooltipUtils.showShortToast(HomeNotificationActivity.this, msg);
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(HomeNotificationActivity.this, error);
            }
        });
    }

    /**
     * Sends the same request as load more with whatever currentPage holds; at 0 the reply replaces
     * the list.
     */
    @OnClick(R.id.btn_home_notification_activity_more)
    public void onClick() {
        requestNotifications();
    }

}
