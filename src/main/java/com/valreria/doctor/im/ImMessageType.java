/*
 * Message kinds: plain text, image, audio, several notice kinds, or unknown.
 */
package com.valreria.doctor.im;

public enum ImMessageType {
    UnKnown,Text,Image,Audio,Notice_Clinic,Notice_Consult,Notice_Conversation_End,Notice_problem
}
