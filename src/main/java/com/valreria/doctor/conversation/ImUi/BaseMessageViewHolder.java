/*
 * Package-private view references shared by message rows: portrait, timestamp, status icon and
 * progress bar.
 */
package com.valreria.doctor.conversation.ImUi;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valreria.doctor.widget.PortraitView;

public class BaseMessageViewHolder {
    PortraitView iv_portrait;
    TextView timestamp;
    ImageView iv_status;
    ProgressBar pb;
}
