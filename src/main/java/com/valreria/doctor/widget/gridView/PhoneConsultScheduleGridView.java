/*
 * Marks the slots in the timetable map as open on a three-line weekly grid. Each open cell shows
 * its booked consultation count and gets this view as its click listener.
 */
package com.valreria.doctor.widget.gridView;

import android.content.Context;

import com.valreria.doctor.R;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.widget.ScheduleNormalView;

import java.util.HashMap;
import java.util.Map;

public class PhoneConsultScheduleGridView extends GridView {

    public PhoneConsultScheduleGridView(Context context, int index) {
        // Three lines of seven cells are built, so a map key's tens digit must be 0, 1 or 2.
        super(context, index, 3);
    }

    @Override
    public void setInitState(HashMap<Integer, TimeTableInfoResponse.Timetable> timetableHashMap) {
        for (Map.Entry<Integer, TimeTableInfoResponse.Timetable> entry : timetableHashMap.entrySet()) {
            ScheduleNormalView scheduleNormalView = mScheduleNormalViews.get(entry.getKey() / 10).get(entry.getKey() % 10);
            scheduleNormalView.opened = true;
            // The subtraction happens before the concatenation, so quantity 10 and remain 4 give a
            // label that starts with 6.
            scheduleNormalView.descTv.setText(entry.getValue().quantity - entry.getValue().remain + "人\n问诊");
            scheduleNormalView.descTv.setBackgroundResource(R.drawable.phone_consult_open_selector);
            scheduleNormalView.setOnClickListener(this);
        }
    }
}
