/*
 * Builds a weekly schedule table inside containerLl. The table has a header row of seven day
 * columns, then lineNum rows, each holding a label and seven ScheduleNormalView cells, with
 * 2-pixel dividers between all parts. The constructor inflates, injects and fills everything, so
 * the cell lists exist before any other call. Callers then set dates with setBeginDate and slot
 * states with a subclass's setInitState, which finds cells in mScheduleNormalViews by line and
 * column. Clicks on cells that a subclass wires to this view go to the registered
 * ScheduleViewClickListener.
 */
package com.valreria.doctor.widget.gridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;
import com.valreria.doctor.common.Constants;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.widget.ScheduleFirstLineView;
import com.valreria.doctor.widget.ScheduleFirstRowView;
import com.valreria.doctor.widget.ScheduleNormalView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract class GridView extends LinearLayout implements View.OnClickListener {

    @InjectView(R.id.container_ll)
    LinearLayout containerLl;

    /**
     * The seven header cells, left to right, filled by getFirstLine and later given titles by
     * setBeginDate and setRowName.
     */
    private ArrayList<ScheduleFirstLineView> mScheduleFirstLineViews;

    /**
     * Cells indexed [line][column], with lineNum lists of seven each, in the order they were added
     * to the layout.
     */
    public ArrayList<ArrayList<ScheduleNormalView>> mScheduleNormalViews = new ArrayList<>();

    /**
     * Page number that becomes the hundreds part of each cell index in getNormalLine.
     */
    protected int mPageIndex;

    private ScheduleViewClickListener mScheduleViewClickListener;

    public interface ScheduleViewClickListener {
        public void onScheduleButtonClicked(ScheduleNormalView scheduleNormalView);
    }

    public GridView(Context context, int index,int lineNum) {
        super(context);
        mPageIndex = index;
        initGridView(lineNum);
    }

    /**
     * The order matters: containerLl is only set after inflate and inject, and each line's list
     * must exist before getNormalLine adds cells to it.
     */
    public void initGridView(int lineNum) {
        LayoutInflater.from(getContext()).inflate(R.layout.schedule_view, this);
        ButterKnife.inject(this);
        // The invisible dividers at the top and bottom still take their 2 pixels of space, so the
        // outer edge keeps the same spacing as the inner lines without drawing a border.
        containerLl.addView(getDivider(View.INVISIBLE), ViewGroup.LayoutParams.MATCH_PARENT, 2);
        containerLl.addView(getFirstLine());
        for (int i = 0; i < lineNum; i++) {
            mScheduleNormalViews.add(new ArrayList<ScheduleNormalView>());
            containerLl.addView(getDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 2);
            containerLl.addView(getNormalLine(i));
        }
        containerLl.addView(getDivider(View.INVISIBLE), ViewGroup.LayoutParams.MATCH_PARENT, 2);
    }

    private LinearLayout getFirstLine() {
        mScheduleFirstLineViews = new ArrayList<>();
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(HORIZONTAL);
        ll.addView(getDivider(View.INVISIBLE), 2, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.addView(new ScheduleFirstRowView(getContext()));
        ll.addView(getDivider(), 2, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each header cell has width 0 and weight 1, so the seven columns split the space left
        // after the label and dividers equally, lining up with the cells below.
        for (int i = 0; i < 7; i++) {
            ScheduleFirstLineView scheduleFirstLineView = new ScheduleFirstLineView(getContext());
            mScheduleFirstLineViews.add(scheduleFirstLineView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            scheduleFirstLineView.setLayoutParams(lp);
            ll.addView(scheduleFirstLineView);
            // Only the divider after the seventh column is invisible, leaving spacing at the right
            // edge with no drawn line.
            if (i == 6) {
                ll.addView(getDivider(View.INVISIBLE), 2, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                ll.addView(getDivider(), 2, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        return ll;
    }

    private LinearLayout getNormalLine(int lineIndex) {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(HORIZONTAL);
        ll.addView(getDivider(View.INVISIBLE), 2, ViewGroup.LayoutParams.MATCH_PARENT);
        ScheduleFirstRowView scheduleFirstRowView = new ScheduleFirstRowView(getContext());
        // Constants.DAY_STRING must have at least lineNum entries, because row i takes its label
        // from entry i.
        scheduleFirstRowView.setText(Constants.DAY_STRING[lineIndex]);
        ll.addView(scheduleFirstRowView);
        ll.addView(getDivider(), 2, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < 7; i++) {
            ScheduleNormalView scheduleNormalView = new ScheduleNormalView(getContext());
            scheduleNormalView.setIndex(mPageIndex * 100 + lineIndex * 10 + i);
            mScheduleNormalViews.get(lineIndex).add(scheduleNormalView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            scheduleNormalView.setLayoutParams(lp);
            ll.addView(scheduleNormalView);
            if (i == 6) {
                ll.addView(getDivider(View.INVISIBLE), 2, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                ll.addView(getDivider(), 2, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        return ll;
    }

    public View getDivider() {
        return getDivider(View.VISIBLE);
    }

    /**
     * A bare View coloured with divider_color. Its size comes from the addView call that adds it.
     */
    public View getDivider(int vis) {
        View view = new View(getContext());
        view.setVisibility(vis);
        view.setBackgroundColor(getResources().getColor(R.color.divider_color));
        return view;
    }

    public void setScheduleViewClickListener(ScheduleViewClickListener scheduleViewClickListener) {
        this.mScheduleViewClickListener = scheduleViewClickListener;
    }

    /**
     * The argument is a header column from 0 to 6, and only that column's week text is replaced.
     */
    public void setRowName(int todayOffsetToFirstDayOfWeek, String rowName) {
        mScheduleFirstLineViews.get(todayOffsetToFirstDayOfWeek).setWeekText(rowName);
    }

    /**
     * Column i gets the start date plus i days. Calendar.add rolls over month and year ends, so a
     * start on the last day of a month puts the 1st of the next month in column 1.
     */
    public void setBeginDate(Date start) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        SimpleDateFormat sdfWithYear = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat showDateSdf = new SimpleDateFormat("yyyy年MM月dd日");
        for (int i = 0; i < mScheduleFirstLineViews.size(); i++) {
            // Constants.WEEK_STRING needs at least seven entries, one per header column.
            mScheduleFirstLineViews.get(i).setTitleText(Constants.WEEK_STRING[i], sdf.format(calendar.getTime()));
            for (ArrayList<ScheduleNormalView> scheduleNormalViews : mScheduleNormalViews) {
                // Every cell in column i gets the same date strings, whatever its line. The
                // formats use the default locale and time zone.
                scheduleNormalViews.get(i).date = sdfWithYear.format(calendar.getTime());
                scheduleNormalViews.get(i).showDate = showDateSdf.format(calendar.getTime());
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public abstract void setInitState(HashMap<Integer, TimeTableInfoResponse.Timetable> timetableHashMap);

    /**
     * Only ScheduleNormalView clicks are forwarded, and nothing happens until a listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof ScheduleNormalView) {
            if (mScheduleViewClickListener != null) {
                mScheduleViewClickListener.onScheduleButtonClicked((ScheduleNormalView) view);
            }
        }
    }

}
