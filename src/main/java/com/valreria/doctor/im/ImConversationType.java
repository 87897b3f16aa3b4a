/*
 * Conversation kinds, each with a fixed integer code read through getValue: OneToOne is 0 and
 * Group is 1.
 */
package com.valreria.doctor.im;

public enum ImConversationType {
    OneToOne(0),Group(1);

    public static final String KEY_ATTRIBUTE_TYPE = "type";

    int value;
    ImConversationType(int val){
        value = val;
    }

    public int getValue(){
        return value;
    }
}
