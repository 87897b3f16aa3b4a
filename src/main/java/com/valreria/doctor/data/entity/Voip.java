/*
 * Plain holder of a VoIP enable flag, a status and a call_sid array.
 */
package com.valreria.doctor.data.entity;

public class Voip {
    public boolean enable;
    public String status;
    public String[] call_sid;
}
