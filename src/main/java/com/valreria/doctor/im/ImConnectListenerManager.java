/*
 * Registry of connection listeners that also reports the current connection status.
 */
package com.valreria.doctor.im;

public interface ImConnectListenerManager {
    public ImConnectStatus getConnectStatus();
    public void addConnectHandler(ImConnectListener handler);
    public void removeConnectHandler(ImConnectListener handler);
    public void clearConnectHandler();
}
