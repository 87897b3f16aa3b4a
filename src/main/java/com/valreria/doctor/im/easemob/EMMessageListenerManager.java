/*
 * Keeps an ordered list of message listeners and fans each received, updated or sent event out to
 * them on the main thread. EMConv reports its sends here, and received and updated events come in
 * through the other two entry points. Registration and the dispatch snapshot are synchronized on
 * the manager, so listeners may be added or removed from any thread, including from inside a
 * callback.
 */
package com.valreria.doctor.im.easemob;

import android.os.Handler;
import android.os.Looper;

import com.valreria.doctor.im.ImConversation;
import com.valreria.doctor.im.ImMessage;
import com.valreria.doctor.im.ImMessageListener;
import com.valreria.doctor.im.ImMessageListenerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Message listeners under the same rules as EMConnectHandler: sorted by ascending priority
 * (lower values are asked first), duplicates ignored, events posted to the main looper, and the
 * first listener returning true ends the dispatch.
 */
public class EMMessageListenerManager implements ImMessageListenerManager {
    /**
     * Event kinds, used only to pick which listener method dispatch calls.
     */
    private static final int RECEIVED = 0;
    private static final int UPDATED = 1;
    private static final int SENT = 2;

    private final List<ImMessageListener> mListeners = new ArrayList<ImMessageListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public synchronized void addMessageHandler(ImMessageListener handler) {
        // contains uses equals, so a listener that is already registered keeps its original
        // position.
        if (!mListeners.contains(handler)) {
            // The new listener goes before the first one whose priority is greater or equal, so it
            // runs ahead of earlier listeners with the same priority. Example: priorities [1, 5,
            // 5, 9] plus a new 5 give [1, new 5, 5, 5, 9].
            for (int i = 0; i < mListeners.size(); i++) {
                if (mListeners.get(i).getMessageListenerPriority() >= handler.getMessageListenerPriority()) {
                    mListeners.add(i, handler);
                    return;
                }
            }
            mListeners.add(handler);
        }
    }

    @Override
    public synchronized void removeMessageHandler(ImMessageListener handler) {
        mListeners.remove(handler);
    }

    @Override
    public synchronized void clearMessageHandler() {
        mListeners.clear();
    }

    @Override
    public void onMessageReceived(ImMessage message, ImConversation conversation) {
        dispatch(RECEIVED, message, conversation);
    }

    @Override
    public void onMessageUpdated(ImMessage message, ImConversation conversation) {
        dispatch(UPDATED, message, conversation);
    }

    @Override
    public void onMessageSent(ImMessage message, ImConversation conversation) {
        dispatch(SENT, message, conversation);
    }

    private void dispatch(final int event, final ImMessage message, final ImConversation conversation) {
        // Posting makes callbacks run on the main thread even when the SDK calls back on another
        // thread, and events are handled in the order they were posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ImMessageListener> listeners;
                synchronized (EMMessageListenerManager.this) {
                    // The snapshot is taken when the event runs, not when it was posted. It also
                    // lets a listener change registrations during the loop without disturbing the
                    // iteration.
                    listeners = new ArrayList<ImMessageListener>(mListeners);
                }
                for (ImMessageListener listener : listeners) {
                    boolean handled;
                    if (event == RECEIVED) {
                        handled = listener.onMessageReceived(message, conversation);
                    } else if (event == UPDATED) {
                        handled = listener.onMessageUpdated(message, conversation);
                    } else {
                        handled = listener.onMessageSent(message, conversation);
                    }
                    if (handled) {
                        break;
                    }
                }
            }
        });
    }
}
