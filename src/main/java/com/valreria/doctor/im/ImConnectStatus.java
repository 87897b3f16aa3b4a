/*
 * Connection states: connected, network loss, account kicked, or account error.
 */
package com.valreria.doctor.im;

public enum ImConnectStatus {
    CONNECTED,
    NETWORK_DISCONNECT,
    ACCOUNT_KICKED,
    ACCOUNT_ERROR

}
