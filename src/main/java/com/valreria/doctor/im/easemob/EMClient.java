/*
 * EMClient adapts Easemob's EMChatManager to ImClient through one shared instance from
 * getInstance. init starts the SDK, drops earlier listeners and cached conversations, then
 * registers the connect handler and a listener for new messages. Each new message is wrapped in
 * EMMsg and handed, together with its conversation, to the message listeners. Conversation
 * wrappers are cached per peer id in a map guarded by the instance lock, so the name, avatar and
 * order given through setInfo stay on later lookups until the next init.
 */
package com.valreria.doctor.im.easemob;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.im.ImClient;
import com.valreria.doctor.im.ImConnectListener;
import com.valreria.doctor.im.ImConversation;
import com.valreria.doctor.im.ImMessageListenerManager;
import com.valreria.doctor.service.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ImClient over the Easemob SDK. Received messages reach the message listeners as EMMsg, and
 * connection changes reach the connect listeners through EMConnectHandler.
 */
public class EMClient implements ImClient {
    private static EMClient mInstance = null;

    private final EMConnectHandler mConnectHandler = new EMConnectHandler();
    private final EMMessageListenerManager mMessageManager = new EMMessageListenerManager();
    /**
     * Keeps the name, avatar and order given for each peer.
     */
    private final Map<String, EMConv> mConversations = new HashMap<String, EMConv>();

    public static synchronized EMClient getInstance() {
        if (mInstance == null) {
            mInstance = new EMClient();
        }
        return mInstance;
    }

    @Override
    public void init(Context context) {
        EMChatManager.getInstance().init(context);
        // Listeners and peer info registered before this call are discarded here, before the new
        // registrations below.
        mConnectHandler.clearConnectHandler();
        mMessageManager.clearMessageHandler();
        synchronized (this) {
            mConversations.clear();
        }
        EMChatManager.getInstance().addConnectionListener(mConnectHandler);
        EMChatManager.getInstance().registerEventListener(new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
                    EMMsg msg = new EMMsg((EMMessage) event.getData());
                    // getConversation creates and caches an EMConv for a peer not seen yet, so
                    // listeners always receive a conversation object.
                    mMessageManager.onMessageReceived(msg, getConversation(msg.getConversationId()));
                }
            }
        });
    }

    @Override
    public boolean isConnected() {
        return EMChatManager.getInstance().isConnected();
    }

    @Override
    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isLoggedIn();
    }

    @Override
    public void open(final ImClientCallBack callBack) {
        User user = AccountManager.getInstance().getLocalUser();
        // Without a stored user the callback fires at once on the calling thread and no login is
        // attempted.
        if (user == null) {
            callBack.onCallBack(false, "no user");
            return;
        }
        EMChatManager.getInstance().login(user.imId, user.imPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                callBack.onCallBack(true, null);
            }

            @Override
            public void onError(int code, String message) {
                // Only the SDK's message reaches the callback; the numeric error code is not
                // passed on.
                callBack.onCallBack(false, message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void logout() {
        EMChatManager.getInstance().logout();
    }

    @Override
    public void addConnectListener(ImConnectListener listener) {
        mConnectHandler.addConnectHandler(listener);
    }

    @Override
    public void removeConnectListener(ImConnectListener listener) {
        mConnectHandler.removeConnectHandler(listener);
    }

    @Override
    public ImMessageListenerManager getMessageListenerManager() {
        return mMessageManager;
    }

    /**
     * Synchronized on the instance, the same lock init holds while clearing the map, so concurrent
     * callers get a single EMConv per id.
     */
    @Override
    public synchronized ImConversation getConversation(String conversationId) {
        EMConv conversation = mConversations.get(conversationId);
        if (conversation == null) {
            conversation = new EMConv(conversationId);
            mConversations.put(conversationId, conversation);
        }
        return conversation;
    }

    @Override
    public ImConversation getConversation(String id, String name, String avatar, String orderId) {
        // The cast holds because the map stores only EMConv objects.
        EMConv conversation = (EMConv) getConversation(id);
        conversation.setInfo(name, avatar, orderId);
        return conversation;
    }

    @Override
    public List<ImConversation> getConversations() {
        List<ImConversation> list = new ArrayList<ImConversation>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations()) {
            // Empty conversations are skipped, which also keeps getLastMessage non-null in the
            // comparator below.
            if (conversation.getMsgCount() > 0) {
                list.add(getConversation(conversation.getUserName()));
            }
        }
        Collections.sort(list, new Comparator<ImConversation>() {
            @Override
            public int compare(ImConversation a, ImConversation b) {
                long ta = a.getLastMessage().getTime();
                long tb = b.getLastMessage().getTime();
                // Orders by last-message time descending: for times 200 and 100 the 200
                // conversation gets -1 and comes first; equal times keep their relative order.
                return ta > tb ? -1 : (ta < tb ? 1 : 0);
            }
        });
        return list;
    }

    @Override
    public int getUnreadMessageCount() {
        // The total is read from the SDK across all its conversations, not summed from the cached
        // wrappers.
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }
}
