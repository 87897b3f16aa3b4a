package com.easemob.chat;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob IM SDK: session, conversations, sending and file download. The IM
 * cloud is played in memory: the first login of an id registers its password and a later login
 * with another password fails with ERROR_INVALID_PASSWORD. Sent messages are stored in the
 * conversation with their peer. receiveFromPeer, receiveImageFromPeer and simulateDisconnect are
 * stand-in-only calls playing the patient's app and the server.
 */
public class EMChatManager {
    public static final int ERROR_INVALID_PASSWORD = -1005;
    public static final int ERROR_NOT_CONNECTED = -1001;
    public static final int ERROR_DOWNLOAD = -998;

    private static final EMChatManager instance = new EMChatManager();
    /**
     * The cloud's account registry, id to password; it outlives init and logout.
     */
    private static final Map<String, String> accounts = new HashMap<String, String>();

    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    private volatile String currentUser;
    private volatile boolean connected;
    private String lastUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Starts a fresh client: no session, no listeners, no conversations; the registry is kept.
     */
    public synchronized void init(Context context) {
        PathUtil.getInstance().initDirs(context);
        currentUser = null;
        lastUser = null;
        connected = false;
        conversations.clear();
        connectionListeners.clear();
        eventListeners.clear();
    }

    /**
     * Answers at once on the calling thread. A new user starts with no conversations.
     */
    public void login(String user, String password, EMCallBack callBack) {
        synchronized (accounts) {
            if (user != null && password != null && !accounts.containsKey(user)) {
                accounts.put(user, password);
            }
            if (user == null || password == null || !password.equals(accounts.get(user))) {
                callBack.onError(ERROR_INVALID_PASSWORD, "invalid user name or password");
                return;
            }
        }
        synchronized (this) {
            if (!user.equals(lastUser)) {
                conversations.clear();
            }
            lastUser = user;
            currentUser = user;
            connected = true;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callBack.onSuccess();
    }

    public void logout() {
        currentUser = null;
        connected = false;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void registerEventListener(EMEventListener listener) {
        eventListeners.add(listener);
    }

    /**
     * Gets or creates the conversation with a peer.
     */
    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    public synchronized List<EMConversation> getAllConversations() {
        return new ArrayList<EMConversation>(conversations.values());
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Stores the message with its peer and answers at once: SUCCESS when connected, else FAIL
     * with ERROR_NOT_CONNECTED.
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        getConversation(message.getTo()).addMessage(message);
        if (connected) {
            message.status = EMMessage.Status.SUCCESS;
            callBack.onSuccess();
        } else {
            message.status = EMMessage.Status.FAIL;
            callBack.onError(ERROR_NOT_CONNECTED, "not connected");
        }
    }

    /**
     * Fetches the file of a received message to its local path on the calling thread and reports
     * to the body's download callback.
     */
    public void asyncFetchMessage(EMMessage message) {
        FileMessageBody body = (FileMessageBody) message.getBody();
        boolean ok = copy(body.getRemoteUrl(), body.getLocalUrl(), null);
        body.downloaded = ok;
        if (body.downloadCallback != null) {
            if (ok) {
                body.downloadCallback.onProgress(100, null);
                body.downloadCallback.onSuccess();
            } else {
                body.downloadCallback.onError(ERROR_DOWNLOAD, "download failed");
            }
        }
    }

    /**
     * Downloads remoteUrl to localPath on a new thread, sending headers as request properties.
     */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
            final EMCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (copy(remoteUrl, localPath, headers)) {
                    callBack.onProgress(100, null);
                    callBack.onSuccess();
                } else {
                    callBack.onError(ERROR_DOWNLOAD, "download failed");
                }
            }
        }).start();
    }

    /**
     * Stand-in only: the peer sends a text message to the logged-in user. attrs (may be null) become
     * string attributes, e.g. "nickname", "avatar", "order_id", "msg_type", "msg_content".
     */
    public EMMessage receiveFromPeer(String from, String text, Map<String, String> attrs) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT, from);
        message.addBody(new TextMessageBody(text));
        return deliver(message, attrs);
    }

    /**
     * Stand-in only: the peer sends an image (any URL java.net.URL opens, e.g. file: or http:)
     * to the logged-in user; thumbnailUrl may be null.
     */
    public EMMessage receiveImageFromPeer(String from, String remoteUrl, String thumbnailUrl,
            Map<String, String> attrs) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE, from);
        String localUrl = new File(PathUtil.getInstance().getImagePath(), message.getMsgId()).getPath();
        message.addBody(new ImageMessageBody(remoteUrl, thumbnailUrl, localUrl));
        return deliver(message, attrs);
    }

    /**
     * Stand-in only: the server drops the connection with errorCode. -1014 (signed in elsewhere) and
     * -1023 (account removed) also end the session.
     */
    public void simulateDisconnect(int errorCode) {
        connected = false;
        if (errorCode == -1014 || errorCode == -1023) {
            currentUser = null;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    private EMMessage deliver(EMMessage message, Map<String, String> attrs) {
        if (currentUser == null) {
            throw new IllegalStateException("no user is logged in");
        }
        if (attrs != null) {
            for (Map.Entry<String, String> entry : attrs.entrySet()) {
                message.setAttribute(entry.getKey(), entry.getValue());
            }
        }
        getConversation(message.getFrom()).addMessage(message);
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(event);
        }
        return message;
    }

    private static boolean copy(String remoteUrl, String localPath, Map<String, String> headers) {
        try {
            URLConnection connection = new URL(remoteUrl).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            InputStream in = connection.getInputStream();
            File file = new File(localPath);
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
