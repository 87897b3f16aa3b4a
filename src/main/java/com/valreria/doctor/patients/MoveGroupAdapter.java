/*
 * Single-choice list adapter over the caller's group list. getView shows each group's name and a
 * check on the row whose id matches the stored selection. The selection is only read and written
 * through the getter and setter, and redrawing is left to the caller.
 */
package com.valreria.doctor.patients;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valreria.doctor.R;
import com.valreria.doctor.data.entity.PatientGroup;

import java.util.List;

/**
 * Single-choice list of patient groups: each row shows the group name, and the selected group has
 * a check mark. The caller's list is kept by reference.
 */
public class MoveGroupAdapter<T extends PatientGroup> extends BaseAdapter {
    private List<T> mList;
    private T mSelected;

    public MoveGroupAdapter(List<T> list) {
        mList = list;
    }

    public T getSelected() {
        return mSelected;
    }

    public void setSelected(T selected) {
        // Does not call notifyDataSetChanged, so the check mark moves only when the caller
        // refreshes the list.
        mSelected = selected;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_move_group, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(item.name);
        // Matches by id with equals rather than by identity, so a selection taken from another
        // copy of the group still marks the right row. A null selection checks no row.
        boolean checked = mSelected != null && mSelected.id.equals(item.id);
        // INVISIBLE rather than GONE keeps the check's space, so names line up whether a row is
        // checked or not.
        convertView.findViewById(R.id.check).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
