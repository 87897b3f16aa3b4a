package com.easemob;

/**
 * Stand-in for the Easemob IM SDK: receives SDK events, such as a new message, on an SDK thread.
 */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
