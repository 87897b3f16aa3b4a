/*
 * Keeps two listeners on the app-wide IM client for as long as the service lives: both are added
 * in onCreate and removed in onDestroy. The priority-0 listener turns order notices into events,
 * and the priority-100 one refreshes the IM badge and posts a notification for whatever the
 * screens leave. Starting the service again only re-reads the unread count, because onCreate runs
 * once per instance.
 */
package com.valreria.doctor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.data.entity.Badge;
import com.valreria.doctor.data.entity.Event;
import com.valreria.doctor.im.ImConversation;
import com.valreria.doctor.im.ImMessage;
import com.valreria.doctor.im.ImMessageListener;
import com.valreria.doctor.im.ImMessageType;
import com.valreria.doctor.main.MainActivity;
import com.valreria.doctor.utils.UiUtils;

/**
 * Background listener for chat messages. Order notices post Event.NewOrder or Event.OrderClosed
 * whether or not their chat is open; messages no open chat took update the IM badge and the
 * new-message notification, which opens the chat through MainActivity.
 */
public class ChatService extends Service {
    private static final String CHANNEL_ID = "im_message";

    /**
     * Asked before every screen; never stops the dispatch.
     */
    private final ImMessageListener mNoticeListener = new Listener(0) {
        @Override
        public boolean onMessageReceived(ImMessage message, ImConversation conversation) {
            ImMessageType type = message.getType();
            if (type == ImMessageType.Notice_Conversation_End) {
                // Each branch keys its event on the message's order id; notice types not listed
                // here post nothing.
                new Event.OrderClosed("consult", message.getOrderId()).post();
            } else if (type == ImMessageType.Notice_Clinic) {
                new Event.NewOrder("clinic", message.getOrderId()).post();
            } else if (type == ImMessageType.Notice_Consult || type == ImMessageType.Notice_problem) {
                // Problem notices are reported as consult orders, the same as consult notices.
                new Event.NewOrder("consult", message.getOrderId()).post();
            }
            return false;
        }
    };

    /**
     * Asked after ChatActivity (priority 10), so it only sees messages no open chat has shown.
     */
    private final ImMessageListener mMessageListener = new Listener(100) {
        @Override
        public boolean onMessageReceived(ImMessage message, ImConversation conversation) {
            // The badge is set from the client's total unread count rather than incremented, so
            // repeated deliveries cannot push it past the real number.
            updateBadge();
            showNotification(message, conversation);
            return true;
        }
    };

    /**
     * Repeated calls reuse the running instance: onCreate and the listener registration happen
     * once, while each call runs onStartCommand again.
     */
    public static void startChatService(Context context) {
        context.startService(new Intent(context, ChatService.class));
    }

    /**
     * Sets the IM badge to the unread count of all conversations.
     */
    public static void updateBadge() {
        Badge.updateBadgeCount(Badge.BadgeType.BADGE_TYPE_IM_MESSAGE,
                App.getInstance().getImClient().getUnreadMessageCount());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.getInstance().getImClient().getMessageListenerManager().addMessageHandler(mNoticeListener);
        App.getInstance().getImClient().getMessageListenerManager().addMessageHandler(mMessageListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateBadge();
        // Not sticky: if the system kills the service it is not recreated, so the listeners stay
        // off until startChatService is called again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // mMessageListener calls this service's showNotification, so leaving it on the shared
        // client would keep the destroyed service reachable and still posting.
        App.getInstance().getImClient().getMessageListenerManager().removeMessageHandler(mNoticeListener);
        App.getInstance().getImClient().getMessageListenerManager().removeMessageHandler(mMessageListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showNotification(ImMessage message, ImConversation conversation) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O; creating one that already exists with the same
            // id does nothing, so doing it for every message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.im_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(MainActivity.ACTION_NEW_MESSAGE);
        // The conversation id is what MainActivity receives as the buddy id.
        intent.putExtra(MainActivity.EXTRA_MESSAGE_BUDDYID, conversation.getConversationId());
        // NEW_TASK is needed because the activity is launched from outside an activity; SINGLE_TOP
        // reuses a MainActivity already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every notification uses request code 0 and so shares one PendingIntent; UPDATE_CURRENT
        // replaces its extras, so a tap opens the latest message's conversation.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from Android M, so it is added only there and later.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(conversation.getName())
                .setContentText(message.getText())
                .setTicker(conversation.getName() + ": " + message.getText())
                .setWhen(message.getTime())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, flags));
        // A fixed id replaces the previous notification, so at most one new-message notification
        // is shown; UiUtils.cancelNewMessageNotification removes it by the same id.
        manager.notify(UiUtils.NEW_MESSAGE_NOTIFICATION_ID, builder.build());
    }

    /**
     * A listener of the given priority that handles no events.
     */
    private static class Listener implements ImMessageListener {
        /**
         * Returned by getMessageListenerPriority; the listener manager orders handlers by it.
         */
        private final int priority;

        Listener(int priority) {
            this.priority = priority;
        }

        @Override
        public void onMessageReceipt(ImMessage message, ImConversation conversation) {
        }

        @Override
        public boolean onMessageReceived(ImMessage message, ImConversation conversation) {
            return false;
        }

        @Override
        public boolean onMessageUpdated(ImMessage message, ImConversation conversation) {
            return false;
        }

        @Override
        public boolean onMessageSent(ImMessage message, ImConversation conversation) {
            return false;
        }

        @Override
        public int getMessageListenerPriority() {
            return priority;
        }
    }
}
