/*
 * Send states of a message: unknown, in progress, succeeded or failed.
 */
package com.valreria.doctor.im;

public enum ImMessageStatus {
    UnKnown,Progressing,Success,Fail
}
