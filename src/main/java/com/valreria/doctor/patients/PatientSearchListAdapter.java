/*
 * Adapts a list of patients to the rows of the search results, reusing the row layout and holder
 * from PatientListAdapter. The list is held by reference and only read here, so callers change it
 * in place and then notify.
 */
package com.valreria.doctor.patients;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valreria.doctor.R;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.utils.BitmapUtils;

import java.util.List;

public class PatientSearchListAdapter extends BaseAdapter {
    private List<PatientInfo> list;

    public PatientSearchListAdapter(List<PatientInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PatientInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever the results are refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is kept in the row's tag so a recycled row skips the child lookups. The
        // child-row divider is hidden because search rows form a flat list.
        PatientListAdapter.ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_patients_item_view, null);
            holder = new PatientListAdapter.ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PatientListAdapter.ChildHolder) convertView.getTag();
        }
        PatientInfo patient = getItem(position);
        holder.name.setText(patient.name);
        holder.state.setText(patient.comment);
        holder.divider.setVisibility(View.GONE);
        BitmapUtils.showAvatar(patient.id, patient.avatar, holder.portrait);
        return convertView;
    }
}
