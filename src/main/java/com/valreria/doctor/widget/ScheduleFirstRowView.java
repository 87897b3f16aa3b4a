/*
 * A schedule cell holding an icon and a time label. Each constructor inflates its layout into
 * itself and binds both views before returning.
 */
package com.valreria.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;

public class ScheduleFirstRowView extends FrameLayout {

    @InjectView(R.id.icon_iv)
    ImageView iconIv;
    @InjectView(R.id.time_tv)
    TextView timeTv;

    public ScheduleFirstRowView(Context context) {
        super(context);
        initScheduleView();
    }

    public ScheduleFirstRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScheduleView();
    }

    public ScheduleFirstRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScheduleView();
    }

    private void initScheduleView() {
        LayoutInflater.from(getContext()).inflate(R.layout.schedule_view_first_row, this);
        ButterKnife.inject(this);
    }

    /**
     * Hides the icon with GONE, so it gives up its layout space, and nothing here shows it again.
     * Returns this for chaining.
     */
    public View setText(String text) {
        iconIv.setVisibility(View.GONE);
        timeTv.setText(text);
        return this;
    }
}
