/*
 * Connects a PatientListFragment's views to its fields. inject finds each required id in source
 * through the finder and casts it into the fragment's field; the tree_view id lands in the field
 * listView. It also makes the edit view call edit() through a debouncing listener. reset later
 * nulls the five fields.
 */
package com.valreria.doctor.patients;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class PatientListFragment$$ViewInjector<T extends PatientListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchtext, "field 'searchtext'");
    target.searchtext = finder.castView(view, R.id.searchtext, "field 'searchtext'");
    view = finder.findRequiredView(source, R.id.tree_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.tree_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.patient_count, "field 'patientCount'");
    target.patientCount = finder.castView(view, R.id.patient_count, "field 'patientCount'");
    view = finder.findRequiredView(source, R.id.fans_count, "field 'fansCount'");
    target.fansCount = finder.castView(view, R.id.fans_count, "field 'fansCount'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    // The edit view is only a click source, so no field holds it and reset leaves it alone.
    view = finder.findRequiredView(source, R.id.edit, "method 'edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.edit();
        }
      });
  }

  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView, so the fragment keeps no
   * view references after its view is torn down.
   */
  @Override public void reset(T target) {
    target.searchtext = null;
    target.listView = null;
    target.patientCount = null;
    target.fansCount = null;
    target.mSwipeRefreshLayout = null;
  }
}
