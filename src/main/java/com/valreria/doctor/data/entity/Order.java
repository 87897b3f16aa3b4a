package com.valreria.doctor.data.entity;

import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.BaseResponse;
import com.valreria.doctor.data.response.OrderListResponse;

import rx.Observer;

/**
 * One order of any service. The fields shared with the legacy OrderListResponse.Order live there;
 * created_at and schedule are epoch seconds, serviceType is "consult", "clinic" or "phonecall".
 */
public class Order extends OrderListResponse.Order {
    public String id;
    public String serviceType;
    public boolean unread;
    public long created_at;
    public String mobile;
    public int call_minutes;
    public Voip voip;
    public String tips;

    /**
     * Marks an unread order as read: tells the server without waiting for the answer and posts
     * Event.OrderRead. Does nothing when the order is already read.
     */
    public void setReaded() {
        if (!unread) {
            return;
        }
        unread = false;
        HmDataService.getInstance().setOrderRead(id).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse response) {
            }
        });
        new Event.OrderRead(id, false).post();
    }
}
