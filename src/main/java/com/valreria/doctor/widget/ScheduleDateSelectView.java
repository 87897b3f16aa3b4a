/*
 * Builds a schedule grid for one page with a header row of seven day titles and two rows of seven
 * ScheduleNormalView cells, separated by 2-pixel divider views. The constructor inflates
 * schedule_view, binds containerLl and builds all rows at once, tagging each cell with
 * pageIndex*100 + row*10 + column. setInitState marks the cells listed in a map keyed row*10 +
 * column, and only those cells get this view as their click listener. onClick then forwards the
 * tap to the registered ScheduleViewClickListener. setBeginDate labels the header row with weekday
 * names and dates.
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

public class ScheduleDateSelectView extends LinearLayout implements View.OnClickListener {

    @InjectView(R.id.container_ll)
    LinearLayout containerLl;

    public interface ScheduleViewClickListener {
        void onScheduleButtonClicked(ScheduleNormalView scheduleNormalView);
    }

    /**
     * May be null, in which case onClick drops the taps.
     */
    private ScheduleViewClickListener mScheduleViewClickListener;
    private ArrayList<ScheduleFirstLineView> mScheduleFirstLineViews;
    private int mPageIndex;

    /**
     * Outer index is the row (0 or 1) and inner index is the column (0 to 6).
     */
    public ArrayList<ArrayList<ScheduleNormalView>> mScheduleNormalViews = new ArrayList<>();

    public ScheduleDateSelectView(Context context, int pageIndex) {
        super(context);
        mPageIndex = pageIndex;
        initScheduleView();
    }

    public void setScheduleViewClickListener(ScheduleViewClickListener scheduleViewClickListener) {
        mScheduleViewClickListener = scheduleViewClickListener;
    }

    private void initScheduleView() {
        LayoutInflater.from(getContext()).inflate(R.layout.schedule_view, this);
        ButterKnife.inject(this);

        // Both row lists must exist before getNormalLine runs, because it appends through
        // get(index).
        mScheduleNormalViews.add(new ArrayList<ScheduleNormalView>());
        mScheduleNormalViews.add(new ArrayList<ScheduleNormalView>());

        // addView(view, width, height) makes each horizontal divider a full-width strip 2 pixels
        // high.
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

        // Vertical dividers are 2 pixels wide and full height, placed before, between and after
        // the cells.
        ll.addView(getDivider(), 2, LayoutParams.MATCH_PARENT);
        // The corner cell gets an unlabelled ScheduleFirstRowView, so the day columns line up with
        // the labelled rows below it.
        ll.addView(new ScheduleFirstRowView(getContext()));

        ll.addView(getDivider(), 2, LayoutParams.MATCH_PARENT);

        for (int i = 0; i < 7; i++) {
            ScheduleFirstLineView scheduleFirstLineView = new ScheduleFirstLineView(getContext());
            mScheduleFirstLineViews.add(scheduleFirstLineView);
            // Zero width with weight 1 makes the seven columns share the remaining width equally.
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
        // Constants.DAY_STRING must have at least two entries, one for each row label.
        scheduleFirstRowView.setText(Constants.DAY_STRING[index]);
        ll.addView(scheduleFirstRowView);

        ll.addView(getDivider(), 2, LayoutParams.MATCH_PARENT);

        for (int i = 0; i < 7; i++) {
            ScheduleNormalView scheduleNormalView = new ScheduleNormalView(getContext());
            // The cell index encodes the page, row and column; for example, page 2, row 1, column
            // 3 gives 213.
            scheduleNormalView.setIndex(mPageIndex * 100 + index * 10 + i);
            mScheduleNormalViews.get(index).add(scheduleNormalView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1);
            scheduleNormalView.setLayoutParams(lp);
            ll.addView(scheduleNormalView);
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
        // Only taps on schedule cells are forwarded, and only when a listener is set.
        if (v instanceof ScheduleNormalView) {
            if (mScheduleViewClickListener != null)
                mScheduleViewClickListener.onScheduleButtonClicked((ScheduleNormalView) v);
        }
    }

    public void setInitState(HashMap<Integer, TimeTableInfoResponse.Timetable> initState) {
        for (Map.Entry<Integer, TimeTableInfoResponse.Timetable> entry : initState.entrySet()) {
            // The key is split into row key/10 and column key%10; for example, 13 selects row 1,
            // column 3. Keys outside 0-6 and 10-16 fail on the list lookup, and the page offset
            // used in the cell index is not part of the key.
            ScheduleNormalView scheduleNormalView = mScheduleNormalViews.get(entry.getKey() / 10).get(entry.getKey() % 10);
            scheduleNormalView.opened = true;
            // An "off" action marks the cell as stopped. Any other action, including null, is
            // shown as open with its quantity.
            if ("off".equals(entry.getValue().action)) {
                scheduleNormalView.descTv.setText("转移\n患者");
                scheduleNormalView.descTv.setBackgroundResource(R.drawable.schedule_stop_background_selector);
                scheduleNormalView.isStopped = true;

                // Only cells present in the map get a click listener, so taps on the other cells
                // are never forwarded.
                scheduleNormalView.setOnClickListener(this);
            } else {
                // The quantity is concatenated into the label; for example, 5 gives "5人\n挂号".
                scheduleNormalView.descTv.setText(entry.getValue().quantity + "人\n挂号");
                scheduleNormalView.descTv.setBackgroundResource(R.drawable.schedule_open_background_selector);

                scheduleNormalView.setOnClickListener(this);
            }
        }
    }

    /**
     * Labels seven consecutive days from beginDate as MM-dd, and Calendar.add carries over month
     * and year ends. Constants.WEEK_STRING needs at least seven entries.
     */
    public void setBeginDate(Date beginDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(beginDate);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

        for (int i = 0; i < mScheduleFirstLineViews.size(); i++) {
            mScheduleFirstLineViews.get(i).setTitleText(Constants.WEEK_STRING[i], sdf.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
        }
    }
}
