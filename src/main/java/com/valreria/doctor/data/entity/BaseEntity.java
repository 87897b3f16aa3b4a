package com.valreria.doctor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Base of the Gson models passed through intents. The parcel holds the runtime class name and the
 * object as Gson JSON, so subclasses need no parcel code of their own and come back as the same
 * subclass.
 */
public class BaseEntity implements Parcelable {

    private static final Gson GSON = new Gson();

    public static final Parcelable.Creator<BaseEntity> CREATOR = new Parcelable.Creator<BaseEntity>() {
        @Override
        public BaseEntity createFromParcel(Parcel source) {
            try {
                Class<?> type = Class.forName(source.readString(), true, BaseEntity.class.getClassLoader());
                return (BaseEntity) GSON.fromJson(source.readString(), type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public BaseEntity[] newArray(int size) {
            return new BaseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(GSON.toJson(this));
    }
}
