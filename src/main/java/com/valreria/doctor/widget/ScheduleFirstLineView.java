/*
 * A schedule header cell showing a week label and a date. Every constructor inflates its layout
 * into itself and binds the two text views, so the setters can be called right after construction.
 */
package com.valreria.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;

public class ScheduleFirstLineView extends FrameLayout {

    @InjectView(R.id.week_tv)
    TextView weekTv;
    @InjectView(R.id.date_tv)
    TextView dateTv;

    public ScheduleFirstLineView(Context context) {
        super(context);
        initScheduleView();
    }

    public ScheduleFirstLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScheduleView();
    }

    public ScheduleFirstLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScheduleView();
    }

    private void initScheduleView() {
        LayoutInflater.from(getContext()).inflate(R.layout.schedule_view_first_line, this);
        ButterKnife.inject(this);
    }

    /**
     * Returns the view itself, so a caller can set the text and add the cell in one expression.
     */
    public View setTitleText(String week, String date) {
        weekTv.setText(week);
        dateTv.setText(date);
        return this;
    }

    /**
     * Leaves the date text as it was.
     */
    public View setWeekText(String week) {
        weekTv.setText(week);
        return this;
    }
}
