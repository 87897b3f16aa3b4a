/*
 * Renders a list of Order records as rows showing the name, the appointment date with a morning or
 * afternoon suffix, the address, the condition description, a gender icon, the age and an avatar.
 * getView inflates the row layout only when no recycled view is given. It caches the row's child
 * views in a ViewHolder kept as the view's tag, so later rebinds skip the lookups. The list is
 * stored by reference, so changes to it appear once the owner notifies the adapter.
 */
package com.valreria.doctor.operatePlatform;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreria.doctor.R;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.utils.BitmapLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClinicListAdapter extends BaseAdapter {

    List<Order> list;

    public ClinicListAdapter(List<Order> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Order getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // children cached; otherwise the holder saved in the tag is reused.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_client_reg_detail_item, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.locationTv = (TextView) convertView.findViewById(R.id.location_tv);
            viewHolder.descTv = (TextView) convertView.findViewById(R.id.desc_tv);
            viewHolder.picIv = (ImageView) convertView.findViewById(R.id.pic_iv);
            viewHolder.genderIv = (ImageView) convertView.findViewById(R.id.gender_iv);
            viewHolder.ageTv = (TextView) convertView.findViewById(R.id.age_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // schedule is in seconds
        Date date = new Date(getItem(position).schedule * 1000L);
        // The multiplication uses a long literal, so it is done in long. The formatted text is
        // split on the space and then the colon to read the 24-hour hour: "14:30" gives 14, which
        // picks the afternoon suffix, while "09:15" keeps the morning one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String noon = " 上午";
        int hour = Integer.parseInt(sdf.format(date).split(" ")[1].split(":")[0]);
        if (hour >= 12) {
            noon = " 下午";
        }

        viewHolder.nameTv.setText(getItem(position).name);
        // Only the date part before the space is shown, followed by the suffix; the minutes are
        // not displayed.
        viewHolder.timeTv.setText("时间    " + sdf.format(date).split(" ")[0] + noon);
        // A null or whitespace-only location sets empty text, so a recycled row does not keep the
        // previous order's address.
        if (getItem(position).location != null && !TextUtils.isEmpty(getItem(position).location.trim())) {
            viewHolder.locationTv.setText("地址    " + getItem(position).location);
        } else {
            viewHolder.locationTv.setText("");
        }
        viewHolder.descTv.setText("病情描述: " + getItem(position).message);

        // A null or empty gender, or "male", shows the male icon; any other value shows the female
        // icon.
        if (!TextUtils.isEmpty(getItem(position).gender) && !getItem(position).gender.equals("male")) {
            viewHolder.genderIv.setImageResource(R.drawable.female);
        } else {
            viewHolder.genderIv.setImageResource(R.drawable.male);
        }
        viewHolder.ageTv.setText(getItem(position).age + "岁");

        // Without a patient or avatar URL the default icon is still set, which overwrites any
        // image left on a recycled row.
        if (getItem(position).patient != null && !TextUtils.isEmpty(getItem(position).patient.avatar)) {
            BitmapLoader.displayImage(convertView.getContext(), getItem(position).patient.avatar, viewHolder.picIv, R.drawable.default_icon_88);
        } else {
            viewHolder.picIv.setImageResource(R.drawable.default_icon_88);
        }
        return convertView;
    }

    /**
     * Holds a row's child views, found once when the row is inflated.
     */
    private static class ViewHolder {
        public TextView nameTv;
        public TextView timeTv;
        public TextView locationTv;
        public TextView descTv;
        public ImageView picIv;
        public ImageView genderIv;
        public TextView ageTv;
    }
}
