/*
 * Wires CommonPhraseActivity's annotated fields and click methods to the views found in the given
 * source. Each view is looked up as required, cast to its field's type and stored on the target.
 * The add and back views also get debounced listeners that call showAddGroupDialog and back. reset
 * nulls every field that inject set, so the target no longer holds the views.
 */
package com.valreria.doctor.operatePlatform;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

/**
 * Binds the views and click handlers of {@link CommonPhraseActivity}.
 */
public class CommonPhraseActivity$$ViewInjector<T extends CommonPhraseActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the message names the field and method
    // that depend on it.
    view = finder.findRequiredView(source, R.id.addGroup, "field 'addGroup' and method 'showAddGroupDialog'");
    target.addGroup = finder.castView(view, R.id.addGroup, "field 'addGroup'");
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // starts the add screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showAddGroupDialog();
      }
    });
    // Views without click handlers are only looked up, cast and assigned.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.listview_null, "field 'listviewNull'");
    target.listviewNull = finder.castView(view, R.id.listview_null, "field 'listviewNull'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.text_null, "field 'textNull'");
    target.textNull = finder.castView(view, R.id.text_null, "field 'textNull'");
    view = finder.findRequiredView(source, R.id.layout_list, "field 'layoutList'");
    target.layoutList = finder.castView(view, R.id.layout_list, "field 'layoutList'");
    view = finder.findRequiredView(source, R.id.all_content_view, "field 'allContentView'");
    target.allContentView = finder.castView(view, R.id.all_content_view, "field 'allContentView'");
    view = finder.findRequiredView(source, R.id.no_net_view, "field 'noNetView'");
    target.noNetView = finder.castView(view, R.id.no_net_view, "field 'noNetView'");
  }

  @Override
  public void reset(T target) {
    // These are the same eight fields that inject assigned.
    target.addGroup = null;
    target.listview = null;
    target.listviewNull = null;
    target.back = null;
    target.textNull = null;
    target.layoutList = null;
    target.allContentView = null;
    target.noNetView = null;
  }
}
