package com.altevia.o2o_app_v1.main.counselor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragmentActivity;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class CounselorListviewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and initViews, because the title bar id
        // and the fragment container id are looked up in it.
        setContentView(R.layout.counselor_list_view_activity);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTitleBar();
        initConversationList();
        initPlaceholder();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_counselor_list_view_activity_titlebar)
                .setLeftIcon(R.string.icon_arrow_left)
                .setDefaultLeftListener().setTitle(R.string.main_navigation_counselor_online_chat_str);
    }

    private void initConversationList() {
            ConversationListFragment fragment = new ConversationListFragment();
            // The URI carries the conversationlist path under this app's package name, with one
            // query parameter per conversation type. The value "true" asks the list to fold that
            // type into one aggregated entry, so only group conversations are folded here.
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组会话聚合显示
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                    .build();
            fragment.setUri(uri);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            // replace is used rather than add, so when onCreate runs again after recreation, the
            // container holds one list fragment instead of stacking a second. commit schedules the
            // change rather than running it immediately.
            fragmentTransaction.replace(R.id.fragment_counselor_list_view_activity, fragment);
            fragmentTransaction.commit();
    }


    private void initPlaceholder() {

    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
