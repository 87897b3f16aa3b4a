/*
 * Resets every cell of a two-line weekly grid to an "add" icon state, then marks each slot in the
 * timetable map as open and stores its timetable on the cell. Every cell gets this view as its
 * click listener. Both empty and open slots therefore reach the registered
 * ScheduleViewClickListener, which can tell them apart by opened and timetable.
 */
package com.valreria.doctor.widget.gridView;

import android.content.Context;
import android.view.View;

import com.valreria.doctor.R;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.widget.ScheduleNormalView;

import java.util.HashMap;
import java.util.Map;

public class ClientRegSettingGridView extends GridView {

    public ClientRegSettingGridView(Context context, int pageIndex) {
        // This builds two lines of seven cells each.
        super(context, pageIndex, 2);
    }

    @Override
    public void setInitState(HashMap<Integer, TimeTableInfoResponse.Timetable> timetableHashMap) {
        // The reset pass covers all cells first. Calling setInitState again with a smaller map
        // therefore hides the open label and clears opened on slots that an earlier call opened.
        for (int line = 0; line < mScheduleNormalViews.size(); line++) {
            for (int i = 0; i < mScheduleNormalViews.get(line).size(); i++) {
                ScheduleNormalView scheduleNormalView = mScheduleNormalViews.get(line).get(i);
                scheduleNormalView.setOnClickListener(this);
                scheduleNormalView.iconIv.setBackgroundResource(R.drawable.blank_background_selector);
                scheduleNormalView.iconIv.setImageResource(R.drawable.add_schedule_img);
                scheduleNormalView.iconIv.setVisibility(View.VISIBLE);
                scheduleNormalView.descTv.setVisibility(View.GONE);
                scheduleNormalView.opened = false;
            }
        }
        // A null map is accepted and leaves every cell in the closed, icon-only state.
        if (timetableHashMap != null) {
            for (Map.Entry<Integer, TimeTableInfoResponse.Timetable> entry : timetableHashMap.entrySet()) {
                ScheduleNormalView scheduleNormalView = mScheduleNormalViews.get(entry.getKey() / 10).get(entry.getKey() % 10);
                scheduleNormalView.iconIv.setVisibility(View.GONE);
                scheduleNormalView.descTv.setVisibility(View.VISIBLE);
                scheduleNormalView.opened = true;
                // The timetable stays on the cell, so a click handler that receives this cell can
                // read the slot's data from it.
                scheduleNormalView.timetable = entry.getValue();
                scheduleNormalView.descTv.setText("开放\n挂号");
                scheduleNormalView.descTv.setBackgroundResource(R.drawable.client_reg_open_selector);
            }
        }
    }
}
