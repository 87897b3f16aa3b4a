/*
 * Builds a tappable tile with an icon, a title and a message badge for use inside a fragment. The
 * constructor inflates the layout and binds the views before touching them. It then hides the
 * badge and wires a click that starts the given activity class from the fragment. updateMessageNum
 * later shows or hides the badge.
 */
package com.valreria.doctor.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;

public class IconButtonWithDot extends FrameLayout {

    @InjectView(R.id.icon_iv)
    ImageView iconIv;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.message_tv)
    TextView messageTv;

    public IconButtonWithDot(final Fragment fragment, int drawableId, String title,
                             final Class<?> clazz) {
        super(fragment.getActivity());
        // This must run first, because iconIv, titleTv and messageTv stay null until the inflate
        // and inject inside it have run.
        initIconButtonWithDot();
        iconIv.setImageResource(drawableId);
        titleTv.setText(title);
        messageTv.setVisibility(View.INVISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), clazz);
                fragment.startActivity(intent);

            }
        });
        setTag(0);
    }

    private void initIconButtonWithDot() {
        LayoutInflater.from(getContext()).inflate(R.layout.icon_button_with_dot, this);
        ButterKnife.inject(this);
        // Zero width with weight 1 makes a horizontal LinearLayout parent split its width equally
        // among tiles built this way.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        setLayoutParams(layoutParams);
    }

    public void updateMessageNum(int num) {
        // Only visibility changes and the count itself is never written: 0 or a negative number
        // hides the badge, and 3 shows it. INVISIBLE keeps the badge's space, so the layout does
        // not shift.
        if (num < 1) {
            messageTv.setVisibility(View.INVISIBLE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
        }
    }
}
