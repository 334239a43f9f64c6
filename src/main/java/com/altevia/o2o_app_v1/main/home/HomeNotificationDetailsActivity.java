/*
 * Shows one notification passed in the intent under NOTIFICATION_ENTITY_EXTRA: its title, content
 * and creation time, plus a confirm button shown or hidden by message type. onCreate binds views,
 * then initialize builds the title bar and reads the entity. If the entity is unread, initialize
 * marks it read and tells the server through markAsRead before filling the views.
 */
package com.altevia.o2o_app_v1.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.HomeNotificationEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.WeakHashMap;

public class HomeNotificationDetailsActivity extends BaseActivity {

    @Bind(R.id.tv_home_notification_details_activity_title)
    TextView titleView;
    @Bind(R.id.tv_home_notification_details_activity_time)
    TextView timeView;
    @Bind(R.id.tv_home_notification_details_activity_message)
    TextView messageView;
    @Bind(R.id.btn_home_notification_details_activity_comfirm)
    Button confirmButton;

    private HomeNotificationEntity notification = null;
    public static final String NOTIFICATION_ENTITY_EXTRA = "tag_notification_entity";
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_notification_details_activity);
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
        initViews();
        initData();
        showNotification();
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        new TitleBarBuilder(this, R.id.tb_home_notification_details_titlebar).setTitle(R.string.title_notificatoin_details)
                .setLeftIcon(R.string.icon_arrow_left).setDefaultLeftListener();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Callers must put a HomeNotificationEntity in the extras under this key, because both
        // this method and showNotification dereference it.
        notification = (HomeNotificationEntity) getIntent().getExtras().get(NOTIFICATION_ENTITY_EXTRA);
        // Only unread messages trigger the server call; the local flag is cleared first, so this
        // entity reads as read whatever the reply.
        if (notification.getMsgIsUnRead()) {
            notification.setMsgIsUnRead(false);
            markAsRead();
        }
    }

    private void showNotification() {
        titleView.setText(notification.getMsgTitle());
        messageView.setText(notification.getMsgContent());
        timeView.setText(notification.getMsgCreateTime());

        // Type "1" hides the confirm button and "0" shows it; any other type keeps the visibility
        // set in the layout.
        if ("1".equals(notification.getMsgType())) {
            confirmButton.setVisibility(View.GONE);
        } else if ("0".equals(notification.getMsgType())) {
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标示消息已读
     */
    private void markAsRead() {
        // Calls setLoadingEnabled(false) on the shared HttpUtil before sending a put with an empty
        // parameter map to this message's path; neither the reply nor an error changes the screen.
        mHttpUtil.setLoadingEnabled(false);
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();

        // 拼接查询url
        String urlPath = String.format("/altevia/o2o/messages/%s/%s", userInfo.getUserAccountId(), notification.getMsgId());
        mHttpUtil.putJson(HttpUtil.buildDomainUrl(urlPath) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String data) {
                String code = JsonUtils.getString(data, "code");
                if (userInfo.valideResCode(code)) {

                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @OnClick({R.id.btn_home_notification_details_activity_comfirm})
    protected void onConfirmClick(View view) {
        // The confirm button only shows the withdraw toast.
        switch (view.getId()) {
            case R.id.btn_home_notification_details_activity_comfirm:
                TooltipUtils.showShortToast(HomeNotificationDetailsActivity.this, getString(R.string.toast_withdraw));
                break;

        }
    }

}
