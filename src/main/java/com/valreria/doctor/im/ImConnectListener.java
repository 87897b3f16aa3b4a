/*
 * Receives connection state changes with the new status, and reports an integer priority.
 */
package com.valreria.doctor.im;

public interface ImConnectListener {

    public boolean onImConnectStatusChanged(boolean isConnected,ImConnectStatus status);

    public int getConnectListenerPriority();
}
