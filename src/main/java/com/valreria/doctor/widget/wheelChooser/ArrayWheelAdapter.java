package com.valreria.doctor.widget.wheelChooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Supplies the rows of a WheelView from an array. Each row is inflated from the item layout and
 * the item's toString() goes into the text view named by setItemTextResource (or into the row
 * itself when the row is a TextView). Rows keep the layout_height of their layout.
 */
public class ArrayWheelAdapter<T> {
    private Context mContext;
    private T[] mItems;
    private int mItemResource;
    private int mItemTextResource;
    private int mEmptyItemResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    public void setItemResource(int itemResource) {
        mItemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        mItemTextResource = itemTextResource;
    }

    /**
     * The empty row gives the wheel its row height while there are no items.
     */
    public void setEmptyItemResource(int emptyItemResource) {
        mEmptyItemResource = emptyItemResource;
    }

    public int getItemsCount() {
        return mItems.length;
    }

    /**
     * Inflates a new row for the item at index.
     */
    public View getItemView(int index) {
        View row = inflate(mItemResource);
        TextView text = (TextView) (mItemTextResource != 0 ? row.findViewById(mItemTextResource) : row);
        text.setText(String.valueOf(mItems[index]));
        return row;
    }

    public View getEmptyItemView() {
        return inflate(mEmptyItemResource != 0 ? mEmptyItemResource : mItemResource);
    }

    /**
     * Inflated against a spare parent so the root keeps its layout params.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(mContext).inflate(layout, new FrameLayout(mContext), false);
    }
}
