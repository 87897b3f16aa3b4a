/*
 * Adapts one SDK conversation, keyed by the peer id, to ImConversation. Reads go straight to the
 * SDK's current message list, and sends go through the SDK with a callback into EMClient's message
 * listener manager. Name and avatar come first from setInfo, then from attributes on the newest
 * messages, then from PatientManager's cached patient. The order id comes from setInfo, or else
 * from the newest message attribute. Outgoing text messages carry the signed-in user's name and
 * avatar and the resolved order id, so attributes this side reads are the same kind it writes.
 */
package com.valreria.doctor.im.easemob;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.im.ImClient;
import com.valreria.doctor.im.ImConversation;
import com.valreria.doctor.im.ImMessage;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.service.PatientManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ImConversation over the SDK conversation with one peer, which is looked up on every call.
 */
class EMConv implements ImConversation {
    /**
     * Peer id, used both as the SDK conversation key and as the receipt of every sent message.
     */
    private final String id;
    private String name;
    private String avatar;
    private String orderId;

    EMConv(String id) {
        this.id = id;
    }

    void setInfo(String name, String avatar, String orderId) {
        this.name = name;
        this.avatar = avatar;
        this.orderId = orderId;
    }

    /**
     * Fetched anew on each use rather than held, so every method sees the messages the SDK has at
     * that moment.
     */
    private EMConversation sdk() {
        return EMChatManager.getInstance().getConversation(id);
    }

    /**
     * The attribute of the latest message carrying it, from the peer only or from either side;
     * null when none does.
     */
    private String latestAttribute(String key, boolean receivedOnly) {
        List<EMMessage> messages = sdk().getAllMessages();
        // Walks newest to oldest. Example: with messages [received, nickname "A"] then [sent,
        // nickname "B"], receivedOnly true skips the sent one and returns "A", while false returns
        // "B".
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage message = messages.get(i);
            String value = message.getStringAttribute(key, null);
            if ((!receivedOnly || message.direct == EMMessage.Direct.RECEIVE) && !TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String getConversationId() {
        return id;
    }

    @Override
    public String getName() {
        // An empty name from setInfo counts as missing. The fallbacks run in this order: the
        // newest nickname the peer sent, then the cached patient's name, then a name formatted
        // from the id.
        String result = TextUtils.isEmpty(name) ? latestAttribute(EMMsg.ATTR_NICKNAME, true) : name;
        if (result == null) {
            PatientInfo info = PatientManager.getInstance().getPatient(id);
            result = info != null ? info.name : ImClient.formatNameFromId(id);
        }
        return result;
    }

    @Override
    public String getAvatar() {
        // Same fallback order as getName but with no id-based last resort, so the result stays
        // null when no avatar attribute is found and no patient is cached.
        String result = TextUtils.isEmpty(avatar) ? latestAttribute(EMMsg.ATTR_AVATAR, true) : avatar;
        if (result == null) {
            PatientInfo info = PatientManager.getInstance().getPatient(id);
            result = info != null ? info.avatar : null;
        }
        return result;
    }

    /**
     * The order given with the conversation, else the latest order id a message carried.
     */
    private String getOrderId() {
        // Only null falls through here, unlike name and avatar, so an empty order id from setInfo
        // is sent as is. The attribute search also includes sent messages, so the doctor's own
        // last order id counts.
        return orderId != null ? orderId : latestAttribute(EMMsg.ATTR_ORDER_ID, false);
    }

    @Override
    public List<ImMessage> getMessages() {
        List<ImMessage> list = new ArrayList<ImMessage>();
        // Each call builds a new list of new wrappers; changing the returned list does not touch
        // the SDK conversation.
        for (EMMessage message : sdk().getAllMessages()) {
            list.add(new EMMsg(message));
        }
        return list;
    }

    @Override
    public ImMessage getLastMessage() {
        EMMessage message = sdk().getLastMessage();
        // An empty conversation gives null rather than a wrapper.
        return message == null ? null : new EMMsg(message);
    }

    @Override
    public int getUnreadCount() {
        return sdk().getUnreadMsgCount();
    }

    @Override
    public void markAllRead() {
        sdk().markAllMessagesAsRead();
    }

    /**
     * The message carries the doctor's name and avatar and the conversation's order id.
     */
    @Override
    public ImMessage sendTextMessage(String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(id);
        User user = AccountManager.getInstance().getUser();
        // Without a signed-in user the message goes out with no nickname or avatar attributes.
        if (user != null) {
            message.setAttribute(EMMsg.ATTR_NICKNAME, user.name);
            message.setAttribute(EMMsg.ATTR_AVATAR, user.avatar);
        }
        message.setAttribute(EMMsg.ATTR_ORDER_ID, getOrderId());
        // The same wrapper is returned to the caller and later passed to listeners, so both refer
        // to one object for this message.
        final EMMsg msg = new EMMsg(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().getMessageListenerManager().onMessageSent(msg, EMConv.this);
            }

            @Override
            public void onError(int code, String error) {
                // Failures are reported through onMessageSent as well, with the same wrapper, so
                // listeners are told on either outcome.
                EMClient.getInstance().getMessageListenerManager().onMessageSent(msg, EMConv.this);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return msg;
    }
}
