/*
 * Binds the comment screen's back icon, list view and swipe-to-refresh container onto the
 * activity's fields, and reset() clears those references. No click handling is wired here, because
 * the activity attaches its own back listener in setListener().
 */
package com.valreria.doctor.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CommentActivity$$ViewInjector<T extends CommentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the lookup fail with the quoted field description.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.backIv = null;
    target.listView = null;
    target.mSwipeRefreshLayout = null;
  }
}
