/*
 * Binds the four views of one group row into an EditGroupAdapter.ViewHolder: each id is looked up
 * in source, cast where the field needs it, and stored; reset sets all four fields back to null.
 */
package com.valreria.doctor.patients;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.swipelayout.SwipeLayout;

public class EditGroupAdapter$ViewHolder$$ViewInjector<T extends com.valreria.doctor.patients.EditGroupAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.del, "field 'del'");
        // del and delIcon are plain Views, so they are stored without a cast; findRequiredView
        // still throws if either id is missing.
        target.del = view;
        view = finder.findRequiredView(source, R.id.delIcon, "field 'delIcon'");
        target.delIcon = view;
        view = finder.findRequiredView(source, R.id.swipe, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe, "field 'swipeLayout'");
    }

    @Override public void reset(T target) {
        target.name = null;
        target.del = null;
        target.delIcon = null;
        target.swipeLayout = null;
    }
}
