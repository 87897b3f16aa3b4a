/*
 * Shows and sends the messages of one conversation, whose id comes in the launching intent.
 * onCreate looks the conversation up once and wires the views. onResume registers the screen as a
 * message handler and reloads, and onPause unregisters it, so events are handled only while the
 * screen is in front. Every reload goes through refresh(), which copies the conversation's
 * messages into mMessages, the list MessageAdapter draws from. Received and sent messages of this
 * conversation trigger a reload, while updates only redraw; taps on an image row open it full
 * size.
 */
package com.valreria.doctor.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.im.ImConversation;
import com.valreria.doctor.im.ImMessage;
import com.valreria.doctor.im.ImMessageListener;
import com.valreria.doctor.im.ImMessageStatus;
import com.valreria.doctor.im.ImMessageType;
import com.valreria.doctor.patients.PatientDetailActivity;
import com.valreria.doctor.service.ChatService;
import com.valreria.doctor.utils.BitmapLoader;
import com.valreria.doctor.utils.BitmapUtils;
import com.valreria.doctor.widget.PortraitView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One-to-one chat with a patient: the messages in order, a text box to send, and the patient's
 * details behind the title. While shown it takes the messages of its conversation before
 * ChatService does and marks them read.
 */
public class ChatActivity extends BaseActivity implements ImMessageListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Intent key for the conversation id; startActivity writes it and onCreate reads it, so both
     * must use this constant.
     */
    private static final String EXTRA_BUDDY_ID = "extra_buddy_id";
    /**
     * A time line is shown above a message sent more than 5 minutes after the one before it.
     */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    /**
     * Conversation id of the patient; isMine compares incoming conversations against it, and it
     * keys the avatar lookups.
     */
    private String mBuddyId;
    private ImConversation mConversation;
    /**
     * Final, so the adapter and onItemClick always read the same list object; refresh only
     * replaces its contents.
     */
    private final List<ImMessage> mMessages = new ArrayList<ImMessage>();
    private MessageAdapter mAdapter;
    private ListView mListView;
    private EditText mInput;
    private TextView mTitle;
    private PortraitView mPortrait;

    public static void startActivity(Context context, String buddyId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_BUDDY_ID, buddyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mBuddyId = getIntent().getStringExtra(EXTRA_BUDDY_ID);
        // The conversation is fetched once, and later reads all go through this object, so refresh
        // sees new messages only through it.
        mConversation = App.getInstance().getImClient().getConversation(mBuddyId);

        mListView = (ListView) findViewById(R.id.chat_list);
        mInput = (EditText) findViewById(R.id.chat_input);
        mTitle = (TextView) findViewById(R.id.chat_title);
        mPortrait = (PortraitView) findViewById(R.id.chat_portrait);
        // Adapter and listeners are set before onResume's first refresh, which calls
        // notifyDataSetChanged on this adapter.
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        findViewById(R.id.chat_back).setOnClickListener(this);
        findViewById(R.id.chat_send).setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so a chat that is not in front neither claims
        // messages nor marks them read.
        App.getInstance().getImClient().getMessageListenerManager().addMessageHandler(this);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().getImClient().getMessageListenerManager().removeMessageHandler(this);
    }

    /**
     * Marks the conversation read, updates the badge and shows the messages, scrolled to the end.
     */
    private void refresh() {
        // Marking read comes before updateBadge, so the badge count no longer includes this
        // conversation's messages.
        mConversation.markAllRead();
        ChatService.updateBadge();
        mTitle.setText(mConversation.getName());
        BitmapUtils.showAvatar(mBuddyId, mConversation.getAvatar(), mPortrait);
        mMessages.clear();
        // The whole list is reloaded on every call rather than appended to, so any change the
        // conversation made to its messages shows.
        mMessages.addAll(mConversation.getMessages());
        mAdapter.notifyDataSetChanged();
        // Jumps to the last row so the newest message is in view; with no messages the position
        // passed is -1.
        mListView.setSelection(mMessages.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                finish();
                break;
            case R.id.chat_send:
                // The text is trimmed, so input of only spaces is not sent. The box is cleared and
                // the list reloaded only after a send.
                String text = mInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    mConversation.sendTextMessage(text);
                    mInput.setText("");
                    refresh();
                }
                break;
            case R.id.chat_title:
            case R.id.chat_portrait:
                PatientDetailActivity.openActivity(this, mBuddyId, true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mMessages directly, one row per message. Only image messages react to a
        // tap, and they open the full image URI rather than the thumbnail shown in the row.
        ImMessage message = mMessages.get(position);
        if (message.getType() == ImMessageType.Image) {
            ShowBigImage.openActivity(this, message.getImageUri());
        }
    }

    private boolean isMine(ImConversation conversation) {
        // TextUtils.equals accepts null on either side, so a missing id compares without throwing.
        return TextUtils.equals(mBuddyId, conversation.getConversationId());
    }

    @Override
    public int getMessageListenerPriority() {
        // ConversationFragment's priority of 50 is documented as lying between this value and
        // ChatService's.
        return 10;
    }

    @Override
    public boolean onMessageReceived(ImMessage message, ImConversation conversation) {
        // Returning true for this conversation takes the message, which is how the screen keeps it
        // from ChatService; messages of other conversations return false and pass on.
        if (isMine(conversation)) {
            refresh();
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageUpdated(ImMessage message, ImConversation conversation) {
        if (isMine(conversation)) {
            // An update only redraws the rows from mMessages as they are, without reloading from
            // the conversation.
            mAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageSent(ImMessage message, ImConversation conversation) {
        if (isMine(conversation)) {
            refresh();
            return true;
        }
        return false;
    }

    /**
     * Receipts change nothing on this screen.
     */
    @Override
    public void onMessageReceipt(ImMessage message, ImConversation conversation) {
    }

    /**
     * These notice types are drawn as a single centred line with no bubble or portrait; any type
     * not listed here gets a bubble.
     */
    private static boolean isNotice(ImMessageType type) {
        return type == ImMessageType.Notice_Clinic || type == ImMessageType.Notice_Consult
                || type == ImMessageType.Notice_Conversation_End || type == ImMessageType.Notice_problem;
    }

    private static class ViewHolder {
        TextView time;
        TextView notice;
        LinearLayout row;
        PortraitView portraitLeft;
        PortraitView portraitRight;
        ProgressBar progress;
        View fail;
        View bubble;
        TextView text;
        ImageView image;
    }

    /**
     * One row per message: a centred line for notices, otherwise a bubble with the sender's
     * portrait, on the right for the doctor's own messages.
     */
    private class MessageAdapter extends BaseAdapter {
        private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public ImMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through convertView, so the code below sets the visibility of
            // every part it uses. Otherwise a reused row would keep the previous message's layout.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_chat_message, parent, false);
                holder = new ViewHolder();
                holder.time = (TextView) convertView.findViewById(R.id.msg_time);
                holder.notice = (TextView) convertView.findViewById(R.id.msg_notice);
                holder.row = (LinearLayout) convertView.findViewById(R.id.msg_row);
                holder.portraitLeft = (PortraitView) convertView.findViewById(R.id.msg_portrait_left);
                holder.portraitRight = (PortraitView) convertView.findViewById(R.id.msg_portrait_right);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.msg_progress);
                holder.fail = convertView.findViewById(R.id.msg_fail);
                holder.bubble = convertView.findViewById(R.id.msg_bubble);
                holder.text = (TextView) convertView.findViewById(R.id.msg_text);
                holder.image = (ImageView) convertView.findViewById(R.id.msg_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImMessage message = getItem(position);
            // The first row always shows its time; later rows show it only when more than TIME_GAP
            // after the row above. With the previous message at 10:00:00, one at 10:05:00 is
            // exactly 300000 ms later and gets no line, while one at 10:05:01 gets one.
            if (position == 0 || message.getTime() - getItem(position - 1).getTime() > TIME_GAP) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(mFormat.format(new Date(message.getTime())));
            } else {
                holder.time.setVisibility(View.GONE);
            }
            // Notices return early after hiding the bubble row; the time line above them still
            // follows the gap rule.
            if (isNotice(message.getType())) {
                holder.notice.setVisibility(View.VISIBLE);
                holder.notice.setText(message.getText());
                holder.row.setVisibility(View.GONE);
                return convertView;
            }
            holder.notice.setVisibility(View.GONE);
            holder.row.setVisibility(View.VISIBLE);

            // isSendMessage picks the side: sent messages align right with the right portrait, and
            // received ones align left with the left portrait.
            boolean sent = message.isSendMessage();
            holder.row.setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
            holder.portraitLeft.setVisibility(sent ? View.GONE : View.VISIBLE);
            holder.portraitRight.setVisibility(sent ? View.VISIBLE : View.GONE);
            // The doctor's own portrait loads straight from the message's sender avatar, with a
            // default icon. A patient's goes through BitmapUtils.showAvatar keyed by sender id.
            if (sent) {
                BitmapLoader.displayImage(ChatActivity.this, message.getSenderAvatar(), holder.portraitRight,
                        R.drawable.default_icon_88);
            } else {
                BitmapUtils.showAvatar(message.getSenderId(), message.getSenderAvatar(), holder.portraitLeft);
            }
            holder.bubble.setBackgroundResource(sent ? R.drawable.im_bubble_sent : R.drawable.im_bubble_received);
            // Progress and failure marks appear only on sent messages, for the Progressing and
            // Fail statuses; any other status hides both.
            holder.progress.setVisibility(sent && message.getSendStatus() == ImMessageStatus.Progressing
                    ? View.VISIBLE : View.GONE);
            holder.fail.setVisibility(sent && message.getSendStatus() == ImMessageStatus.Fail
                    ? View.VISIBLE : View.GONE);

            // Image messages show the thumbnail, with a placeholder while it loads, and a tap
            // opens the full image through onItemClick. Every other type shows its text.
            if (message.getType() == ImMessageType.Image) {
                holder.text.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                BitmapLoader.displayImage(ChatActivity.this, message.getImageThumbnailUri(), holder.image,
                        R.drawable.im_image_placeholder);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(message.getText());
            }
            return convertView;
        }
    }
}
