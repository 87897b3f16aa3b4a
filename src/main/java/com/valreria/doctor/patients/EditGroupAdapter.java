/*
 * Supplies the rows of the group editing list from a list of PatientGroup that it stores by
 * reference, plus a listener that receives delete requests. generateView inflates a row and stores
 * a ViewHolder as its tag, and fillValues then reads that holder to show the group's name and set
 * up deleting. Deletable rows show a delete icon and allow swiping, which reveals the del button;
 * other rows hide the icon and have swiping turned off.
 */
package com.valreria.doctor.patients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.widget.swipelayout.SwipeAdapter;
import com.valreria.doctor.widget.swipelayout.SwipeLayout;

import java.util.List;

/**
 * 分组管理列表适配器
 */
public class EditGroupAdapter extends SwipeAdapter {
    private Context mContext;
    private List<PatientGroup> list;
    private OnDeleteGroupEventListener mListener;

    public EditGroupAdapter(Context mContext, List<PatientGroup> list, OnDeleteGroupEventListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.mListener = listener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever the position.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated with no parent; the holder set as the tag is what fillValues reads back from
        // convertView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_delete_group, null);
        ViewHolder holder = new ViewHolder(v);
        v.setTag(holder);
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        // Every callback of this listener is empty, so swiping does nothing beyond what
        // SwipeLayout does itself.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        return v;
    }

    @Override
    public void fillValues(final int position, View convertView, final SwipeLayout swipeLayout) {
        final PatientGroup item = list.get(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.name.setText(getName(position));
        if (item.isDeleteable()) {
            holder.delIcon.setVisibility(View.VISIBLE);
            holder.delIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon opens the row the same way a swipe would, exposing del.
                    swipeLayout.open();
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is closed before the listener runs; position and item are the values
                    // captured when this row was filled.
                    swipeLayout.close(false);
                    if (mListener != null) {
                        mListener.onItemDelete(position, item);
                    }
                }
            });
            swipeLayout.setSwipeEnable(true);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned with those
            // in deletable rows.
            holder.delIcon.setVisibility(View.INVISIBLE);
            swipeLayout.setSwipeEnable(false);
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PatientGroup getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when a group above is removed.
        return position;
    }

    private String getName(int position) {
        PatientGroup group = list.get(position);
        return group.name;
    }

    public interface OnDeleteGroupEventListener {
        void onItemDelete(int position, PatientGroup item);
    }

    static class ViewHolder {
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.del)
        View del;
        @InjectView(R.id.delIcon)
        View delIcon;
        @InjectView(R.id.swipe)
        SwipeLayout swipeLayout;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
