/*
 * Plain holder pairing a service name with an order count.
 */
package com.valreria.doctor.data.entity;

public class OrderUnread {

    public String service;

    public int count;

    public OrderUnread() {

    }


}
