/*
 * Builds the same header and two-row, seven-column grid of ScheduleNormalView cells, but for
 * editing. Every cell is clickable from construction and forwards taps to the listener.
 * setBeginDate labels the header and stores each column's date on its cells. setInitState first
 * clears every cell and then applies timetables and delete-tip flags. Cell indexes are row*10 +
 * column with no page offset; mPageIndex is only compared against the tip map's values. Calling
 * setPageIndex before setInitState therefore decides which tips appear.
 */
package com.valreria.doctor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;
import com.valreria.doctor.common.Constants;
import com.valreria.doctor.data.response.TimeTableInfoResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ServiceOrderScheduleView extends LinearLayout implements View.OnClickListener {


    @InjectView(R.id.container_ll)
    LinearLayout containerLl;

    /**
     * Reuses the listener interface declared in ScheduleDateSelectView, so one handler can serve
     * both grids.
     */
    private ScheduleDateSelectView.ScheduleViewClickListener mScheduleViewClickListener;
    private ArrayList<ScheduleFirstLineView> mScheduleFirstLineViews;

    public ArrayList<ArrayList<ScheduleNormalView>> mScheduleNormalViews = new ArrayList<>();

    /**
     * Stays 0 until setPageIndex is called, and is read only by setInitState's delete-tip check.
     */
    private int mPageIndex;

    public ServiceOrderScheduleView(Context context) {
        super(context);
        initScheduleView();
    }

    public void setScheduleViewClickListener(ScheduleDateSelectView.ScheduleViewClickListener scheduleViewClickListener) {
        mScheduleViewClickListener = scheduleViewClickListener;
    }

    private void initScheduleView() {
        LayoutInflater.from(getContext()).inflate(R.layout.schedule_view, this);
        ButterKnife.inject(this);

        mScheduleNormalViews.add(new ArrayList<ScheduleNormalView>());
        mScheduleNormalViews.add(new ArrayList<ScheduleNormalView>());

        containerLl.addView(getDivider(), LayoutParams.MATCH_PARENT, 2);
        containerLl.addView(getFirstLine());
        containerLl.addView(getDivider(), LayoutParams.MATCH_PARENT, 2);
        containerLl.addView(getNormalLine(0));
        containerLl.addView(getDivider(), LayoutParams.MATCH_PARENT, 2);
        containerLl.addView(getNormalLine(1));
        containerLl.addView(getDivider(), LayoutParams.MATCH_PARENT, 2);
    }

    private LinearLayout getFirstLine() {
        mScheduleFirstLineViews = new ArrayList<>();

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(HORIZONTAL);

        ll.addView(getDivider(), 2, LayoutParams.MATCH_PARENT);
        ll.addView(new ScheduleFirstRowView(getContext()));

        ll.addView(getDivider(), 2, LayoutParams.MATCH_PARENT);

        for (int i = 0; i < 7; i++) {
            ScheduleFirstLineView scheduleFirstLineView = new ScheduleFirstLineView(getContext());
            mScheduleFirstLineViews.add(scheduleFirstLineView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1);
            scheduleFirstLineView.setLayoutParams(lp);
            ll.addView(scheduleFirstLineView);
            ll.addView(getDivider(), 2, LayoutParams.MATCH_PARENT);
        }
        return ll;
    }

    private LinearLayout getNormalLine(int index) {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(HORIZONTAL);

        ll.addView(getDivider(), 2, LayoutParams.MATCH_PARENT);
        ScheduleFirstRowView scheduleFirstRowView = new ScheduleFirstRowView(getContext());
        scheduleFirstRowView.setText(Constants.DAY_STRING[index]);
        ll.addView(scheduleFirstRowView);

        ll.addView(getDivider(), 2, LayoutParams.MATCH_PARENT);

        for (int i = 0; i < 7; i++) {
            ScheduleNormalView scheduleNormalView = new ScheduleNormalView(getContext());
            // The index matches setInitState's keys; for example, row 1, column 4 gives 14.
            scheduleNormalView.setIndex(index * 10 + i);
            mScheduleNormalViews.get(index).add(scheduleNormalView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1);
            scheduleNormalView.setLayoutParams(lp);
            ll.addView(scheduleNormalView);

            // Every cell gets a listener here, so empty cells also reach the click listener,
            // unlike in ScheduleDateSelectView.
            scheduleNormalView.setOnClickListener(this);
            ll.addView(getDivider(), 2, LayoutParams.MATCH_PARENT);
        }

        return ll;
    }

    public View getDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.divider_color));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ScheduleNormalView) {
            if (mScheduleViewClickListener != null)
                mScheduleViewClickListener.onScheduleButtonClicked((ScheduleNormalView) v);
        }
    }

    /**
     * Walks seven days from beginDate, writing each header label and stamping both rows' cells in
     * that column with the same day. Calendar.add carries over month and year ends, so the
     * year-bearing formats stay correct across a year boundary. Constants.WEEK_STRING needs at
     * least seven entries.
     */
    public void setBeginDate(Date beginDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(beginDate);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        SimpleDateFormat sdfWithYear = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat showDateSdf = new SimpleDateFormat("yyyy年MM月dd日");

        for (int i = 0; i < mScheduleFirstLineViews.size(); i++) {
            mScheduleFirstLineViews.get(i).setTitleText(Constants.WEEK_STRING[i], sdf.format(calendar.getTime()));
            for (ArrayList<ScheduleNormalView> scheduleNormalViews : mScheduleNormalViews) {
                // date holds a yyyy-MM-dd string, and showDate holds the same day in the
                // year-month-day display form.
                scheduleNormalViews.get(i).date = sdfWithYear.format(calendar.getTime());
                scheduleNormalViews.get(i).showDate = showDateSdf.format(calendar.getTime());
            }
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * All fourteen cells are first reset to the add icon so a reused view drops earlier openings,
     * stops, timetables and delete tips, then initState is applied. Either map may be null.
     */
    public void setInitState(HashMap<Integer, TimeTableInfoResponse.Timetable> initState, HashMap<Integer, Integer> checkIndexInWeekToShowDeleteTip) {
        for (int i = 0; i < mScheduleNormalViews.size(); i++) {
            for (int j = 0; j < mScheduleNormalViews.get(i).size(); j++) {
                ScheduleNormalView scheduleNormalView = mScheduleNormalViews.get(i).get(j);
                scheduleNormalView.iconIv.setBackgroundResource(R.drawable.service_order_detail_background_selector);
                scheduleNormalView.iconIv.setImageResource(R.drawable.add_schedule_img);
                scheduleNormalView.iconIv.setVisibility(View.VISIBLE);
                scheduleNormalView.descTv.setVisibility(View.GONE);
                scheduleNormalView.opened = false;
                scheduleNormalView.isStopped = false;
                scheduleNormalView.timetable = null;
                scheduleNormalView.isShowTipWhenDeleteRepeat = false;
            }
        }
        if (initState != null) {
            for (Map.Entry<Integer, TimeTableInfoResponse.Timetable> entry : initState.entrySet()) {
                // Keys are split into row key/10 and column key%10, as in the cell indexes, so
                // they must fall within 0-6 or 10-16.
                ScheduleNormalView scheduleNormalView = mScheduleNormalViews.get(entry.getKey() / 10).get(entry.getKey() % 10);
                scheduleNormalView.iconIv.setVisibility(View.GONE);
                scheduleNormalView.descTv.setVisibility(View.VISIBLE);
                scheduleNormalView.opened = true;
                scheduleNormalView.timetable = entry.getValue();
                // An "off" action marks the cell stopped. Any other action shows the open label,
                // with no quantity.
                if ("off".equals(entry.getValue().action)) {
                    scheduleNormalView.descTv.setText("转移\n患者");
                    scheduleNormalView.descTv.setBackgroundResource(R.drawable.schedule_stop_background_selector);
                    scheduleNormalView.isStopped = true;

                    scheduleNormalView.setOnClickListener(this);
                } else {
                    scheduleNormalView.descTv.setText("开放\n挂号");
                    scheduleNormalView.descTv.setBackgroundResource(R.drawable.schedule_open_background_selector);

                    scheduleNormalView.setOnClickListener(this);
                }
            }
        }
        // Keys are cell indexes and values are compared with the current page index.
        if (checkIndexInWeekToShowDeleteTip != null) {
            for (Map.Entry<Integer, Integer> entry : checkIndexInWeekToShowDeleteTip.entrySet()) {
                ScheduleNormalView scheduleNormalView = mScheduleNormalViews.get(entry.getKey() / 10).get(entry.getKey() % 10);
                // The tip is set when the value is at least the page index; for example, value 3
                // on page 2 sets it, while value 1 on page 2 does not.
                if (entry.getValue() >= mPageIndex) {
                    scheduleNormalView.isShowTipWhenDeleteRepeat = true;
                }
            }
        }
    }

    /**
     * Must be called before setInitState for the new page to affect the delete-tip check.
     */
    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }
}
