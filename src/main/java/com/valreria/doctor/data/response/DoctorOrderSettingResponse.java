/*
 * Holds order-taking settings directly on the response and implements Parcelable so Android can
 * pass the object between components. Fields are written and read in one fixed order: orderData,
 * orderPeopleNumber, orderTime, remindMe, isRepeat. Only these five fields go through the Parcel.
 * Status and message from BaseResponse are not written, so a rebuilt object has status 0 and a
 * null message.
 */
package com.valreria.doctor.data.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生接单设置对应的返回信息
 */
public class DoctorOrderSettingResponse extends BaseResponse implements Parcelable{
    public String orderData;//接单日期
    public int orderPeopleNumber;//接单人数
    public String orderTime;//接单时间
    public boolean remindMe;//准备接单提醒我
    public boolean isRepeat;//每周重复

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderData);
        dest.writeInt(this.orderPeopleNumber);
        dest.writeString(this.orderTime);
        // Each flag is stored as a byte, 1 for true and 0 for false.
        dest.writeByte(this.remindMe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRepeat ? (byte) 1 : (byte) 0);
    }

    public DoctorOrderSettingResponse() {
    }

    protected DoctorOrderSettingResponse(Parcel in) {
        this.orderData = in.readString();
        this.orderPeopleNumber = in.readInt();
        this.orderTime = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.remindMe = in.readByte() != 0;
        this.isRepeat = in.readByte() != 0;
    }

    public static final Creator<DoctorOrderSettingResponse> CREATOR = new Creator<DoctorOrderSettingResponse>() {
        @Override
        public DoctorOrderSettingResponse createFromParcel(Parcel source) {
            return new DoctorOrderSettingResponse(source);
        }

        @Override
        public DoctorOrderSettingResponse[] newArray(int size) {
            return new DoctorOrderSettingResponse[size];
        }
    };
}
