/*
 * Returns the PatientGroup list under data.tags, together with a summary that holds two int
 * counts, patients and starred.
 */
package com.valreria.doctor.data.response;

import com.valreria.doctor.data.entity.PatientGroup;

import java.util.List;

/**
 * 标签列表对应的返回数据
 */
public class PatientGroupListResponse extends BaseResponse {

    public PatientGroupListResponseData data;

    public static class PatientGroupListResponseData {
        public List<PatientGroup> tags;
        public Summary summary;
    }

    public static class Summary {
        public int patients;
        public int starred;
    }
}
