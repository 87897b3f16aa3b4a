/*
 * Lists bill details per patient in details, directly on the response rather than under a data
 * wrapper. Each entry holds patient name, bill type, time and money as strings. Each entry
 * implements Parcelable so Android can pass it between components, and CREATOR is what Android
 * uses to rebuild entries and arrays of them. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order.
 */
package com.valreria.doctor.data.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BillDetailByPatientResponse extends BaseResponse {
    public ArrayList<BillDetailByPatient> details;

    public static class BillDetailByPatient implements Parcelable {
        public String patientName;
        public String billType;
        public String billTime;
        public String billMoney;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor, or values
            // would land in the wrong fields, for example billType read as patientName.
            dest.writeString(this.patientName);
            dest.writeString(this.billType);
            dest.writeString(this.billTime);
            dest.writeString(this.billMoney);
        }

        public BillDetailByPatient() {
        }

        protected BillDetailByPatient(Parcel in) {
            this.patientName = in.readString();
            this.billType = in.readString();
            this.billTime = in.readString();
            this.billMoney = in.readString();
        }

        public static final Creator<BillDetailByPatient> CREATOR = new Creator<BillDetailByPatient>() {
            @Override
            public BillDetailByPatient createFromParcel(Parcel source) {
                return new BillDetailByPatient(source);
            }

            @Override
            public BillDetailByPatient[] newArray(int size) {
                return new BillDetailByPatient[size];
            }
        };
    }
}
