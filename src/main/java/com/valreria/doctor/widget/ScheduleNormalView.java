/*
 * A schedule cell with an icon and a description that also carries per-cell state in public
 * fields, which other code reads and writes directly. Every constructor inflates its layout and
 * binds both views. index is kept private behind a getter and a setter.
 */
package com.valreria.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;
import com.valreria.doctor.data.response.TimeTableInfoResponse;

public class ScheduleNormalView extends FrameLayout {

    @InjectView(R.id.icon_iv)
    public ImageView iconIv;

    @InjectView(R.id.desc_tv)
    public TextView descTv;

    /**
     * Stays 0 until setIndex is called.
     */
    private int index = 0;

    public boolean isStopped = false;
    public boolean isShowTipWhenDeleteRepeat = false;
    //是否处于开放状态
    public boolean opened = false;
    /**
     * The string fields start empty rather than null, while timetable stays null until assigned.
     */
    public String date = "";
    public String showDate = "";
    public String id = "";
    public TimeTableInfoResponse.Timetable timetable;

    public ScheduleNormalView(Context context) {
        super(context);
        initScheduleView();
    }

    public ScheduleNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScheduleView();
    }

    public ScheduleNormalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScheduleView();
    }

    private void initScheduleView() {
        LayoutInflater.from(getContext()).inflate(R.layout.schedule_view_normal, this);
        ButterKnife.inject(this);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
