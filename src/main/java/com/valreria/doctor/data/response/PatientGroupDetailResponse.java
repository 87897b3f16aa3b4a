/*
 * Holds PatientGroup entries keyed by string in data.tags_info, as a map rather than a list.
 */
package com.valreria.doctor.data.response;

import com.valreria.doctor.data.entity.PatientGroup;

import java.util.Map;

public class PatientGroupDetailResponse extends BaseResponse {
    public PatientGroupDetailData data;

    public static class PatientGroupDetailData {
        public Map<String, PatientGroup> tags_info;
    }
}
