/*
 * Chat screen for a single online-consultation conversation. onCreate inflates the layout and
 * binds views, then builds the title bar, reads the conversation arguments from the launching
 * intent's data URI, and shows the title it was given. initTitleBar must run before setTitleText,
 * because it stores the TitleBarBuilder that setTitleText reuses to replace the resource title.
 * Customers also get a phone button that asks for confirmation and then dials their counselor's
 * mobile number from the shared UserInfoEntity.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragmentActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.rong.imlib.model.Conversation;

/**
 * description: 在线咨询-聊天页面
 */
public class CounselorOnlineChatActivity extends BaseFragmentActivity {

    private TitleBarBuilder titleBar = null;
    private String title;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private String placeholderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor_online_chat_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTitleBar();
        readIntentArgs();
        setTitleText();
    }

    private void initTitleBar() {
        titleBar = new TitleBarBuilder(this, R.id.tb_counselor_online_chat_activity_titlebar)
                .setTitle(R.string.main_navigation_counselor_str)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        // Only the "customer" user type gets the call button. Because the literal is compared
        // first, a null user type simply skips the button.
        if ("customer".equals(UserInfoEntity.INSTANCE.getUserType())) {
            titleBar
            .setRightIcon(R.string.icon_phone)
            .setRightClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callCounselor();
                        }
                    }
            );
        }
    }

    private void callCounselor() {
        // The dialog message is the counselor's mobile number. The positive button reads the
        // number from UserInfoEntity again at click time and dials it, and no listener is passed
        // for the cancel button.
        TooltipUtils.showDialog(
                this, null,
                UserInfoEntity.INSTANCE.getMineCounselorEntity().getCounselorMobile(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.callPhone(CounselorOnlineChatActivity.this,
                                UserInfoEntity.INSTANCE.getMineCounselorEntity().getCounselorMobile());
                    }
                },
                null,
                getString(R.string.dialog_btn_call),
                getString(R.string.dialog_btn_cancel));
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        if (intent != null) {
            // Arguments arrive as query parameters of the intent's data URI. For example, a URI
            // ending in ?targetId=42&title=Help gives targetId "42" and title "Help", and a
            // missing parameter yields null.
            targetId = intent.getData().getQueryParameter("targetId");
            title = intent.getData().getQueryParameter("title");
        }
    }

    private void setTitleText() {
        // Replaces the string-resource title set in initTitleBar with the title read from the
        // intent.
        titleBar.setTitle(title);
    }
}
