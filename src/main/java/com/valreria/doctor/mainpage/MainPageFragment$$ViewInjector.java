package com.valreria.doctor.mainpage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

/**
 * Binds the fragment's annotated fields and click methods to views in the inflated layout.
 */
public class MainPageFragment$$ViewInjector<T extends MainPageFragment>
    implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails at once when the id is missing from the layout, so a renamed id surfaces
    // at inject time rather than as a later null.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.badge_conv,
        "field 'mBadgeConv'");
    target.mBadgeConv = (TextView) finder.castView(view, R.id.badge_conv,
        "field 'mBadgeConv'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout,
        "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view,
        R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.newOrder, "field 'mNewOrder'");
    target.mNewOrder = (TextView) finder.castView(view, R.id.newOrder, "field 'mNewOrder'");
    view = finder.findRequiredView(source, R.id.header, "field 'headerView'");
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.conversation,
        "method 'conversation'");
    // Debounced so a quick double tap opens a single activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.conversation();
      }
    });
    view = finder.findRequiredView(source, R.id.appointment,
        "method 'appointment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appointment();
      }
    });
    view = finder.findRequiredView(source, R.id.phonecall,
        "method 'phonecall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phonecall();
      }
    });
  }

  @Override
  public void reset(T target) {
    // Only the fields are cleared. The click listeners stay on the views, which are discarded with
    // the view hierarchy.
    target.mListView = null;
    target.mBadgeConv = null;
    target.mSwipeRefreshLayout = null;
    target.mNewOrder = null;
    target.headerView = null;
  }
}
