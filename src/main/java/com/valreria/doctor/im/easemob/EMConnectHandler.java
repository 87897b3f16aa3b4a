package com.valreria.doctor.im.easemob;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMConnectionListener;
import com.valreria.doctor.im.ImConnectHandler;
import com.valreria.doctor.im.ImConnectHandlerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes SDK connection callbacks on to the registered handlers, always on the main thread.
 */
public class EMConnectHandler implements ImConnectHandlerManager, EMConnectionListener {
    /**
     * Static, so every instance shares one handler list.
     */
    private static List<ImConnectHandler> handlerList = new ArrayList<ImConnectHandler>();
    private ImConnectHandler.ConnectStatus status = ImConnectHandler.ConnectStatus.NETWORK_DISCONNECT;

    @Override
    public void addConnectHandler(ImConnectHandler handler) {
        // Keeps ascending priority order, and a new handler goes before existing ones of equal
        // priority: [1, 3] plus a new 3 gives [1, new 3, 3]. A handler already in the list is
        // ignored.
        if (!handlerList.contains(handler)) {
            for (int i = 0; i < handlerList.size(); i++) {
                ImConnectHandler h = handlerList.get(i);
                if (h.getPriority() >= handler.getPriority()) {
                    handlerList.add(i, handler);
                    return;
                }
            }
            handlerList.add(handler);
        }
    }

    @Override
    public void removeConnectHandler(ImConnectHandler handler) {
        if (handlerList.contains(handler)) {
            handlerList.remove(handler);
        }
    }

    @Override
    public void clearConnectHandler() {
        handlerList.clear();
    }

    @Override
    public ImConnectHandler.ConnectStatus getConnectStatus() {
        return status;
    }

    public void onStatusChanged(boolean isConnected, ImConnectHandler.ConnectStatus errorCode) {
        if (handlerList != null) {
            // Lower priority values are asked first, and the first handler returning true ends the
            // dispatch.
            for (ImConnectHandler handler : handlerList) {
                if (handler != null) {
                    boolean result = handler.onStatusChanged(isConnected, errorCode);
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
        status = ImConnectHandler.ConnectStatus.CONNECTED;
        // Handlers run on the main thread because the call is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onStatusChanged(true, ImConnectHandler.ConnectStatus.CONNECTED);
            }
        });
    }

    @Override
    public void onDisconnected(int errorCode) {
        // Only -1023 and -1014 get their own statuses; any other code counts as a network
        // disconnect.
        status = ImConnectHandler.ConnectStatus.NETWORK_DISCONNECT;
        if (errorCode == -1023) {
            status = ImConnectHandler.ConnectStatus.ACCOUNT_ERROR;
        } else if (errorCode == -1014) {
            status = ImConnectHandler.ConnectStatus.ACCOUNT_KICKED;
        } else {
            status = ImConnectHandler.ConnectStatus.NETWORK_DISCONNECT;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onStatusChanged(false, status);
            }
        });
    }
}
