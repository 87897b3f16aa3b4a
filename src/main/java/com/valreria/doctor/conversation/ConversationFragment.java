/*
 * Lists every conversation the app's IM client holds and opens ChatActivity for the one tapped.
 * refresh() copies the client's conversations into mConversations, which the adapter draws from.
 * It runs on each resume and whenever a message is received or sent. The fragment listens from
 * onCreateView to onDestroyView, so it keeps updating while its view exists even when it is not
 * resumed. Its handlers never take a message away from other handlers.
 */
package com.valreria.doctor.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.im.ImConversation;
import com.valreria.doctor.im.ImMessage;
import com.valreria.doctor.im.ImMessageListener;
import com.valreria.doctor.main.BaseFragment;
import com.valreria.doctor.utils.BitmapUtils;
import com.valreria.doctor.widget.PortraitView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The conversation list, latest first, with each patient's last message and unread count. It
 * refreshes on resume and as messages arrive; a tap opens the chat.
 */
public class ConversationFragment extends BaseFragment implements ImMessageListener,
        AdapterView.OnItemClickListener {
    /**
     * Snapshot of the client's conversations that the adapter and onItemClick index into;
     * positions match rows only until the next refresh.
     */
    private final List<ImConversation> mConversations = new ArrayList<ImConversation>();
    private ConversationAdapter mAdapter;

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        ListView listView = (ListView) view.findViewById(R.id.conversation_list);
        // The empty view shows whenever the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.conversation_empty));
        mAdapter = new ConversationAdapter(inflater);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Registered here and removed in onDestroyView, so the handler lives exactly as long as
        // the view and mAdapter, which refresh uses.
        App.getInstance().getImClient().getMessageListenerManager().addMessageHandler(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        App.getInstance().getImClient().getMessageListenerManager().removeMessageHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which picks up unread counts that ChatActivity cleared by
        // marking its conversation read.
        refresh();
    }

    private void refresh() {
        mConversations.clear();
        mConversations.addAll(App.getInstance().getImClient().getConversations());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getPageNumber() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The conversation id is passed on as the buddy id that ChatActivity uses to look the
        // conversation up.
        ChatActivity.startActivity(getActivity(), mConversations.get(position).getConversationId());
    }

    /**
     * Between ChatActivity and ChatService; never stops the dispatch.
     */
    @Override
    public int getMessageListenerPriority() {
        return 50;
    }

    @Override
    public boolean onMessageReceived(ImMessage message, ImConversation conversation) {
        // Reloads the list for a message in any conversation, then returns false so the message
        // still reaches the later handlers.
        refresh();
        return false;
    }

    @Override
    public boolean onMessageUpdated(ImMessage message, ImConversation conversation) {
        // Updates do not change this list, so they are neither shown nor taken.
        return false;
    }

    @Override
    public boolean onMessageSent(ImMessage message, ImConversation conversation) {
        refresh();
        return false;
    }

    @Override
    public void onMessageReceipt(ImMessage message, ImConversation conversation) {
    }

    private static class ViewHolder {
        PortraitView portrait;
        TextView name;
        TextView time;
        TextView message;
        TextView unread;
    }

    private class ConversationAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final SimpleDateFormat mDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        ConversationAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public ImConversation getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_conversation, parent, false);
                holder = new ViewHolder();
                holder.portrait = (PortraitView) convertView.findViewById(R.id.conversation_portrait);
                holder.name = (TextView) convertView.findViewById(R.id.conversation_name);
                holder.time = (TextView) convertView.findViewById(R.id.conversation_time);
                holder.message = (TextView) convertView.findViewById(R.id.conversation_message);
                holder.unread = (TextView) convertView.findViewById(R.id.conversation_unread);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImConversation conversation = getItem(position);
            // The last message supplies both the preview text and the time shown.
            ImMessage last = conversation.getLastMessage();
            BitmapUtils.showAvatar(conversation.getConversationId(), conversation.getAvatar(), holder.portrait);
            holder.name.setText(conversation.getName());
            holder.message.setText(last.getText());
            // Today's messages show the time of day, older ones the date.
            Date date = new Date(last.getTime());
            holder.time.setText(android.text.format.DateUtils.isToday(last.getTime())
                    ? mTimeFormat.format(date) : mDayFormat.format(date));
            int unread = conversation.getUnreadCount();
            // Only a count of one or more shows the badge; zero or less hides it, though the text
            // is set either way.
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(String.valueOf(unread));
            return convertView;
        }
    }
}
