package com.valreria.doctor.widget.swipelayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Adapter for lists of SwipeLayout rows. Subclasses build a row in generateView and bind it in
 * fillValues. A reused row is closed before it is bound; in Single mode opening a row closes the
 * others.
 */
public abstract class SwipeAdapter extends BaseAdapter {

    public enum Mode {
        Single, Multiple
    }

    private Mode mMode = Mode.Multiple;
    private final Set<SwipeLayout> mOpenLayouts = new HashSet<>();

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * The id of the SwipeLayout inside the row built for this position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView, SwipeLayout swipeLayout);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeLayout swipeLayout;
        if (convertView == null) {
            convertView = generateView(position, parent);
            swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.addSwipeListener(mOpenTracker);
        } else {
            swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.close(false);
        }
        fillValues(position, convertView, swipeLayout);
        return convertView;
    }

    private final SwipeLayout.SwipeListener mOpenTracker = new SwipeLayout.SwipeListener() {
        @Override
        public void onClose(SwipeLayout layout) {
            mOpenLayouts.remove(layout);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mMode == Mode.Single) {
                for (SwipeLayout other : new ArrayList<>(mOpenLayouts)) {
                    other.close(true);
                }
            }
            mOpenLayouts.add(layout);
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    };
}
