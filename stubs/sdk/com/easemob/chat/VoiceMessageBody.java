package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK: the body of a voice message; length is in seconds. The
 * stand-in never creates one.
 */
public class VoiceMessageBody extends FileMessageBody {
    private int length;

    public int getLength() {
        return length;
    }
}
