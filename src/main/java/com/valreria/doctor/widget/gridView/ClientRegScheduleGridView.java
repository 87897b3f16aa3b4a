/*
 * Marks the slots listed in the timetable map as open on a two-line weekly grid. Each open cell
 * shows how many people have registered and gets this view as its click listener.
 */
package com.valreria.doctor.widget.gridView;

import android.content.Context;

import com.valreria.doctor.R;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.widget.ScheduleNormalView;

import java.util.HashMap;
import java.util.Map;

public class ClientRegScheduleGridView extends GridView {

    public ClientRegScheduleGridView(Context context, int pageIndex) {
        // Passing 2 as the line count gives two rows of seven cells, so a map key's tens digit
        // must be 0 or 1.
        super(context, pageIndex, 2);
    }

    @Override
    public void setInitState(HashMap<Integer, TimeTableInfoResponse.Timetable> timetableHashMap) {
        for (Map.Entry<Integer, TimeTableInfoResponse.Timetable> entry : timetableHashMap.entrySet()) {
            ScheduleNormalView scheduleNormalView = mScheduleNormalViews.get(entry.getKey() / 10).get(entry.getKey() % 10);
            scheduleNormalView.opened = true;
            // The subtraction runs before the string concatenation, so quantity 20 and remain 5
            // give a label that starts with 15.
            scheduleNormalView.descTv.setText(entry.getValue().quantity - entry.getValue().remain + "人\n挂号");
            scheduleNormalView.descTv.setBackgroundResource(R.drawable.client_reg_open_selector);
            scheduleNormalView.setOnClickListener(this);
        }
    }
}
