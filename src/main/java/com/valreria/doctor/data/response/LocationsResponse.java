/*
 * Lists Location entries under data.locations, each with id, address, hospital, branch and info,
 * plus a toString that builds display text.
 */
package com.valreria.doctor.data.response;

import android.text.TextUtils;

import com.valreria.doctor.data.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 医生关联的地址列表
 */
public class LocationsResponse extends BaseResponse {

    public LocationsResponseData data;

    public static class LocationsResponseData {
        public ArrayList<Location> locations;
    }


    public static class Location extends BaseEntity {

        public String id;
        public String address;
        public String hospital;
        public String branch;
        public String info;

        @Override
        public String toString() {
            // Branch is bracketed only when it is non-empty: hospital "A", branch "B" and info "C"
            // give "A(B)C", and an empty branch gives "AC".
            return hospital + (TextUtils.isEmpty(branch) ? "" : "(" + branch + ")") + info;
        }
    }
}
