/*
 * Stand-in for RongCloud IMKit's ConversationListFragment (not served by any registry): lists the
 * signed-in account's conversations from the chat service, newest first, with title, newest
 * message and unread count. setUri's query names the types to list ("private=false" lists each
 * private conversation, "group=true" folds all groups into one row; no type named lists all).
 * Taps go to the app's ConversationListBehaviorListener first; unhandled, a row opens its
 * conversation (a folded row unfolds).
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationListFragment extends Fragment {

    private Uri uri = null;
    /**
     * The listed types; true when the type is folded into one row.
     */
    private final Map<Conversation.ConversationType, Boolean> listedTypes =
            new EnumMap<>(Conversation.ConversationType.class);
    private final List<UIConversation> rows = new ArrayList<>();
    private RowAdapter adapter = null;

    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public ConversationListFragment() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        readTypes();
        refresh();
    }

    private void readTypes() {
        listedTypes.clear();
        if (uri != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                String value = uri.getQueryParameter(type.getName());
                if (value != null) {
                    listedTypes.put(type, "true".equalsIgnoreCase(value));
                }
            }
        }
        if (listedTypes.isEmpty()) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                listedTypes.put(type, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView listView = new ListView(context);
        TextView emptyView = new TextView(context);
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xFF999999);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uri == null && getActivity() != null) {
            Intent intent = getActivity().getIntent();
            uri = intent == null ? null : intent.getData();
        }
        readTypes();
        RongIMClient.getInstance().addObserver(observer);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeObserver(observer);
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        RongIM kit = RongIM.getInstance();
        List<Conversation.ConversationType> types = new ArrayList<>(listedTypes.keySet());
        List<Conversation> conversations = RongIMClient.getInstance()
                .getConversationList(types.toArray(new Conversation.ConversationType[0]));
        rows.clear();
        // A folded type is one row, at the place of its newest conversation, counting the unread
        // messages of all its conversations.
        Map<Conversation.ConversationType, Integer> foldedRow = new EnumMap<>(Conversation.ConversationType.class);
        Map<Conversation.ConversationType, Integer> foldedUnread = new EnumMap<>(Conversation.ConversationType.class);
        for (Conversation conversation : conversations) {
            Conversation.ConversationType type = conversation.getConversationType();
            Message latest = conversation.getLatestMessage();
            if (Boolean.TRUE.equals(listedTypes.get(type))) {
                if (!foldedRow.containsKey(type)) {
                    foldedRow.put(type, rows.size());
                    foldedUnread.put(type, 0);
                    rows.add(new UIConversation(type, null, foldedTitle(type),
                            latest == null ? null : latest.getContent(), conversation.getSentTime(), 0, true));
                }
                foldedUnread.put(type, foldedUnread.get(type) + conversation.getUnreadMessageCount());
                continue;
            }
            rows.add(new UIConversation(type, conversation.getTargetId(),
                    kit.getConversationTitle(type, conversation.getTargetId()),
                    latest == null ? null : latest.getContent(), conversation.getSentTime(),
                    conversation.getUnreadMessageCount(), false));
        }
        for (Map.Entry<Conversation.ConversationType, Integer> folded : foldedRow.entrySet()) {
            UIConversation row = rows.get(folded.getValue());
            rows.set(folded.getValue(), new UIConversation(row.getConversationType(), null,
                    row.getUIConversationTitle(), row.getMessageContent(), row.getUIConversationTime(),
                    foldedUnread.get(folded.getKey()), true));
        }
        adapter.notifyDataSetChanged();
    }

    private static String foldedTitle(Conversation.ConversationType type) {
        switch (type) {
            case GROUP:
                return "群组";
            case DISCUSSION:
                return "讨论组";
            case SYSTEM:
                return "系统消息";
            default:
                return "私聊";
        }
    }

    private void onRowClick(View view, UIConversation row) {
        RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
        if (listener != null && listener.onConversationClick(getActivity(), view, row)) {
            return;
        }
        if (row.getConversationGatherState()) {
            listedTypes.put(row.getConversationType(), false);
            refresh();
        } else {
            RongIM.getInstance().startConversation(getActivity(), row.getConversationType(),
                    row.getConversationTargetId(), row.getUIConversationTitle());
        }
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UIConversation row = rows.get(position);
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);

            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(pad, pad, pad, pad);

            TextView portrait = new TextView(context);
            String title = row.getUIConversationTitle() == null ? "" : row.getUIConversationTitle();
            portrait.setText(title.length() > 0 ? title.substring(0, 1) : "?");
            portrait.setTextColor(Color.WHITE);
            portrait.setGravity(Gravity.CENTER);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFF1E88E5);
            portrait.setBackground(circle);
            int size = (int) (44 * density);
            line.addView(portrait, new LinearLayout.LayoutParams(size, size));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(0xFF333333);
            TextView latestView = new TextView(context);
            latestView.setText(row.getMessageContent() == null ? "" : row.getMessageContent().toString());
            latestView.setTextColor(0xFF999999);
            latestView.setSingleLine(true);
            texts.addView(titleView);
            texts.addView(latestView);
            line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            if (row.getUnReadMessageCount() > 0) {
                TextView badge = new TextView(context);
                badge.setText(String.valueOf(row.getUnReadMessageCount()));
                badge.setTextColor(Color.WHITE);
                badge.setGravity(Gravity.CENTER);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(0xFFE53935);
                badge.setBackground(dot);
                int badgeSize = (int) (20 * density);
                line.addView(badge, new LinearLayout.LayoutParams(badgeSize, badgeSize));
            }

            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(v, row);
                }
            });
            line.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationListBehaviorListener listener =
                            RongIM.getInstance().getConversationListBehaviorListener();
                    return listener != null && listener.onConversationLongClick(getActivity(), v, row);
                }
            });
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationListBehaviorListener listener =
                            RongIM.getInstance().getConversationListBehaviorListener();
                    if (listener == null || !listener.onConversationPortraitClick(getActivity(),
                            row.getConversationType(), row.getConversationTargetId())) {
                        onRowClick(v, row);
                    }
                }
            });
            portrait.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationListBehaviorListener listener =
                            RongIM.getInstance().getConversationListBehaviorListener();
                    return listener != null && listener.onConversationPortraitLongClick(getActivity(),
                            row.getConversationType(), row.getConversationTargetId());
                }
            });
            return line;
        }
    }
}
