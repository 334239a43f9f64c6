/*
 * Chat tab for staff and sales: it inflates the tab layout, sets its title and hosts an imkit
 * ConversationListFragment in the container view. initConversationList builds the
 * conversation-list URI for this package and adds the child fragment only when the container is
 * empty. After recreation, it relies on the child fragment manager to restore that fragment.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * Name: CounselorSelfFragment
 * Explain：员工、销售的“在线聊天”标签页：会话列表（与 CounselorListviewActivity 相同的内容，作为主页的一个标签）。
 * 会话列表本身是放在 R.id.fl_counselor_self_fragment_container 中的会话列表子Fragment。
 */
public class CounselorSelfFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is the BaseFragment field; the title bar and the container are looked up
        // inside it.
        contentView = inflater.inflate(R.layout.counselor_self_fragment, container, false);
        new TitleBarBuilder(contentView, R.id.tb_counselor_self_fragment_titlebar)
                .setTitle(R.string.main_navigation_counselor_online_chat_str);
        initConversationList();
        return contentView;
    }

    private void initConversationList() {
        FragmentManager manager = getChildFragmentManager();
        // 恢复时子Fragment已由系统重建
        if (manager.findFragmentById(R.id.fl_counselor_self_fragment_container) != null) {
            return;
        }
        ConversationListFragment fragment = new ConversationListFragment();
        // 与 CounselorListviewActivity 相同：私聊、讨论组、系统会话逐条显示，群组会话聚合显示
        Uri uri = Uri.parse("rong://" + activity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        // The URI is set before the transaction, so the list knows which conversation types to
        // show when it is created.
        fragment.setUri(uri);
        // commit runs asynchronously, so the child fragment is attached after onCreateView
        // returns.
        manager.beginTransaction()
                .add(R.id.fl_counselor_self_fragment_container, fragment)
                .commit();
    }
}
