package com.valreria.doctor.im;

/**
 * Contract for registering, removing and clearing connection handlers and reading the current
 * status.
 */
public interface ImConnectHandlerManager {
    void addConnectHandler(ImConnectHandler handler);

    void removeConnectHandler(ImConnectHandler handler);

    void clearConnectHandler();

    ImConnectHandler.ConnectStatus getConnectStatus();
}
