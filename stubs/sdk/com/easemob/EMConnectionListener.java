package com.easemob;

/**
 * Stand-in for the Easemob IM SDK: told when the connection to the IM cloud comes up or drops.
 * onDisconnected gets -1014 when the account signed in elsewhere and -1023 when it was removed.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
