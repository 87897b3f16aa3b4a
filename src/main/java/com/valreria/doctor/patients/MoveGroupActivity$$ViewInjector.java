/*
 * Binds MoveGroupActivity's views and click handlers: inject looks up each id in source, stores
 * the cast view in the matching field and attaches listeners, and reset clears the stored fields.
 * inject must run after the layout is set, since every lookup is required. Each listener is a
 * ButterKnife DebouncingOnClickListener that calls straight back into the activity.
 */
package com.valreria.doctor.patients;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class MoveGroupActivity$$ViewInjector<T extends com.valreria.doctor.patients.MoveGroupActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent; the quoted text names the field and
        // method in that error.
        view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'complete'");
        target.complete = finder.castView(view, R.id.complete, "field 'complete'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.complete();
                    }
                }
        );
        // The addGroup field is a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.addGroup, "field 'addGroup' and method 'showAddGroupDialog'");
        target.addGroup = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.showAddGroupDialog();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.listview_null, "field 'listviewNull'");
        target.listviewNull = finder.castView(view, R.id.listview_null, "field 'listviewNull'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
        target.title = finder.castView(view, R.id.title_tv, "field 'title'");
        // back has a click handler but no field, which is why reset leaves it out.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.back();
                    }
                }
        );
    }

    /**
     * Only the five view fields are set to null; the listeners attached in inject remain on the
     * views.
     */
    @Override public void reset(T target) {
        target.complete = null;
        target.addGroup = null;
        target.listview = null;
        target.listviewNull = null;
        target.title = null;
    }
}
