/*
 * Keeps a priority-ordered list of connection listeners and the latest connection state, and
 * relays the SDK's connect and disconnect callbacks to those listeners. Each SDK callback stores
 * the new status at once, on the calling thread, and then posts onStatusChanged to the main
 * looper, where listeners are asked in list order until one claims the event. The listener list is
 * static, so every instance shares it, while each instance keeps its own status.
 */
package com.valreria.doctor.im.easemob;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMConnectionListener;
import com.valreria.doctor.im.ImConnectListener;
import com.valreria.doctor.im.ImConnectListenerManager;
import com.valreria.doctor.im.ImConnectStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes SDK connection callbacks on to the registered ImConnectListeners, always on the main
 * thread. EMClient registers it with the SDK and hands it the listeners.
 */
public class EMConnectHandler implements ImConnectListenerManager, EMConnectionListener {
    private static List<ImConnectListener> handlerList = new ArrayList<ImConnectListener>();
    /**
     * Reads as a network disconnect until the SDK reports a connection.
     */
    private ImConnectStatus status = ImConnectStatus.NETWORK_DISCONNECT;

    @Override
    public void addConnectHandler(ImConnectListener handler) {
        // A listener already in the list, by equals, is ignored, so no listener is called twice
        // for one event.
        if (!handlerList.contains(handler)) {
            for (int i = 0; i < handlerList.size(); i++) {
                ImConnectListener h = handlerList.get(i);
                // A new listener goes before the first one with an equal or higher value, so it
                // precedes older listeners of the same priority: with priorities [1, 3, 3], adding
                // a 3 inserts it at index 1.
                if (h.getConnectListenerPriority() >= handler.getConnectListenerPriority()) {
                    handlerList.add(i, handler);
                    return;
                }
            }
            handlerList.add(handler);
        }
    }

    @Override
    public void removeConnectHandler(ImConnectListener handler) {
        if (handlerList.contains(handler)) {
            handlerList.remove(handler);
        }
    }

    @Override
    public void clearConnectHandler() {
        handlerList.clear();
    }

    @Override
    public ImConnectStatus getConnectStatus() {
        return status;
    }

    public void onStatusChanged(boolean isConnected, ImConnectStatus connectStatus) {
        if (handlerList != null) {
            // Lower priority values are asked first, and the first handler returning true ends the
            // dispatch. A copy is walked, so a handler may add or remove handlers meanwhile.
            for (ImConnectListener handler : new ArrayList<ImConnectListener>(handlerList)) {
                if (handler != null) {
                    boolean result = handler.onImConnectStatusChanged(isConnected, connectStatus);
                    if (result) {
                        // 已被处理，不再继续分发
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onConnected() {
        status = ImConnectStatus.CONNECTED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onStatusChanged(true, ImConnectStatus.CONNECTED);
            }
        });
    }

    @Override
    public void onDisconnected(int errorCode) {
        // Two specific codes map to account states, and any other code counts as a network
        // disconnect.
        if (errorCode == -1023) {
            status = ImConnectStatus.ACCOUNT_ERROR;
        } else if (errorCode == -1014) {
            status = ImConnectStatus.ACCOUNT_KICKED;
        } else {
            status = ImConnectStatus.NETWORK_DISCONNECT;
        }
        // The status is copied into a final local so the posted dispatch reports this disconnect
        // even if a later callback changes the field before it runs.
        final ImConnectStatus disconnectStatus = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onStatusChanged(false, disconnectStatus);
            }
        });
    }
}
