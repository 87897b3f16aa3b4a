/*
 * Reuses LocationAdapter's swipe rows for phrase items with the list_item_phrase layout. Each bind
 * adds an edit control whose clicks go to the listener's onItemMod with the row's position and
 * item. Row binding and the other listener events come from the parent.
 */
package com.valreria.doctor.operatePlatform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valreria.doctor.R;
import com.valreria.doctor.serviceSetting.LocationAdapter;
import com.valreria.doctor.widget.swipelayout.SwipeLayout;

import java.util.List;

/**
 * Swipe list of common phrases: the location list's rows plus an edit control that reports
 * onItemMod.
 */
public class GroupAdapter<T> extends LocationAdapter<T> {
    private Context mContext;
    private OnDeleteGroupEventListener<T> mListener;

    public GroupAdapter(Context context, List<T> list, OnDeleteGroupEventListener<T> listener) {
        super(context, list, listener);
        mContext = context;
        mListener = listener;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.list_item_phrase, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView, SwipeLayout swipeLayout) {
        // The parent binds first, and then the edit handler is set again on every bind, so a
        // reused view always reports its current position and item.
        super.fillValues(position, convertView, swipeLayout);
        final T item = getItem(position);
        convertView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemMod(position, item);
            }
        });
    }

    /**
     * Declares nothing new, so onItemMod comes from the parent interface; this lets callers pass a
     * listener typed for this adapter.
     */
    public interface OnDeleteGroupEventListener<T> extends LocationAdapter.OnDeleteGroupEventListener<T> {
    }
}
