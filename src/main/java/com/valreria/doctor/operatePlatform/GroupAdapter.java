package com.valreria.doctor.operatePlatform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.swipelayout.SwipeAdapter;
import com.valreria.doctor.widget.swipelayout.SwipeLayout;

import java.util.List;

/**
 * Swipe list of common phrases. Each row shows the item's toString() and an edit control that
 * reports onItemMod; swiping reveals a delete button that reports onItemDelete. The caller's list
 * is kept by reference.
 */
public class GroupAdapter<T> extends SwipeAdapter {
    private Context mContext;
    private List<T> mList;
    private OnDeleteGroupEventListener<T> mListener;

    public GroupAdapter(Context context, List<T> list, OnDeleteGroupEventListener<T> listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.list_item_phrase, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView, final SwipeLayout swipeLayout) {
        final T item = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(item.toString());
        convertView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemMod(position, item);
            }
        });
        convertView.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close(false);
                mListener.onItemDelete(position, item);
            }
        });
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

    public interface OnDeleteGroupEventListener<T> {
        void onItemDelete(int position, T item);

        void onItemMod(int position, T item);
    }
}
