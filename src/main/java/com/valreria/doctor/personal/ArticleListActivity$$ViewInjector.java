/*
 * Binds the back arrow, list and pull-to-refresh container of the article list screen to its
 * fields; no click listeners are set here, since the activity registers the back arrow itself.
 * reset nulls the same three fields.
 */
package com.valreria.doctor.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class ArticleListActivity$$ViewInjector<T extends com.valreria.doctor.personal.ArticleListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = (ImageView) finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = (View) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list_view, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.backIv = null;
    target.listView = null;
    target.mSwipeRefreshLayout = null;
  }
}
