/*
 * Binds GridView's containerLl to the view with id container_ll when GridView calls
 * ButterKnife.inject(this). inject looks the view up and casts it, and reset drops the reference.
 */
package com.valreria.doctor.widget.gridView;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class GridView$$ViewInjector<T extends GridView> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails, using the quoted field name, if the inflated layout has no
     * container_ll.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container_ll, "field 'containerLl'");
        target.containerLl = finder.castView(view, R.id.container_ll, "field 'containerLl'");
    }

    @Override public void reset(T target) {
        target.containerLl = null;
    }
}
