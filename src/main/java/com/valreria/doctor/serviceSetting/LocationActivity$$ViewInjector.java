/*
 * Binds the views of a LocationActivity's content to its fields and wires two click handlers.
 * inject looks up each required view by id in the source, casts it to the field's type and assigns
 * it, and attaches debounced listeners that call showAddGroupDialog and back on the target. reset
 * clears the same five fields, so views must be in place before inject runs.
 */
package com.valreria.doctor.serviceSetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class LocationActivity$$ViewInjector<T extends com.valreria.doctor.serviceSetting.LocationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent; the one view found
    // here receives both the field and the click listener.
    view = finder.findRequiredView(source, R.id.addGroup, "field 'addGroup' and method 'showAddGroupDialog'");
    target.addGroup = finder.castView(view, R.id.addGroup, "field 'addGroup'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a double
    // tap opens the add screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.showAddGroupDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.listview_null, "field 'listviewNull'");
    target.listviewNull = finder.castView(view, R.id.listview_null, "field 'listviewNull'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_list, "field 'layoutList'");
    target.layoutList = finder.castView(view, R.id.layout_list, "field 'layoutList'");
  }

  /**
   * Nulls exactly the fields inject assigned; the listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.addGroup = null;
    target.listview = null;
    target.listviewNull = null;
    target.back = null;
    target.layoutList = null;
  }
}
