/*
 * Base for objects told about connection status changes, each carrying a fixed priority set at
 * construction.
 */
package com.valreria.doctor.im;

import android.content.Context;

public abstract class ImConnectHandler {
    public enum ConnectStatus {
        CONNECTED, NETWORK_DISCONNECT, ACCOUNT_KICKED, ACCOUNT_ERROR
    }

    private Context context;
    private int priority;

    public ImConnectHandler(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public abstract boolean onStatusChanged(boolean isConnected, ConnectStatus status);
}
