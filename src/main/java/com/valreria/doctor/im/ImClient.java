package com.valreria.doctor.im;

import android.content.Context;

import com.valreria.doctor.App;
import com.valreria.doctor.R;

import java.util.List;

/**
 * The app's IM connection, held by App. Listener callbacks arrive on the main thread; open's
 * callback may come on any thread.
 */
public interface ImClient {

    interface ImClientCallBack {
        void onCallBack(boolean success, String errMsg);
    }

    void init(Context context);

    boolean isConnected();

    /**
     * True while an authenticated session exists, even if the connection is down.
     */
    boolean isLoggedIn();

    /**
     * Logs in with the stored user's imId and imPwd and calls back once.
     */
    void open(ImClientCallBack callBack);

    void logout();

    void addConnectListener(ImConnectListener listener);

    void removeConnectListener(ImConnectListener listener);

    ImMessageListenerManager getMessageListenerManager();

    /**
     * Gets or creates the one-to-one conversation with the peer of that IM id.
     */
    ImConversation getConversation(String id);

    /**
     * As getConversation(id), also remembering the peer's name, avatar and current order.
     */
    ImConversation getConversation(String id, String name, String avatar, String orderId);

    /**
     * Conversations holding messages, latest activity first.
     */
    List<ImConversation> getConversations();

    int getUnreadMessageCount();

    /**
     * Fallback display name for an IM id: "用户" and the id's last four characters.
     */
    static String formatNameFromId(String imId) {
        String tail = imId == null ? "" : imId.substring(Math.max(0, imId.length() - 4));
        return App.getInstance().getString(R.string.im_name_from_id, tail);
    }
}
