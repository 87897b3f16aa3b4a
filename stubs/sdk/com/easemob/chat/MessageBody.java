package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK: base of the message bodies.
 */
public abstract class MessageBody {
}
